/*
 * Turns a raw response string into a list of flag entities, taking id, themeImg and themeName from
 * each element of the "array" inside the response's data object. An unsuccessful response gives an
 * empty list.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.manager;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCFlagEntity;

import java.util.ArrayList;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class UGCFlagFunction implements Function<String, ArrayList<UGCFlagEntity>> {
    @Override
    public ArrayList<UGCFlagEntity> apply(String str) throws Exception {
        ArrayList<UGCFlagEntity> flagEntities = new ArrayList<>();
        ResponseEntity responseEntity = ResponseManager.parseResponse(str);
        if (responseEntity.isSuccess()) {
            // getJSONArray throws if "array" is missing. The exception leaves apply, so inside an
            // Rx map it becomes an error for the subscriber.
            JSONArray data = responseEntity.getDataJO().getJSONArray("array");
            for (int i = 0; i < data.length(); i++) {
                JSONObject object = data.getJSONObject(i);
                UGCFlagEntity flagEntity = new UGCFlagEntity();
                // optString yields "" for a missing key, so an element without these keys still
                // produces an entity.
                flagEntity.setId(object.optString("id"));
                flagEntity.setThemeImg(object.optString("themeImg"));
                flagEntity.setThemeName(object.optString("themeName"));
                flagEntities.add(flagEntity);
            }
        }
        return flagEntities;
    }

}
