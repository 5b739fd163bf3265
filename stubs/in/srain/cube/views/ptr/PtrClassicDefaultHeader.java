// Stand-in for the pull-to-refresh fork's PtrClassicDefaultHeader (in.srain.cube.views.ptr; the
// served ultra-ptr 1.0.11 lacks its CallBack): the header text of a pull ("下拉刷新", "释放刷新",
// "正在刷新...", "刷新完成") with the time of the last refresh, and a CallBack told of each stage.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PtrClassicDefaultHeader extends LinearLayout {

    /** Told when a pull starts, a refresh begins, it completes, and the header is back at rest. */
    public interface CallBack {
        void onRefreshPrepare();

        void onRefreshBegin();

        void onRefreshComplete();

        void onRefreshReset();
    }

    private static final String PREFS = "ptr_classic_header_last_update";

    private final TextView title;
    private final TextView lastUpdate;
    private String lastUpdateKey;
    private CallBack callBack;

    public PtrClassicDefaultHeader(Context context) {
        this(context, null);
    }

    public PtrClassicDefaultHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        title = new TextView(context);
        title.setTextColor(0xFF666666);
        lastUpdate = new TextView(context);
        lastUpdate.setTextColor(0xFF999999);
        lastUpdate.setTextSize(12);
        addView(title);
        addView(lastUpdate);
        title.setText("下拉刷新");
    }

    void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** Keys the stored last-refresh time by the object's class, e.g. the screen that shows the list. */
    void setLastUpdateTimeRelateObject(Object object) {
        lastUpdateKey = object.getClass().getName();
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void onPull(boolean overRefreshLine) {
        title.setText(overRefreshLine ? "释放刷新" : "下拉刷新");
    }

    void onStatus(int status) {
        switch (status) {
            case PtrFrameLayout.STATUS_PREPARE:
                long last = lastUpdateKey == null ? 0 : prefs().getLong(lastUpdateKey, 0);
                lastUpdate.setText(last == 0 ? "" : "上次更新: "
                        + new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(last)));
                if (callBack != null) {
                    callBack.onRefreshPrepare();
                }
                break;
            case PtrFrameLayout.STATUS_REFRESHING:
                title.setText("正在刷新...");
                if (callBack != null) {
                    callBack.onRefreshBegin();
                }
                break;
            case PtrFrameLayout.STATUS_COMPLETE:
                title.setText("刷新完成");
                if (lastUpdateKey != null) {
                    prefs().edit().putLong(lastUpdateKey, System.currentTimeMillis()).apply();
                }
                if (callBack != null) {
                    callBack.onRefreshComplete();
                }
                break;
            default:
                title.setText("下拉刷新");
                if (callBack != null) {
                    callBack.onRefreshReset();
                }
                break;
        }
    }
}
