/*
 * Adds an id, an address text and a default flag to the inherited consignee fields, each behind a
 * getter and setter.
 */
package com.melrolix.wdbbw.kidsplace.module.pay.entity;

import com.melrolix.wdbbw.kidsplace.module.basic.entity.ConsigneeInfo;

/**
 * The user's delivery address (address1001). addressId "-1" and "1" in every field mark "no address".
 */
public class AddressEntity extends ConsigneeInfo {
    public String addressId;
    public String address;
    /**
     * The flag is exposed as isDefault() and setDefault(), while the field itself keeps the name
     * isDefault, which is the name any field-matching parser sees.
     */
    public boolean isDefault;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
