/*
 * A bottom dialog that lists coupons and lets the user pick one. onCreate inflates the layout,
 * wires the back and cancel controls to dismiss, and attaches a CouponDialogAdapter over the
 * dialog's own list. Row taps go to setSeclect, which keeps a single coupon flagged and records it
 * in currentEntity. Because the adapter and the dialog share one list instance, flag changes
 * appear after notifyDataSetChanged.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.module.pay.adapter.CouponDialogAdapter;
import com.melrolix.wdbbw.kidsplace.module.pay.entity.Cart1008Entity;

import java.util.ArrayList;
import java.util.List;

public class CouponBottomDialog extends BottomDialogBase implements View.OnClickListener {

    public Context context;
    public RecyclerView rlvCoupons;
    public CouponDialogAdapter adapter;
    public List<Cart1008Entity.CouponEntity> list;
    /**
     * Set by setSeclect to the entry the user last tapped.
     */
    public Cart1008Entity.CouponEntity currentEntity;


    public CouponBottomDialog(Context context, List<Cart1008Entity.CouponEntity> list) {
        super(context);
        this.context = context;
        this.list.clear();
        this.list.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Clears every flag before setting the tapped one, so at most one coupon is selected, and
     * tapping the selected row again keeps it selected. With entries A, B and C where B is
     * selected, tapping position 2 leaves only C flagged and currentEntity pointing at C.
     */
    private void setSeclect(int position) {
        currentEntity = list.get(position);
        for (Cart1008Entity.CouponEntity bean : list) {
            bean.setSelected(false);
        }
        currentEntity.setSelected(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Back and cancel both dismiss without touching currentEntity. Any other id only reaches
        // the tracking call below.
        switch (v.getId()) {
            case R.id.iv_back:
            case R.id.tv_cancel:
                dismiss();
                break;
            default:
                break;
        }
        // Logs the click with Sensors Data after the dismiss decision, for every id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate() {
        setContentView(2131493218);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        rlvCoupons = findViewById(R.id.rlv_coupons);
        rlvCoupons.setLayoutManager(new LinearLayoutManager(context));
        // Creates an empty list only when none exists, so a list that is already assigned is kept
        // and handed to the adapter.
        if (list == null) {
            list = new ArrayList<>();
        }


        // The adapter receives this same list instance, which lets setSeclect change the entries
        // and refresh through notifyDataSetChanged.
        adapter = new CouponDialogAdapter(list, context, new CouponDialogAdapter.OnItemClickedListener() {
            @Override
            public void OnClicked(int position) {
                setSeclect(position);
            }
        });
        rlvCoupons.setAdapter(adapter);
    }
}
