/*
 * Bridges page JavaScript to native plugins. A config parser run in onCreate supplies two maps,
 * one from plugin name to plugin and one from plugin name to request code. addJavascriptInterface
 * exposes an object through which the page sends JSON commands. Each command is posted to the
 * handler, looked up by its action name, and run with the hosting activity, this fragment, the web
 * view and its request code. Activity results return through onActivityResult and go to the plugin
 * whose request code matches, while lifecycle callbacks are also reported for analytics.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.smtt.sdk.WebView;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class BaseWebFragment extends Fragment {
    public final String TAG = this.getClass().getSimpleName();

    public AppCompatActivity jsActivityContext;

    /**
     * The page calls methods on the object under the name AndroidJSPlugin, such as
     * AndroidJSPlugin.exec(json). Because exec uses handler and the maps, this must come after
     * onCreate.
     */
    public void addJavascriptInterface(WebView wv) {
        wv.addJavascriptInterface(new YHXXJSInterface(wv, this), "AndroidJSPlugin");
    }

    public Handler handler;
    public Map<String, YHXXJSPlugin> pluginMap;
    public Map<String, Integer> pluginRequestCodeMap;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity or this cast throws; plugins receive this
        // reference when they run.
        jsActivityContext =(AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate on the main thread, so posted runnables run on that thread's looper.
        // handleMessage adds nothing, and the handler is used only for post.
        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        JSInterfaceConfigParser configParser = new JSInterfaceConfigParser();
        configParser.parse(getActivity());
        pluginMap = configParser.getPluginMap();
        pluginRequestCodeMap = configParser.getPluginRequestCodeMap();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 根据请求码找到对应的插件
        Iterator iter = pluginRequestCodeMap.entrySet().iterator();
        String pluginName = "";
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            int value = ((Integer) entry.getValue()).intValue();
            if (value == requestCode) {
                pluginName = (String) entry.getKey();
                break;
            }
        }
        YHXXJSPlugin jsPlugin = pluginMap.get(pluginName);
        if (jsPlugin != null)
            jsPlugin.onActivityResult(requestCode, resultCode, data);
    }

    public BaseWebFragment() {
    }

    /**
     * These annotated overrides forward lifecycle and visibility changes to FragmentTrackHelper so
     * fragment page views are tracked.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(BaseWebFragment.this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(BaseWebFragment.this);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(BaseWebFragment.this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(BaseWebFragment.this, isVisibleToUser);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(BaseWebFragment.this, view, savedInstanceState);
    }

    public class YHXXJSInterface {
        public WebView wv;
        public BaseWebFragment webFragment;

        public YHXXJSInterface(WebView wv, BaseWebFragment webFragment) {
            super();
            this.wv = wv;
            this.webFragment = webFragment;
        }

        @JavascriptInterface
        public void exec(final String config) {
            // Bridge calls may arrive off the main thread, so parsing and plugin execution are
            // moved onto the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject validArgs = new JSONObject(config);
                        String pluginName = validArgs.getString("action");
                        YHXXJSPlugin plugin = pluginMap.get(pluginName);
                        // An action with no request-code entry throws here, and the catch only
                        // logs it, so that plugin never runs. Malformed JSON or a missing "action"
                        // key ends the same way.
                        int requestCode = pluginRequestCodeMap.get(pluginName).intValue();
                        if (plugin != null) {
                            // The plugin receives the raw config string rather than the parsed
                            // object.
                            plugin.exec(jsActivityContext, webFragment, wv, requestCode, config);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

    }
}
