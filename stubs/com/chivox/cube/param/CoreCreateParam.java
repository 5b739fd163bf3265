// Stand-in for the Chivox SDK's CoreCreateParam: the settings an engine is created with. The
// scoring stand-in works on this device and reaches no server, so the server URL and timeouts are
// only kept and shown by getCoreCreateParams.
package com.chivox.cube.param;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreCreateParam {
    private final String serverUrl;
    private final boolean vadLoad;
    private int cloudConnectTimeout;
    private int cloudServerTimeout;
    private int vadSpeechLowSeek;

    public CoreCreateParam(String serverUrl, int cloudConnectTimeout, int cloudServerTimeout, boolean vadLoad) {
        this.serverUrl = serverUrl;
        this.cloudConnectTimeout = cloudConnectTimeout;
        this.cloudServerTimeout = cloudServerTimeout;
        this.vadLoad = vadLoad;
    }

    public void setCloudConnectTimeout(int seconds) {
        cloudConnectTimeout = seconds;
    }

    public void setCloudServerTimeout(int seconds) {
        cloudServerTimeout = seconds;
    }

    public void setVadSpeechLowSeek(int ms) {
        vadSpeechLowSeek = ms;
    }

    public String getCoreCreateParams() throws JSONException {
        JSONObject cloud = new JSONObject()
                .put("server", serverUrl)
                .put("connectTimeout", cloudConnectTimeout)
                .put("serverTimeout", cloudServerTimeout);
        JSONObject vad = new JSONObject()
                .put("enable", vadLoad ? 1 : 0)
                .put("speechLowSeek", vadSpeechLowSeek);
        return new JSONObject().put("cloud", cloud).put("vad", vad).toString();
    }
}
