/*
 * A small drop-down with four text options (all, video, audio, AI) that reports the chosen option
 * through OnFilterClickListener. The constructor inflates the layout, looks up the four views and
 * wires a click handler to each; every handler calls the matching listener method and then
 * dismisses the window. The listener is set after construction with setOnFilterClickListener and
 * may be replaced at any time, because the handlers read the field on each click.
 */
package com.melrolix.wdbbw.kidsplace.module.shangke.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrolix.wdbbw.kidsplace.R;

public class FilterPopupWindow extends PopupWindow {

    public TextView tvAll, tvVideo, tvAudio,tvAi;

    public OnFilterClickListener onFilterClickListener;

    public interface OnFilterClickListener{
        void onAllClick();
        void onVideoClick();
        void onAudioClick();
        void onAiClick();
    }

    public void setOnFilterClickListener(OnFilterClickListener onFilterClickListener) {
        this.onFilterClickListener = onFilterClickListener;
    }

    public FilterPopupWindow(Context context) {
        super(context);
        // Both dimensions wrap the inflated content, so the window is only as large as its layout.
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and focus let the window close on a tap elsewhere or the back key; the
        // transparent background shows only the layout's own drawing.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(context).inflate(R.layout.layout_filter_popupwindow, null);
        tvAll = view.findViewById(R.id.layout_filter_popupwindow_tv_all);
        tvVideo = view.findViewById(R.id.layout_filter_popupwindow_tv_video);
        tvAudio = view.findViewById(R.id.layout_filter_popupwindow_tv_audio);
        tvAi = view.findViewById(R.id.layout_filter_popupwindow_tv_ai);
        setContentView(view);
        // Must run after the views are looked up, since it dereferences all four.
        setOnClickListener();
    }

    private void setOnClickListener() {
        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing and the window stays open.
                if (onFilterClickListener !=  null) {
                    onFilterClickListener.onAllClick();
                    FilterPopupWindow.this.dismiss();
                }
            }
        });
        tvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFilterClickListener !=  null) {
                    onFilterClickListener.onAudioClick();
                    FilterPopupWindow.this.dismiss();
                }
            }
        });
        tvVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFilterClickListener !=  null) {
                    onFilterClickListener.onVideoClick();
                    FilterPopupWindow.this.dismiss();
                }
            }
        });
        tvAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFilterClickListener !=  null) {
                    onFilterClickListener.onAiClick();
                    FilterPopupWindow.this.dismiss();
                }
            }
        });
    }
}
