/*
 * Shows a drop-down popup listing babies from BabyEntity objects, each row with a header image,
 * name and age, and passes a tapped row's entity to a registered listener. The constructor
 * inflates the container and fixes the width, height, background and focus settings. show() then
 * appends the rows and anchors the popup below a view, or dismisses it if it is already showing.
 * The listener is read at tap time, so it only has to be set before a row is tapped.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.ui;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;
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
import com.melrolix.wdbbw.kidsplace.module.basic.entity.BabyEntity;

import app.analytics.util.ClickUtils;

import java.util.List;

public class SwitchBabyPopWindow extends PopupWindow {

    public static final String TAG = "SwitchBabyPopWindow";
    public AppCompatActivity activityContext;
    public ImageView headerImage;
    public TextView nameText;
    public TextView ageText;
    public LinearLayout contentView;
    public OnSelectBabyListener onSelectBabyListener;
    public interface OnSelectBabyListener{
        void onSelectBaby(BabyEntity babyEntity);
    }

    public SwitchBabyPopWindow(AppCompatActivity context){
        this.activityContext = context;
        // Inflated with no parent; this root view is both the tap-to-dismiss area and the
        // container that show() appends rows to.
        contentView = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.popview_switch_baby_list, null);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        setContentView(contentView);
        // Width is fixed by converting 184 through dpToPx; height follows the rows.
        setWidth(ClickUtils.dpToPx(context, 184.0F));
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A color of 0 is fully transparent, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        setFocusable(true);
        setOutsideTouchable(false);
        update();
    }

    public void setOnSelectBabyListener(OnSelectBabyListener onSelectBabyListener){
        this.onSelectBabyListener = onSelectBabyListener;
    }

    /**
     * Toggles the popup: a call while it is showing only dismisses it. An empty list still shows
     * the bare container. The header, name and age fields are overwritten on each pass and end up
     * holding the last row's views.
     */
    public void show (View anchor, List<BabyEntity> babyEntityList){
        if(!this.isShowing()){
            for (int i = 0; i < babyEntityList.size(); i++) {
                // Declared final so each row's click listener keeps its own entity.
                final BabyEntity babyEntity = babyEntityList.get(i);
                LinearLayout item = (LinearLayout) activityContext.getLayoutInflater().inflate(R.layout.item_switch_baby_list_code, null);
                headerImage = item.findViewById(R.id.baby_header);
                nameText = item.findViewById(R.id.baby_name);
                ageText = item.findViewById(R.id.baby_age);
                // The default header image is shown while the image loads and also if the load
                // fails.
                GlideApp.with(activityContext).load(babyEntity.getBabyHeaderIamgeUrl()).placeholder(R.mipmap.default_header).error(R.mipmap.default_header).into(headerImage);
                nameText.setText(babyEntity.getBabyName());
                ageText.setText(babyEntity.getBabyAge());
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Without a listener a tap still dismisses the popup.
                        if(onSelectBabyListener != null){
                            onSelectBabyListener.onSelectBaby(babyEntity);
                        }
                        dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                contentView.addView(item);
                // Dividers go only between rows. For three entries the order is row, divider, row,
                // divider, row. Each divider is 2px tall and light gray.
                if(i != babyEntityList.size()-1){
                    View divideView = new View(activityContext);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                    divideView.setLayoutParams(layoutParams);
                    divideView.setBackgroundColor(0xFFEEEEEE);
                    contentView.addView(divideView);
                }
            }
            // Shifts the popup 69px left of the anchor's left edge, with no vertical offset.
            showAsDropDown(anchor, -69, 0); //在控件下方显示
        }
        else{
            dismiss();
        }
    }

}
