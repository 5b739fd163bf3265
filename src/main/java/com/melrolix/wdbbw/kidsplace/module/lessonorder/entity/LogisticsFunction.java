package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import android.util.Log;

import com.google.gson.Gson;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseEntity;
import com.melrolix.wdbbw.kidsplace.global.URL.ResponseManager;

import io.reactivex.functions.Function;

/**
 * Parses zhongtai3008 (one logistics page of an order) into a LogisticsEntity. A failed response
 * or a data part that doesn't parse gives an entity with count "0", so no page is built.
 */
public class LogisticsFunction implements Function<String, LogisticsEntity> {

    @Override
    public LogisticsEntity apply(String response) {
        Log.d("LogisticsFunction", "zhongtai3008 报文：" + response);
        ResponseEntity responseEntity = ResponseManager.parseResponse(response);
        LogisticsEntity entity = null;
        try {
            if (responseEntity.isSuccess() && responseEntity.getDataJO() != null) {
                entity = new Gson().fromJson(responseEntity.getDataJO().toString(), LogisticsEntity.class);
            }
        } catch (Exception e) {
            Log.d("LogisticsFunction", "zhongtai3008 解析错误：" + e.getMessage());
        }
        if (entity == null) {
            entity = new LogisticsEntity();
        }
        if (entity.getCount() == null) {
            entity.setCount("0");
        }
        return entity;
    }
}
