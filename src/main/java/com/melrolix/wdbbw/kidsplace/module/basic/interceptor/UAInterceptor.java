package com.melrolix.wdbbw.kidsplace.module.basic.interceptor;

import com.melrolix.wdbbw.kidsplace.global.URL.URLManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Gives every request of the app's HTTP client the same User-Agent as its web pages: the system
 * agent followed by " KIDSAPP " and the client version.
 */
public class UAInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        String systemAgent = System.getProperty("http.agent");
        String userAgent = (systemAgent == null ? "" : systemAgent) + " KIDSAPP " + URLManager.getClientVersion();
        Request request = chain.request().newBuilder()
                .header("User-Agent", userAgent.trim())
                .build();
        return chain.proceed(request);
    }
}
