/*
 * ObjectBox entity for one remembered casting device, holding its display name and device
 * identifier.
 */
package com.melrolix.wdbbw.kidsplace.module.babyplanet.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A casting device remembered by the DLNA pickers.
 */
@Entity
public class DLNADeviceEntity {
    /**
     * An id of 0 marks an unsaved device; ObjectBox assigns the id on the first put, and later
     * puts with that id update the same record.
     */
    @Id
    public long id;
    public String deviceName;
    public String deviceId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
