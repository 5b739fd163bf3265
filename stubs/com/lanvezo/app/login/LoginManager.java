// Stand-in for the video vendor SDK's LoginManager: its client of the vendor's play-address and
// sign-in server, which can't be had. A play address is asked over https of SERVER (the vendor
// host the first commit names) as GET /vod/play_url?contentId=..&subId=.. (live: /live/play_url?
// channel=.., live playback: /live/playback_url?channel=..&param1=..&param2=..); the JSON answer
// {"code":0,"message":"","rates":[{"url":"..","bitrate":800,"name":".."}]} reaches the caller on
// the main thread. A code other than 0 (e.g. 40004, not VIP) is the server's refusal and goes to
// onError as it is; no answer, or no rate in it, is ERROR_NO_ANSWER. Sign-in is not rebuilt: login
// always fails, so beanThirdPart never turns VIP. Init only prepares the client; events go nowhere.
package com.lanvezo.app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.lanvezo.app.login.callback.LivePlaybackUrlCallback;
import com.lanvezo.app.login.callback.LiveUrlCallback;
import com.lanvezo.app.login.callback.ThirdPartyLoginListener;
import com.lanvezo.app.login.callback.ThirdPartyLogoutListener;
import com.lanvezo.app.login.callback.UrlListener;
import com.lanvezo.app.util.CdnTrackItem;
import com.lanvezo.app.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class LoginManager {
    public static final String SERVER = "https://playersdk.vendor.example";
    public static final int ERROR_NO_ANSWER = -1;

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Init can't fail in this stub: it only makes or reads the stored device id and always returns
     * true, as there is no vendor session to set up.
     */
    public boolean init(Context context) {
        getDeviceId(context);
        return true;
    }

    public void sendEvent(String event, HashMap<String, String> args) {
    }

    public void login(String item, ThirdPartyLoginListener listener) {
        listener.onError(ERROR_NO_ANSWER, "the sign-in service is not available in this build");
    }

    /**
     * Logout reports success at once in this stub, because login here never signs anyone in, so
     * there is no session to end.
     */
    public void logout(ThirdPartyLogoutListener listener) {
        listener.onSuccess();
    }

    public boolean getUrl(final String contentId, String contentSubId, final long requestTime,
            final UrlListener listener) {
        if (TextUtils.isEmpty(contentId)) {
            return false;
        }
        requestRates("/vod/play_url?contentId=" + encode(contentId) + "&subId=" + encode(contentSubId),
                new RatesAnswer() {
                    @Override
                    void onRates(ArrayList<VideorateItem> rates) {
                        listener.onSucceed(contentId, requestTime, rates);
                    }

                    @Override
                    void onError(int code, String message) {
                        listener.onError(contentId, code, message);
                    }
                });
        return true;
    }

    public boolean getLiveUrl(final String channel, final LiveUrlCallback callback) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        requestRates("/live/play_url?channel=" + encode(channel), new RatesAnswer() {
            @Override
            void onRates(ArrayList<VideorateItem> rates) {
                callback.onSucceed(channel, rates);
            }

            @Override
            void onError(int code, String message) {
                callback.onError(channel, code, message);
            }
        });
        return true;
    }

    public boolean getLivePlaybackUrl(final String channel, final String param1, final String param2,
            final LivePlaybackUrlCallback callback) {
        if (TextUtils.isEmpty(channel)) {
            return false;
        }
        requestRates("/live/playback_url?channel=" + encode(channel) + "&param1=" + encode(param1)
                + "&param2=" + encode(param2), new RatesAnswer() {
            @Override
            void onRates(ArrayList<VideorateItem> rates) {
                callback.onSucceed(channel, param1, param2, rates);
            }

            @Override
            void onError(int code, String message) {
                callback.onError(channel, param1, param2, code, message);
            }
        });
        return true;
    }

    /** Contents whose VIP term is known to run, with its end (seconds): none without sign-in. */
    public Map<String, Long> getVipExpireMap() {
        return new HashMap<>();
    }

    /** A random id made once and kept in the app's preferences. */
    public String getDeviceId(Context context) {
        // This stub makes its own random id and keeps it under the "lanvezo_device" preferences,
        // since the vendor's device registration is not rebuilt (DeviceStore.deviceId stays
        // empty).
        SharedPreferences preferences = context.getSharedPreferences("lanvezo_device", Context.MODE_PRIVATE);
        String deviceId = preferences.getString("device_id", "");
        if (deviceId.isEmpty()) {
            deviceId = UUID.randomUUID().toString();
            preferences.edit().putString("device_id", deviceId).apply();
        }
        return deviceId;
    }

    public String getLocalDeviceId(Context context) {
        return getDeviceId(context);
    }

    private abstract static class RatesAnswer {
        abstract void onRates(ArrayList<VideorateItem> rates);

        abstract void onError(int code, String message);
    }

    private static void requestRates(final String path, final RatesAnswer answer) {
        new AsyncTask<Void, Void, CdnTrackItem>() {
            @Override
            protected CdnTrackItem doInBackground(Void... params) {
                return HttpUtil.request(SERVER + path, null, null, null, true, null);
            }

            @Override
            protected void onPostExecute(CdnTrackItem item) {
                // A failed connection (status -1 from HttpUtil) and any HTTP status other than 200
                // both end here as ERROR_NO_ANSWER, so callers can't tell a lost network from a
                // server error status.
                if (item.statusCode != 200) {
                    answer.onError(ERROR_NO_ANSWER, "play-address server answered " + item.statusCode);
                    return;
                }
                ArrayList<VideorateItem> rates = new ArrayList<>();
                try {
                    JSONObject json = new JSONObject(item.body);
                    int code = json.getInt("code");
                    if (code != 0) {
                        answer.onError(code, json.optString("message"));
                        return;
                    }
                    JSONArray list = json.getJSONArray("rates");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject rate = list.getJSONObject(i);
                        VideorateItem videorate = new VideorateItem();
                        videorate.url = rate.getString("url");
                        videorate.bitrate = rate.optInt("bitrate");
                        videorate.name = rate.optString("name");
                        rates.add(videorate);
                    }
                } catch (JSONException e) {
                    answer.onError(ERROR_NO_ANSWER, "bad play-address answer: " + e.getMessage());
                    return;
                }
                if (rates.isEmpty()) {
                    answer.onError(ERROR_NO_ANSWER, "no play address");
                } else {
                    answer.onRates(rates);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
