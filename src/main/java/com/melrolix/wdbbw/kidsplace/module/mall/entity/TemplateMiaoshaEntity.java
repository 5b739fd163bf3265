/*
 * Holds one product's fields for a timed-sale template as plain strings, with a getter and a
 * setter for each field; nothing is parsed or checked.
 */
package com.melrolix.wdbbw.kidsplace.module.mall.entity;

public class TemplateMiaoshaEntity {

    /**
     * The fields are public as well as reachable through the accessors, so code may write them
     * directly; both routes store the given reference with no validation.
     */
    public String goodsTitle;
    public String goodsSubTitle;
    public String goodsImage;
    public String goodsLinkUrl;
    /**
     * Prices are strings, so no number format is enforced; readers must parse them and must handle
     * null or non-numeric text.
     */
    public String goodsNewPrice;
    public String goodsOlgPrice;
    /**
     * Start and stop times are raw strings with no format checked, and nothing here ensures that
     * the start comes before the stop.
     */
    public String goodsQiangGouStartTime;
    public String goodsQiangGouStopTime;
    /**
     * The two count fields are strings too, so they must be parsed before comparing; as text,
     * "9".compareTo("10") is positive even though 9 < 10.
     */
    public String goodsQiangGouTotalCount;
    public String goodsYiQiangGouCount;
    public String goodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsImage() {
        return goodsImage;
    }

    public String getGoodsLinkUrl() {
        return goodsLinkUrl;
    }

    public String getGoodsNewPrice() {
        return goodsNewPrice;
    }

    public String getGoodsOlgPrice() {
        return goodsOlgPrice;
    }

    public String getGoodsQiangGouStartTime() {
        return goodsQiangGouStartTime;
    }

    public String getGoodsQiangGouStopTime() {
        return goodsQiangGouStopTime;
    }

    public String getGoodsQiangGouTotalCount() {
        return goodsQiangGouTotalCount;
    }

    public String getGoodsSubTitle() {
        return goodsSubTitle;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public String getGoodsYiQiangGouCount() {
        return goodsYiQiangGouCount;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsImage(String goodsImage) {
        this.goodsImage = goodsImage;
    }

    public void setGoodsLinkUrl(String goodsLinkUrl) {
        this.goodsLinkUrl = goodsLinkUrl;
    }

    public void setGoodsNewPrice(String goodsNewPrice) {
        this.goodsNewPrice = goodsNewPrice;
    }

    public void setGoodsOlgPrice(String goodsOlgPrice) {
        this.goodsOlgPrice = goodsOlgPrice;
    }

    public void setGoodsQiangGouStartTime(String goodsQiangGouStartTime) {
        this.goodsQiangGouStartTime = goodsQiangGouStartTime;
    }

    public void setGoodsQiangGouStopTime(String goodsQiangGouStopTime) {
        this.goodsQiangGouStopTime = goodsQiangGouStopTime;
    }

    public void setGoodsQiangGouTotalCount(String goodsQiangGouTotalCount) {
        this.goodsQiangGouTotalCount = goodsQiangGouTotalCount;
    }

    public void setGoodsSubTitle(String goodsSubTitle) {
        this.goodsSubTitle = goodsSubTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public void setGoodsYiQiangGouCount(String goodsYiQiangGouCount) {
        this.goodsYiQiangGouCount = goodsYiQiangGouCount;
    }
}
