/*
 * Holds eight strings, serializes them to JSON with Gson, and writes the JSON to the debug log
 * before returning it.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event.isocket;

import android.util.Log;

import com.google.gson.Gson;

public class SendBindCard implements IJsonParse{
    public String type ;
    public String cardId ;
    public String baseId ;
    public String phone ;
    public String deviceType ;
    public String deviceId;
    public String storeId ;
    public String storeName ;
    /**
     * Static, so Gson leaves it out of the JSON; it only tags the log line.
     */
    public static final String TAG="SendBindCard";

    /**
     * Argument order differs from field order, because storeId and storeName come before phone, so
     * callers must follow this signature.
     */
    public SendBindCard(String type, String cardId , String baseId ,String storeId,String storeName,
                        String phone,  String deviceType, String deviceId) {
        this.type = type;
        this.cardId = cardId;
        this.baseId = baseId;
        this.phone = phone;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
        this.storeId = storeId;
        this.storeName = storeName;
    }

    @Override
    public String parse() {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        Log.d(TAG,"parse=="+json);
        return json;
    }
}
