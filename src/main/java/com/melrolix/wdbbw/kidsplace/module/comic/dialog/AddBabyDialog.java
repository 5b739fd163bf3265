/*
 * Shows a form dialog that the user cannot cancel, for adding a child profile: a nickname, a
 * square avatar, a sex, a birthday and the user's relation to the child, which it then posts to
 * the server. The avatar comes from a photo sheet offering camera or gallery, launched with
 * startActivityForResult. onActivityResult passes each returned picture to beginCrop; when the
 * crop comes back it reads the cropped file, Base64-encodes it into currentTouxiangData and shows
 * it. The pickers and the avatar step fill shared fields, and addBaby checks them in order before
 * it builds the request. After a successful add the user's member info is reloaded, then the
 * dialog closes and an AddBabyEvent is posted on EventBus.
 */
package com.melrolix.wdbbw.kidsplace.module.comic.dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.ui.AddBabyEvent;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail.ThumbnailLoader;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.utils.ImageUtils;
import com.melrolix.wdbbw.kidsplace.utils.view.CircularImage;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the one click listener for every form view wired in onCreateView; onClick picks the
 * action by view id.
 */
public class AddBabyDialog extends DialogFragment implements View.OnClickListener {
    public static final String TAG = "AddBabyDialog";
    /**
     * Set on each doTakePhoto call to the same WDBBW/Camera folder under external storage that
     * SERVER_PIC_DIR names.
     */
    public File    PHOTO_DIR;
    /**
     * Reassigned by each beginCrop call and read back when the crop result arrives, so only the
     * latest crop target is ever loaded.
     */
    public File    cropSmallFile;
    public File SERVER_PIC_DIR;
    public View rootView;
    /**
     * Holds the avatar as a data URI after a successful crop; the empty default makes addBaby
     * refuse to submit until an avatar is set.
     */
    public String currentTouxiangData="";
    public CircularImage iv_avater;
    public EditText edit_name;
    public TextView tv_birthday;
    public TextView tv_sex;
    public TextView tv_relation;
    /**
     * The file the camera is told to write to; onActivityResult passes it to beginCrop when the
     * camera returns OK.
     */
    public File   mCurrentPhotoFile;
    public String  fileName;
    /**
     * The label and the id of the chosen relation, set together by showRaletionPicker; addBaby
     * needs both to be non-empty.
     */
    public String    currentShenfenKey="";
    public String    currentShenfenValue="";
    /**
     * Null until a sex is picked, then M or F from showSexPicker, so addBaby blocks submission
     * until the picker has been used.
     */
    public String    currentSex;
    public CustomePorgressDialog pd;
    public Button btn_add_avater;
    public View mDecorView;
    /**
     * These request codes must differ from Crop.REQUEST_CROP, the crop request code handled in onActivityResult.
     */
    public final int CAMERA_WITH_DATA    = 100;
    public final int XIANGCE_WITH_DATA   = 102;

