/*
 * Describes a purchasable item: id, name, sale price, coin type and amount, package type, image,
 * code, a numeric project type, tc name and type, and intent code and name. All fields except
 * projectType are Strings that start null. Accessors only assign or return them, and toString
 * builds a readable dump for logging.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class PhysicalEntity {

    public String id;
    public String name;
    /**
     * The price is text, so "19.9" must be parsed before any arithmetic.
     */
    public String salePrice;
    public String coinType;
    /**
     * The coin amount is a String paired with coinType, and it is not checked to be numeric.
     */
    public String coinNumber;
    public String packageType;
    public String image;
    public String code;
    /**
     * A primitive int that defaults to 0 until setProjectType runs.
     */
    public int projectType;
    public String tcName;
    public String tcType;

    /**
     * The intent fields are set and read like the rest, but toString leaves them out.
     */
    public String intentCode;
    public String intentName;

    public String getCode() {
        return code;
    }

    public String getCoinNumber() {
        return coinNumber;
    }

    public String getCoinType() {
        return coinType;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIntentCode() {
        return intentCode;
    }

    public String getIntentName() {
        return intentName;
    }

    public String getName() {
        return name;
    }

    public String getPackageType() {
        return packageType;
    }

    public int getProjectType() {
        return projectType;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public String getTcName() {
        return tcName;
    }

    public String getTcType() {
        return tcType;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCoinNumber(String coinNumber) {
        this.coinNumber = coinNumber;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntentCode(String intentCode) {
        this.intentCode = intentCode;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPackageType(String packageType) {
        this.packageType = packageType;
    }

    public void setProjectType(int projectType) {
        this.projectType = projectType;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public void setTcName(String tcName) {
        this.tcName = tcName;
    }

    public void setTcType(String tcType) {
        this.tcType = tcType;
    }

    /**
     * Joins the fields in declaration order from id through tcType, with each string value in
     * single quotes and projectType unquoted. A null field prints as null. For id "7", name null
     * and projectType 2, the text contains id='7', name='null' and projectType=2.
     */
    @Override
    public String toString() {
        return "TiNengEntity{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", salePrice='" + salePrice + '\'' +
                ", coinType='" + coinType + '\'' +
                ", coinNumber='" + coinNumber + '\'' +
                ", packageType='" + packageType + '\'' +
                ", image='" + image + '\'' +
                ", code='" + code + '\'' +
                ", projectType=" + projectType +
                ", tcName='" + tcName + '\'' +
                ", tcType='" + tcType + '\'' +
                '}';
    }
}
