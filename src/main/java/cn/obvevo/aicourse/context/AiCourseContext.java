/*
 * Holds the course module's process-wide state behind a lazily created singleton. The learner is
 * cached in memory and also stored as JSON in the "ai_course" preferences, which hold the switches
 * and settings read here as well. Every preference accessor reaches those preferences through
 * getContext, so either init or the Application fallback must supply a context first. The VOD
 * credential is fetched on demand with a blocking POST; when the reply carries Chivox keys, they
 * are stored in AiCourseSetting.
 */
package cn.obvevo.aicourse.context;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import cn.obvevo.aicourse.model.common.GoUser;
import cn.obvevo.aicourse.model.common.ResponseModel;
import cn.obvevo.aicourse.model.common.VodCredential;
import cn.obvevo.aicourse.net.AiRequestType;
import cn.obvevo.aicourse.util.ChivoxHelper;
import cn.obvevo.aicourse.util.GsonUtil;

import analytics.tracker.Tracker;

import com.google.common.base.Strings;
import com.google.gson.reflect.TypeToken;
import com.melrolix.wdbbw.kidsplace.global.App;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The course module's state: the signed-in learner (handed over by the web page), the module's
 * settings, sounds, the Chivox scorer, the VOD credential and the course progress.
 */
public class AiCourseContext {
    public static final String TAG = "AiCourseContext";
    public static final String SP_NAME = "ai_course";

    /**
     * The field is volatile so that the double-checked locking in getInstance cannot hand another
     * thread a partly built instance.
     */
    public static volatile AiCourseContext instance;

    public Context context;
    public GoUser user;
    public AiCourseSetting setting;
    public CourseSound soundPool = new CourseSound();
    public ChivoxHelper chivoxHelper;
    public CourseInfoManager courseManager = new CourseInfoManager();
    public VodCredential vodCredential;
    public boolean sectionListChanged;
    public boolean needRefreshCourseList;
    /**
     * Starts true in each process. donotAskWLan clears it only in memory, so the question returns
     * after a restart.
     */
    public boolean askWLan = true;

    public static AiCourseContext getInstance() {
        if (instance == null) {
            synchronized (AiCourseContext.class) {
                if (instance == null) {
                    instance = new AiCourseContext();
                }
            }
        }
        return instance;
    }

    /** The module's analytics hook: one custom event with its type, value and count, sent through the app's tracker. */
    public static void manCustomEvent(String event, String type, String value, int num) {
        try {
            // Example: ("share", "section", "12", 1) sends the event "share" with
            // {"section":"12","num":1}. A JSON failure is only logged.
            Tracker.getInstance().trackEvent(event, new JSONObject().put(type, value).put("num", num));
        } catch (JSONException e) {
            Log.e(TAG, "event " + event + ": " + e);
        }
    }