    /**
     * Each of these lifecycle overrides calls super first and then passes the same arguments to
     * the analytics tracking helper; none of them changes dialog state.
     */
    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false; the returned view becomes the dialog's content.
        rootView=inflater.inflate(R.layout.dialog_add_baby,container, false);
        // Depends on getDialog() being non-null, which holds when the fragment is shown as a
        // dialog because the dialog is built before onCreateView runs.
        initDialogView();
        // Must be set here because beginCrop creates cropSmallFile inside it; mkdirs also creates
        // missing parent folders, and its result is not checked.
        SERVER_PIC_DIR= new File(Environment.getExternalStorageDirectory() + "/WDBBW/Camera");
        if (!SERVER_PIC_DIR.exists()) {
            SERVER_PIC_DIR.mkdirs();
        }
        // Shown when the add request subscribes and dismissed on each outcome inside addBaby.
        pd=new CustomePorgressDialog(getActivity());
        pd.setMessage("正在提交...");
        tv_sex=rootView.findViewById(R.id.tv_sex);
        tv_sex.setOnClickListener(this);
        edit_name= rootView.findViewById(R.id.edit_name);
        iv_avater=  rootView.findViewById(R.id.iv_avater);
        View btn_cancel=rootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        tv_birthday=rootView.findViewById(R.id.tv_birthday);
        tv_birthday.setOnClickListener(this);
        btn_add_avater=rootView.findViewById(R.id.btn_add_avater);
        btn_add_avater.setOnClickListener(this);
        // The avatar image and the add-avatar button both reach the same permission check and
        // photo sheet through onClick.
        iv_avater.setOnClickListener(this);
        View btn_submit=rootView.findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);
        View layout_relation= rootView.findViewById(R.id.layout_relation);
        layout_relation.setOnClickListener(this);
        tv_relation=rootView.findViewById(R.id.tv_relation);
        return rootView;
    }
    private void initDialogView() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        mDecorView = getDialog().getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 16) {
            mDecorView.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        Window dialogWindow = getDialog().getWindow();
        final WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.TOP;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // With TOP gravity, y is an offset from the top edge; on a screen 1920 pixels high it
        // works out to 480 pixels.
        lp.y = (int) (screenHeight * 0.25);//距离屏幕顶部25%
        dialogWindow.setAttributes(lp);
        // Together with the key listener below, this keeps the dialog open until the cancel button
        // or a successful add dismisses it.
        this.getDialog().setCancelable(false);
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2) {
                // Returning true consumes back-key events so the system never treats them as a
                // cancel; every other key falls through to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }else {
                    return false;
                }
            }
        });
        // Insets the transparent decor by 17 dp on each side, so the MATCH_PARENT width still
        // leaves a margin at both screen edges.
        mDecorView.setPadding(ClickUtils.dp2px(getActivity(), 17), 0, ClickUtils.dp2px(getActivity(), 17), 0);
    }

    /**
     * Builds a bottom sheet with cancel, camera and gallery rows; the camera and gallery rows
     * request their own permissions before launching, and every row closes the sheet except the
     * camera row when storage is not mounted.
     */
    public void showGetPhotoDialog() {
        final Dialog dialog_img = new Dialog(getActivity(), R.style.Mydialog);
        LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.dialog_get_img, null);
        linearLayout.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
            public void onClick(View v) {
                dialog_img.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
            public void onClick(View v) {
                // Without mounted external storage the camera has nowhere to write its file, so
                // this returns early and, unlike the other paths, leaves the sheet open.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"请插入SD卡。。");
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else {
                    com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
                    // RxPermissions emits a single Boolean that is true only when all three are
                    // granted; on denial the checks below report a missing camera permission
                    // first, then missing storage.
                    rxPermissions.request(Manifest.permission.CAMERA,  Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        doTakePhoto();
                                    }else if(!rxPermissions.isGranted(Manifest.permission.CAMERA)){
                                        com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"需要开启您的摄像头权限");
                                    }else if(!rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)||!rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)){
                                        com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"需要开启您的存储卡权限");
                                    }

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"启动摄像头错误【" + throwable.getMessage() + "】");
                                }
                            });
                }
                // Cancels the sheet right after subscribing, so the permission result and the
                // camera launch arrive after the sheet is gone.
                dialog_img.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        linearLayout.findViewById(R.id.tv_photos).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
            public void onClick(View v) {
                com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    doPickPhotoFromGallery();
                                }else{
                                    com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"需要开启您的存储权限");
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"打开手机相册错误【" + throwable.getMessage() + "】");
                            }
                        });
                // As with the camera row, the sheet closes while the permission request is still
                // pending.
                dialog_img.cancel();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        dialog_img.setContentView(linearLayout);
        // MATCH_PARENT width with BOTTOM gravity makes the sheet span the bottom of the screen;
        // back or an outside touch cancels it.
        dialog_img.setCancelable(true);
        dialog_img.setCanceledOnTouchOutside(true);
        Window window = dialog_img.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(wl);
        dialog_img.show();
    }
    private void doTakePhoto() {
        try {
            // Launch camera to take photo
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/WDBBW/Camera");
            if (!PHOTO_DIR.exists()) {
                PHOTO_DIR.mkdirs();
            }
            Date date = new Date(System.currentTimeMillis());
            // The quoted part is literal, so the name is IM_IMG_ followed by the date, an
            // underscore and the time to the second; two shots in the same second get the same
            // name.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IM_IMG'_yyyyMMdd_HHmmss");
            fileName = simpleDateFormat.format(date) + ".jpeg";
            mCurrentPhotoFile = new File(PHOTO_DIR, fileName);
            final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.melrolix.wdbbw.kidsplace.fileprovider", mCurrentPhotoFile);//通过FileProvider创建一个content类型的Uri
                intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));
            }
            // Launched from the activity with CAMERA_WITH_DATA, the code onActivityResult matches
            // to start the crop.
            getActivity().startActivityForResult(intent, CAMERA_WITH_DATA);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "相机设备启动失败", Toast.LENGTH_LONG).show();
        } catch (SecurityException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "为保证您正常、安全的使用示例乐园APP，需要获取您的相机和存储卡权限，请您到 手机－设置－应用管理－权限管理 中开启。", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "启动摄像头错误【" + e.getMessage() + "】", Toast.LENGTH_LONG).show();
        }
    }

    // 从相册选取照片
    private void doPickPhotoFromGallery() {
        try {
            // Launch picker to choose photo
            final Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // XIANGCE_WITH_DATA tags the result so onActivityResult hands data.getData() to
            // beginCrop.
            getActivity().startActivityForResult(intent, XIANGCE_WITH_DATA);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "无法打开相册【" + e.getMessage() + "】", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Writes the crop output to cropSmallFile, which the Crop.REQUEST_CROP branch of onActivityResult reads. A
     * new timestamped name is made on each call.
     */
    private void beginCrop(Uri source) {
        try {
            Date date = new Date(System.currentTimeMillis());
            // This fileName is a local that shadows the field, so the camera file name stored by
            // doTakePhoto is left unchanged.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("'IM_IMG_cropsamll'_yyyyMMdd_HHmmss");
            String fileName = simpleDateFormat.format(date) + ".jpeg";
            cropSmallFile = new File(SERVER_PIC_DIR, fileName);
            com.soundcloud.android.crop.Crop imageCropper = null;
            // The same content-URI rule as in doTakePhoto applies to the crop output location.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri imageUri = FileProvider.getUriForFile(getActivity(), "com.melrolix.wdbbw.kidsplace.fileprovider", cropSmallFile);//通过FileProvider创建一个content类型的Uri
                imageCropper = com.soundcloud.android.crop.Crop.of(source, imageUri);
            } else {
                imageCropper = com.soundcloud.android.crop.Crop.of(source, Uri.fromFile(cropSmallFile));
            }
            // Fixes the crop frame to a 1:1 aspect, so the saved avatar is always square.
            imageCropper.asSquare();
            imageCropper.start(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "裁剪照片错误【" + e.getMessage() + "】", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Three independent checks route results: a crop result loads the avatar, a camera OK crops
     * the saved photo, and a gallery result crops the picked URI; the camera and gallery paths
     * each lead back here a second time with Crop.REQUEST_CROP.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Crop.REQUEST_CROP: result of the crop screen started in beginCrop
        if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {
            try {
                // Continues only if the crop actually wrote its file; otherwise the current avatar
                // and currentTouxiangData stay as they were.
                if (cropSmallFile.exists()) {
                    ThumbnailLoader thumbnailLoader = new ThumbnailLoader(getActivity());
                    // Scales against the full screen size, and the same resized bitmap feeds both
                    // the Base64 text and the on-screen preview.
                    Bitmap bitmap = thumbnailLoader.resizeBitmap(cropSmallFile.getAbsolutePath(), ClickUtils.getScreenWidth(getActivity()), ClickUtils.getScreenHeight(getActivity(), ClickUtils.ScreenType.FullScreen));
                    String imageString = ImageUtils.bitmapToBase64(bitmap);
                    Integer img_size = ImageUtils.imageSize(imageString);
                    //检测图片大小是否达到10M
                    Integer mCurrentCompressSize = img_size / 1024 / 1024;
                    if (mCurrentCompressSize >= 10) {
                        Toast.makeText(getActivity(), "图片太大无法发送", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    iv_avater.setImageBitmap(bitmap);
                    // The data-URI prefix is kept as part of the value later sent as headImage.
                    currentTouxiangData="data:image/jpeg;base64,"+imageString;
                    // Hiding the add button leaves the avatar image as the tap target for choosing
                    // a new picture.
                    btn_add_avater.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == CAMERA_WITH_DATA && resultCode == getActivity().RESULT_OK) {
            try {
                // Relies on mCurrentPhotoFile still holding the file chosen by the doTakePhoto
                // call that launched the camera.
                beginCrop(Uri.fromFile(mCurrentPhotoFile));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == XIANGCE_WITH_DATA) {
            try {
                beginCrop(data.getData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every case falls out of the switch to the single tracking call at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_cancel:
                dismiss();
                break;
            case R.id.iv_avater:
            case R.id.btn_add_avater:
                // Asks for storage and camera permissions up front; the photo sheet opens only
                // when all three are granted, and a denial shows nothing here.
                new com.tbruyelle.rxpermissions2.RxPermissions(getActivity())
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if(aBoolean){
                                    showGetPhotoDialog();
                                }
                            }
                        });
                break;
            case R.id.layout_relation:
                showRaletionPicker();
                break;
            case R.id.btn_submit:
                addBaby();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_sex:
                showSexPicker();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    /**
     * Checks name, avatar, sex, birthday and relation in that order; the first empty one shows a
     * prompt and returns before any request is made.
     */
    private void addBaby(){
        try{
            if (TextUtils.isEmpty(edit_name.getText().toString())) {
                CustomToastManager.showCenterOnlyTextToast(getActivity(),"请先填写昵称");
                return;
            }
            if (TextUtils.isEmpty(currentTouxiangData)) {
                CustomToastManager.showCenterOnlyTextToast(getActivity(),"请先选择头像");
                return;
            }
            if (TextUtils.isEmpty(currentSex)) {
                CustomToastManager.showCenterOnlyTextToast(getActivity(),"请先选择性别");
                return;
            }
            if (TextUtils.isEmpty(tv_birthday.getText().toString())) {
                CustomToastManager.showCenterOnlyTextToast(getActivity(),"请先填写生日");
                return;
            }
            if (TextUtils.isEmpty(currentShenfenValue)|| TextUtils.isEmpty(currentShenfenKey)) {
                CustomToastManager.showCenterOnlyTextToast(getActivity(),"请选择与宝宝的关系");
                return;
            }

            // LinkedHashMap keeps the parameters in the order in which they are put.
            final Map<String, Object> params = new LinkedHashMap<>();
            params.put("name", edit_name.getText().toString());
            // The picker writes an unpadded month and day, such as year-3-5; parsing with
            // yyyy-MM-dd accepts the single digits, and the output pattern pads them to
            // year/03/05. A ParseException falls to the outer catch.
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy/MM/dd");
            SimpleDateFormat sdf_birthday=new SimpleDateFormat("yyyy-MM-dd");
            Date birthday=sdf_birthday.parse(tv_birthday.getText().toString());
            String birthdayString=simpleDateFormat.format(birthday);
            params.put("birth",birthdayString);
            params.put("gender", currentSex);
            // relation carries the id from family_roles_id, and relationName the label the user
            // saw.
            params.put("relation", currentShenfenValue);
            params.put("relationName", currentShenfenKey);
            // The sequance value is always the fixed string 1 here.
            params.put("sequance", "1");
            params.put("headImage", currentTouxiangData);
            // URLManager turns the baby1002 key and the params into the url and jsonParams used by
            // the post below.
            final URLEntity urlEntity_add = URLManager.getURL("baby1002", params);
            LogUtils.logDebugTag(TAG,"添加宝宝请求：" + urlEntity_add.url+"  参数："+ urlEntity_add.jsonParams);
            // The post runs on the io scheduler, callbacks return on the main thread, and
            // AutoDispose disposes the subscription once the activity reaches ON_DESTROY, so no
            // callback runs after that.
            App.getAsyncHttpClient().rxPost(urlEntity_add.url, urlEntity_add.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(getActivity(), android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onError(Throwable e) {
                            LogUtils.logErrorTag(TAG, "添加宝宝请求-onError:" + e.getMessage());
                            com.melrolix.wdbbw.kidsplace.global.CustomToastManager.showCenterOnlyTextToast(getActivity(),"添加宝宝错误:" + e.getMessage());
                            pd.dismiss();
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            LogUtils.logDebugTag(TAG, "添加宝宝请求-onSubscribe");
                            // Shown here; it is dismissed on a network error, on a failed
                            // response, and in both outcomes of the member reload.
                            pd.show();
                        }

                        @Override
                        public void onNext(String s) {
                            LogUtils.logDebugTag(TAG, "添加宝宝请求-onNext:" + s);
                            final ResponseEntity responseEntity = ResponseManager.parseResponse(s);
                            // On success the member info is reloaded first; the dialog closes and
                            // AddBabyEvent is posted only when that reload delivers a user, while
                            // a reload error closes the dialog without posting.
                            if(responseEntity.isSuccess()){
                                CustomToastManager.showCenterOnlyTextToast(getActivity(),"添加成功");
                                UserManager.loadUserMemberInfo((AppCompatActivity)getActivity(),new Observer<UserEntity>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {
                                    }

                                    @Override
                                    public void onNext(final UserEntity userEntity) {
                                        pd.dismiss();
                                        dismiss();
                                        EventBus.getDefault().post(new AddBabyEvent("添加成功"));
                                    }
                                    @Override
                                    public void onError(Throwable e) {
                                        pd.dismiss();
                                        dismiss();
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });

                            }else{
                                // A failed response leaves the dialog open with the server's
                                // message, so the user can correct the form and submit again.
                                pd.dismiss();
                                CustomToastManager.showCenterOnlyTextToast(getActivity(),responseEntity.getMessage());
                            }
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    //选择性别
    private void showSexPicker(){
        // The list order fixes which label sits at index 0 and 1 in the picker.
        List<String> sexList=new ArrayList<>();
        sexList.add("男宝");
        sexList.add("女宝");
        final cn.qqtheme.framework.picker.OptionPicker<String> optionPicker = new cn.qqtheme.framework.picker.OptionPicker<>(getActivity(), sexList);
        // picker theme, position and appearance
        optionPicker.setAnimationStyle(R.style.SchoolListPickerTheme);
        optionPicker.setGravity(Gravity.BOTTOM);
        optionPicker.setCanceledOnTouchOutside(false);
        optionPicker.setTextSize(18);
        optionPicker.setTopPadding(8);
        optionPicker.setCycleDisable(true);
        optionPicker.setLineSpaceMultiplier(1f);
        optionPicker.setOnItemPickListener(new cn.qqtheme.framework.listener.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // Only an exact match on the first label maps to M; any other pick sets F.
                if(item.equals("男宝")){
                    currentSex="M";
                }else{
                    currentSex="F";
                }
                tv_sex.setText(item);
            }
        });
        optionPicker.setTitleText("选择宝宝性别");     //标题
        optionPicker.show();
    }

    private void showBirthdayPicker(){
        final Calendar calendar = Calendar.getInstance();

        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(getActivity());
        picker.setAnimationStyle(R.style.SchoolListPickerTheme);
        picker.setGravity(Gravity.BOTTOM);
        picker.setCanceledOnTouchOutside(false);
        // selectable range from 1974-01-01 to the end of this year, today preselected
        picker.setRangeStart(1974, 1, 1);
        // Calendar months are 0-based, so one is added to preselect the current month among the
        // picker's 1-based months.
        picker.setRangeEnd(calendar.get(Calendar.YEAR),12, 30);
        picker.setSelectedItem(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
        picker.setCycleDisable(false);
        picker.setTitleText("选择宝宝生日");     //标题
        picker.setOnDatePickListener((cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener) (year, month, day) -> {
            // 获得生日
            String birthday=year + "-" + month + "-" + day;
            tv_birthday.setText(birthday);
        });
        picker.show();
    }

    //选择关系
    private void showRaletionPicker(){
        // The two arrays are parallel: the label at index i pairs with the id at index i, so they
        // must keep the same length and order.
        final List<String> keyList = Arrays.asList(getResources().getStringArray(R.array.family_roles));
        final List<String> valueList = Arrays.asList(getResources().getStringArray(R.array.family_roles_id));
        final cn.qqtheme.framework.picker.OptionPicker<String> optionPicker = new cn.qqtheme.framework.picker.OptionPicker<>(getActivity(), keyList);
        // picker theme, position and appearance
        optionPicker.setAnimationStyle(R.style.SchoolListPickerTheme);
        optionPicker.setGravity(Gravity.BOTTOM);
        optionPicker.setCanceledOnTouchOutside(false);
        optionPicker.setTextSize(18);
        optionPicker.setTopPadding(8);
        optionPicker.setCycleDisable(true);
        optionPicker.setLineSpaceMultiplier(1f);
        optionPicker.setOnItemPickListener(new cn.qqtheme.framework.listener.OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String key) {
                currentShenfenKey=key;
                // indexOf returns the first match, so if two labels were equal, both would map to
                // the first one's id.
                currentShenfenValue=valueList.get(keyList.indexOf(key));
                tv_relation.setText(key);
            }
        });
        optionPicker.setTitleText("我是宝宝的");     //标题
        optionPicker.show();
    }

}
