package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Tencent VOD short-video upload (TXUGCPublish), which no registry serves and
 * which needs the vendor's cloud: it uploads nothing. publishVideo reports a failure (retCode -1
 * and the reason) through the listener that the caller set, on the main thread.
 */
public class TXUGCPublish {
    public static final int ERR_UPLOAD_UNAVAILABLE = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        handler.post(() -> {
            if (listener != null) {
                TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                result.retCode = ERR_UPLOAD_UNAVAILABLE;
                result.descMsg = "视频上传服务不可用";
                listener.onPublishComplete(result);
            }
        });
        return 0;
    }
}
