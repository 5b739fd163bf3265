package cn.obvevo.aicourse.net;

import java.util.List;

/**
 * Reports upload success and the returned image infos, null on failure.
 */
public interface IHttpUploadCallback {

    void onUploadResult(boolean isSuccess, List<ImageInfo> infos);
}
