package cn.obvevo.aicourse.net;

import java.util.List;

/**
 * Listener for list requests: result and finish calls carry isRefresh, and the init-cache flag
 * lets a cached reply apply only once.
 */
public interface IHttpListCallback<T> {

    boolean getIsInitCache();

    void setInitCache(boolean initCache);

    boolean onHttpResult(boolean isSuccess, String errMsg, List<T> list, boolean isRefresh);

    void onHttpRequestFinished(boolean isRefresh);
}
