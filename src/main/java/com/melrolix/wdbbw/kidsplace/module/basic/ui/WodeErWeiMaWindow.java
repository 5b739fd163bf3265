/*
 * Shows the member's QR code in a centred dialog and keeps it current. show() builds the dialog,
 * stores the given entity and calls initContentView. That method fills the avatar, code image and
 * interval text, and starts an RxJava interval. On each tick of that interval,
 * UserManager.loadHuiyuanErweima fetches a fresh code, whose bitmap replaces the image while the
 * dialog is showing. The dismiss listener disposes both the timer and the latest fetch
 * subscription; the cancel listener disposes only the fetch. The constructor looks up the user
 * once by the current member id and falls back to an empty UserEntity, so userEntity is never
 * null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.ErweimaEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.entity.UserEntity;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.LoginManager;
import com.melrolix.wdbbw.kidsplace.module.basic.manager.UserManager;

import app.analytics.util.ClickUtils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/*
 我的- 二维码
 */
public class WodeErWeiMaWindow {
    public final String TAG = "WodeErWeiMaWindow";

    //上下文
    public AppCompatActivity activityContext;

    //二维码
    public ErweimaEntity erweimaEntity;

    //用户信息
    public UserEntity userEntity;
    public Dialog detailDialog;

    //关闭按钮
    public ImageButton closeButton;

    //头像
    public ImageView touxiangImage;

    //二维码
    public ImageView erweimaImage;
    public TextView intervalText;

    public WodeErWeiMaWindow(AppCompatActivity fragmentActivity){
        this.activityContext = fragmentActivity;

        userEntity = UserManager.getUserEntity(LoginManager.getMemberId());
        if(userEntity == null){
            userEntity = new UserEntity();
        }


    }
    /**
     * Holds only the subscription of the most recent loadHuiyuanErweima call; each tick overwrites
     * it, so earlier fetches that are still running are no longer held here.
     */
    public Disposable intervalDisposable;// 二维码刷新请求的订阅
    /**
     * Assigned once per show() by refreshErweimaImage; disposing it stops further ticks and so
     * stops any new fetches.
     */
    private Disposable refreshTimerDisposable;// 二维码定时刷新的订阅
    //初始化内容视图
    private void initContentView(View view){
        // Any exception while binding is caught and printed, for example a null entity passed to
        // show() failing at getBitmap(). The catch also means refreshErweimaImage is never reached
        // in that case.
        try {
            closeButton    = view.findViewById(R.id.VIP_QRcode_btn_close);
            touxiangImage  = view.findViewById(R.id.VIP_QRcode_img_headImage);
            erweimaImage   = view.findViewById(R.id.VIP_QRcode_img_qrcode);
            intervalText   = view.findViewById(R.id.VIP_QRcode_txt_interval);


            //关闭
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // cancel() runs the cancel listener and then dismisses the dialog, so both
                    // listeners installed in show() get called.
                    detailDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //头像
            GlideApp.with(activityContext).load(userEntity.getHeaderImageUrl()).placeholder(2131231211)
                    .error(2131231211).into(touxiangImage); //加载头像图

            //二维码
            if(erweimaEntity.getBitmap()!=null)
                erweimaImage.setImageBitmap(erweimaEntity.getBitmap());

            //刷新时间
            intervalText.setText("二维码每"+erweimaEntity.getRefreshInterval()+"秒自动更新");

            //二维码定时刷新
            refreshErweimaImage();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void refreshErweimaImage(){
        try {
            // A null entity or empty interval means no auto-refresh. A non-numeric interval makes
            // Integer.parseInt throw, which the outer catch logs, and again no timer starts.
            if(erweimaEntity==null || TextUtils.isEmpty(erweimaEntity.getRefreshInterval()))
                return;
            //定时获取二维码

            refreshTimerDisposable = Observable.interval(Integer.parseInt(erweimaEntity.getRefreshInterval()), TimeUnit.SECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Long>() {
                                   // Observable.interval emits its first value after one full
                                   // period and counts from zero. With an interval of "30", ticks
                                   // 0, 1, 2 arrive at 30 s, 60 s and 90 s, so the code passed to
                                   // show() stays on screen for the first period. observeOn moves
                                   // each tick onto the main thread before the fetch is started.
                                   @Override
                                   public void accept(Long aLong) throws Exception {
                                       Log.d(TAG,"刷新二维码倒计时：" + aLong);
                                       //加载二维码
                                       UserManager.loadHuiyuanErweima(activityContext, new Observer<ErweimaEntity>() {
                                           @Override
                                           public void onSubscribe(Disposable d) {
                                               intervalDisposable = d;
                                           }

                                           @Override
                                           public void onNext(ErweimaEntity erweimaEntity) {
                                               Log.d(TAG,"刷新二维码：倒计时重新生成");
                                               // The image is updated only while the dialog is
                                               // visible. The parameter shadows the field, so the
                                               // stored erweimaEntity keeps the entity given to
                                               // show().
                                               if(detailDialog!=null && detailDialog.isShowing())
                                                   erweimaImage.setImageBitmap(erweimaEntity.getBitmap());
                                           }
                                           // A failed fetch leaves the previous image in place,
                                           // and the outer timer keeps ticking and tries again
                                           // next period.
                                           @Override
                                           public void onError(Throwable e) {

                                           }

                                           @Override
                                           public void onComplete() {

                                           }
                                       });

                                   }
                               },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable e) throws Exception {
                                }
                            });
        }catch (Exception e){
            e.printStackTrace();
            Log.e(TAG,"刷新二维码错误：" + e.getMessage());
        }

    }

    //显示会员二维码弹窗
    public void show(ErweimaEntity ee){

        //对话框
        detailDialog = new Dialog(activityContext,R.style.dialog);
        // Back presses and touches outside the dialog both cancel it, which runs the cancel
        // listener and then the dismiss listener.
        detailDialog.setCancelable(true);
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.getWindow().setGravity(Gravity.CENTER);

        // The view is inflated with no parent, so the root layout's size attributes are not
        // applied. The width is instead set on the window after show().
        final View view = activityContext.getLayoutInflater().inflate(R.layout.dialog_vip_qrcode, null);
        // The entity must be stored before initContentView, which reads its bitmap and refresh
        // interval and starts the timer from them.
        this.erweimaEntity = ee;

        //初始化视图
        initContentView(view);

        detailDialog.setContentView(view);
        detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(refreshTimerDisposable!=null && !refreshTimerDisposable.isDisposed())
                    refreshTimerDisposable.dispose();
                if(intervalDisposable!=null && !intervalDisposable.isDisposed())
                    intervalDisposable.dispose();
            }
        });

        detailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(intervalDisposable!=null && !intervalDisposable.isDisposed())
                    intervalDisposable.dispose();
            }
        });

        detailDialog.show();

        //宽度占比0.8
        WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
        // The window takes 80% of the screen width, truncated to int: a 1080 px wide screen gives
        // (int)(1080 * 0.8) = 864 px. The height wraps the content.
        params.width = (int) (ClickUtils.getScreenWidth(activityContext) * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        detailDialog.getWindow().setAttributes(params);
    }



}
