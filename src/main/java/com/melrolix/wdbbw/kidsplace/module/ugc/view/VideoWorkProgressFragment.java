/*
 * A dialog that builds its own layout in code: a title taken from the arguments, a horizontal bar
 * from 0 to 100 and a percentage label. Create it through newInstance so the title is in the
 * arguments. setProgress can be called before or after the view exists, because the value is kept
 * in a field and applied when onCreateView runs.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.view;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A dialog with a title and a percentage bar for a running upload.
 */
public class VideoWorkProgressFragment extends DialogFragment {
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Holds the last percentage even while there is no view, so onCreateView can show it.
     */
    public int progress;

    public static VideoWorkProgressFragment newInstance(String title) {
        VideoWorkProgressFragment fragment = new VideoWorkProgressFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCanCancel(boolean canCancel) {
        setCancelable(canCancel);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // progressBar is null until onCreateView has run. Until then only the field is updated.
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressText.setText(progress + "%");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(40, 40, 40, 40);
        TextView title = new TextView(getActivity());
        // Reads the title saved by newInstance. Creating the fragment another way leaves
        // getArguments() null here.
        title.setText(getArguments().getString("title"));
        progressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        // A maximum of 100 makes the progress value a plain percentage, matching the "%" label.
        progressBar.setMax(100);
        progressText = new TextView(getActivity());
        layout.addView(title);
        layout.addView(progressBar);
        layout.addView(progressText);
        // Applies any progress set before the view existed, so the dialog does not open at 0 when
        // work has already advanced.
        setProgress(progress);
        return layout;
    }
}
