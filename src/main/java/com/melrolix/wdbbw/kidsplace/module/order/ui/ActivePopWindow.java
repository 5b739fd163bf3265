/*
 * Shows a full-width popup at the bottom of the screen with four text options and a back image,
 * and dims the host activity's window while it is open. Clicking an option closes the popup and
 * then passes that option's displayed text to the registered OnItemClickListener; the back image
 * only closes it. The activity window's alpha is the shared state: show sets it to 0.5, and both
 * close and the dismiss listener put it back to 1. Calling show while the popup is already visible
 * closes it instead.
 */
package com.melrolix.wdbbw.kidsplace.module.order.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ActivePopWindow extends PopupWindow implements View.OnClickListener {
    public final String TAG="StoreSponsorPopWindow";
    public View contentView;
    /**
     * 上下文
     */
    public Activity activityContext;

    public ImageView mBack;
    public TextView mText1;
    public TextView mText2;
    public TextView mText3;
    public TextView mText4;

    public OnItemClickListener mOnItemClickListener;

    /**
     * The layout is inflated with no parent, so the popup's own width and height settings decide
     * its size; contentView must exist before initControl and initPopWindow run, since both read
     * it.
     */
    public ActivePopWindow(Activity context) {
        activityContext = context;
        contentView = activityContext.getLayoutInflater().inflate(2131492892, null);
        initControl();
        initPopWindow();
    }

    /**
     * Every view found here gets this class as its click listener, so all clicks go through
     * onClick and are told apart by view id.
     */
    private void initControl() {
        mBack = contentView.findViewById(R.id.image_back);
        mBack.setOnClickListener(this);

        mText1 = contentView.findViewById(R.id.text1);
        mText1.setOnClickListener(this);

        mText2 = contentView.findViewById(R.id.text2);
        mText2.setOnClickListener(this);

        mText3 = contentView.findViewById(R.id.text3);
        mText3.setOnClickListener(this);

        mText4 = contentView.findViewById(R.id.text4);
        mText4.setOnClickListener(this);

    }

    private void initPopWindow() {
        setContentView(contentView);//设置显示的视图
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//显示的宽
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//显示的高
        // Being focusable and outside-touchable lets a touch outside the popup or the back key
        // dismiss it, which runs the dismiss listener below rather than close.
        setFocusable(true);//是否获取焦点
        setTouchable(true);//设置PopupWindow可触摸
        setOutsideTouchable(true);//设置非PopupWindow区域可触摸
        setAnimationStyle(2131755562);
        update();
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Restoring alpha here covers dismissals that do not go through close, such as an
                // outside touch, so the activity is not left dimmed.
                backgroundAlpha(1f);//弹出窗体消失时恢复成原样
                ActivePopWindow.this.dismiss();
            }
        });
    }

    /**
     * The window attributes are read, changed and written back, because changing the alpha field
     * alone does not update the window until setAttributes is called.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activityContext.getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        activityContext.getWindow().setAttributes(lp);
    }

    public void close() {
        backgroundAlpha(1f);//弹出窗体消失时恢复成原样
        dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                close();  //关闭
                break;
            // The popup is closed before the listener runs, so the callback sees an undimmed
            // activity; the text is still read from the view after closing.
            case R.id.text1:
                close();  //关闭
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mText1.getText().toString());
                }
                break;
            case R.id.text2:
                close();  //关闭
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mText2.getText().toString());
                }
                break;
            case R.id.text3:
                close();  //关闭
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mText3.getText().toString());
                }
                break;
            case R.id.text4:
                close();  //关闭
                if (mOnItemClickListener!=null){
                    mOnItemClickListener.onItemClick(mText4.getText().toString());
                }
                break;
        }
        // Tracking is reported for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    public interface OnItemClickListener {
        void onItemClick(String data);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    //显示
    public void show(View anchor) {
        // Acts as a toggle: the first call dims and shows the popup anchored to the bottom of the
        // anchor's window, and a second call while it is showing closes it.
        if (!isShowing()) {
            backgroundAlpha(0.5f);//透明度
            showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        } else {
            close();
        }
    }


}
