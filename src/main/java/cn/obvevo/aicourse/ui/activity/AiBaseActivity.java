/*
 * Gives every course screen one fixed setup order: Intent parameters first, then layout and
 * bindings, then the EventBus subscription. This lets a subclass's initView use fields read from
 * the Intent, and bus events only reach bound views. Subclasses override the hooks instead of
 * onCreate. onDestroy undoes the dialog, pending handler work, the subscription and the bindings.
 */
package cn.obvevo.aicourse.ui.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;
import android.widget.Toast;

import cn.obvevo.aicourse.model.common.BusNotify;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the course screens. onCreate hands over to onActivityCreated, which reads the Intent and
 * builds the screen; initView sets the content view from getLayoutId and binds the screen's
 * generated ButterKnife companion (found by name, "<screen class>_ViewBinding").
 */
public abstract class AiBaseActivity extends AppCompatActivity {

    public Handler handler = new Handler(Looper.getMainLooper());
    public Unbinder unbinder;
    public ProgressDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (translucentStatusBar()) {
            // Set before initView calls setContentView. Subclasses return false from
            // translucentStatusBar to keep the status bar opaque.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        onActivityCreated();
    }

    public void onActivityCreated() {
        initLocalParams(getIntent());
        initView();
        if (registerEventBus()) {
            // EventBus rejects a subscriber class that has no @Subscribe method, and
            // onMessageEvent gives every screen one.
            EventBus.getDefault().register(this);
        }
    }

    public abstract int getLayoutId();

    public void initView() {
        setContentView(getLayoutId());
        // unbinder is kept so that onDestroy can clear the bound views.
        unbinder = ButterKnife.bind(this);
    }

    public void initLocalParams(Intent intent) {
    }

    public boolean translucentStatusBar() {
        return true;
    }

    /** Course screens listen to the module's BusNotify events; see onMessageEvent. */
    public boolean registerEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusNotify msg) {
    }

    public void initToolBar(Toolbar toolbar, boolean showBack, String title) {
        if (toolbar == null) {
            return;
        }
        toolbar.setTitle(title);
        if (showBack) {
            toolbar.setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToastDialog(String msg) {
        showToast(msg);
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(String msg) {
        if (isFinishing()) {
            // A dialog shown by a finishing activity would attach to a window that is going away,
            // so it is skipped.
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Created once and reused. setCancelable(false) stops the back key from closing it, so
            // dismissLoading must be called.
            loadingDialog.setCancelable(false);
        }
        // A null message shows the default loading text.
        loadingDialog.setMessage(msg == null ? "加载中..." : msg);
        loadingDialog.show();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed first so the dialog's window does not outlive the activity.
        dismissLoading();
        // Passing null clears every runnable and message still pending on this screen's handler.
        handler.removeCallbacksAndMessages(null);
        // Checked because subclasses may opt out of registration.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }
}
