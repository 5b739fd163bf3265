/*
 * Records microphone audio to an AAC .m4a file in app storage and uploads a finished recording to
 * the server as a multipart form. One shared instance holds the recorder and the current file
 * name. initPath must run first so basePath points at the app's files directory. After that comes
 * startRecord, then either stopRecord, which returns the file's name and folder as JSON, or
 * cancelRecord, which drops the session. uploadRecordFile sends a named file from that folder and
 * reports the outcome through an UploadListener.
 */
package app.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Objects;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BookRecorder {
    /**
     * startRecord calls this just before it creates the recorder, and it neither waits on nor
     * checks any result of the call.
     */
    public interface PermissionCallback {
        void checkPermission ();
    }

    public BookRecorder () {
    }

    /**
     * The nested holder builds the shared instance when this class is first used, and the JVM runs
     * that initialization once.
     */
    public static class SingletonHolder {
        public static BookRecorder getInstance () {
            return INSTANCE;
        }

        public static final BookRecorder INSTANCE = new BookRecorder();
    }

    public static BookRecorder getInstance () {
        return SingletonHolder.getInstance();
    }

    /**
     * Non-null only from when startRecord creates it until stopRecord or cancelRecord releases it.
     */
    public MediaRecorder recorder = null;
    /**
     * Name of the recording in progress, empty when there is none; startRecord checks it and the
     * stop and cancel paths clear it.
     */
    public String fileName = "";
    public String basePath = "";

    public void initPath (Context context) {
        this.basePath = context.getFilesDir().getAbsolutePath();
    }

    public void startRecord (PermissionCallback callback) {
        Log.v("bridge", "startBookRecord");
        // A non-empty name means a recording is already under way, so a second call returns
        // without touching it.
        if (!this.fileName.equals("")) {
            return;
        }
        if (callback != null) {
            callback.checkPermission();
        }
        // Setup is also skipped while a recorder object still exists.
        if (this.recorder == null) {
            this.recorder = new MediaRecorder();
            try {
                // MediaRecorder needs its source, then format, then encoder, then output file
                // before prepare and start, or it throws IllegalStateException.
                this.recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                this.recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                this.recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                // The time in milliseconds keeps names distinct, so a clock reading of 12345 gives
                // REC12345.m4a.
                fileName = "REC" + System.currentTimeMillis() + ".m4a";
                // mkdirs also creates any missing parent folders under basePath.
                File file = new File(this.basePath + ServerConfig.audioDir);
                if (!file.exists()) {
                    boolean iu = file.mkdirs();
                    Log.v("bridge", "file.mkdir "+iu);
                }

                //保存路径
                String savePath = this.basePath + ServerConfig.audioDir + "/" + fileName;
                //输出文件
                this.recorder.setOutputFile(savePath);
                //准备、开始
                this.recorder.prepare();
                this.recorder.start();
            } catch (IOException | IllegalStateException e) {
                // Failures are only logged, and the caller is not told.
                e.printStackTrace();
            }
        }
    }

    /**
     * On success returns JSON such as fileName REC12345.m4a with path set to basePath plus
     * /record/audio, then clears fileName. If stop throws, for example when no audio was captured,
     * the recorder is reset and released and an empty string is returned.
     */
    public String stopRecord () throws JSONException {
        Log.v("bridge", "stopBookRecord");
        boolean error = false;
        try {
            this.recorder.stop();
            this.recorder.release();
            this.recorder = null;
        } catch (RuntimeException e) {
            e.printStackTrace();
            // reset returns the recorder to its idle state after the failed stop, before release
            // frees it.
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            error = true;
            fileName = "";
        }

        if (!error) {
            JSONObject json = new JSONObject ();
            json.put("fileName", this.fileName);
            json.put("path", this.basePath + ServerConfig.audioDir);
            String ret = json.toString();
            Log.v("bridge", ret);
            fileName = "";
            return ret;
        }
        return "";
    }

    /**
     * Does nothing when no recorder exists. Otherwise it discards the session and clears fileName,
     * but leaves any file already written on disk.
     */
    public void cancelRecord () {
        Log.v("bridge", "cancelBookRecord");
        if (this.recorder != null) {
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
            fileName = "";
        }
    }

    //上传录音文件
    public void uploadRecordFile (String token, String recordFileName, final UploadListener listener) {
        Log.v("bridge", "uploadRecordFile："+recordFileName);
        // A new client is built for every upload.
        OkHttpClient client = new OkHttpClient ();

        // recordFileName is looked up in the same audio folder that startRecord writes to.
        File file = new File(this.basePath + ServerConfig.audioDir +  "/" + recordFileName);

        RequestBody body = RequestBody.Companion.create(file, MediaType.Companion.parse("application/octet-stream"));

        // The form carries the file bytes under "file", its name under "fileName" and the flag
        // isDub set to true.
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", recordFileName, body)
                .addFormDataPart("fileName", recordFileName)
                .addFormDataPart("isDub", "true")
                .build();

        String url = ServerConfig.baseUrl + "/common/cos/file/upload";
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Authorization", "bearer " + token)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp later runs exactly one of these callbacks on a
        // worker thread, not the caller's thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.v("bridge", "upload m4a onFailure");
                e.printStackTrace();
                if (listener != null) {
                    listener.onUploadFailed();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.v("bridge", "upload m4a onResponse");
                // On a non-2xx status the listener gets onUploadFailed. On a 2xx status it gets
                // result.url, which is null when that field is missing, or onUploadFailed when the
                // body is not JSON or lacks result.
                if (response.isSuccessful()) {
                    // The body is expected to look like a JSON object whose "result" object holds
                    // a "url" string.
                    String body = Objects.requireNonNull(response.body()).string();
                    //记录日志
                    Log.v("bridge", body);
                    JSONObject file = null;
                    try {
                        file = new JSONObject (body).getJSONObject("result");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onUploadFailed();
                        }
                        return;
                    }
                    String fileUrl = null;
                    try {
                        fileUrl = file.getString("url");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (listener != null) {
                        listener.onUploadSuccess(fileUrl);
                    }
                } else {
                    Log.d("bridge", "upload m4a onResponse failed: "+response.code());
                    if (listener != null) {
                        listener.onUploadFailed();
                    }
                }
            }
        });
    }
}
