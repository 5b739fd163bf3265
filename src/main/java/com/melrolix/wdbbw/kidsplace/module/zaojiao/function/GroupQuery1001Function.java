/*
 * Parses a response string into GroupQuery1001Entity items for an RxJava Function, picking a path
 * by the fragmentType given to the constructor. Mode 0 lets Gson map the list array onto entity
 * fields. Mode 1 reads dataList and builds each entity from plan-prefixed keys. In both modes the
 * first entry is marked selected, and each early exit or unknown mode returns an empty, non-null
 * list.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.function;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;
import com.melrolix.wdbbw.kidsplace.module.zaojiao.entity.GroupQuery1001Entity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupQuery1001Function implements Function<String, List<GroupQuery1001Entity>> {

    public GroupQuery1001Function(int fragmentType) {
        this.fragmentType = fragmentType;
    }
    public int fragmentType;//0普通的课程；1：秒杀课程

    @Override
    public List<GroupQuery1001Entity> apply(String t) throws Exception {
        List<GroupQuery1001Entity > groupQuery1001Entities = new ArrayList<>();

        if (TextUtils.isEmpty(t)) return groupQuery1001Entities;
        ResponseEntity responseEntity = ResponseManager.parseResponse(t);
        if (!responseEntity.isSuccess()) return groupQuery1001Entities;
        JSONObject jsonObject = responseEntity.getDataJO();

        if(fragmentType==0) {
            // The array is read back as JSON text; a missing key gives an empty string, which Gson
            // returns as null.
            String list=jsonObject.optString("list");
            Gson gson = new Gson();
            List<GroupQuery1001Entity> parsedList = gson.fromJson(list, new TypeToken<List<GroupQuery1001Entity>>() {
            }.getType());
            // Checking isEmpty before get(0) prevents an index error on an empty array.
            if (parsedList == null || parsedList.isEmpty()) return groupQuery1001Entities;
            // Only the first entry is forced selected; the others keep whatever isSel Gson read,
            // which is false by default.
            parsedList.get(0).setSel(true);
            groupQuery1001Entities.addAll(parsedList);
            return groupQuery1001Entities;
        }else if(fragmentType==1){
            JSONArray dataArray = jsonObject.optJSONArray("dataList");
            if (dataArray == null || dataArray.length() <= 0) return groupQuery1001Entities;
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataJSONObject = dataArray.optJSONObject(i);
                // In this mode the JSON keys differ from the entity names: planId fills id, and
                // planBeginTime and planEndTime fill the time fields.
                String id=dataJSONObject.optString("planId");
                String beginTime=dataJSONObject.optString("planBeginTime");
                String endTime=dataJSONObject.optString("planEndTime");
                String state =dataJSONObject.optString("state");
                String isNowDay =dataJSONObject.optString("isNowDay");
                // optLong gives 0 when the key is absent. The raw value goes in here, and
                // getCountdown converts it later.
                long countdown =dataJSONObject.optLong("countdown");//倒计时
                // optBoolean yields false when openIng is missing.
                boolean openIng =dataJSONObject.optBoolean("openIng");
                GroupQuery1001Entity groupQuery1001Entity = new GroupQuery1001Entity();
                groupQuery1001Entity.setId(id);
                groupQuery1001Entity.setBeginTime(beginTime);
                groupQuery1001Entity.setEndTime(endTime);
                groupQuery1001Entity.setState(state);
                groupQuery1001Entity.setCountdown(countdown);
                groupQuery1001Entity.setOpenIng(openIng);
                groupQuery1001Entity.setIsNowDay(isNowDay);
                // Setting false explicitly on the rest means exactly one entry is selected in this
                // mode.
                if(i==0){
                    groupQuery1001Entity.setSel(true);
                }else {
                    groupQuery1001Entity.setSel(false);
                }
                groupQuery1001Entities.add(groupQuery1001Entity);
            }
            return groupQuery1001Entities;
        }
        return groupQuery1001Entities;
    }
}
