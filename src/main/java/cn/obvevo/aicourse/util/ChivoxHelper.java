/*
 * Wraps the Chivox speech-scoring SDK for one screen at a time: activityStart or init fills the
 * shared AIConfig, then asks CoreService to create an Engine asynchronously. startRecording needs
 * that engine and launches a recording whose callbacks land in handleAfterLaunch.
 * handleAfterLaunch sends either a final score to recordListener or a volume level to
 * volumeListener, always on currentActivity's UI thread. The current index, type and text, both
 * listeners and the last record file are single fields, so only one recording is tracked at a
 * time. Every failure path shows a toast and reports false to the record listener.
 */
package cn.obvevo.aicourse.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import cn.obvevo.aicourse.context.AiCourseContext;
import cn.obvevo.aicourse.model.status.ChivoxResult;
import cn.obvevo.aicourse.model.status.StudyRecordStatus;
import cn.obvevo.aicourse.ui.activity.AiBaseActivity;

import com.chivox.AIConfig;
import com.chivox.core.CoreService;
import com.chivox.core.CoreType;
import com.chivox.core.Engine;
import com.chivox.core.OnCreateProcessListener;
import com.chivox.core.OnLaunchProcessListener;
import com.chivox.cube.output.JsonResult;
import com.chivox.cube.output.RecordFile;
import com.chivox.cube.param.CoreCreateParam;
import com.chivox.cube.param.CoreLaunchParam;
import com.chivox.cube.pattern.Rank;
import com.chivox.cube.util.FileHelper;
import com.chivox.cube.util.constant.ErrorCode;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;

public class ChivoxHelper {

    public String TAG = ChivoxHelper.class.getName();
    /**
     * Passed into each CoreLaunchParam that startRecording builds; isVadLoad is also passed to
     * CoreCreateParam when the engine is created.
     */
    public boolean isOnline = true;

    public boolean isVadLoad = true;

    /**
     * Taken from the CoreService singleton in the constructor; engine stays null until initCore's
     * onCompletion stores the created one.
     */
    public CoreService service;
    public Engine engine;

    /**
     * Cloud endpoint passed as the first argument of CoreCreateParam in initAIEngine.
     */
    public static String serverUrl = "wss://cloud.chivox.com:443";

    public static String provisionFilename = "aiengine.provision";
    public String apiLog = "";

    /**
     * Hosts toasts and the hop to the UI thread; each UI path checks it for null, so after
     * activityDestroy results and errors are silently dropped.
     */
    public AiBaseActivity currentActivity;
    public Context context;

    /**
     * Snapshot of the request made in startRecording and copied into the score; a second
     * startRecording overwrites them before an earlier result arrives.
     */
    public int currentIndex;
    public int currentType;
    public String currentText;
    public IChivoxRecordListener recordListener;
    public IChivoxVolumeListener volumeListener;
    /**
     * Overwritten by every onAfterLaunch callback, including volume callbacks where the record
     * file is null.
     */
    public RecordFile lastRecordFile;

    public SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");// 设置日期格式

    public interface IChivoxRecordListener {
        void onRecordResult(boolean isOk, int index, StudyRecordStatus.RecordScore recordScore);
    }

    public interface IChivoxVolumeListener {
        void volumeCallback(int volume);
    }

    public ChivoxHelper() {
        this.service = CoreService.getInstance();
    }

    /**
     * Re-creates the engine only when none exists or the existing one reports invalid; otherwise
     * it only attaches the activity.
     */
    public void activityStart(AiBaseActivity activity) {
        this.currentActivity = activity;
        if(engine == null || !engine.isValid()) {
            init(activity);
        }
    }

    public void activityDestroy() {
        this.currentActivity = null;
    }

    /**
     * Does nothing once a valid engine exists. The context is stored because initAIEngine and initCore
     * read the field rather than a parameter.
     */
    public void init(Context context) {
        if(this.engine!=null && this.engine.isValid())
        {
            return;
        }
        this.context = context;
        initAIEngine(String.valueOf(AiCourseContext.getInstance().getUserId()));
    }

