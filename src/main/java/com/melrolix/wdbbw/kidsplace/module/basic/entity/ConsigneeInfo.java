/*
 * A plain mutable holder of six address strings: each field is public and has a getter and setter
 * that only read or assign it, with no checks, so any part may be null or empty when the request
 * JSON is built.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

/**
 * The delivery address sent with a redeemed course that has teaching aids (order1027
 * consigneeInfo); the request JSON is built from its getters.
 */
public class ConsigneeInfo {
    public String name;
    public String mobile;
    /**
     * The region is kept as separate province, city and district strings, with the street apart;
     * nothing here joins them into one line.
     */
    public String province;
    public String city;
    public String district;
    public String street;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
