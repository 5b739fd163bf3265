/*
 * Shows a poster image in a dialog 80 percent of the screen wide on a transparent background,
 * closable by touching outside it or by its close button. The constructor builds the window and
 * wires both views. The id and url it receives are used only for the analytics event sent when the
 * close button is pressed. loadPoster fetches an image into the poster view, and taps on the
 * poster go to an optional listener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.analytics.util.AnalyticsUtil;
import app.analytics.util.ClickUtils;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页海报显示弹框
 */
public class PosterDialog extends Dialog {
    public Context context;
    public ImageView posterView;
    public ImageButton closeButton;
    public PosterClickListener clickListener;

    public PosterDialog(Context context, String url, String id) {
        super(context);
        this.context = context;
        this.setContentView(R.layout.dialog_poster);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Example: on a 1080 px wide screen the dialog is 864 px wide, while its height follows
        // the content.
        layoutParams.width = (int) (0.8 * ClickUtils.getScreenWidth(context));
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // A transparent window background means only the poster layout's own drawing is visible.
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.setCanceledOnTouchOutside(true);
        posterView = (ImageView) findViewById(R.id.image_poster);
        closeButton = (ImageButton) findViewById(R.id.btn_close_dialog);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                Map<String, String> map = new HashMap<>();
                map.put("id", id);
                map.put("url", url);
                // Logs the close click with the id and url packed as a JSON object, then a
                // page-leave event, before dismissing.
                AnalyticsUtil.logWidgetClick("首页弹窗关闭按钮调用", "g_home_dialog", "e_home_dialog_close", AnalyticsUtil.mapToJsonObject(map));
                AnalyticsUtil.logPageLeave("首页弹窗关闭按钮调用", "g_home_dialog");
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        posterView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Taps on the poster are forwarded only when a listener is set; otherwise they are
                // only tracked.
                if (clickListener!=null){
                    clickListener.onClick(view);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    public static PosterClickListener getClickListener(PosterDialog dialog) {
        return dialog.clickListener;
    }

    public void showPoster() {
        show();
    }

    /**
     * This url is independent of the one passed to the constructor, which serves only the close
     * event.
     */
    public void loadPoster(String url) {
        Log.i("PosterDialog", url);
        GlideApp.with(context).load(url).into(posterView);
    }

    public void setClickListener(PosterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface PosterClickListener {
        void onClick(View v);
    }
}
