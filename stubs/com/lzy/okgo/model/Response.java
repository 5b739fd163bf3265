/*
 * Stand-in for OkGo 3.x's Response (com.lzy.okgo.model), which no registry serves: the result
 * handed to an AbsCallback, holding either the converted body or the error.
 */
package com.lzy.okgo.model;

import okhttp3.Call;

public final class Response<T> {
    private T body;
    private Throwable throwable;

    public static <T> Response<T> success(boolean isFromCache, T body, Call rawCall, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(boolean isFromCache, Call rawCall, okhttp3.Response rawResponse, Throwable throwable) {
        Response<T> response = new Response<>();
        response.throwable = throwable;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return throwable;
    }
}
