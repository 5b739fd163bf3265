package com.melrolix.wdbbw.kidsplace.module.basic.entity;

/**
 * Audio platform access token and its lifetime in seconds, as returned by ximalayalogin1001.
 */
public class XMLYEntity {

    public String token;
    public long expiresIn;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }
}
