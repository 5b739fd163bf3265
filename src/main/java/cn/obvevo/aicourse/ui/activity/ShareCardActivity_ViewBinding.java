/*
 * Binds ShareCardActivity's toolbar, card image, grid, avatar, name and QR views by id, and wires
 * the report and share buttons to clickReport and clickShareBtn. initView reads these fields, so
 * they need to be bound before it runs. unbind nulls the fields and detaches both listeners, and a
 * second call throws.
 */
package cn.obvevo.aicourse.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obvevo.aicourse.R;

public class ShareCardActivity_ViewBinding implements Unbinder {
    public ShareCardActivity target;

    public View view7f0b0059;
    public View view7f0b005a;

    @UiThread
    public ShareCardActivity_ViewBinding(ShareCardActivity target) {
        // The decor view is the root, so the ids resolve anywhere in the activity's window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShareCardActivity_ViewBinding(final ShareCardActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws when the id is absent or the view has a different type;
        // the quoted text names the field in that error.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field 'toolbar'", Toolbar.class);
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
        target.gridLayout = Utils.findRequiredViewAsType(source, R.id.card_grid, "field 'gridLayout'", GridLayout.class);
        target.avatarView = Utils.findRequiredViewAsType(source, R.id.card_avatar, "field 'avatarView'", ImageView.class);
        target.cardNameView = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'cardNameView'", TextView.class);
        target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.card_qr_code, "field 'qrCodeView'", ImageView.class);
        // Only the two buttons keep a view reference here; the bound views are reached through
        // target when unbinding.
        view = Utils.findRequiredView(source, R.id.card_report, "method 'clickReport'");
        view7f0b0059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickReport();
            }
        });
        view = Utils.findRequiredView(source, R.id.card_share_btn, "method 'clickShareBtn'");
        view7f0b005a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareBtn();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShareCardActivity target = this.target;
        // A null target shows that the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.cardImage = null;
        target.gridLayout = null;
        target.avatarView = null;
        target.cardNameView = null;
        target.qrCodeView = null;

        // Removing the listeners stops the buttons from calling into the activity after unbind.
        view7f0b0059.setOnClickListener(null);
        view7f0b0059 = null;
        view7f0b005a.setOnClickListener(null);
        view7f0b005a = null;
    }
}
