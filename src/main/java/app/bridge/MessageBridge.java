/*
 * Routes JSON messages from the JS side to native handlers and wraps native replies in a {type,
 * data} envelope. handleJsMessage parses the text and passes the type and the data object to
 * dispatch. dispatch hands audio state requests to AudioRecorder and upload requests to
 * OssUploader, and echoes other messages that carry an id. Both handlers hold this bridge and call
 * back into its sendToJs and getFilesDir.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageBridge {

    private static final String TAG = "MessageBridge";
    public final Activity activity;
    public final AudioRecorder audioRecorder;
    public OssUploader ossUploader;
    public String filesDirPath;

    public MessageBridge(Activity activity) {
        new ArrayList<>();
        this.activity = activity;
        // The recorder only stores the bridge here; filesDirPath is read later, when a request
        // prepares a file.
        this.audioRecorder = new AudioRecorder(this);
        try {
            // OssUploader calls getContext while it is being built; if it throws, filesDirPath is
            // not assigned either and getFilesDir returns null.
            this.ossUploader = new OssUploader(this);
            // 文件目录路径
            filesDirPath = activity.getFilesDir().getAbsolutePath();
            String gamesDir = filesDirPath + "/games";
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public Context getContext() {
        return activity.getApplicationContext();
    }

    /**
     * <h1>向JS发送消息</h1>
     * 封装JSON消息格式并传递给JS层
     *
     * @param type       消息类型标识
     * @param msgContent 消息内容
     * @param sendToJs   JS消息回调接口
     */
    public void sendToJs(String type, JSONObject msgContent, Consumer<String> sendToJs) {
        // The callback receives the serialized envelope, such as
        // {"type":"return/sendResult","data":{...}}; on a JSONException nothing is sent and the
        // error is only logged.
        try {
            JSONObject msg = new JSONObject();
            msg.put("type", type);
            msg.put("data", msgContent);
            sendToJs.accept(msg.toString());
        } catch (JSONException e) {
            Log.e(TAG, "JS消息发送失败", e);
        }
    }

    /**
     * <h1>处理JS发来的的消息</h1>
     * 处理JS发来的的消息：解析并分发消息,
     */
    public void handleJsMessage(String jsonMessage, Consumer<String> sendToJs) {
        try {
            JSONObject msg = new JSONObject(jsonMessage);
            // getString throws when type is absent, and getJSONObject throws when data is absent,
            // so both cases end in the catch below without a dispatch.
            String type = msg.getString("type");
            if (type == null) {
                String errorMessage = "JS消息格式无效";
                Log.e(TAG, errorMessage);
            }
            dispatch(type, msg.getJSONObject("data"), sendToJs);
        } catch (JSONException e) {
            Log.e(TAG, "JS消息解析失败", e);
        }
    }

    /**
     * <h1>获取应用的文件存储目录路径</h1>
     *
     * @return 该目录的绝对路径字符串
     */
    public String getFilesDir() {
        return filesDirPath;
    }

    /**
     * <h1>分发JS消息</h1>
     * 根据消息类型分发处理：
     * 1. oss/putFile -> OSS文件上传
     * 2. audioState / setAudioState -> 调用录音服务设置对应状态
     * 3. 其他带id的消息原样返回
     */
    public final void dispatch(String type, JSONObject msg, Consumer<String> sendToJs) {
        // Example: type "ping" with data {"id":"7"} is sent back as type "return/ping" with the
        // same data; without an id nothing is returned.
        if (msg == null) return;
        try {
            switch (type) {
                case "audioState":
                case "setAudioState":
                    audioRecorder.handleRequest(msg, sendToJs);
                    break;
                case "oss/putFile":
                    ossUploader.upload(msg, sendToJs);
                    break;
                default:
                    if (msg.has("id") && msg.getString("id") != null)
                        sendToJs("return/" + type, msg, sendToJs);
            }
        } catch (JSONException e) {
            Log.e(TAG, "JS消息分发失败", e);
        }
    }
}
