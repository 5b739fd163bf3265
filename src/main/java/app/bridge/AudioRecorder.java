/*
 * Drives a MediaRecorder through a small string state machine (init, prepare, record, pauserecord,
 * stop) in response to JSON requests relayed by MessageBridge. handleRequest reads an id and a
 * target state, stops and resets when the id changes, and then calls transitionTo, which picks the
 * recorder operations for the current and target states. prepareRecorder resets and configures the
 * recorder for a file under the bridge's files directory. startRecording and stopRecording report
 * the id, the path and, on stop, the duration back to JS through the bridge. Failures leave text
 * in errorMessage and return false rather than throwing.
 */
package app.bridge;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Objects;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

// 录音状态机，处理JS发来的录音请求
public final class AudioRecorder {
    private static final String TAG = "AudioManager";

    static {
        String[] audioRecordPermission = {android.Manifest.permission.RECORD_AUDIO};
    }

    public final MediaRecorder recorder = new MediaRecorder();
    /**
     * Holds the last failure text; it is cleared at the start of every handleRequest and set by
     * the step that failed.
     */
    public String errorMessage;
    /**
     * Id of the recording the state machine currently belongs to; a request with a different id
     * stops the current one first.
     */
    public String recordId;
    /**
     * Current state name, which transitionTo compares with the requested target to choose the
     * recorder calls.
     */
    public String state;
    /**
     * Absolute output path accepted by the last path check in prepareRecorder; it is sent to JS on
     * start and stop, and stopRecording reads it back to measure the duration.
     */
    public String filePath;
    public final MessageBridge bridge;
    /**
     * Set by pauseRecording so that the next startRecording calls resume() instead of start();
     * prepareRecorder clears it because a freshly reset recorder must be started, not resumed.
     */
    private boolean paused;

    public AudioRecorder(MessageBridge bridge) {
        new MediaPlayer();
        this.errorMessage = "";
        this.recordId = null;
        this.state = "init";
        this.filePath = null;
        this.bridge = bridge;
        this.recorder.setOnErrorListener(null);
        this.recorder.setOnInfoListener(null);
        this.recorder.setPreviewDisplay(null);
    }

    /**
     * Expects msg to carry string fields id and state, plus an optional file that is used whenever
     * preparing. Example: with recordId "a" in state record, the request {id:"b", state:"record"}
     * first stops "a" and sends its result, then switches to "b" at init, and finally prepares and
     * starts a new recording.
     */
    public void handleRequest(JSONObject msg, Consumer<String> sendToJs) {
        clearError();
        try {
            String curId = msg.has("id") ? msg.getString("id") : null;
            String targetState = msg.has("state") ? msg.getString("state") : null;

            if (curId == null || targetState == null) {
                errorMessage = "未设置录制ID或目标状态";
                Log.e(TAG, errorMessage);
                return;
            }
            Log.i(TAG, "ID: " + this.recordId + " to " + curId);
            // Moving to stop ends an active recording, while from init it prepares the recorder
            // with this message's file; if that fails, the request ends with the old id and state
            // kept.
            if (!Objects.equals(curId, this.recordId)) {
                if (!transitionTo("stop", msg, sendToJs)) return;
                this.recordId = curId;
                // Forcing init makes every target reachable for the new id; pauserecord, for
                // example, is rejected from stop but allowed from init.
                this.state = "init";
            }
            transitionTo(targetState, msg, sendToJs);
        } catch (JSONException e) {
        }
    }