    public Context getContext() {
        if (context == null) {
            try {
                // the app's Application, for callers that come before any course screen
                Application app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                if (app != null) {
                    context = app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return context;
    }

    public void init(Context context) {
        // The application context is kept instead of the caller's, so a screen passed in here is
        // not held after it is destroyed.
        this.context = context.getApplicationContext();
    }

    public SharedPreferences sp() {
        return getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps the learner that the web page signed in, for this process and the next start. */
    public void refreshUser(GoUser goUser) {
        user = goUser;
        // apply writes asynchronously; the in-memory field is set first so that getUser sees the
        // new learner at once.
        sp().edit().putString("user", GsonUtil.toJson(goUser)).apply();
    }

    public GoUser getUser() {
        if (user == null) {
            // On the first access after a restart, the learner is loaded from the stored JSON;
            // later calls reuse the field.
            user = GsonUtil.fromJson(sp().getString("user", null), GoUser.class);
        }
        return user;
    }

    public long getUserId() {
        // 0 stands for no learner, and it is also the ggId sent to the server in that case.
        return getUser() == null ? 0 : getUser().ggId;
    }

    public String getSelfCredential() {
        // Returns empty rather than null so request headers can always be built.
        // AiHttpHelper.decode needs at least 32 characters here.
        return getUser() == null ? "" : Strings.nullToEmpty(getUser().credential);
    }

    public String getUserShowName() {
        return getUser() == null ? "" : getUser().getShowName();
    }

    public String getUserAvatar() {
        return getUser() == null ? null : getUser().getShowAvatar();
    }

    /** The debug switch: the module's test servers instead of the release ones. */
    public boolean isDebug() {
        return sp().getBoolean("debug", false);
    }

    /** Opens every section and part (the server is asked with check=1). */
    public boolean isUnlockWorld() {
        return sp().getBoolean("unlock_world", false);
    }

    public AiCourseSetting getSetting() {
        if (setting == null) {
            // Created once over the same preferences, so its reads see what this class writes.
            setting = new AiCourseSetting(sp());
        }
        return setting;
    }

    public boolean isBgmOn() {
        return sp().getBoolean("bgm_on", true);
    }

    public void setBgmOn(boolean on) {
        sp().edit().putBoolean("bgm_on", on).apply();
    }

    public CourseSound getSoundPool() {
        return soundPool;
    }

    public ChivoxHelper getChivoxHelper() {
        if (chivoxHelper == null) {
            // Created on first use and shared by all later callers.
            chivoxHelper = new ChivoxHelper();
        }
        return chivoxHelper;
    }

    public CourseInfoManager courseManager() {
        return courseManager;
    }

    public boolean isSectionListChanged() {
        return sectionListChanged;
    }

    public void setSectionListChanged(boolean changed) {
        sectionListChanged = changed;
    }

    public void setNeedRefreshCourseList(boolean need) {
        needRefreshCourseList = need;
    }

    /** The app's one WeChat API (SdkInitializer's), for the course's shares. */
    public IWXAPI getWxApi() {
        return App.getWXAPI();
    }

    /** True on a metered (non Wi-Fi) network until the learner agreed once. */
    public boolean needAskWLan() {
        if (!askWLan) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only an active connection that is not Wi-Fi returns true. No network, Wi-Fi, or a
        // missing ConnectivityManager all return false.
        return info != null && info.isConnected() && info.getType() != ConnectivityManager.TYPE_WIFI;
    }

    public void donotAskWLan() {
        askWLan = false;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public VodCredential getVodCredential() {
        // expiration counts seconds since the epoch, so it is scaled by 1000 before comparing. A
        // null or past credential triggers a refresh on the calling thread.
        if (vodCredential == null || vodCredential.expiration * 1000L < System.currentTimeMillis()) {
            refreshVodCredential();
        }
        return vodCredential;
    }

    /** Fetches a new STS credential for the VOD player (blocking; the player asks off the UI thread). */
    public void refreshVodCredential() {
        try {
            // The form sends ggId (0 when there is no learner), and the auth headers carry the
            // same id plus the credential.
            Request request = new Request.Builder().url(AiRequestType.getURL(AiRequestType.ALIYUN_VOD))
                    .post(new FormBody.Builder().add("ggId", String.valueOf(getUserId())).build())
                    .headers(AiHttpHelper.authHeaders()).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                // decode handles the encrypted "result" field, so the credential arrives in
                // model.data. An unreadable reply gives null and leaves the old value in place.
                ResponseModel<VodCredential> model = AiHttpHelper.decode(response.body().string(),
                        new TypeToken<ResponseModel<VodCredential>>() {
                        }.getType());
                VodCredential credential = model == null ? null : model.data;
                if (credential != null) {
                    vodCredential = credential;
                    // The Chivox keys are overwritten only when the reply carries a non-empty key.
                    if (!Strings.isNullOrEmpty(credential.chivoxKey)) {
                        getSetting().setChivoxKeys(credential.chivoxKey, credential.chivoxSecret);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is only printed. vodCredential keeps its earlier value, which may be
            // null or expired.
            e.printStackTrace();
        }
    }

    /** Click and background sounds of the course screens. */
    public static class CourseSound {
        public MediaPlayer background;

        public void playClick(Context context) {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.playSoundEffect(AudioManager.FX_KEY_CLICK);
            }
        }

        public void playBackground(Context context) {
            int id = context.getResources().getIdentifier("course_bgm", "raw", context.getPackageName());
            // The raw resource is looked up by name. If there is no such resource, or a loop is
            // already playing, nothing happens.
            if (id == 0 || (background != null && background.isPlaying())) {
                return;
            }
            // MediaPlayer.create returns null when the media cannot be opened, so the null check
            // skips playback in that case.
            background = MediaPlayer.create(context, id);
            if (background != null) {
                background.setLooping(true);
                background.start();
            }
        }

        public void stopBackground() {
            if (background != null) {
                // Releasing frees the player, and nulling the field lets the next playBackground
                // build a new one.
                background.release();
                background = null;
            }
        }
    }
}
