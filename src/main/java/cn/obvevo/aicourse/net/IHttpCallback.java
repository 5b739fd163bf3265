package cn.obvevo.aicourse.net;

/**
 * Receives a request's path, success flag, message and payload; the shown callers pass null as
 * payload on failure.
 */
public interface IHttpCallback<T> {

    void onHttpResult(String path, boolean isSuccess, String errMsg, T t);
}