    /**
     * Returns true when the target is reached or is already current, and false with errorMessage
     * set otherwise. Every path through an inner switch ends in a return, so the lines after the
     * outer switch only run for an unknown target name.
     */
    public final boolean transitionTo(String target, JSONObject msg, Consumer<String> sendToJs) {
        Log.i(TAG, "Move state from " + state + " to " + target);
        switch (target) {
            case "init": {
                switch (state) {
                    case "record":
                    case "pauserecord": {
                        // Going back to init from an active recording stops it and reports the
                        // result; state becomes init even when stopRecording returns false,
                        // because its result is not checked here.
                        stopRecording(sendToJs);
                        state = target;
                        return true;
                    }
                    case "stop":
                    case "prepare": {
                        state = target;
                        return true;
                    }
                    case "init": {
                        return true;
                    }
                    default: {
                        errorMessage = "无效的目标状态";
                        Log.e(TAG, errorMessage);
                        return false;
                    }
                }
            }
            // prepare is reachable only from init or from itself; record, pauserecord and stop are
            // rejected, so a recorder in use is not re-prepared through this target.
            case "prepare": {
                switch (state) {
                    case "init": {
                        if (!prepareRecorder(msg)) return false;
                        state = target;
                        return true;
                    }
                    case "prepare": {
                        return true;
                    }
                    default: {
                        errorMessage = "无效的目标状态";
                        Log.e(TAG, errorMessage);
                        return false;
                    }
                }
            }
            case "record": {
                switch (state) {
                    case "init": {
                        // The empty cases below fall through on purpose. Starting from init,
                        // prepare, stop or pauserecord all reach startRecording, and init and stop
                        // prepare first.
                        if (!prepareRecorder(msg)) return false;
                        // Setting prepare here makes the state check in the stop case false, so
                        // the recorder is not prepared twice on the way to startRecording.
                        state = "prepare";
                        // 继续开始录音
                    }
                    case "prepare": {
                    }
                    case "stop": {
                        // A stopped MediaRecorder has to be reset and configured again before
                        // start, and prepareRecorder does that.
                        if (state.equals("stop") && !prepareRecorder(msg)) return false;
                    }
                    case "pauserecord": {
                        // When pauserecord was entered from record, paused is set and this
                        // resumes; when it was entered from init or prepare, paused is false and
                        // start() is used.
                        if (!startRecording(sendToJs)) return false;
                        state = target;
                        return true;
                    }
                    case "record": {
                        return true;
                    }
                    default: {
                        errorMessage = "无效的目标状态";
                        Log.e(TAG, errorMessage);
                        return false;
                    }
                }
            }
            case "stop": {
                switch (state) {
                    // Stop from init prepares the recorder without starting it; a later record
                    // then goes through the stop case and prepares again.
                    case "init": {
                        if (!prepareRecorder(msg))
                            return false;
                        state = target;
                        return true;
                    }
                    case "prepare": {
                        // 准备好直接跳转到了stop
                        state = target;
                        return true;
                    }
                    case "record": {
                    }
                    case "pauserecord": {
                        // Both active states end here; state becomes stop even when stopRecording
                        // returns false.
                        stopRecording(sendToJs);
                        state = target;
                        return true;
                    }
                    case "stop": {
                        return true;
                    }
                    default: {
                        errorMessage = "无效的目标状态";
                        Log.e(TAG, errorMessage);
                        return false;
                    }
                }
            }
            // From init or prepare this only prepares and leaves paused false, so the next record
            // calls start(). From record it pauses the live recorder. stop and pauserecord itself
            // are not listed and end in the default branch.
            case "pauserecord": {
                switch (state) {
                    case "init": {
                        if (!prepareRecorder(msg)) return false;
                        state = "pauserecord";
                        return true;
                    }
                    case "prepare": {
                        // 直接跳转到暂停录音状态
                        state = "pauserecord";
                        return true;
                    }
                    case "record": {
                        if (!pauseRecording())
                            return false;
                        state = "pauserecord";
                        return true;
                    }
                    default: {
                        errorMessage = "无效的目标状态";
                        Log.e(TAG, errorMessage);
                        return false;
                    }
                }
            }
        }
        // 未知的目标状态
        errorMessage = "无效的目标状态";
        Log.e(TAG, errorMessage);
        return false;
    }

