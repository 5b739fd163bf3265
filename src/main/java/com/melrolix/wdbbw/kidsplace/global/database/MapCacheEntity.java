/*
 * ObjectBox entity storing one string key with its string value, plus the id the store uses to
 * address the object.
 */
package com.melrolix.wdbbw.kidsplace.global.database;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * One key/value pair of MapCacheBox.
 */
@Entity
public class MapCacheEntity {
    /**
     * An id of 0 marks an object not yet stored; ObjectBox assigns a real id on the first put.
     */
    @Id
    public long id;
    public String key;
    public String value;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
