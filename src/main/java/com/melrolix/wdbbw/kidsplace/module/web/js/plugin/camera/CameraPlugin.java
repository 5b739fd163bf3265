/*
 * Lets a web page get a photo from the camera or the gallery, sent back as Base64 through a JS
 * callback. exec stores the activity, WebView and config, then requests storage and camera
 * permissions. When all of them are granted, hanleGetPic opens the camera, the gallery or a
 * chooser, according to the parameter's source. openCamera and openPicLibrary record picSource
 * before launching. onActivityResult uses picSource, and photoFile for the camera, to decide how
 * to read, resize, size-check and encode the image. callback then wraps the data in JSON and runs
 * YHXXJSInterface.execCallBackAction, so exec must have run before any result arrives.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.camera;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wdbbw.kidsplace.module.web.js.BaseWebFragment;
import com.melrolix.wdbbw.kidsplace.module.web.js.YHXXJSPlugin;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail.ThumbnailLoader;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.utils.ImageUtils;
import com.tencent.smtt.sdk.WebView;

import app.analytics.util.ClickUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import io.reactivex.functions.Consumer;
import org.json.JSONObject;

/**
 * 调用照相机，相册功能 。
 * 图片以BASE64编码返回
 */
public class CameraPlugin extends YHXXJSPlugin {

    /**
     * Set by openCamera before the camera app starts and read back in onActivityResult, since the
     * camera writes its image to this file.
     */
    public File photoFile;
    public Uri photoURI;

    public String actionCallBackId;
    public Activity activityContext;
    public WebView wv;
    /**
     * Both the camera and the gallery intents use this one code, so onActivityResult tells them
     * apart by picSource, not by the code.
     */
    public int requestCode;
    public JSONObject originConfigJO;
    public String action;

    /**
     * 获取照片模式 -> 照相  相册
     */
    public String choiceMode = "";//choice/camera/library

    /**
     * 获取照片来源 -> 由用户制定照相获取 还是 相册获取
     */
    public String picSource = "";//camera/library


    /**
     * Built on the first chooser request and reused by later ones on the same plugin instance.
     */
    public AlertDialog dialog;
    public ThumbnailLoader thumbnailLoader;

