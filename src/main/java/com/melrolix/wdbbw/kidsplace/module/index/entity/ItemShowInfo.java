package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;
import org.json.JSONObject;

/**
 * Exposure data of one shown item: its id, its type and the whole itemShowInfo object, kept as
 * sensor parameters. JSONObject is not Serializable, so the parameters are left out when an
 * entity that holds this is serialized.
 */
public class ItemShowInfo implements Serializable {

    public String itemId;
    public String itemType;
    public transient JSONObject mSensorParams;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public JSONObject getmSensorParams() {
        return mSensorParams;
    }

    public void setmSensorParams(JSONObject mSensorParams) {
        this.mSensorParams = mSensorParams;
    }
}
