/*
 * Sends the module's requests to the course server through one shared OkHttpClient and hands each
 * outcome to an OkGo AbsCallback on the main thread. post turns the parameters into a JSON body
 * and adds auth headers when the request type needs them. The callback then converts the raw
 * response on OkHttp's thread. deliver posts onSuccess or onError, followed by onFinish. decode
 * turns an encrypted "result" into data, and uploadFile sends files out to OssService and combines
 * their results into one report.
 */
package cn.obvevo.aicourse.context;

import android.os.Handler;
import android.os.Looper;

import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.net.BaseHttpCallback;
import cn.obvevo.aicourse.net.BaseHttpListCallback;
import cn.obvevo.aicourse.net.EncryptUtil;
import cn.obvevo.aicourse.net.IHttpCallback;
import cn.obvevo.aicourse.net.IHttpListCallback;
import cn.obvevo.aicourse.net.IHttpUploadCallback;
import cn.obvevo.aicourse.net.ImageInfo;
import cn.obvevo.aicourse.net.ParamsBuilder;
import cn.obvevo.aicourse.util.GsonUtil;
import cn.obvevo.aicourse.util.OssService;

import com.google.common.base.Strings;
import com.lzy.okgo.callback.AbsCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The module's calls to the course server: JSON POSTs whose replies the net callbacks turn into
 * models (decrypting the "result" field with the learner's credential), star syncs, and uploads
 * of results to OSS.
 */
public class AiHttpHelper {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static final String OSS_ENDPOINT = "https://oss-cn-shanghai.aliyuncs.com";
    public static OkHttpClient client = new OkHttpClient();
    public static OssService ossService;
    /**
     * Every delivery runs through this handler, so the callbacks can touch views.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** The learner's id and credential, sent with the calls that need them. */
    public static Headers authHeaders() {
        AiCourseContext ctx = AiCourseContext.getInstance();
        return new Headers.Builder().add("ggId", String.valueOf(ctx.getUserId()))
                .add("credential", ctx.getSelfCredential()).build();
    }

    public static <T> void asyncPost(AiRequestType type, Type respType, ParamsBuilder params, IHttpCallback<T> callback) {
        post(type, params, new BaseHttpCallback<T>(type.getPath(), respType, callback));
    }

    public static <T> void asyncPostForList(AiRequestType type, boolean isRefresh, Type respType, ParamsBuilder params, IHttpListCallback<T> callback) {
        post(type, params, new BaseHttpListCallback<T>(type.getPath(), isRefresh, respType, callback));
    }

    /** Reports stars earned (type 4001 share card, 4002 drawing share, 4003 kindergarten photo). */
    public static void starSync(int type, long sectionId, long stepId, int star) {
        asyncPost(AiRequestType.STAR_SYNC, null, ParamsBuilder.build("type", type).add("sectionId", sectionId)
                .add("stepId", stepId).add("star", star).add("ggId", AiCourseContext.getInstance().getUserId()), null);
    }

    /** Uploads each file under app/<bizTag>/ and reports all their URLs once, or a failure. */
    public static void uploadFile(String bizTag, final IHttpUploadCallback callback, File... files) {
        if (ossService == null) {
            // Created on the first upload and reused by later ones.
            ossService = OssService.initOSS(AiCourseContext.getInstance().getContext(), OSS_ENDPOINT);
        }
        final List<ImageInfo> infos = new ArrayList<>();
        // One-element arrays let the anonymous callback change the counter and the flag.
        final int[] left = {files.length};
        final boolean[] failed = {false};
        for (File file : files) {
            ossService.uploadFile(bizTag, file, new IHttpUploadCallback() {
                @Override
                public void onUploadResult(boolean isSuccess, List<ImageInfo> list) {
                    // Locking on the list makes the counter, flag and list updates happen one at a
                    // time, whichever thread each upload reports on.
                    synchronized (infos) {
                        if (isSuccess && list != null) {
                            infos.addAll(list);
                        } else {
                            failed[0] = true;
                        }
                        // Example: with three files where the second fails, the third report
                        // brings left to 0 and the caller receives (false, null). With no files,
                        // the count starts at 0 and the caller is never called.
                        if (--left[0] == 0) {
                            callback.onUploadResult(!failed[0], failed[0] ? null : infos);
                        }
                    }
                }
            });
        }
    }

    public static <T> void post(AiRequestType type, ParamsBuilder params, final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(AiRequestType.getURL(type))
                .post(RequestBody.create(GsonUtil.toJson(params == null ? ParamsBuilder.build().get() : params.get()), JSON));
        if (type.isNeedAuth()) {
            builder.headers(authHeaders());
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // convertResponse runs here, off the main thread. Any exception it throws
                    // becomes an error delivery instead of escaping.
                    deliver(callback, callback.convertResponse(response), null);
                } catch (Throwable e) {
                    deliver(callback, null, e);
                }
            }
        });
    }

    public static <T> void deliver(final AbsCallback<T> callback, final T body, final Throwable error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    // On success, the converted body is wrapped in an OkGo Response. onFinish
                    // follows either branch.
                    callback.onSuccess(com.lzy.okgo.model.Response.success(false, body, null, null));
                } else {
                    callback.onError(com.lzy.okgo.model.Response.<T>error(false, null, null, error));
                }
                callback.onFinish();
            }
        });
    }

    /** A server reply as its model, with an encrypted "result" decrypted into data; null if unreadable. */
    public static <T> ResponseModel<T> decode(String body, Type respType) {
        ResponseModel<T> model = GsonUtil.fromJson(body, respType);
        // Only a successful reply (code 0) with a non-empty result is decrypted; other replies are
        // returned as parsed.
        if (model != null && model.code == 0 && !Strings.isNullOrEmpty(model.result)) {
            String credential = AiCourseContext.getInstance().getSelfCredential();
            try {
                // The credential's first 16 characters and the next 16 are passed as the two AES
                // arguments. A credential shorter than 32 characters throws, and the whole reply
                // then becomes null.
                model.data = GsonUtil.fromJson(EncryptUtil.aesDecrypt(model.result, credential.substring(0, 16), credential.substring(16, 32)),
                        ((ParameterizedType) respType).getActualTypeArguments()[0]);
                // result is cleared once decoded, so callers see only data.
                model.result = null;
            } catch (Exception e) {
                return null;
            }
        }
        return model;
    }
}
