/*
 * OkGo callback for image uploads: convertResponse parses the body as
 * ResponseModel<List<ImageInfo>>. onSuccess passes data on only when the code is 0 and otherwise
 * reports failure, as onError also does. Unlike the other callbacks it performs no decryption.
 */
package cn.obvevo.aicourse.net;

import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.util.GsonUtil;

import com.google.gson.reflect.TypeToken;

import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Response;

public class UploadImageCallback extends AbsCallback<ResponseModel<List<ImageInfo>>> {

    /**
     * Called without null checks, so it must be set.
     */
    public IHttpUploadCallback callback;

    public UploadImageCallback(IHttpUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onError(com.lzy.okgo.model.Response<ResponseModel<List<ImageInfo>>> response) {
        super.onError(response);
        callback.onUploadResult(false, null);
    }

    @Override
    public void onSuccess(com.lzy.okgo.model.Response<ResponseModel<List<ImageInfo>>> response) {
        ResponseModel<List<ImageInfo>> model = response.body();
        // A null model or any non-zero code, including 900006, is a plain failure with no bus
        // events; a code 0 reply can still hand over null data.
        if (model != null && model.code == 0) {
            callback.onUploadResult(true, model.data);
        } else {
            callback.onUploadResult(false, null);
        }
    }

    @Override
    public ResponseModel<List<ImageInfo>> convertResponse(Response response) throws Throwable {
        Type type = new TypeToken<ResponseModel<List<ImageInfo>>>() {
        }.getType();
        ResponseModel<List<ImageInfo>> model = GsonUtil.fromJson(response.body().string(), type);
        response.close();
        return model;
    }
}
