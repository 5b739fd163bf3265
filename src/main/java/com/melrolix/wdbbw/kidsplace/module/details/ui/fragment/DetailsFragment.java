/*
 * Shows a course's HTML description in a WebView, taking the markup from the "courseContent"
 * argument. Before loading, Jsoup rewrites every img tag to full width with automatic height so
 * pictures fit the screen. The remaining lifecycle overrides only report events to the analytics
 * tracker.
 */
package com.melrolix.wdbbw.kidsplace.module.details.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;
import com.melrolix.wdbbw.kidsplace.R;
import com.tencent.smtt.sdk.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class DetailsFragment extends Fragment {

    public static final String TAG = "DetailsFragment";

    public DetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, container, false);

        WebView webView = (WebView) view.findViewById(R.id.details_webview);

        // The creator must set arguments; a missing key falls back to "", which still loads an
        // empty page.
        String courseContent = getArguments().getString("courseContent", "");


        String replace = getNewContent(courseContent);

        // A null base URL means relative links in the content have no page address to resolve
        // against.
        webView.loadDataWithBaseURL(null, replace, "text/html", "UTF-8", null);
        // Takes the same arguments as the call above; keep the two calls identical if either
        // changes.
        JSHookAop.loadDataWithBaseURL(webView, null, replace, "text/html", "UTF-8", null);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    // 将内容中的图片宽度设为100%、高度自适应
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps a fragment in html, head and body, so the returned string is always a
        // full document.
        Document doc = Jsoup.parse(htmltext);
        for (Element element : doc.select("img")) {
            // Overwrites any width and height the image already carried.
            element.attr("width", "100%");
            element.attr("height", "auto");
        }
        // Logs the entire rewritten document, which can be long for big descriptions.
        Log.d("VACK", doc.toString());
        return doc.toString();

    }

    /**
     * Each tracking override calls the superclass first, then reports the event to
     * FragmentTrackHelper.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
