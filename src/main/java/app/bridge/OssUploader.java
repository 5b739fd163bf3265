/*
 * Uploads a file from the app's files directory to an object storage bucket through the Alibaba
 * Cloud OSS SDK. The constructor builds a client that gets its credentials from a token service
 * through OSSAuthCredentialsProvider. upload resolves and checks the local path, starts an
 * asynchronous put and then waits for it to finish. On success a message goes back to JS through
 * MessageBridge, and failures are only logged.
 */
package app.bridge;

import android.util.Log;

import java.io.File;
import java.io.IOException;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

// OSS上传类
public final class OssUploader {
    public final MessageBridge bridge;
    public final OSSClient client;

    public OssUploader(MessageBridge bridge) {
        this.bridge = bridge;
        // Credentials come from the token service at request time rather than being stored in the
        // app.
        OSSAuthCredentialsProvider credentialProvider =
                new OSSAuthCredentialsProvider("https://api.example/getOSSToken");
        this.client = new OSSClient(bridge.getContext(),
                "https://oss-cn-hangzhou.aliyuncs.com", credentialProvider);
    }

    public void upload(JSONObject msg, Consumer<String> sendToJs) {
        try {
            // A missing mediaFile or fileName throws JSONException, which the outer catch absorbs,
            // so JS gets no reply.
            String media = msg.getString("mediaFile");
            String target = msg.getString("fileName");
            String objFilePath = bridge.getFilesDir() + '/' + media;
            if (!isInsideDir(String.valueOf(bridge.getFilesDir()), objFilePath)) {
                Log.e("OSS", "无效的文件路径：" + media);
                return;
            }
            // Example: fileName "u1/clip" with mediaFile "audio.mp4" uploads <filesDir>/audio.mp4
            // under the object key "u1/clip.mp4".
            String objFileName = target + ".mp4";

            Log.d("OSS", "sample-bucket | " + objFileName + " | " + objFilePath);
            PutObjectRequest put = new PutObjectRequest("sample-bucket", objFileName, objFilePath);

            OSSAsyncTask task = client.asyncPutObject(put,
                    new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                        @Override
                        public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                            Log.i("OSS", "OSS上传成功");
                            try {
                                JSONObject msgContent = new JSONObject();
                                // Sends one completion message with number 1 rather than
                                // incremental progress.
                                bridge.sendToJs("oss/uploadProgress",
                                        msgContent.put("progressIng", true).put("number", 1), sendToJs);
                            } catch (JSONException e) {
                                Log.e("OSS", e.getMessage());
                            }
                        }

                        @Override
                        public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                            Log.e("OSS", "OSS上传失败：" + clientException + serviceException);
                        }
                    });
            // Blocks the calling thread until the put completes, so upload returns only after the
            // outcome is known.
            task.waitUntilFinished();
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same canonical-path prefix check as AudioRecorder, so ".." segments or symbolic
     * links that lead outside filesDir make it false.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
