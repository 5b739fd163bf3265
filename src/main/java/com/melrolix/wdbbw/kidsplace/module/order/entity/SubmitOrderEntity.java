/*
 * Carries the values of one order submission as Strings, plus a list of OmoOrderEntity objects,
 * through public fields that also have plain getters and setters. Nothing here validates or
 * converts, so flags such as isInvite or withGroup and the amount in price stay text in whatever
 * format the filling code chose. Because the class is Serializable, the whole object, list
 * included, can go through Java serialization.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import java.io.Serializable;
import java.util.List;

/*
* 提交订单
* */
public class SubmitOrderEntity implements Serializable {

    /**
     * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding,
     * removing or retyping a field changes it, and copies serialized earlier will no longer read
     * back.
     */
    public String cardNum;//会员卡号
    /**
     * counponCode and selCouponCode are two independent fields; setting one never updates the
     * other, so a caller that needs both must set both.
     */
    public String counponCode;//优惠券编码
    public String familyId;//购买的家庭id
    public String fissionType;//裂变类型
    public String groupNo;//预约的场次
    public String isInvite;//是否为邀请成团

    public String isTeacher;//是否扫码创客参加
    /**
     * Serializing this object also serializes the list. That succeeds only when the List
     * implementation and every OmoOrderEntity element are themselves serializable; a null list is
     * simply written as null.
     */
    public List<OmoOrderEntity> omoOrderEntities;//omo对象
    public String orderType;//订单生成来源

    public String packageId;//活动套餐id
    /**
     * Kept as text, so any arithmetic on the amount needs a parse first, and a null or non-numeric
     * value will fail at that parse.
     */
    public String price;//实际支付金额
    public String refers;//用于存储疑似关系
    public String selCouponCode;//优惠券编码
    public String shareRecordUuid;//用户分享id
    public String storeCode;//店铺编码
    public String storeName;//店铺名
    public String title;//套餐名称
    public String withGroup;//是否组队

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCounponCode() {
        return counponCode;
    }

    public void setCounponCode(String counponCode) {
        this.counponCode = counponCode;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFissionType() {
        return fissionType;
    }

    public void setFissionType(String fissionType) {
        this.fissionType = fissionType;
    }

    public String getGroupNo() {
        return groupNo;
    }

    public void setGroupNo(String groupNo) {
        this.groupNo = groupNo;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public String getIsTeacher() {
        return isTeacher;
    }

    public void setIsTeacher(String isTeacher) {
        this.isTeacher = isTeacher;
    }

    public List<OmoOrderEntity> getOmoOrderEntities() {
        return omoOrderEntities;
    }

    public void setOmoOrderEntities(List<OmoOrderEntity> omoOrderEntities) {
        this.omoOrderEntities = omoOrderEntities;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRefers() {
        return refers;
    }

    public void setRefers(String refers) {
        this.refers = refers;
    }

    public String getSelCouponCode() {
        return selCouponCode;
    }

    public void setSelCouponCode(String selCouponCode) {
        this.selCouponCode = selCouponCode;
    }

    public String getShareRecordUuid() {
        return shareRecordUuid;
    }

    public void setShareRecordUuid(String shareRecordUuid) {
        this.shareRecordUuid = shareRecordUuid;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getWithGroup() {
        return withGroup;
    }

    public void setWithGroup(String withGroup) {
        this.withGroup = withGroup;
    }
}
