package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

/**
 * A share that also reports the shared item's id and date.
 */
public class ShareLeYuanEntity extends ShareEntity {
    public String id;
    public String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
