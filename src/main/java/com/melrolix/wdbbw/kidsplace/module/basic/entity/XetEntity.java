/*
 * Holds five String values, covering two ids, a token, a token key and a count, as public fields
 * with plain accessors and no parsing or checks.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class XetEntity {

    public String sdk_user_id;
    public String user_id;
    public String user_token;
    public String token_key;
    /**
     * Kept as text like the other four fields, so a caller needing a number has to parse it and
     * handle null.
     */
    public String count;

    public String getSdk_user_id() {
        return sdk_user_id;
    }

    public void setSdk_user_id(String sdk_user_id) {
        this.sdk_user_id = sdk_user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public void setUser_token(String user_token) {
        this.user_token = user_token;
    }

    public String getToken_key() {
        return token_key;
    }

    public void setToken_key(String token_key) {
        this.token_key = token_key;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