    /**
     * Returns false with errorMessage set on a bad message, a path outside the files directory or
     * any recorder error. MediaRecorder needs this order: source, output format, encoder and its
     * parameters, output file, then prepare.
     */
    public final boolean prepareRecorder(JSONObject msg) {
        try {
            String filename = msg.has("file") ? msg.getString("file") : "audio.mp4";
            // reset returns the recorder to its initial state from any earlier state, so the
            // setters below are valid even after stop or an earlier prepare.
            recorder.reset(); // 初始状态
            paused = false;
            recorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT); // 初始化状态
            // The result is an ADTS AAC stream, mono, at 44.1 kHz and 192 kbit/s; the container
            // stays ADTS whatever extension the file name has.
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(192000);

            // Example: file "clip.aac" gives <filesDir>/clip.aac, while "../clip.aac" resolves
            // outside the directory and is rejected before the recorder sees it.
            String outputPath = bridge.getFilesDir() + "/" + filename;
            if (!isInsideDir(String.valueOf(bridge.getFilesDir()), outputPath)) {
                errorMessage = "无效的文件名";
                Log.e(TAG, errorMessage);
                return false;
            }
            this.filePath = outputPath;
            Log.i(TAG, "Record file path: " + this.filePath);
            recorder.setOutputFile(this.filePath);
            recorder.prepare(); // -> prepared状态
        } catch (JSONException e) {
            errorMessage = "无效的消息格式";
            return false;
        } catch (Exception e) {
            // An IOException from the canonical-path check in isInsideDir also lands here.
            Log.e(TAG, e.getMessage());
            errorMessage = "准备声音文件失败";
            return false;
        }
        return true;
    }

    public final boolean startRecording(Consumer<String> sendToJs) {
        try {
            Log.i(TAG, "Recorder startRecord: " + this.filePath);
            if (paused) recorder.resume(); else recorder.start(); // 至此进入了record状态
            paused = false;
            JSONObject msgContent = new JSONObject();
            // Once recording runs, this sends data {id, filePath, message} under type
            // "return/sendResult"; bridge.sendToJs builds the outer envelope.
            bridge.sendToJs("return/sendResult", msgContent.put("id", this.recordId)
                            .put("filePath", this.filePath)
                            .put("message", "传递录音详情"),
                    sendToJs);
            return true;
        } catch (Exception e) {
            errorMessage = "开始录音失败";
            return false;
        }
    }

    public final boolean pauseRecording() {
        try {
            // MediaRecorder.pause is only valid while recording; an IllegalStateException is
            // caught and reported as a failure.
            recorder.pause();
            paused = true;
        } catch (Exception e) {
            errorMessage = "暂停录音失败";
            return false;
        }
        return true;
    }

    public final boolean stopRecording(Consumer<String> sendToJs) {
        try {
//            stop状态 只有在录音状态才能进入
            Log.i(TAG, "stopRecording: " + this.filePath);
            // stop finalizes the file, and only then can the file be opened below to measure its
            // duration.
            recorder.stop(); // 从record状态（pauserecord状态）进入stop状态

            // 创建 MediaPlayer 并设置文件路径
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(this.filePath);  // 使用录音文件路径
            player.prepare();  // 准备播放
            // 获取音频时长
            int duration = player.getDuration(); // 获取音频文件的时长, 单位为毫秒
            Log.i(TAG, "Duration: " + duration);
            // 释放资源
            player.reset();
            player.release();

            JSONObject msgContent = new JSONObject();
            // This is the same result message as in startRecording plus duration, which lets JS
            // tell the stop report apart by that field.
            bridge.sendToJs("return/sendResult",
                    msgContent.put("id", this.recordId)
                            .put("filePath", this.filePath).put("duration", duration).put("message", "传递录音详情"), sendToJs);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "停止录音失败" + e.getMessage());
            errorMessage = "停止录音失败";
            return false;
        }
    }

    public final void clearError() {
        errorMessage = "";
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the comparison. Appending the
     * separator stops a sibling such as /data/files2 from matching the base /data/files; the base
     * directory itself also fails, since it lacks the trailing separator.
     */
    private static boolean isInsideDir(String baseDir, String path) throws IOException {
        String base = new File(baseDir).getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }
}
