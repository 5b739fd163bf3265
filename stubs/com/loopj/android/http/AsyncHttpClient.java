// Stand-in for the app's HTTP client named com.loopj.android.http.AsyncHttpClient (not loopj's
// API, no served artifact). It posts JSON and gets query strings on OkHttp, returns the response
// body as a string, synchronously or as an RxJava 2 Observable, and turns failures into
// NetworkErrorException.
package com.loopj.android.http;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class AsyncHttpClient {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final List<Interceptor> interceptors = new ArrayList<>();
    private int connectTimeout = 10, readTimeout = 10, writeTimeout = 10;
    private OkHttpClient client;

    /** The context is not needed by OkHttp; the constructor keeps the callers' form. */
    public AsyncHttpClient(Context context) {
    }

    /** Seconds for connecting, reading and writing; the client is rebuilt only when they change. */
    public synchronized void setTimeout(int connect, int read, int write) {
        if (connect != connectTimeout || read != readTimeout || write != writeTimeout) {
            connectTimeout = connect;
            readTimeout = read;
            writeTimeout = write;
            client = null;
        }
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        client = null;
    }

    private synchronized OkHttpClient client() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(connectTimeout, TimeUnit.SECONDS)
                    .readTimeout(readTimeout, TimeUnit.SECONDS)
                    .writeTimeout(writeTimeout, TimeUnit.SECONDS);
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
            client = builder.build();
        }
        return client;
    }

    /** Posts params as a JSON body and returns the response body; blocks the calling thread. */
    public String syncPost(String url, JSONObject params) throws NetworkErrorException {
        String body = params == null ? "{}" : params.toString();
        return execute(new Request.Builder().url(url).post(RequestBody.create(body, JSON)).build());
    }

    public Observable<String> rxPost(String url, JSONObject params) {
        return rxPost(url, params, 0, 0);
    }

    /** Like syncPost, run on subscription; a failed request is tried again up to retries times, delayMillis apart. */
    public Observable<String> rxPost(final String url, final JSONObject params, int retries, int delayMillis) {
        return withRetries(Observable.fromCallable(() -> syncPost(url, params)), retries, delayMillis);
    }

    /** GETs url with params appended as the query string. */
    public Observable<String> rxGet(final String url, final Map<String, Object> params, int retries, int delayMillis) {
        return withRetries(Observable.fromCallable(() -> {
            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new NetworkErrorException("bad url: " + url);
            }
            HttpUrl.Builder builder = parsed.newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> e : params.entrySet()) {
                    builder.addQueryParameter(e.getKey(), String.valueOf(e.getValue()));
                }
            }
            return execute(new Request.Builder().url(builder.build()).get().build());
        }), retries, delayMillis);
    }

    private static Observable<String> withRetries(Observable<String> call, final int retries, final int delayMillis) {
        if (retries <= 0) {
            return call;
        }
        return call.retryWhen(errors -> errors.zipWith(Observable.range(1, retries + 1), (error, attempt) -> {
            if (attempt > retries) {
                throw error instanceof Exception ? (Exception) error : new NetworkErrorException(error.getMessage(), error);
            }
            return attempt;
        }).flatMap(attempt -> Observable.timer(delayMillis, TimeUnit.MILLISECONDS)));
    }

    private String execute(Request request) throws NetworkErrorException {
        try (Response response = client().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new NetworkErrorException("HTTP " + response.code() + " " + request.url());
            }
            return response.body() == null ? "" : response.body().string();
        } catch (IOException e) {
            throw new NetworkErrorException(e.getMessage(), e);
        }
    }
}
