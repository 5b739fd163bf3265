/*
 * Parses a teacher list out of a response string for an RxJava Function, logging the raw text
 * first. It walks the teachers array and copies id, headUrl and nickname onto each
 * Store1023Entity. Title and specialty come from an optional nested userExtendInfo object. Empty
 * input, a failed response, a null data object and a missing or empty array each give an empty
 * list, not null.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.function;

import android.text.TextUtils;
import android.util.Log;

import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.Store1023Entity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store1023Function implements Function<String, List<Store1023Entity>> {
    public final String TAG="Store1023Function";
    @Override
    public List<Store1023Entity> apply(String t) {
        // The full payload is logged at debug level before any checks, so even empty or failed
        // responses show up in the log.
        Log.d(TAG, "Store1023 报文:" + t);
        List<Store1023Entity> store1023Entities = new ArrayList<>();
        if (TextUtils.isEmpty(t)) return store1023Entities;
        ResponseEntity responseEntity = ResponseManager.parseResponse(t);
        if (!responseEntity.isSuccess()) return store1023Entities;
        JSONObject dataJSONObject = responseEntity.getDataJO();
        if (dataJSONObject == null) return store1023Entities;
        JSONArray dataArray = dataJSONObject.optJSONArray("teachers");
        if (dataArray == null || dataArray.length() <= 0) return store1023Entities;

        for (int i = 0; i < dataArray.length(); i++) {
            JSONObject jsonObject = dataArray.optJSONObject(i);
            // Array items that are not objects are skipped, so the result can be shorter than the
            // array.
            if (jsonObject == null) continue;

            Store1023Entity store1023Entity = new Store1023Entity();

            String id = jsonObject.optString("id");
            String headUrl = jsonObject.optString("headUrl");
            // The nickname key feeds username.
            String username = jsonObject.optString("nickname");
            store1023Entity.setId(id);
            store1023Entity.setHeadUrl(headUrl);
            store1023Entity.setUsername(username);

            JSONObject userExtendInfo = jsonObject.optJSONObject("userExtendInfo");
            // Without userExtendInfo, title and specialty stay null; if the object is present but
            // a key is missing, optString gives an empty string instead.
            if (userExtendInfo != null) {
                String teacherTitleName = userExtendInfo.optString("teacherTitleName");
                String specialty = userExtendInfo.optString("specialty");
                store1023Entity.setTeacherTitleName(teacherTitleName);
                store1023Entity.setSpecialty(specialty);
            }
            store1023Entities.add(store1023Entity);
        }
        return store1023Entities;
    }
}
