/*
 * Reads a JSON array from an asset file, with one entry per action. For each entry it creates the
 * named plugin class through its public no-argument constructor and records the entry's request
 * code under the same action. Call parse once before reading the maps. Until then they are empty,
 * and calling parse again adds to them, with later entries replacing earlier ones that share an
 * action.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the plugin table (assets/yhxx_js_plugins.json: action, plugin class, request code) and
 * makes one plugin object per action.
 */
public class JSInterfaceConfigParser {
    public static final String CONFIG_FILE = "yhxx_js_plugins.json";

    /**
     * Keyed by action. A later entry with the same action replaces the earlier plugin.
     */
    private final Map<String, YHXXJSPlugin> pluginMap = new HashMap<>();
    /**
     * Filled right after the plugin of the same action. When creating the class fails, neither map
     * gets that action.
     */
    private final Map<String, Integer> pluginRequestCodeMap = new HashMap<>();

    public void parse(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies the whole asset into memory before parsing, since JSONArray needs the
            // complete text.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decodes the bytes as UTF-8. A malformed file makes the outer catch end the parse
            // with both maps still empty.
            JSONArray plugins = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < plugins.length(); i++) {
                JSONObject entry = plugins.getJSONObject(i);
                String action = entry.getString("action");
                // Only reflection failures are caught here, so one bad class name skips just its
                // entry. A missing "requestCode" throws JSONException, which goes to the outer
                // catch and ends the loop after that action's plugin was already stored.
                try {
                    pluginMap.put(action, (YHXXJSPlugin) Class.forName(entry.getString("class")).newInstance());
                    pluginRequestCodeMap.put(action, entry.getInt("requestCode"));
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Map<String, YHXXJSPlugin> getPluginMap() {
        return pluginMap;
    }

    public Map<String, Integer> getPluginRequestCodeMap() {
        return pluginRequestCodeMap;
    }
}
