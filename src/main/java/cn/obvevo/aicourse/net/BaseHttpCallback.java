/*
 * OkGo callback that turns a JSON reply into ResponseModel<T> and hands the outcome, tagged with
 * the request path, to an IHttpCallback. convertResponse parses the body with respType, and
 * onSuccess then branches on the code. Code 0 delivers data, decrypting the result field first
 * when it is present. Code 900006 posts two bus events and does not call the callback, and any
 * other code reports failure with the server message. Transport errors arrive in onError and are
 * reported as failure.
 */
package cn.obvevo.aicourse.net;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.common.BusNotify;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.util.GsonUtil;

import com.google.common.base.Strings;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Response;

public class BaseHttpCallback<T> extends AbsCallback<ResponseModel<T>> {

    /**
     * Used when respType is null; the payload then parses as a plain String.
     */
    public static Type defaultType = new TypeToken<ResponseModel<String>>() {
    }.getType();

    public final IHttpCallback<T> callback;

    public final String path;
    /**
     * Must be a ParameterizedType such as ResponseModel<Foo> when encrypted results can arrive,
     * because onSuccess takes its first type argument as the payload type.
     */
    public final Type respType;

    public BaseHttpCallback(String path, Type respType, IHttpCallback<T> callback) {
        this.callback = callback;
        this.path = path;
        this.respType = respType;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<ResponseModel<T>> response) {
        super.onError(response);
        if (callback != null) {
            callback.onHttpResult(path, false, "网络异常", null);
        }

    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<ResponseModel<T>> response) {
        ResponseModel<T> model = response.body();
        if (model != null) {
            if (model.code == 0) {  //status == 0, success.
                if (callback != null) {
                    if (!Strings.isNullOrEmpty(model.result)) {
                        try {
                            // The credential must hold at least 32 chars: chars 0 to 15 form the
                            // AES key and 16 to 31 the IV. A shorter or null credential throws
                            // inside this try and is reported as a parse failure.
                            String jsonStr = EncryptUtil.aesDecrypt(model.result, AiCourseContext.getInstance().getSelfCredential().substring(0, 16),
                                    AiCourseContext.getInstance().getSelfCredential().substring(16, 32));
                            model.data = GsonUtil.fromJson(jsonStr,
                                    ((ParameterizedType) respType).getActualTypeArguments()[0]);
                            // Clears the ciphertext once data holds the parsed payload.
                            model.result = null;
                        } catch (Exception e) {
                            callback.onHttpResult(path, false, "解析异常", null);
                            // Returns here so the callback is not called a second time with
                            // success.
                            return;
                        }
                    }

                    callback.onHttpResult(path, true, model.msg, model.data);
                }
            } else {
                // For this code the callback is never invoked, so its caller gets no result at
                // all. Instead EVENT_SELF_CARD_UPDATE and then EVENT_REFRESH_ALL are posted.
                if (model.code == 900006) {
                    EventBus.getDefault().post(BusNotify.create(BusNotify.EVENT_SELF_CARD_UPDATE));
                    EventBus.getDefault().post(BusNotify.create(BusNotify.EVENT_REFRESH_ALL));
                } else {
                    if (callback != null) {
                        callback.onHttpResult(path, false, model.msg, null);
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onHttpResult(path, false, "网络异常", null);
            }
        }
    }

    @Override
    public ResponseModel<T> convertResponse(Response response) throws Throwable {
        // Streams the body's characters straight into Gson instead of first reading it into a
        // String.
        final JsonReader jsonReader = new JsonReader(response.body().charStream());
        ResponseModel<T> model = GsonUtil.fromJson(jsonReader, respType == null ? defaultType : respType);
        response.close();
        return model;
    }
}
