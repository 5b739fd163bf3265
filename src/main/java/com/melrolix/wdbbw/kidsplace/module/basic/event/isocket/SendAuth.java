/*
 * Holds six strings and serializes itself to JSON with Gson through IJsonParse.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.event.isocket;

import com.google.gson.Gson;

public class SendAuth implements IJsonParse{
    public String type;
    public String memberId;
    public String token;
    public String phone;
    public String deviceType;
    public String deviceId;


    public SendAuth(String type, String memberId, String token, String phone,  String deviceType, String deviceId) {
        this.type = type;
        this.memberId = memberId;
        this.token = token;
        this.phone = phone;
        this.deviceType = deviceType;
        this.deviceId = deviceId;
    }

    @Override
    public String parse() {
        // Gson uses the field names as JSON keys and by default leaves out fields that are null,
        // so a null argument drops that key.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
