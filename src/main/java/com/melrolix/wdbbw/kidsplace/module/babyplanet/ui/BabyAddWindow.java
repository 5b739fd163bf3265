/*
 * Runs the add-a-baby dialog: it collects a nickname, an avatar, a gender, a birthday and a
 * relation, then posts them to the server and tells the rest of the app through EventBus once the
 * user info has been reloaded. The avatar comes from the camera or the gallery after a runtime
 * permission request, then goes through a square crop, then is resized and turned into a Base64
 * data URI. All photo intents are started on the host activity, so that activity must forward its
 * onActivityResult calls to this object's onActivityResult. show() builds the dialog and wires its
 * views through initContentView, so show() must run before isShowing(), the close button or a
 * submit can touch detailDialog.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.melrolix.wdbbw.kidsplace.global.CustomToastManager;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.global.URL.URLEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail.ThumbnailLoader;
import com.melrolix.wdbbw.kidsplace.module.web.js.plugin.utils.ImageUtils;
import com.melrolix.wdbbw.kidsplace.utils.view.CustomePorgressDialog;

import app.analytics.util.LogUtils;
import app.analytics.util.ClickUtils;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;

public class BabyAddWindow {
    public final String TAG = "BabyAddWindow";
    /**
     * Used for the dialogs, the toasts, the permission requests and startActivityForResult, and as
     * the AutoDispose lifecycle scope, so camera, gallery and crop results all arrive at this
     * activity.
     */
    public AppCompatActivity activityContext;
    /**
     * The progress dialog is shown in onSubscribe of the add request and dismissed on every path
     * that ends it: failed response, network error, and success or failure of the user-info
     * reload.
     */
    public CustomePorgressDialog pd;
    /**
     * Stays null until show() runs; close, isShowing() and the success path of addBaby all call
     * it.
     */
    public Dialog detailDialog;
    public Button submitButton;
    public ImageButton closeButton;
    public ImageView touxiangImage;    //头像控件
    public Button touxiangButton;    //头像按钮
    public EditText nameText;    //昵称控件
    public RadioGroup xingbieRadioGroup;    //性别控件
    public TextView shenfenText;       //身份控件
    public TextView shengriText;       //生日控件
    /**
     * Parallel to shenfenValue: switchShenfen reads both arrays with the same index, so the two
     * must keep the same length and order. For example, index 1 shows 妈妈 and sends "Mom".
     */
    public String[] shenfenKey = new String[]{"爸爸","妈妈","爷爷","奶奶","姥爷","外公","姥姥","外婆"};    //身份名称数组
    public String[] shenfenValue = new String[]{"Dad","Mom","Grandfather","Grandmother","Grandfather1","Grandfather2","Grandmother1","Grandmother2"};      //身份值数组
    /**
     * Sent as relationName; it is the label from shenfenKey that the user picked.
     */
    public String currentShenfenKey = "";  //当前显示的名称
    /**
     * Sent as relation; while it is empty, addBaby refuses to submit.
     */
    public String currentShenfenValue = "";    //要上传的值
    /**
     * Holds the full string "data:image/jpeg;base64,..." that onActivityResult builds after a
     * crop; it is sent as headImage as it stands.
     */
    public String currentTouxiangData = ""; //头像base64
    /**
     * Set by the radio group listener to "M" or "F"; it stays empty until a button is checked.
     */
    public String currentXingbieValue = "";   //性别



    /**********************************照相机*****************************************/
    /**
     * 拍照图片存储目录
     */
    public File PHOTO_DIR;
    /**
     * Created in the constructor and used as the output folder for cropped images; doTakePhoto
     * builds the same path again for camera shots.
     */
    public File SERVER_PIC_DIR;        //专门用于裁剪图片的目录，重用
    /**
     * beginCrop assigns it, and the REQUEST_CROP branch of onActivityResult reads it, so a crop
     * result only makes sense after beginCrop has run on this instance.
     */
    public File cropSmallFile;
    /**
     * Set in doTakePhoto just before the camera intent starts; the CAMERA_WITH_DATA branch passes
     * this file on to the crop.
     */
    public File mCurrentPhotoFile;// 照相机拍照得到的图片

    public  String fileName;
    // 拍照
    public final int CAMERA_WITH_DATA = 100;
    // 打开相册
    public final int PHOTO_PICKED_WITH_DATA = 101;
    // 获取相册中的图片
    public final int XIANGCE_WITH_DATA = 102;

    /**
     * Makes sure the crop folder exists and prepares the progress dialog up front, so a photo or a
     * submit can happen without further setup.
     */
    public BabyAddWindow(AppCompatActivity activityContext){
        this.activityContext = activityContext;
        SERVER_PIC_DIR = new File(Environment.getExternalStorageDirectory() + "/WDBBW/Camera");
        if(!SERVER_PIC_DIR.exists()){
            SERVER_PIC_DIR.mkdirs();
        }

        pd = new CustomePorgressDialog(activityContext);
        pd.setMessage("正在提交...");
    }

    //region 私有方法
    /**
     * 添加宝宝
     */
    private void addBaby(){
        // Checks run in this order: nickname, avatar, gender, birthday, relation. The first empty
        // one shows its toast and returns before any request is built.
        try {
            if(TextUtils.isEmpty(nameText.getText().toString())){
                CustomToastManager.showCenterOnlyTextToast(activityContext,"请先填写昵称");
                return;
            }

            // currentTouxiangData only becomes non-empty once a crop has finished and passed the
            // size check in onActivityResult.
            if(TextUtils.isEmpty(currentTouxiangData)){
                CustomToastManager.showCenterOnlyTextToast(activityContext,"请先选择头像");
                return;
            }

            if(TextUtils.isEmpty(currentXingbieValue)){
                CustomToastManager.showCenterOnlyTextToast(activityContext,"请先选择性别");
                return;
            }

            if(TextUtils.isEmpty(shengriText.getText().toString())){
                CustomToastManager.showCenterOnlyTextToast(activityContext,"请先填写生日");
                return;
            }

            if(TextUtils.isEmpty(currentShenfenValue)){
                CustomToastManager.showCenterOnlyTextToast(activityContext,"请选择与宝宝的关系");
                return;
            }

            // A LinkedHashMap keeps the fields in the order they are put into it.
            Map<String,Object> params = new LinkedHashMap<>();
            params.put("name",nameText.getText().toString());
            //处理一下生日
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // The picker stores the birthday as yyyy-MM-dd, and the request sends it as
            // yyyy/MM/dd. For example, yyyy-03-07 is parsed and sent out as yyyy/03/07.
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy/MM/dd");
            // A ParseException here lands in the outer catch, which only prints the trace, so no
            // request is sent and no toast appears.
            Date dd = simpleDateFormat.parse(shengriText.getText().toString());

            params.put("birth",simpleDateFormat2.format(dd));
            params.put("gender",currentXingbieValue);
            params.put("relation",currentShenfenValue);
            params.put("relationName",currentShenfenKey);
            params.put("sequance","1");
            params.put("headImage",currentTouxiangData);
            // The "baby1002" key and the params are handed to URLManager, which returns the URL
            // and JSON body that are posted below.
            final URLEntity url = URLManager.getURL("baby1002", params);
            LogUtils.logDebugTag(TAG,"添加宝宝请求："+url.url+"  参数："+url.jsonParams);
            // The request runs on the io scheduler and its results come back on the main thread,
            // so the callbacks can touch views. AutoDispose disposes the subscription when the
            // activity reaches ON_DESTROY.
            App.getAsyncHttpClient().rxPost(url.url, url.jsonParams)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .as(com.uber.autodispose.AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activityContext, android.arch.lifecycle.Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new Observer<String>() {
                        @Override
                        public void onSubscribe( Disposable d) {
                            LogUtils.logDebugTag(TAG,"添加宝宝请求-"+"onSubscribe");
                            // The progress dialog appears as soon as the request is subscribed,
                            // before any network result.
                            pd.show();
                        }

                        @Override
                        public void onNext( String s) {
                            LogUtils.logDebugTag(TAG,"添加宝宝请求-"+"onNext:"+s);
                            ResponseEntity responseEntity = ResponseManager.parseResponse(s);

                            // A successful response does not close the dialog yet; it first
                            // reloads the member info, and the progress dialog stays up until that
                            // call answers.
                            if(responseEntity.isSuccess()) {
                                // After the toast, UserManager.loadUserMemberInfo refreshes the
                                // user; its callbacks below close this dialog.
                                CustomToastManager.showCenterOnlyTextToast(activityContext, "添加成功");
                                //调用刷新用户信息接口
                                UserManager.loadUserMemberInfo(activityContext, new Observer<UserEntity>() {
                                    @Override
                                    public void onSubscribe( Disposable d) {
                                    }

                                    @Override
                                    public void onNext( UserEntity userEntity) {
                                        // The reload succeeded: close both dialogs, then post
                                        // AddBabyEvent so listeners see the refreshed user.
                                        pd.dismiss();
                                        detailDialog.cancel();
                                        EventBus.getDefault().post(new AddBabyEvent("添加成功"));
                                    }

                                    @Override
                                    public void onError( Throwable e) {
                                        // The reload failed: the dialogs still close, but no
                                        // AddBabyEvent is posted.
                                        pd.dismiss();
                                        detailDialog.cancel();
                                    }

                                    @Override
                                    public void onComplete() {

                                    }
                                });
                            }else{
                                // The server rejected the request: the form stays open with its
                                // values kept, so the user can correct them and submit again.
                                pd.dismiss();
                                CustomToastManager.showCenterOnlyTextToast(activityContext,responseEntity.getMessage());
                            }
                        }

                        @Override
                        public void onError( Throwable e) {
                            // Transport or parse errors end up here; the message is shown and the
                            // form stays open.
                            LogUtils.logErrorTag(TAG,"添加宝宝请求-"+"onError:"+e.getMessage());
                            CustomToastManager.showCenterOnlyTextToast(activityContext,"添加宝宝错误:"+e.getMessage());
                            pd.dismiss();
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }catch (Exception e){
            // Parsing and other synchronous errors are only printed, and the user sees nothing.
            e.printStackTrace();;
        }
    }

//=================照相机相关=========
    private  void beginCrop(Uri source) {
        // Builds a new output file for the crop and starts the crop activity, with the activity as
        // result target; the result comes back as Crop.REQUEST_CROP.
        try {
            Date dt = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "'IM_IMG_cropsamll'_yyyyMMdd_HHmmss");
            // The file name has one-second precision, so two crops in the same second get the same
            // name in SERVER_PIC_DIR.
            String filename = dateFormat.format(dt) + ".jpeg";

            cropSmallFile = new File(SERVER_PIC_DIR, filename);

            Uri desti;
            if (Build.VERSION.SDK_INT >= 24) {
                desti = FileProvider.getUriForFile(activityContext,
                        "com.melrolix.wdbbw.kidsplace.fileprovider",
                        cropSmallFile);
            } else {
                desti = Uri.fromFile(cropSmallFile);
            }

            com.soundcloud.android.crop.Crop uCrop  = com.soundcloud.android.crop.Crop.of(source, desti);
            // asSquare fixes a 1:1 aspect ratio for the avatar.
            uCrop.asSquare();

            uCrop.start(activityContext);
        }catch (Exception e){
            e.printStackTrace();
            // Any failure to set up the crop is shown as a long toast with the exception message.
            Toast.makeText(activityContext,"裁剪照片错误【"+e.getMessage()+"】",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 打开相册
     */
    private void doPickPhotoFromGallery() {
        try {
            final Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            // The result comes back through onActivityResult with XIANGCE_WITH_DATA.
            activityContext.startActivityForResult(intent, XIANGCE_WITH_DATA);
        } catch(Exception e){
            e.printStackTrace();
            Toast.makeText(activityContext,"无法打开相册【"+e.getMessage()+"】",Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 拍照
     */
    private void doTakePhoto() {
        try {
            // 限定文件名
            PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/WDBBW/Camera");
            // The camera needs the folder to exist before it can write its output file there.
            if(!PHOTO_DIR.exists()){
                PHOTO_DIR.mkdirs();
            }

            Date dt = new Date(System.currentTimeMillis());
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "'IM_IMG'_yyyyMMdd_HHmmss");
            // The name is built from the current time down to the second, with a .jpeg suffix;
            // fileName and mCurrentPhotoFile are kept as fields because the result arrives in a
            // later callback.
            this.fileName = dateFormat.format(dt)+".jpeg";
            this.mCurrentPhotoFile = new File(PHOTO_DIR, fileName);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Same split as in beginCrop: from API 24 the camera gets a FileProvider content Uri,
            // and before that a file Uri.
            if (Build.VERSION.SDK_INT >= 24) {
                Uri photoURI = FileProvider.getUriForFile(activityContext, "com.melrolix.wdbbw.kidsplace.fileprovider",mCurrentPhotoFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCurrentPhotoFile));		//调用与自身程序上下文关联的文件

            }

            // With EXTRA_OUTPUT set, the camera writes the full image to mCurrentPhotoFile instead
            // of returning it in the Intent.
            activityContext.startActivityForResult(intent, CAMERA_WITH_DATA);	//调用Intent系统程序（照相机）获取图片

        } catch (android.content.ActivityNotFoundException  ex) {
            ex.printStackTrace();
            // ActivityNotFoundException means no app could handle ACTION_IMAGE_CAPTURE.
            Toast.makeText(activityContext, "相机设备启动失败", Toast.LENGTH_LONG).show();
        } catch (SecurityException ex){
            ex.printStackTrace();
            // A SecurityException is treated as missing camera or storage permission, and the
            // toast tells the user to enable it in settings.
            Toast.makeText(activityContext, "为保证您正常、安全的使用童趣乐园APP，需要获取您的相机和存储卡权限，请您到 手机－设置－应用管理－权限管理 中开启。", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activityContext, "启动摄像头错误【"+e.getMessage()+"】", Toast.LENGTH_LONG).show();
        }
    }

    //endregion

    private void initContentView(View view){
        // Binds the views from the inflated dialog_add_baby layout and attaches every listener; a
        // missing view id ends up in the catch and leaves the remaining listeners unset.
        try {
            submitButton =  (Button) view.findViewById(R.id.sjian_tijiao_Button);
            closeButton =  (ImageButton) view.findViewById(R.id.baoyou_tianjiabaobao_CloseBtn);
            touxiangImage =  (ImageView) view.findViewById(R.id.sjian_touxiang_ImageView);  //头像
            touxiangButton =  (Button) view.findViewById(R.id.sjian_touxiang_Button2);
            nameText =  (EditText) view.findViewById(R.id.sjian_nicheng_EditText);
            shenfenText =  (TextView) view.findViewById(R.id.sjian_shenfen_TextView);
            shengriText =  (TextView) view.findViewById(R.id.sjian_shengri_TextView);
            xingbieRadioGroup =  (RadioGroup) view.findViewById(R.id.sjian_xingbie_RadioGroup);
            //点击关闭
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() closes the form, and the values entered stay in the fields.
                    detailDialog.cancel();
                }
            });

            //点击头像
            touxiangButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three permissions must be granted before the source chooser opens; if
                    // any is denied, nothing happens and no toast is shown.
                    new com.tbruyelle.rxpermissions2.RxPermissions(activityContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if(aBoolean){
                                //显示选择照片选择
                                showGetPhotoDialog();
                            }
                        }
                    });

                }
            });

            //点击选择生日
            shengriText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker opens on today's date.
                    Calendar calendar = Calendar.getInstance();
                    DatePickerDialog mDialog = new DatePickerDialog(activityContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                            // DatePicker gives a zero-based month, so 0 means January; adding 1
                            // gives the calendar month used in the text.
                            month = month+1;

                            String monthStr = "";
                            String dayStr = "";
                            // The month and day are padded to two digits so the text matches
                            // yyyy-MM-dd. For example, month index 2 gives "03", and day 7 gives
                            // "07".
                            if(month<10){
                                monthStr = "0"+String.valueOf(month);
                            }else{
                                monthStr = String.valueOf(month);
                            }

                            if(dayOfMonth<10){
                                dayStr = "0"+String.valueOf(dayOfMonth);
                            }else{
                                dayStr = String.valueOf(dayOfMonth);
                            }
                            String ersp_date = ""+year+"-"+monthStr+"-"+dayStr;

                            //获得目标日期
                            try {
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

                                Date temp_date = sdf.parse(ersp_date);

                                //获取当前日期
                                Date today_date = new Date();

                                // The parsed date is midnight of the chosen day, and today_date is
                                // the current moment, so picking today passes and only later days
                                // are rejected.
                                if(temp_date.after(today_date)){
                                    CustomToastManager.showCenterOnlyTextToast(activityContext,"不能晚于当前日期");
                                    return;
                                }
                                shengriText.setText(ersp_date);
                            }catch (Exception e){
                                // If parsing fails, the text is still set, so addBaby's own parse
                                // is what catches a bad value.
                                e.printStackTrace();;
                                shengriText.setText(ersp_date);
                            }
                        }
                    },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
                    mDialog.show();
                }
            });

            //点击身份
            shenfenText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the TextView in, so the chooser can write the picked label straight
                    // into it.
                    switchShenfen(shenfenText);
                }
            });

            //性别点选
            xingbieRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
                @Override
                public void onCheckedChanged( RadioGroup group, int checkedId) {
                    // Any other checked id leaves currentXingbieValue unchanged.
                    if(checkedId == R.id.sjian_nan_RadioButton){
                        currentXingbieValue = "M";
                    }else if(checkedId == R.id.sjian_nv_RadioButton){
                        currentXingbieValue = "F";
                    }
                }
            });

            //点击提交
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All validation happens inside addBaby; the button has no debounce, so each
                    // tap starts a new check and, if it passes, a new request.
                    addBaby();
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void switchShenfen(final TextView shenfenText){

        // The items list shows shenfenKey; the index that is tapped chooses both the label and the
        // value.
        AlertDialog.Builder builder = new AlertDialog.Builder(activityContext, android.R.style.Theme_Material_Light_Dialog_Alert);
        builder.setTitle("我是宝宝的");
        builder.setItems(shenfenKey, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog closes first, then the label, the display key and the upload value
                // are all updated from the same index.
                dialog.dismiss();
                shenfenText.setText(shenfenKey[which]);
                currentShenfenKey = shenfenKey[which];
                currentShenfenValue = shenfenValue[which];
            }
        });
        builder.create().show();
    }

    /**
     * 选择照片
     */
    public void showGetPhotoDialog() {
        // A bottom sheet with three choices: cancel, camera and gallery.
        final Dialog shareDialog = new Dialog(activityContext, R.style.CommDialogStyle);
        LinearLayout ll = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.getphoto_dialog_layout, null);
        //取消
        View tvCancel = ll.findViewById(2131297400);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the chooser; nothing else changes.
                shareDialog.cancel();
            }
        });

        //相机
        View tv_share_photo = ll.findViewById(R.id.tv_share_photo);
        tv_share_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera writes into external storage, so it is blocked unless that storage is
                // mounted.
                final String status = Environment.getExternalStorageState();
                if (!status.equals(Environment.MEDIA_MOUNTED)) {
                    CustomToastManager.showCenterOnlyTextToast(activityContext, "请插入SD卡。。");
                    return;
                }

                final com.tbruyelle.rxpermissions2.RxPermissions rxPermissions = new com.tbruyelle.rxpermissions2.RxPermissions(activityContext);
                // If all permissions are granted, the camera starts. Otherwise the toast names
                // camera first, and storage only when the camera permission is granted.
                rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                        if (aBoolean) {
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
                // The chooser is cancelled right after the request is made, without waiting for
                // the permission answer; the callbacks use only activityContext, so they still run
                // after the chooser is gone.
                shareDialog.cancel();

            }
        });
        /**
         * 手机相册中选择
         */
        View tvFromAlbum = ll.findViewById(R.id.tv_from_Album);
        tvFromAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取存储权限
                new com.tbruyelle.rxpermissions2.RxPermissions(activityContext).request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The gallery only needs the storage permissions; if they are denied, a
                        // toast explains why.
                        if (aBoolean) {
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
                // The chooser closes straight away here too, as in the camera branch.
                shareDialog.cancel();

            }
        });

        shareDialog.setContentView(ll);
        shareDialog.setCancelable(true);
        shareDialog.setCanceledOnTouchOutside(true);

        // The window attributes are changed to full width and content height, and the window is
        // placed at the bottom, so the chooser sits along the lower edge.
        ViewGroup.LayoutParams params = shareDialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Window window = shareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes((WindowManager.LayoutParams) params);

        shareDialog.show();
    }
    //region 公共方法
    public boolean isShowing(){
        // Needs show() to have run, since detailDialog is null before that.
        return detailDialog.isShowing();
    }

    /**
     * 照相机返回方法
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {



        try {
            // The crop finished with RESULT_OK, and its output is read from cropSmallFile, the
            // file beginCrop chose.
            if (requestCode == com.soundcloud.android.crop.Crop.REQUEST_CROP && resultCode == Activity.RESULT_OK) {//裁剪完成图片
                if (cropSmallFile.exists()) {
                    // The image is scaled down to the screen size before encoding, so the Base64
                    // text does not grow with the camera's full resolution.
                    ThumbnailLoader thumbnailLoader = new ThumbnailLoader(activityContext);
                    //针对大图进行了压缩
                    Bitmap bitmap = thumbnailLoader.resizeBitmap(cropSmallFile.getAbsolutePath(), ClickUtils.getScreenWidth(activityContext), ClickUtils.getScreenHeight(activityContext, ClickUtils.ScreenMode.FullScreen));


                    // The Base64 text is encoded without a prefix; the data URI header is added
                    // only once the size check passes.
                    String strBase64 = ImageUtils.bitmapToBase64(bitmap);

                    Integer imageSize = ImageUtils.imageSize(strBase64);

                    //10M限制
                    int length = imageSize/(1024*1024);
                    // Integer division truncates. A size of 10,485,759 gives 9 and passes, while
                    // 10,485,760 gives 10 and is rejected, so the accepted limit is just under
                    // 10×1024×1024.
                    if(length>=10){
                        Toast.makeText(activityContext,"图片太大无法发送",Toast.LENGTH_SHORT).show();
                        return;
                    }


                    // The preview and currentTouxiangData are updated together, so what is shown
                    // is what gets uploaded.
                    touxiangImage.setImageBitmap(bitmap);
                    currentTouxiangData = "data:image/jpeg;base64,"+strBase64;

                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        /******************************拍照返回****************************/
        if(requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK){
            try {
                // The camera wrote to mCurrentPhotoFile, so a file Uri of it is the crop source.
                beginCrop(Uri.fromFile(mCurrentPhotoFile));
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // For a gallery result the Uri comes from data; when data is null, getData() throws, the
        // catch swallows it and no crop starts.
        if (requestCode == XIANGCE_WITH_DATA) {
            try {
                Uri originalUri = data.getData();
                beginCrop(originalUri);
            }catch (Exception e){
                e.printStackTrace();;
            }
        }

    }

    /**
     * 显示添加宝宝弹窗
     */
    public void show(){
        // Each call makes a new Dialog and inflates a new layout, so the view fields always point
        // at the latest form.
        detailDialog = new Dialog(activityContext, R.style.BottomDialog);
        detailDialog.setCancelable(true);
        detailDialog.setCanceledOnTouchOutside(true);
        // Immersive flags hide the status and navigation bars while the form is up; sticky mode
        // brings them back only for a moment after a swipe.
        detailDialog.getWindow().setGravity(Gravity.CENTER);

        /**设置全屏显示*/
        detailDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );

        //1.得到LayoutInflater布局填充器
        LayoutInflater inflater = activityContext.getLayoutInflater();
        //2.从某一布局文件获取
        View view = inflater.inflate(R.layout.dialog_add_baby, null);

        // The listeners are wired before setContentView and show(), so the form is fully
        // interactive as soon as it appears.
        initContentView(view);
        //3.给弹窗设置布局
        detailDialog.setContentView(view);
        //4.显示
        detailDialog.show();

        //设置全屏
        WindowManager.LayoutParams p = detailDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        // The dialog fills the screen in both directions.
        p.width = WindowManager.LayoutParams.MATCH_PARENT; //宽度设置为全屏
        p.height = WindowManager.LayoutParams.MATCH_PARENT; //高度设置为全屏

        // The new size is applied after show(), to the window that is already on screen.
        detailDialog.getWindow().setAttributes(p);     //设置生效
    }

    //endregion

}
