package cn.obvevo.aicourse.context;

import android.content.SharedPreferences;

/**
 * Settings of the course module, kept in its SharedPreferences: the Chivox keys (delivered with the
 * VOD credential), the video definition the learner picked and the drawing countdown.
 */
public class AiCourseSetting {
    public final SharedPreferences sp;

    public AiCourseSetting(SharedPreferences sp) {
        this.sp = sp;
    }

    public String getChivoxKey() {
        return sp.getString("chivox_key", "");
    }

    public String getChivoxSecret() {
        return sp.getString("chivox_secret", "");
    }

    public void setChivoxKeys(String key, String secret) {
        sp.edit().putString("chivox_key", key).putString("chivox_secret", secret).apply();
    }

    public int getDefaultDefinition() {
        return sp.getInt("default_definition", 0);
    }

    public void setDefaultDefinition(int definition) {
        sp.edit().putInt("default_definition", definition).apply();
    }

    /** Seconds a drawing step gives the learner before "time's up". */
    public int getDrawCountDown() {
        return sp.getInt("draw_count_down", 180);
    }
}
