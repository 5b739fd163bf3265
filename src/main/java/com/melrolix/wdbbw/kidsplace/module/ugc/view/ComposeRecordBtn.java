/*
 * A text button that switches between recording and paused on each tap. Every tap flips
 * isRecording, updates the label and colour, and then calls onRecordStart or onRecordPause on the
 * listener, if there is one. pauseRecord lets the screen show the paused state when recording
 * stops for another reason, without calling the listener again.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The record button: a tap starts recording, the next tap pauses it.
 */
public class ComposeRecordBtn extends TextView {
    public interface IRecordButtonListener {
        void onRecordStart();

        void onRecordPause();
    }

    public IRecordButtonListener mListener;
    /**
     * Starts false, so a new button shows the record label and its first tap starts recording.
     */
    public boolean isRecording;

    public ComposeRecordBtn(Context context) {
        this(context, null);
    }

    public ComposeRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Paints the initial state in the constructor, so the button never appears without a
        // label.
        showState();
        setOnClickListener(v -> {
            // The state flips and is redrawn before the listener runs, so a listener that reads
            // isRecording already sees the new value.
            isRecording = !isRecording;
            showState();
            if (mListener != null) {
                if (isRecording) {
                    mListener.onRecordStart();
                } else {
                    mListener.onRecordPause();
                }
            }
        });
    }

    public void setOnRecordButtonListener(IRecordButtonListener listener) {
        mListener = listener;
    }

    /** Shows the paused state without telling the listener. */
    public void pauseRecord() {
        isRecording = false;
        showState();
    }

    private void showState() {
        setText(isRecording ? "暂停" : "录制");
        setTextColor(Color.WHITE);
        // Red while recording and orange while paused. parseColor turns the "#RRGGBB" text into an
        // ARGB int.
        setBackgroundColor(isRecording ? Color.parseColor("#E53935") : Color.parseColor("#FF8F00"));
    }
}
