/*
 * One shared OkHttpClient posts the params map as a flat JSON object and enqueues the call. The
 * response body is read on OkHttp's background thread, and then success or fail is posted to the
 * main looper.
 */
package com.melrolix.wdbbw.ai.manager;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.melrolix.wdbbw.ai.base.UrlConfig;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

import rxhttp.wrapper.exception.HttpStatusCodeException;

/**
 * Posts a JSON body to the AI server (UrlConfig.BASE_URL + path) and answers on the main thread.
 */
public class RxHttpManager {
    public static final String TAG = "RxHttpManager";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * A single client is shared by all calls, so its connection pool and threads are reused.
     */
    public static final OkHttpClient client = new OkHttpClient();

    public void postRequest(Map<String, String> params, String path, final CallBack callBack) {
        // The params map becomes one flat JSON object of string values. For example, {text=hi}
        // sends {"text":"hi"} to BASE_URL + path.
        Request request = new Request.Builder()
                .url(UrlConfig.BASE_URL + path)
                .post(RequestBody.create(new JSONObject(params).toString(), JSON))
                .build();
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure the message is only logged; callBack receives neither
                // success nor fail.
                Log.i(TAG, "request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, off the main thread, before posting. A missing body
                // becomes the empty string.
                final String body = response.body() == null ? "" : response.body().string();
                // isSuccessful covers status codes 200 to 299; any other status goes to fail.
                if (response.isSuccessful()) {
                    handler.post(() -> callBack.success(body));
                } else {
                    final HttpStatusCodeException e = new HttpStatusCodeException(response);
                    handler.post(() -> callBack.fail(e));
                }
            }
        });
    }

    public interface CallBack {
        void success(String response);

        void fail(HttpStatusCodeException e);
    }
}
