package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;

/**
 * Stand-in for the Tencent VOD short-video upload (TXUGCPublish), which no registry serves; its
 * upload service can't be had, so SERVER is a placeholder host. publishVideo sends the video and
 * its cover (videoPath, coverPath) over https in one multipart POST to SERVER/upload, as the form
 * parts "video" and "cover" (each the file under its name), and reads the JSON answer
 * {"code":0,"message":"","videoId":"..","videoURL":"..","coverURL":".."}; a code other than 0 is
 * the service's refusal, with its message. onPublishProgress hears the bytes of both files sent so
 * far (on the upload thread); onPublishComplete hears, on the main thread, retCode 0 with the
 * answered videoId, videoURL and coverURL, or the refusal's code, ERR_FILE_MISSING or
 * ERR_NO_ANSWER, with the reason in descMsg.
 */
public class TXUGCPublish {
    public static final String SERVER = "https://ugcupload.vendor.example";
    public static final int ERR_FILE_MISSING = -1;
    public static final int ERR_NO_ANSWER = -2;
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;

    public TXUGCPublish(Context context) {
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        File video = new File(String.valueOf(param.videoPath));
        File cover = new File(String.valueOf(param.coverPath));
        if (!video.isFile() || !cover.isFile()) {
            complete(ERR_FILE_MISSING, (video.isFile() ? "封面" : "视频") + "文件不存在", null);
            return 0;
        }
        long total = video.length() + cover.length();
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("video", video.getName(), new FilePart(video, 0, total))
                .addFormDataPart("cover", cover.getName(), new FilePart(cover, video.length(), total))
                .build();
        CLIENT.newCall(new Request.Builder().url(SERVER + "/upload").post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(ERR_NO_ANSWER, "视频上传服务无应答", null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    JSONObject json = new JSONObject(answer.body().string());
                    complete(json.getInt("code"), json.optString("message"), json);
                } catch (Exception e) {
                    complete(ERR_NO_ANSWER, "视频上传服务应答无效", null);
                }
            }
        });
        return 0;
    }

    private void complete(int retCode, String descMsg, JSONObject answer) {
        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
        result.retCode = retCode;
        result.descMsg = descMsg;
        if (answer != null) {
            result.videoId = answer.optString("videoId");
            result.videoURL = answer.optString("videoURL");
            result.coverURL = answer.optString("coverURL");
        }
        handler.post(() -> {
            if (listener != null) {
                listener.onPublishComplete(result);
            }
        });
    }

    /** A file's part of the upload; as its bytes go out it reports the bytes sent of both files. */
    private final class FilePart extends RequestBody {
        private final File file;
        private final long before, total;

        FilePart(File file, long before, long total) {
            this.file = file;
            this.before = before;
            this.total = total;
        }

        @Override
        public MediaType contentType() {
            return MediaType.parse("application/octet-stream");
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            byte[] buffer = new byte[8192];
            long sent = before;
            try (InputStream in = new FileInputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    sink.write(buffer, 0, n);
                    sent += n;
                    if (listener != null) {
                        listener.onPublishProgress(sent, total);
                    }
                }
            }
        }
    }
}
