/*
 * Lets the signed-in member change their nickname and avatar. It fills the form from the stored
 * profile, then gets a new picture from the camera or the gallery after runtime permission checks.
 * The picture goes through a square crop, and the result is posted with the nickname. Control
 * moves through onActivityResult: a camera or gallery result starts beginCrop, and a crop result
 * turns cropSmallFile into a resized Base64 data URI kept in currentTouxiangData. Submit checks
 * the nickname and sends it with that avatar string and the member id, then closes the screen on
 * success. mCurrentPhotoFile is kept in saved state, so a camera result can still be cropped after
 * the activity is recreated.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail.ThumbnailLoader;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.utils.ImageUtils;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import app.analytics.util.SymbolInputFilter;
import app.analytics.util.RegexUtils;
import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import com.soundcloud.android.crop.Crop;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.functions.Consumer;

/**
 * Edits the signed-in member's nickname and avatar. Flow: photo source sheet → camera or gallery →
 * crop (Crop.REQUEST_CROP) → Base64 avatar held in currentTouxiangData → sent with the nickname on
 * submit.
 */
public class UpdateUserInfoActivity extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous listeners and Rx callbacks can refer to this activity
     * without qualifying this.
     */
    public UpdateUserInfoActivity activityContext;
    /**
     * Folder where beginCrop writes the cropped output; onCreate creates it if it is missing, so
     * the crop target's parent folder exists first.
     */
    public File SERVER_PIC_DIR;
    public ImageButton backButton;
    public Button submitButton;
    public RelativeLayout titleLayout;
    /**
     * Avatar payload sent as baseStr on submit; it stays null until a crop result passes the size
     * check, and a rejected image leaves the previous value unchanged.
     */
    public String currentTouxiangData;
    public ImageView touxiangImage;
    public EditText nickNameText;
    public TextView mobileText;

    /**
     * Used as the tag for both the debug and error logs of the update request.
     */
    public final String TAG = "LoginTAG";

    public String fileName;
    /**
     * Set by doTakePhoto just before the camera starts, and read back when CAMERA_WITH_DATA
     * returns, so it must survive recreation through onSaveInstanceState.
     */
    public File mCurrentPhotoFile;//照相机拍照得到的图片
    public File PHOTO_DIR;//头像存放的文件夹

    /**
     * Request codes matched in onActivityResult together with the crop code Crop.REQUEST_CROP.
     */
    public final int CAMERA_WITH_DATA = 100;
    public final int PHOTO_PICKED_WITH_DATA = 101;
    /**
     * Gallery request code, sent by doPickPhotoFromGallery and matched in onActivityResult to
     * start the crop.
     */
    public final int XIANGCE_WITH_DATA = 102;

    /**
     * Crop destination chosen in beginCrop; onActivityResult reads it for Crop.REQUEST_CROP, so
     * the crop must be started through beginCrop for this field to point at the output.
     */
    public File cropSmallFile;

    /**
     * Submit progress dialog, shown in onSubscribe and dismissed in onNext or onError.
     */
    public CustomePorgressDialog pd;

    public int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        activityContext = this;
        // Restores the camera output path saved by onSaveInstanceState, before any result for
        // CAMERA_WITH_DATA can arrive and read it.
        if (savedInstanceState != null && savedInstanceState.getString("mCurrentPhotoFile") != null) {
            mCurrentPhotoFile = new File(savedInstanceState.getString("mCurrentPhotoFile"));
        }
        ClickUtils.setStatusBarTransparent(activityContext, true, true);
        SERVER_PIC_DIR = new File(Environment.getExternalStorageDirectory() + "/KidsAlbum/Camera");
        if (!SERVER_PIC_DIR.exists()) {
            SERVER_PIC_DIR.mkdirs();
        }
        pd = new CustomePorgressDialog(activityContext);
        pd.setMessage("正在提交...");

        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        // The status bar is made transparent above, so the title bar is pushed down by the status
        // bar height to keep it out from under the bar.
        titleLayout.setPadding(0, ClickUtils.getStatusBarHeight(activityContext), 0, 0);
        backButton = (ImageButton) findViewById(R.id.back_button);
        touxiangImage = (ImageView) findViewById(R.id.touxiang_image);
        // Clears the avatar and text fields before initData fills them; if initData throws, they
        // stay empty.
        touxiangImage.setImageResource(0);
        nickNameText = (EditText) findViewById(R.id.nick_name_text);
        nickNameText.setText("");
        mobileText = (TextView) findViewById(R.id.mobile_text);
        mobileText.setText("");

        submitButton = (Button) findViewById(R.id.submit_button);

        initData();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityContext.finish();
            }
        });
        touxiangImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxPermissions rxPermissions = new RxPermissions(activityContext);
                // requestEachCombined emits a single Permission for all three: granted only when
                // every one is granted, and rationale true when any was denied without "never ask
                // again". The last branch therefore means at least one was permanently denied.
                rxPermissions.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new io.reactivex.functions.Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        if (permission.granted) {
                            // The photo sheet asks for permissions again when a source is chosen,
                            // so each path is checked before its intent starts.
                            showGetPhotoDialog();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                        } else {
                            // 否则，用户拒绝了该权限，并且选中『不再询问』
                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activityContext);
                            builder.setTitle("已为“快乐童园”关闭拍照和储存权限");
                            builder.setMessage("您可以在“设置”中为此App打开拍照和储存权限");
                            builder.setPositiveButton("好", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            builder.create().show();
                        }

                        Log.i("PermissionTAG", "权限名称:" + permission.name + ",申请结果:" + permission.granted);
                    }
                });
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    // Checked before the character test, so an empty nickname gets its own message
                    // and no request is built.
                    if (TextUtils.isEmpty(nickNameText.getText().toString())) {
                        CustomToastManager.showCenterOnlyTextToast(activityContext,"请先填写昵称");
                        return;
                    }
                   // The pattern is a character class of ASCII and full-width punctuation plus
                   // newline, space and carriage return. Its meaning depends on how
                   // RegexUtils.matches applies it to the whole nickname.
                   if (RegexUtils.matches(nickNameText.getText().toString(),"[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？\n \r]")){
                       CustomToastManager.showCenterOnlyTextToast(activityContext,"昵称包含违禁字符，请修改~");
                       return;
                   }

                    // LinkedHashMap keeps the order nickName, baseStr, memberId when URLManager
                    // builds the request parameters. The nickname is trimmed only here, after the
                    // emptiness check.
                    Map<String, Object> resultMap = new LinkedHashMap<>();
                    resultMap.put("nickName", nickNameText.getText().toString().trim());
                    // Null when no new avatar was cropped in this session.
                    resultMap.put("baseStr", currentTouxiangData);
                    resultMap.put("memberId", LoginManager.getMemberId());

                    URLEntity urlEntity = URLManager.getURL("user1002", resultMap);
                    LogUtils.logDebugTag(TAG, "修改会员信息请求：" + urlEntity.url + "  参数：" + urlEntity.jsonParams);
                    // The POST runs on the io scheduler and the callbacks run on the main thread.
                    // AutoDispose disposes the subscription at ON_DESTROY, so no callback touches
                    // the dialog or views after the activity is destroyed.
                    App.getAsyncHttpClient().rxPost(urlEntity.url, urlEntity.jsonParams)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                            .subscribe(new io.reactivex.Observer<String>() {
                                @Override
                                public void onSubscribe(io.reactivex.disposables.Disposable d) {
                                    LogUtils.logDebugTag(TAG, "修改会员信息请求-onSubscribe");

                                    // Shown when the subscription starts, before the network call
                                    // completes; both onNext and onError dismiss it.
                                    pd.show();
                                }

                                @Override
                                public void onNext(String s) {
                                    pd.dismiss();
                                    LogUtils.logDebugTag(TAG, "修改会员信息请求-onNext:" + s);
                                    ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                                    // Only a success response closes the screen; otherwise the
                                    // server message is shown and the form keeps its input for
                                    // another try.
                                    if (responseEntity.isSuccess()) {
                                        CustomToastManager.showCenterOnlyTextToast(activityContext, "更新成功");
                                        activityContext.finish();
                                    } else {
                                        CustomToastManager.showCenterOnlyTextToast(activityContext, responseEntity.getMessage());
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    LogUtils.logErrorTag(TAG, "修改会员信息请求-onError:" + e.getMessage());
                                    CustomToastManager.showCenterOnlyTextToast(activityContext, "修改会员信息错误:" + e.getMessage());
                                    pd.dismiss();
                                }

                                @Override
                                public void onComplete() {

                                }

                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void initData() {
        try {

            // Any exception here, such as no user entity for the member id, is caught below and
            // leaves the fields as cleared in onCreate.
            UserEntity userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
            // The default avatar serves as both placeholder and error image, so a missing or
            // failing URL still shows a picture.
            GlideApp.with(activityContext).load(userEntity.getHeaderImageUrl())
                    .placeholder(R.drawable.default_touxiang)
                    .error(R.drawable.default_touxiang)
                    .into(touxiangImage);
            nickNameText.setText(userEntity.getNickName());
            // The filter is set after setText, so it checks later edits and not the loaded
            // nickname.
            nickNameText.setFilters(new InputFilter[]{new SymbolInputFilter(this)});
            String mobileEncrypt = userEntity.getMobile();
            // Only an 11-character value is masked: the first 3 and last 4 digits are kept, so
            // 13812345678 becomes 138****5678. Other lengths, or strings that aren't all digits,
            // are shown unchanged.
            if (!TextUtils.isEmpty(mobileEncrypt)&&mobileEncrypt.length()==11){
                mobileEncrypt = mobileEncrypt.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            }

            mobileText.setText(mobileEncrypt);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns true only when the focused view is an EditText and the touch falls outside its
     * on-screen rectangle. The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        // A null focus or a focused view that isn't an EditText never hides the keyboard.
        return false;
    }

    /**
     * 多种隐藏软件盘方法的其中一种
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly showing.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so a gesture is tested once at its start, not on every
        // move.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        // Always forwards the event, so hiding the keyboard never consumes the tap meant for the
        // view underneath.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only after a photo has been started; onCreate reads the same key to restore it.
        if (mCurrentPhotoFile != null) {
            outState.putString("mCurrentPhotoFile", mCurrentPhotoFile.getAbsolutePath());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Crop.REQUEST_CROP: 裁剪页面返回的请求码
        if (requestCode == Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {

            try {

                // An accepted crop with no output file is ignored without a message.
                if (cropSmallFile.exists()) {

                    ThumbnailLoader loader = new ThumbnailLoader(activityContext);
                    String imgPath = cropSmallFile.getAbsolutePath();
                    // Scales the crop to at most the screen width and full-screen size before
                    // encoding, which limits the size of the Base64 string.
                    Bitmap bitmap = loader.resizeBitmap(imgPath, ClickUtils.getScreenWidth(activityContext), ClickUtils.getScreenSize(activityContext, ClickUtils.ScreenMode.FullScreen));

                    String result = ImageUtils.bitmapToBase64(bitmap);
                    int imgSize = ImageUtils.imageSize(result);
                    // Integer division rounds down at each step, so 10485760 becomes 10 and is
                    // rejected, while 10485759 becomes 9 and is accepted.
                    if (imgSize / 1024 / 1024 >= 10) {
                        Toast.makeText(activityContext, "图片太大无法发送", Toast.LENGTH_SHORT).show();
                    } else {
                        // The preview loads from the same resized bitmap that was encoded, so what
                        // is shown matches what is sent.
                        GlideApp.with(activityContext).load(bitmap).into(touxiangImage);

                        // The data URI prefix marks the Base64 text as JPEG for the server.
                        currentTouxiangData = "data:image/jpeg;base64," + result;
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        if (requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK) {
            try {
                // The camera wrote into mCurrentPhotoFile through EXTRA_OUTPUT, so the result
                // intent carries no image and the crop reads the file itself.
                beginCrop(Uri.fromFile(mCurrentPhotoFile));//剪切图片
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == XIANGCE_WITH_DATA) {
            try {
                // Unlike the camera branch, this one runs for any result code; the picked image's
                // URI comes from the returned intent.
                beginCrop(data.getData()); //剪切图片

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }


    public void showGetPhotoDialog() {
        // A bottom sheet with three actions: cancel, camera and gallery. Each action closes the
        // sheet itself.
        final Dialog shareDialog = new Dialog(activityContext, R.style.myCornerDialogStyle);
        LinearLayout dialogView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.custom_fetch_photo_dialog, null);
        dialogView.findViewById(R.id.quxiao_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.paizhao_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The camera writes to external storage, so shared storage must be mounted before
                // any permission request.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    CustomToastManager.showCenterOnlyTextToast(activityContext, "请插入SD卡。。");
                    return;
                }

                final RxPermissions rxPermissions = new RxPermissions(activityContext);
                // request emits true only when all three are granted. On false, the camera denial
                // message takes priority over the storage one.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //用户已经同意该权限
                            doTakePhoto();
                        } else {
                            if (!rxPermissions.isGranted(Manifest.permission.CAMERA)) {
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "需要开启您的摄像头权限");
                            } else if (!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE) || !rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {

                                CustomToastManager.showCenterOnlyTextToast(activityContext, "需要开启您的存储卡权限");
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomToastManager.showCenterOnlyTextToast(activityContext, "启动摄像头错误【" + throwable.getMessage() + "】");
                    }
                });
                // Closes the sheet right after subscribing, without waiting for the permission
                // result; the camera starts later from the callback.
                shareDialog.cancel();
            }
        });
        dialogView.findViewById(R.id.xiangce_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final RxPermissions rxPermissions = new RxPermissions(activityContext);
                // The gallery needs only the storage permissions, so it is not blocked by a denied
                // camera permission.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //用户已经同意该权限
                            doPickPhotoFromGallery();
                        } else {
                            CustomToastManager.showCenterOnlyTextToast(activityContext, "需要开启您的存储权限");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        CustomToastManager.showCenterOnlyTextToast(activityContext, "打开手机相册错误【" + throwable.getMessage() + "】");
                    }
                });


                shareDialog.cancel();
            }
        });

        shareDialog.setContentView(dialogView);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams layoutParams = shareDialog.getWindow().getAttributes();
        // A full-width sheet sized to its content.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        Window dialogWindow = shareDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setAttributes(layoutParams);
        shareDialog.show();
    }


    private void doTakePhoto() {
        try {
            // Same folder as SERVER_PIC_DIR; it is created here as well because this path may run
            // before any crop.
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/KidsAlbum/Camera");
            if (!PHOTO_DIR.exists())
                PHOTO_DIR.mkdirs();// 创建照片的存储目录

            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "'IM_IMG'_yyyyMMdd_HHmmss");
            fileName = dateFormat.format(date) + ".jpeg";
            mCurrentPhotoFile = new File(PHOTO_DIR, fileName);// 用当前时间给取得的图片命名
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activityContext, "com.melrolix.wdbbw.kidsplace.fileprovider", mCurrentPhotoFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            }
            // Started on this activity so the result comes back to onActivityResult with
            // CAMERA_WITH_DATA.
            activityContext.startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            android.widget.Toast.makeText(activityContext, "相机设备启动失败",
                    android.widget.Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            e.printStackTrace();

            // Raised when the camera is launched without the needed permission, so the message
            // points the user to the system permission settings.
            android.widget.Toast.makeText(activityContext, "为保证您正常、安全的使用快乐童园APP，需要获取您的相机和存储卡权限，请您到 手机－设置－应用管理－权限管理 中开启。",
                    android.widget.Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            android.widget.Toast.makeText(activityContext, "启动摄像头错误【" + e.getMessage() + "】",
                    android.widget.Toast.LENGTH_LONG).show();
        }
    }

    private void doPickPhotoFromGallery() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            // Limits the picker to images in shared external storage; the chosen item's URI comes
            // back in the result intent's data.
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activityContext.startActivityForResult(intent, XIANGCE_WITH_DATA);

        } catch (Exception e) {
            e.printStackTrace();
            android.widget.Toast.makeText(activityContext, "无法打开相册【" + e.getMessage() + "】",
                    android.widget.Toast.LENGTH_LONG).show();
        }

    }







    /**
     * Creates a fresh, timestamp-named output file for each crop and records it in cropSmallFile
     * before starting, because onActivityResult reads that field for Crop.REQUEST_CROP.
     */
    private void beginCrop(Uri source) {
        try{
            Date date = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat2 = new SimpleDateFormat(
                    "'IM_IMG_cropsamll'_yyyyMMdd_HHmmss");
            String mCurrentPhotoFileCropSmall = dateFormat2.format(date) + ".jpeg";
            cropSmallFile = new File(SERVER_PIC_DIR, mCurrentPhotoFileCropSmall);// 用当前时间给取得的图片命名

            // The output URI follows the same version rule as the camera intent: a FileProvider
            // URI from N on, a file URI before.
            Crop crop = Crop.of(source, android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? FileProvider.getUriForFile(activityContext, "com.melrolix.wdbbw.kidsplace.fileprovider", cropSmallFile) : Uri.fromFile(cropSmallFile));
            // Sets a 1:1 aspect ratio so the avatar is square.
            crop.asSquare();
            // Started with this activity, so the result comes back here under Crop.REQUEST_CROP.
            crop.start(activityContext);
        }catch (Exception e){
            e.printStackTrace();
            android.widget.Toast.makeText(activityContext, "裁剪照片错误【" + e.getMessage() + "】",
                    android.widget.Toast.LENGTH_LONG).show();
        }
    }


    private boolean isMatchWarn(String text) {
        return false;
    }


}