    /**
     * Fills the shared config, builds creation parameters and starts asynchronous creation, so it
     * returns before engine is set.
     */
    public void initAIEngine(String userId) {

        initConfig(context, userId);

        // The constructor's 20 and 60 are the same values given again below through the cloud
        // connect and server timeout setters.
        CoreCreateParam param = new CoreCreateParam(serverUrl, 20, 60, isVadLoad);
        param.setCloudConnectTimeout(20);
        param.setCloudServerTimeout(60);

        try {
            // Only the log line can throw JSONException here; creation continues either way.
            Log.d(TAG, "new cfgText:" + param.getCoreCreateParams());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.setVadSpeechLowSeek(500);

        initCore(param);
    }

    /**
     * Extracts the vad.zip asset on a new single-thread executor so the caller does not block; the
     * returned Future is ignored, so completion is only visible in the log.
     */
    public static void unZipNativeRes(Context context) {
        Executors.newSingleThreadExecutor().submit(new Runnable() {
            @Override
            public void run() {
                File vadFile = FileHelper.extractResourceOnce(context, "vad.zip");
                Log.d("vadFile :", "vadFile :" + vadFile.getAbsolutePath());
            }
        },true);
    }

    public void initCore(CoreCreateParam param){
        service.initCore(context,param,new OnCreateProcessListener() {
            @Override
            public void onCompletion(int i, Engine engine) {
                // Creation is asynchronous; until this runs, startRecording sees a null engine and
                // takes its error path.
                ChivoxHelper.this.engine = engine;
                Log.e(TAG,"Engine created :"+ChivoxHelper.this.engine);
            }

            @Override
            public void onError(int i, ErrorCode.ErrorMsg errorMsg) {
                // On failure the engine field is left unchanged, and the toast with the SDK error
                // id appears only if an activity is attached.
                Log.e("inside initCore",errorMsg.getReason());
                if(currentActivity != null) {
                    currentActivity.showToastDialog("测评初始化失败，请联系老师 " + errorMsg.getErrorId());
                }
            }
        });
    }

    /**
     * Puts the key and secret from settings, the user id, debug logging and every file path into
     * the AIConfig singleton. All paths sit under FileHelper.getFilesDir: the log file, the
     * extracted provision file, the VAD model, the recordings directory and the resources
     * directory.
     */
    private void initConfig(Context context,String userId){
        AIConfig config = AIConfig.getInstance();
        config.setAppKey(AiCourseContext.getInstance().getSetting().getChivoxKey());
        config.setSecretKey(AiCourseContext.getInstance().getSetting().getChivoxSecret());
        config.setUserId(userId);
        config.setDebugEnable(true);
        String logPath = FileHelper.getFilesDir(context).getAbsolutePath() + "/Log.txt";
        config.setLogPath(logPath);
        File ret = FileHelper.extractProvisionOnce(context, provisionFilename);
        config.setProvisionFile(ret.getAbsolutePath());
        String vadRes = FileHelper.getFilesDir(context).getAbsolutePath() + "/vad/bin/vad.0.9/vad.0.9.bin";
        config.setVadRes(vadRes);
        String audiosFP = FileHelper.getFilesDir(context).getAbsolutePath() + "/Records";
        config.setRecordFilePath(audiosFP);
        config.setResdirectory(FileHelper.getFilesDir(context).getAbsolutePath() + "/Resources");
    }

    /**
     * Stops any recording owned by a different listener, records the request, builds launch
     * parameters, then starts recording. When there is no engine or the launch fails, it reports
     * failure through the listener instead.
     */
    public void startRecording(int index,int type, String text, IChivoxRecordListener listener) {
        // recordListener is cleared before stopping, so a score that reaches handleAfterLaunch
        // during the stop is dropped rather than given to the old listener.
        if (listener != recordListener) {
            recordListener = null;
            stopRecording();
        }
        recordListener = listener;
        Log.d(TAG,"isVadLoaded: "+isVadLoad);
        currentIndex = index;
        currentType = type;
        currentText = text;
        CoreType coreType;
        int timeoutValue;
        // Types 1 and 3 use the word core; any other value, such as 2, uses the sentence core.
        if (type == 1 || type == 3) { // 单词测评
            coreType = CoreType.en_word_child;
        } else { // 句子测评
            coreType = CoreType.en_sent_child;
        }
        CoreLaunchParam param = new CoreLaunchParam(isOnline, coreType, text, isVadLoad);
        param.getRequest().setRank(Rank.rank100);
        param.setVadEnable(true);
        param.setSoundIntensityEnable(true);
        // 句子评测设为8秒
        if (type == 1) { // 单词评测设为5秒
            // Only type 1 gets 5000 ms; type 3, though scored with the word core, falls through to
            // 8000 ms like sentences.
            timeoutValue = 5000;
        } else {
            timeoutValue = 8000;
        }

        // Parameters are already built, but without an engine the listener receives false with
        // code 9999 and no recording starts.
        if (engine == null) {
            stopRecording();
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentActivity.showToastDialog("评分失败，请检查麦克风权限 9999");
                        recordListener.onRecordResult(false, currentIndex, null);
                    }
                });
            }
            return;
        }
        try {
            // Results come back through onAfterLaunch and failures through onError; the two empty
            // callbacks ignore launch start and real-time volume.
            service.recordStart(currentActivity, engine, timeoutValue, param,new OnLaunchProcessListener() {
                @Override
                public void onBeforeLaunch(long l) {

                }

                @Override
                public void onRealTimeVolume(double v) {

                }

                @Override
                public void onAfterLaunch(int resultCode, JsonResult jsonResult, RecordFile recordFile) {
                    handleAfterLaunch(resultCode, jsonResult, recordFile);
                }

                @Override
                public void onError(int i, ErrorCode.ErrorMsg errorMsg) {
                    // SDK errors stop the engine, then report false with the SDK's error id.
                    stopRecording();
                    if (currentActivity != null) {
                        currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentActivity.showToastDialog("评分失败，请检查是否麦克风权限 " + errorMsg.getErrorId());
                                recordListener.onRecordResult(false, currentIndex, null);
                            }
                        });
                    }
                }
            });
        } catch (Exception e) {
            // An exception thrown by recordStart itself is reported the same way but with code
            // 9998.
            e.printStackTrace();
            stopRecording();
            if (currentActivity != null) {
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        currentActivity.showToastDialog("评分失败，请检查是否开启麦克风权限 9998");
                        recordListener.onRecordResult(false, currentIndex, null);
                    }
                });
            }
        }
    }

    /**
     * The first argument is the resultCode from onAfterLaunch and is only logged. A non-null
     * record file marks a final score; a null one is treated as a volume update.
     */
    private void handleAfterLaunch(int ssid, JsonResult jsonResult, RecordFile recordFile) {
        lastRecordFile = recordFile;
        Log.d("recordStart",df.format(new Date())+ "-- Get Result.resultCode: " + ssid + "--jsonResult: " + jsonResult.toString());
        if (recordFile != null) {
            if (currentActivity != null && recordListener != null) {
                // The score is parsed only when both an activity and a record listener are
                // present; otherwise the final result is discarded.
                final ChivoxResult chivoxResult = GsonUtil.fromJson(jsonResult.getJsonText(), ChivoxResult.class);
                final StudyRecordStatus.RecordScore score = chivoxResult.result;
                score.index = currentIndex;
                score.text = currentText;
                score.type = currentType;
                // The overall score is multiplied by 1.5 and capped at 100: 60 becomes 90, and 70
                // becomes 105, then 100.
                score.overall = (int) (1.5 * score.overall);
                if (score.overall > 100) {
                    score.overall = 100;
                }
                // score is chivoxResult.result itself, so this assigns the scaled value to itself
                // and the scaled, capped score is what the listener receives.
                score.overall = chivoxResult.result.overall;
                currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recordListener.onRecordResult(true, currentIndex, score);
                    }
                });
            }
        } else {
            if (currentActivity != null && volumeListener != null) {
                Map map = GsonUtil.toMap(jsonResult.toString(), Double.class);
                if (map != null && map.get("sound_intensity") != null) {
                    // Intensity is divided by 10 and truncated, then 0 becomes 1 and 10 becomes 9:
                    // 57.3 gives 5, 3 gives 1, 104 gives 9, while 115 gives 11 unchanged.
                    int volumn = (int) (((Double) map.get("sound_intensity")) / 10);
                    if (volumn == 0) {
                        volumn = 1;
                    }
                    if (volumn == 10) {
                        volumn = 9;
                    }
                    int finalVolumn = volumn;
                    currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            volumeListener.volumeCallback(finalVolumn);
                        }
                    });
                }
            }
        }
    }

    public void setVolumeListener(IChivoxVolumeListener vl) {
        volumeListener = vl;
    }

    /**
     * Acts only while the engine is running; synchronized stop is switched on before each
     * recordStop.
     */
    public void stopRecording() {
        if (engine != null && engine.isRunning()) {
            service.setSynchronizedStop(true);
            service.recordStop(engine);
            Log.d("recordStart",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS").format(new Date())+ "-- Record Stop.");
        }
    }

    /**
     * Destroys the native engine but keeps the field pointing at it.
     */
    public void releaseAll() {
        if (engine != null) {
            Log.e(TAG, "engine destory->" + engine.getPointer());
            engine.destory();
        }
    }

    /**
     * Returns the file from the most recent onAfterLaunch; a later volume callback or
     * clearCurrentRecord makes this null.
     */
    public File getRecordFile() {
        if (lastRecordFile == null) {
            return null;
        }
        return lastRecordFile.getRecordFile();
    }

    public void clearCurrentRecord() {
        lastRecordFile = null;
    }
}
