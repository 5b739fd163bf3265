/*
 * OkGo callback for list endpoints: convertResponse parses, checks and decrypts the reply, so
 * onSuccess only receives code 0 models. Results flow to an IHttpListCallback tagged with
 * isRefresh. An exception in convertResponse, which includes every non-zero code, surfaces through
 * onError as a failure. A cached reply is applied once per listener, guarded by its init-cache
 * flag, and onFinish passes the end of each request on.
 */
package cn.obvevo.aicourse.net;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.common.BusNotify;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.util.GsonUtil;

import com.google.common.base.Strings;
import com.google.common.collect.Lists;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

public class BaseHttpListCallback<T> extends AbsCallback<ResponseModel<List<T>>> {

    public final boolean isRefresh;
    /**
     * Every handler calls this without a null check, so it must be non-null.
     */
    public IHttpListCallback<T> callback;
    public Type respType;
    public final String path;

    public BaseHttpListCallback(String path, boolean isRefresh, Type respType, IHttpListCallback<T> callback) {
        this.callback = callback;

        this.isRefresh = isRefresh;
        this.path = path;
        this.respType = respType;
    }

    @Override
    public void onCacheSuccess(com.lzy.okgo.model.Response<ResponseModel<List<T>>> response) {
        super.onCacheSuccess(response);
        // Only the first cached reply is delivered; setInitCache(true) then makes later cache hits
        // on the same listener skip delivery.
        if (!callback.getIsInitCache()) {
            onSuccess(response);
            callback.setInitCache(true);
        }
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<ResponseModel<List<T>>> response) {
        super.onError(response);
        callback.onHttpResult(false, "网络异常", null, isRefresh);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        callback.onHttpRequestFinished(isRefresh);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<ResponseModel<List<T>>> response) {
        // Any non-null list counts as success, even an empty one.
        List<T> list = response.body().data;
        if (list == null) {
            callback.onHttpResult(false, response.body().msg, null, isRefresh);
        } else {
            callback.onHttpResult(true, null, list, isRefresh);
        }
    }

    @Override
    public ResponseModel<List<T>> convertResponse(Response response) throws Throwable {

        // Reads the whole body into a String; respType must describe ResponseModel<List<T>> and be
        // a ParameterizedType for the decrypt step below.
        ResponseModel<List<T>> model = GsonUtil.fromJson(response.body().string(), respType);
        if (model.code == 0) {  //status == 0, success.
            response.close();

            if (!Strings.isNullOrEmpty(model.result)) {
                // Credential chars 0 to 15 form the AES key and 16 to 31 the IV. Unlike
                // BaseHttpCallback there is no catch here, so a decrypt or parse failure
                // propagates out of convertResponse.
                String jsonStr = EncryptUtil.aesDecrypt(model.result, AiCourseContext.getInstance().getSelfCredential().substring(0, 16),
                        AiCourseContext.getInstance().getSelfCredential().substring(16, 32));
                model.data = GsonUtil.fromJson(jsonStr,
                        ((ParameterizedType) respType).getActualTypeArguments()[0]);
                model.result = null;
            }

            // Replaces a missing list with an empty one, so onSuccess reports success with zero
            // items rather than failure.
            if (model.data == null) {
                model.data = Lists.newArrayList();
            }
        } else {
            // Posts EVENT_SELF_CARD_UPDATE and EVENT_REFRESH_ALL, then throws with an empty
            // message. Other non-zero codes throw with a fixed message, so both paths end in
            // onError.
            if (model.code == 900006) {
                EventBus.getDefault().post(BusNotify.create(BusNotify.EVENT_SELF_CARD_UPDATE));
                EventBus.getDefault().post(BusNotify.create(BusNotify.EVENT_REFRESH_ALL));
                response.close();
                throw new IllegalStateException("");
            } else {
                response.close();
            }
            throw new IllegalStateException("服务端接口错误");
        }
        return model;
    }
}
