/*
 * Shows a full-screen dialog for picking a device. show builds the dialog, shows a spinner and
 * starts a 20-second timeout. The caller then reports devices through notifyDataSetChanged. Each
 * report is stored in an ObjectBox box and the rows are rebuilt from every stored record, so
 * devices saved earlier are listed too. A tapped row hands its entity to the
 * DeviceSelectedListener. notifyDataSetChanged and isShowing need show to have run first, because
 * the views and the dialog are created there.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.database.ObjectBox;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity;
import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.DLNADeviceEntity_;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import io.objectbox.Box;

public class DLNAWindow {

    public final String TAG = DLNAWindow.class.getSimpleName();
    public Dialog detailDialog;
    public AppCompatActivity activityContext;
    public LinearLayout rootLayout;
    public LinearLayout contentLayout;
    public LinearLayout selectDeviceLayout;
    public LinearLayout noneLayout;
    public ProgressBar progressBar;
    public Handler handler;
    public Box<DLNADeviceEntity> deviceBox;
    public List<DLNADeviceEntity> deviceList;
    public DeviceSelectedListener listener;
    /**
     * Posted by initContentView and removed on cancel or dismiss. If it fires after 20 s with no
     * device rows, it replaces the spinner with the empty-state layout.
     */
    public Runnable timeoutRunanble;

    public DLNAWindow(AppCompatActivity activity) {
        activityContext = activity;
        deviceList = new ArrayList<>();
        // Bound to the constructing thread's looper, so the constructor must run on a thread that
        // has one, such as the main thread.
        handler = new Handler();
        // The box survives between dialogs, so devices reported in earlier sessions reappear on
        // the next show.
        deviceBox = ObjectBox.getBoxStore().boxFor(DLNADeviceEntity.class);
        timeoutRunanble = new Runnable() {
            @Override
            public void run() {
                // Counts added row views, not stored records. A single row added before the
                // timeout keeps the list showing.
                if (selectDeviceLayout.getChildCount() <= 0) {
                    progressBar.setVisibility(View.GONE);
                    noneLayout.setVisibility(View.VISIBLE);
                    selectDeviceLayout.setVisibility(View.GONE);
                }
            }
        };
    }

    /**
     * 初始化Dialog的内部内容展示
     */
    private void initContentView(View v) {
        try {

            rootLayout = v.findViewById(R.id.linearLayout61);
            contentLayout = v.findViewById(R.id.linear);
            selectDeviceLayout = v.findViewById(R.id.linearLayout82);
            // Starting state: spinner visible, device list and empty view hidden.
            // notifyDataSetChanged or the timeout changes it.
            selectDeviceLayout.setVisibility(View.GONE);
            noneLayout = v.findViewById(R.id.linearLayout83);
            noneLayout.setVisibility(View.GONE);
            progressBar = v.findViewById(R.id.progressBar);
            progressBar.setVisibility(View.VISIBLE);

            // Each call to show posts a new timeout. The cancel and dismiss listeners below remove
            // it, so it cannot touch the views of a closed dialog.
            handler.postDelayed(timeoutRunanble, 20000);

            // A tap on the backdrop cancels the dialog, which also runs the cancel listener and
            // clears the timeout.
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    detailDialog.cancel();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            //拦截内容区域的点击，避免触发外层的关闭
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            detailDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    handler.removeCallbacks(timeoutRunanble);
                }
            });

            // Also cleared here because the dialog can close through a plain dismiss that skips
            // the cancel listener.
            detailDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    handler.removeCallbacks(timeoutRunanble);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void show() {
        // A new Dialog and content view are built on every call. The view fields always point at
        // the latest dialog.
        detailDialog = new Dialog(activityContext, R.style.fullDialog);
        //点外面dialog能消失
        detailDialog.setCancelable(true);
        detailDialog.setCanceledOnTouchOutside(true);
        detailDialog.getWindow().setGravity(Gravity.CENTER);
        // These flags hide the status and navigation bars and lay the content out full screen
        // while the dialog is open.
        detailDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        View v = activityContext.getLayoutInflater().inflate(R.layout.dialog_babyplanet_dlna, null);
        // Runs after detailDialog is assigned above, because it sets that dialog's cancel and
        // dismiss listeners.
        initContentView(v);
        detailDialog.setContentView(v);
        detailDialog.show();
        // The window is widened to MATCH_PARENT in both directions after show, so the backdrop
        // covers the whole screen.
        WindowManager.LayoutParams params = detailDialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        detailDialog.getWindow().setAttributes(params);
    }

    public void dismiss() {
        if (detailDialog != null) {
            // Uses cancel, so the cancel listener also runs. Before the first show this does
            // nothing.
            detailDialog.cancel();
        }
    }

    public List<DLNADeviceEntity> getDeviceList() {
        // Reads the box directly, not the deviceList field, so every stored device is returned
        // even before any notify.
        return deviceBox.getAll();
    }

    public boolean isShowing() {
        // Throws if show has never run, because detailDialog is still null.
        return detailDialog.isShowing();
    }

    public void notifyDataSetChanged(String deviceId, String deviceName) {
        // An empty id or name skips storing but still redraws from the box. For example,
        // notifyDataSetChanged(null, null) just re-renders the saved devices.
        if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceName)) {
            QueryBuilder<DLNADeviceEntity> query = deviceBox.query();
            query.equal(DLNADeviceEntity_.deviceId, deviceId);
            query.equal(DLNADeviceEntity_.deviceName, deviceName);
            // Records matching both the id and the name are removed before the put, so each pair
            // is stored once. A device whose name changes gets a second record.
            deviceBox.remove(query.build().find());

            DLNADeviceEntity entity = new DLNADeviceEntity();
            entity.setDeviceId(deviceId);
            entity.setDeviceName(deviceName);
            deviceBox.put(entity);
        }
        deviceList = deviceBox.getAll();

        // With zero stored devices nothing changes here, so the spinner stays until the timeout
        // shows the empty layout.
        if (deviceList.size() > 0) {
            selectDeviceLayout.setVisibility(View.VISIBLE);
            noneLayout.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            // Rows are rebuilt from scratch on each call, so repeated reports do not pile up
            // duplicate rows.
            selectDeviceLayout.removeAllViews();
            for (int i = 0; i < deviceList.size(); i++) {
                DLNADeviceEntity deviceEntity = deviceList.get(i);
                LinearLayout deviceView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.dlna_device_item, null);
                TextView deviceNameTv = deviceView.findViewById(R.id.textView348);
                deviceNameTv.setText(deviceEntity.getDeviceName());
                deviceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The listener field is read when the tap happens, so one set after the
                        // rows were built is still called.
                        if (listener != null) {
                            listener.onDeviceSelected(deviceEntity);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                selectDeviceLayout.addView(deviceView);
            }
        }
    }

    public void setListener(DeviceSelectedListener listener) {
        this.listener = listener;
    }

    public interface DeviceSelectedListener {
        void onDeviceSelected(DLNADeviceEntity deviceEntity);
    }
}
