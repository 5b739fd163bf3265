/*
 * Describes one recharge item: display text, price and type strings, selection and clickability
 * flags, an int groupType, a list of HdSlogan entries and a list of OmoOrderEntity objects. Every
 * accessor reads or writes a public field with no checks or conversion, so values and nulls pass
 * through unchanged. projectType is declared at the end of the class, yet the accessors above it
 * compile, because field order does not matter to methods in Java.
 */
package com.melrolix.wdbbw.kidsplace.module.order.entity;

import java.util.List;

public class RechargeRecylerEntity {
    public String title;//充值用的标题

    /**
     * HdSlogan declares only the two-argument constructor, so Java gives it no no-argument
     * constructor, and code that needs to create it without arguments cannot.
     */
    public static class HdSlogan {
        public String huangouPrice;
        public String text;

        /**
         * Stores both values as given; either may be null.
         */
        public HdSlogan(String huangouPrice, String text) {
            this.huangouPrice = huangouPrice;
            this.text = text;
        }

        public String getHuangouPrice() {
            return huangouPrice;
        }

        public String getText() {
            return text;
        }

        public void setHuangouPrice(String huangouPrice) {
            this.huangouPrice = huangouPrice;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    public String content;//充值送的赠送内容
    public String gift;//接口没有返回的字段
    //以下为通用字段
    public String  id;//id
    public String  intentCode;//包含了组合卡 计次卡 礼品卡充值 的明显区分
    public String code;//表示id，接口要使用
    /**
     * The accessors for isClick are isClick() and setClick(), so a name-based property mapping
     * sees click, not isClick. The field starts false.
     */
    public boolean isClick;//是否能点击，标记置灰，
    /**
     * groupType is an int that stays 0 until setGroupType runs.
     */
    public int groupType;//本地定义的 组合卡 计次卡 礼品卡充2 值
    public String intentName;//对应的意向码名称
    public String name;//充值卡的标题
    public String image;//充值卡的背景图
    public String type;//充值金额的类型 1元 2 1000元
    /**
     * price is text, so sorting or totaling items requires parsing it first.
     */
    public String price;//充值的价格
    public String storeCode;//本地加入得
    //以下为组合卡专用字段
    public boolean isSelected;//适用于截屏
    public String isInvite;
    public String isTeachingAids;
    public String detailsLink;//详情链接
    /**
     * The getter returns the stored list itself, not a copy, so edits through it change this item.
     */
    public List<OmoOrderEntity> omoOrderEntityList;
    //铺满屏赠送hdSloganList
    public List<HdSlogan> HdSloganList;//textList
    public String limitNumber;//剩余库存量
    public String yqtishi;//邀请函提醒 只有组合卡才用
    public String inputCodes;//组合卡 凭此 输入二维码 核销用
    public String codeListStr;//扫描服务端返回的二维码 转成本地的的codeList

    public String getCode() {
        return code;
    }
    public String getCodeListStr() {
        return codeListStr;
    }

    public String getContent() {
        return content;
    }

    public String getDetailsLink() {
        return detailsLink;
    }

    public String getGift() {
        return gift;
    }

    public int getGroupType() {
        return groupType;
    }

    public List<HdSlogan> getHdSloganList() {
        return HdSloganList;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getInputCodes() {
        return inputCodes;
    }

    public String getIntentCode() {
        return intentCode;
    }

    public String getIntentName() {
        return intentName;
    }

    public String getIsInvite() {
        return isInvite;
    }

    public String getIsTeachingAids() {
        return isTeachingAids;
    }

    public String getLimitNumber() {
        return limitNumber;
    }

    public String getName() {
        return name;
    }

    public List<OmoOrderEntity> getOmoOrderEntityList() {
        return omoOrderEntityList;
    }

    public String getPrice() {
        return price;
    }

    public String getProjectType() {
        return projectType;
    }

    public String getStoreCode() {
        return storeCode;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getYqtishi() {
        return yqtishi;
    }

    public boolean isClick() {
        return isClick;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCodeListStr(String codeListStr) {
        this.codeListStr = codeListStr;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDetailsLink(String detailsLink) {
        this.detailsLink = detailsLink;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setHdSloganList(List<HdSlogan> hdSloganList) {
        HdSloganList = hdSloganList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInputCodes(String inputCodes) {
        this.inputCodes = inputCodes;
    }

    public void setIntentCode(String intentCode) {
        this.intentCode = intentCode;
    }

    public void setIntentName(String intentName) {
        this.intentName = intentName;
    }

    public void setIsInvite(String isInvite) {
        this.isInvite = isInvite;
    }

    public void setIsTeachingAids(String isTeachingAids) {
        this.isTeachingAids = isTeachingAids;
    }

    public void setLimitNumber(String limitNumber) {
        this.limitNumber = limitNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOmoOrderEntityList(List<OmoOrderEntity> omoOrderEntityList) {
        this.omoOrderEntityList = omoOrderEntityList;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProjectType(String projectType) {
        this.projectType = projectType;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setStoreCode(String storeCode) {
        this.storeCode = storeCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setYqtishi(String yqtishi) {
        this.yqtishi = yqtishi;
    }
    //组合卡
    public String projectType;//projectType: 200 代表组合卡   201 代表年卡
}
