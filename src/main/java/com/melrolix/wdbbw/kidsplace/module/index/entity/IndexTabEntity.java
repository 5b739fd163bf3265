/*
 * Holds one tab record's values as public fields with direct getters and setters, and can be
 * written with Java serialization. Only sort is a primitive, starting at 0; the other fields stay
 * null until set.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

public class IndexTabEntity implements Serializable {

    public String advertisingKey;
    public String createTime;
    public String createUserId;
    public String id;
    public String imgUrl;
    /**
     * isDelete is text, not a boolean, so checks on it must compare its content and allow for
     * null.
     */
    public String isDelete;
    /**
     * sort is an int, so ordering by it is numeric, with 9 before 10. Entries never given a sort
     * all read 0 and tie.
     */
    public int sort;
    public String typeCode;
    public String typeName;
    public String updateTime;
    /**
     * updateUserId is typed Object, so any value can be stored. For Java serialization to succeed
     * it must hold null or a serializable object, otherwise writeObject throws
     * NotSerializableException.
     */
    public Object updateUserId;

    public String getAdvertisingKey() {
        return advertisingKey;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public String getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public int getSort() {
        return sort;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Object getUpdateUserId() {
        return updateUserId;
    }

    public void setAdvertisingKey(String advertisingKey) {
        this.advertisingKey = advertisingKey;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateUserId(Object updateUserId) {
        this.updateUserId = updateUserId;
    }
}
