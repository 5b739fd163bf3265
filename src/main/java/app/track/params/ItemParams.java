/*
 * Checks item tracking fields and writes them into a JSON object the caller supplies. It returns
 * that object, or null after logging the first failed check.
 */
package app.track.params;

import android.text.TextUtils;

import org.json.JSONObject;

public class ItemParams extends ReportParams {
    /**
     * The caller must set this. toJson puts keys directly into this object and returns it, so the
     * caller's object is changed.
     */
    public JSONObject params;
    public String itemType;
    public String itemId;
    public String title;
    public int moduleSort;
    public Boolean recommended;

    @Override
    public JSONObject toJson() {
        if (params == null) {
            logError(getClass().getName(), "mSensorParams", "is empty!");
            return null;
        }

        if (TextUtils.isEmpty(itemType)) {
            logError(getClass().getName(), itemType, "is empty!");
            return null;
        }

        if (TextUtils.isEmpty(itemId)) {
            logError(getClass().getName(), itemId, "is empty!");
            return null;
        }

        if (TextUtils.isEmpty(title)) {
            logError(getClass().getName(), title, "is empty!");
            return null;
        }

        // moduleSort must be at least 1, so the int default 0 is rejected as unset. recommended is
        // boxed so that null can mark it unset.
        if (moduleSort <= 0) {
            logError(getClass().getName(), String.valueOf(moduleSort), "is empty!");
            return null;
        }

        if (recommended == null) {
            logError(getClass().getName(), String.valueOf(recommended), "is empty!");
            return null;
        }

        // Keys with these names that already exist in params are overwritten.
        try {
            params.put("item_type", itemType);
            params.put("item_id", itemId);
            params.put("title", title);
            params.put("module_sort", moduleSort);
            params.put("is_recommendation", recommended);
        } catch (Exception e) {
            // no crash
        }
        return params;
    }
}
