/*
 * Stand-in for OkGo 3.x's AbsCallback (com.lzy.okgo), which no registry serves: the callback base
 * class that the AI course's HTTP callbacks extend. The request itself runs on OkHttp
 * (cn.obvevo.aicourse.context.AiHttpHelper), which calls convertResponse off the main thread and
 * then onSuccess or onError, and onFinish, on it.
 */
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

public abstract class AbsCallback<T> {
    /** Turns the raw reply into the callback's model. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    public void onSuccess(Response<T> response) {
    }

    public void onCacheSuccess(Response<T> response) {
    }

    public void onError(Response<T> response) {
        if (response != null && response.getException() != null) {
            response.getException().printStackTrace();
        }
    }

    public void onFinish() {
    }
}
