/*
 * Shows a drop-down popup listing babies given as string maps, where each row shows the "baby_img"
 * image and the "baby_name" text, and a tapped row's map goes to a registered listener. The
 * constructor inflates a root layout whose inner ll_baby_list holds the rows, then sets the size
 * and focus. show() clears and refills that inner list before anchoring below a view, so each
 * opening shows exactly the list passed in. If the popup is already showing, show() dismisses it
 * instead.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.melrolix.wdbbw.kidsplace.R;
import com.melrolix.wdbbw.kidsplace.global.GlideApp;

import app.analytics.util.ClickUtils;

import java.util.HashMap;
import java.util.List;

public class ZaojiaoBabyPopWindow extends PopupWindow {

    public static final String TAG = "ZaojiaoBabyPopWindow";
    public Activity activityContext;
    public LinearLayout llBabyList;
    public ImageView headerImage;
    public TextView nameText;
    public View contentView;
    public OnSelectBabyListener onSelectBabyListener;
    public interface OnSelectBabyListener{
        void onSelectBaby(HashMap<String, String> map);
    }

    public ZaojiaoBabyPopWindow(Activity context){
        this.activityContext = context;
        // Taps on the root dismiss the popup. Rows are added to the inner llBabyList, not to the
        // root.
        contentView = activityContext.getLayoutInflater().inflate(R.layout.popview_zaojiao_baby_list, null);
        llBabyList = contentView.findViewById(R.id.ll_baby_list);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(contentView);
        setWidth(ClickUtils.dpToPx(context, 184.0F));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
    }

    public void setOnSelectBabyListener(OnSelectBabyListener onSelectBabyListener){
        this.onSelectBabyListener = onSelectBabyListener;
    }

    public void show (View anchor, List<HashMap<String, String>> babyList){
        if(!this.isShowing()){
            // Clearing first stops a reopened popup from stacking up rows from earlier calls.
            llBabyList.removeAllViews();
            for (int i = 0; i < babyList.size(); i++) {
                // Declared final so each row's listener captures its own map.
                final HashMap<String, String> entity = babyList.get(i);
                LinearLayout item = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.item_zaojiao_baby_list, null);
                headerImage = item.findViewById(R.id.iv_header);
                nameText = item.findViewById(R.id.tv_name);
                // An absent "baby_img" or "baby_name" key makes get return null for that row.
                GlideApp.with(activityContext).load(entity.get("baby_img")).placeholder(R.mipmap.default_header).error(R.mipmap.default_header).into(headerImage);
                nameText.setText(entity.get("baby_name"));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if(onSelectBabyListener != null){
                            // Hands over the list's own map instance for the tapped row.
                            onSelectBabyListener.onSelectBaby(entity);
                        }
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                llBabyList.addView(item);
            }

            // Offsets the popup 50px left of the anchor, with no vertical shift.
            showAsDropDown(anchor, -50, 0); //在控件下方显示
        }
        else{
            dismiss();
        }
    }

}
