/*
 * Opens CouponBottomDialog over a bare activity with two coupons, the first preselected, and lays
 * out its list so the rows exist. It then taps the second row and checks that the selection moved
 * to that coupon alone. Finally it taps cancel and checks that the dialog closed.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Picking a coupon when confirming a course order: the bottom sheet that ConfirmPaymentActivity opens. */
@RunWith(RobolectricTestRunner.class)
public class CouponBottomDialogTest {

    /**
     * Builds a coupon that has only a code and a name made from that code, so rows can be told
     * apart by code alone.
     */
    private static Cart1008Entity.CouponEntity coupon(String code) {
        Cart1008Entity.CouponEntity c = new Cart1008Entity.CouponEntity();
        c.setCode(code);
        c.setName("券" + code);
        return c;
    }

    @Test
    public void tappingACouponMarksOnlyItAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Cart1008Entity.CouponEntity> coupons = new ArrayList<>();
        coupons.add(coupon("a"));
        coupons.add(coupon("b"));
        coupons.get(0).setSelected(true);
        CouponBottomDialog dialog = new CouponBottomDialog(activity, coupons);
        dialog.show();
        RecyclerView list = dialog.findViewById(R.id.rlv_coupons);
        // Runs the work posted on the main looper by show() before the list is measured.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(1)
        // would be null without these two calls.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());

        // Index 1 is coupon "b", because both rows fit on the 1920-pixel-high list.
        list.getChildAt(1).performClick();
        assertEquals("b", dialog.currentEntity.getCode());
        assertFalse(dialog.list.get(0).isSelected());
        assertTrue(dialog.list.get(1).isSelected());

        dialog.findViewById(R.id.tv_cancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
