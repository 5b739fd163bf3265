package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

/**
 * Stand-in for the types of the Tencent VOD short-video upload (not served; see TXUGCPublish):
 * the publish parameters, its result and the listener the UGC screens implement.
 */
public class TXUGCPublishTypeDef {

    public interface ITXVideoPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(TXPublishResult result);

        void onPublishStart();
    }

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
    }

    public static class TXPublishResult {
        /** 0 means the video was uploaded. */
        public int retCode;
        public String descMsg;
        public String videoId;
        public String videoURL;
        public String coverURL;
    }
}