    @Override
    public void exec(AppCompatActivity activityContext, BaseWebFragment fragment, WebView wv, int requestCode, String config) {
        try {
            this.thumbnailLoader = new ThumbnailLoader(activityContext);
            this.activityContext = activityContext;
            this.wv = wv;
            this.requestCode = requestCode;
            this.originConfigJO = new JSONObject(config);
            this.action = originConfigJO.getString("action");
            // Unlike parameter, action and actionCallBackId are required: getString throws when
            // either is missing, and the catch below then skips the permission request.
            this.actionCallBackId = originConfigJO.getString("actionCallBackId");

            // 解析参数
            JSONObject para = originConfigJO.optJSONObject("parameter");
            // With no parameter object, choiceMode ends up "", which hanleGetPic treats like
            // "choice" and answers with the chooser dialog.
            if (para == null) para = new JSONObject();
            choiceMode = para.optString("source");

            RxPermissions requester = new RxPermissions(activityContext);
            // All three permissions are requested together, and RxPermissions emits one Boolean
            // that is true only when every one is granted.
            requester.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA)
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean granted) throws Exception {
                            // The picker opens only when all permissions are granted; otherwise
                            // nothing is shown.
                            if (granted) {
                                hanleGetPic();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any source other than camera, library, choice or empty (for example "video") matches no
     * branch, and nothing opens.
     */
    private void hanleGetPic() {

        if ("camera".equals(choiceMode)) {
            openCamera();
        } else if ("library".equals(choiceMode)) {
            openPicLibrary();
        } else if ("choice".equals(choiceMode) || TextUtils.isEmpty(choiceMode)) {
            showGetPhotoDialog();
        }
    }

    /**
     * Payload shape:
     * {"actionCallBackId":id,"parameter":{"status":"success","data":base64,"imageType":type}}. The
     * type is "gif" for GIF files and "" for resized images.
     */
    private void callback(String facilityId, String imageType) {
        try {
            String s = "{" +
                    "\"" + "actionCallBackId" + "\":" + JSONObject.quote(this.actionCallBackId) + ","
                    + "\"" + "parameter" + "\":" + "{"
                    + "\"" + "status" + "\":" + "\"success\","
                    + "\"" + "data" + "\":" + JSONObject.quote(facilityId) + ","
                    + "\"" + "imageType" + "\":" + JSONObject.quote(imageType)
                    + "}"
                    + "}";
            // JS回调
            String script = "javascript:YHXXJSInterface.execCallBackAction('" + toJsStringContent(s) + "')";
            this.wv.loadUrl(script);
            JSHookAop.loadUrl(this.wv, script);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base64.DEFAULT output holds line breaks. JSONObject.quote turns each one into backslash-n,
     * this method doubles the backslash, and the JS literal reads it back as backslash-n, which
     * the page's JSON parser restores to a newline.
     */
    private static String toJsStringContent(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                case '%': sb.append("\\u0025"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 照相
     */
    private void openCamera() {
        // Must be set before the launch, because onActivityResult picks its branch from this field
        // alone.
        picSource = "camera";
        // 构造相机拍照隐式intent
        String fileName = new SimpleDateFormat("'" + picSource + "'_yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis())) + ".jpg";
        photoFile = new File(getTempDirectoryPath(), fileName);
        Uri photoURI = getPhotoUri(photoFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and up, the camera app needs write access to the content URI; setFlags
            // replaces any other flags on the intent.
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // With EXTRA_OUTPUT the camera writes the image to photoFile, so the camera branch of
        // onActivityResult reads the file and ignores the result intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        activityContext.startActivityForResult(intent, requestCode);
    }


    /**
     * 获取照片Uri
     *
     * @param photoFile 照片
     * @return 照片Uri
     */
    private Uri getPhotoUri(File photoFile) {
        Uri photoURI;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            photoURI = FileProvider.getUriForFile(activityContext, "com.melrolix.wdbbw.kidsplace.fileprovider", photoFile);
        } else {
            photoURI = Uri.fromFile(photoFile);
        }
        return photoURI;
    }

    /**
     * 拍照或从相册选取完成后，会自动调用此方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if ("camera".equals(picSource)) {
                String picPath = photoFile.getAbsolutePath();
                // The decoded bitmap is bounded by the screen width and the full-screen height
                // before encoding.
                Bitmap bitmap = thumbnailLoader.resizeBitmap(picPath, ClickUtils.getScreenWidth(activityContext), ClickUtils.getScreenHeight(activityContext, ClickUtils.ScreenType.FullScreen));
                String s = ImageUtils.bitmapToBase64(bitmap);
                // Integer division floors, so the check trips once imageSize reaches 10 × 1048576
                // = 10485760; any value below that passes.
                if (ImageUtils.imageSize(s).intValue() / (1024 * 1024) >= 10) {
                    Toast.makeText(activityContext, "图片太大无法发送", Toast.LENGTH_SHORT).show();
                    return;
                }
                callback(s, "");
            } else if ("library".equals(picSource)) {
                // A cancelled gallery pick usually returns no intent; in that case nothing is sent
                // to the page.
                if (data == null) {
                    return;
                }
                Uri uri = data.getData();
                // Null when the URI's provider offers no DATA column or the scheme is not file or
                // content.
                String path = getRealFilePath(activityContext, uri);
                if (path == null) {
                    return;
                }
                // A path with no dot makes substring(-1) throw, which ends in the catch below
                // without a reply; the extension test ignores case.
                if (path.substring(path.lastIndexOf(".")).equalsIgnoreCase(".gif")) {
                    // GIFs are read as raw file bytes rather than decoded into a Bitmap, so all of
                    // their frames are kept.
                    handleGif(path);
                } else {
                    Bitmap bitmap = thumbnailLoader.resizeBitmap(path, ClickUtils.getScreenWidth(activityContext), ClickUtils.getScreenHeight(activityContext, ClickUtils.ScreenType.FullScreen));
                    String s = ImageUtils.bitmapToBase64(bitmap);
                    if (s == null) {
                        return;
                    }
                    if (ImageUtils.imageSize(s).intValue() / (1024 * 1024) >= 10) {
                        Toast.makeText(activityContext, "图片太大无法发送", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    callback(s, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Item 0 opens the camera and item 1 the gallery. The isShowing check keeps a second request
     * from stacking the same dialog, and the analytics hook records the tap after the chosen
     * action has started.
     */
    public void showGetPhotoDialog() {
        if (dialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, android.R.style.Theme_Material_Light_Dialog_Alert);
            builder.setTitle("请选择");
            String[] items = {"照相机", "从手机相册选取"};
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int item) {
                    try {
                        if (item == 0) {
                            openCamera();
                        } else if (item == 1) {
                            openPicLibrary();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SensorsDataAutoTrackHelper.trackDialog(dialog, item);
                }
            });
            dialog = builder.create();
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void openPicLibrary() {
        picSource = "library";
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activityContext.startActivityForResult(intent, requestCode);
    }


    private void handleGif(String path) {
        String s = "";
        FileInputStream is = null;
        try {
            is = new FileInputStream(path);
            // available() is used as the file size and a single read() fills the buffer.
            byte[] data = new byte[is.available()];
            is.read(data);
            s = Base64.encodeToString(data, Base64.DEFAULT);
            if (ImageUtils.imageSize(s).intValue() / (1024 * 1024) >= 10) {
                Toast.makeText(activityContext, "图片太大无法发送", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Also reached after an IOException, with s still "", so the page then gets "success" with
        // empty data; the too-large case returns before this line.
        callback(s, "gif");
    }


    /**
     * Maps a URI to a file-system path: no scheme or file scheme gives the URI path, content
     * scheme gives the first row's DATA column, and null input or any other scheme gives null. The
     * cursor is closed after reading.
     */
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri) return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }

    private String getTempDirectoryPath() {
        File cache;
        // The external cache is used while external storage is mounted, otherwise the app's
        // internal cache; the directory is created if it does not exist yet.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cache = activityContext.getExternalCacheDir();
        } else {
            cache = activityContext.getCacheDir();
        }
        if (!cache.exists()) {
            cache.mkdirs();
        }
        return cache.getAbsolutePath();
    }
}
