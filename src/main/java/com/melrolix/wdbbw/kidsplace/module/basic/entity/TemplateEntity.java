/*
 * One flat, mutable record shared by every kind of floor: it has a field for each floor's data,
 * and a loader sets only the ones its floor needs, so the rest stay null, 0 or false. Getters hand
 * back the stored reference and setters keep the reference they are given, so a list changed after
 * a set or a get changes what this entity holds. No field depends on another and nothing is
 * checked on set.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import com.melrolix.wdbbw.kidsplace.module.babyplanet.entity.SingleCircleUrlEntity;
import com.melrolix.wdbbw.kidsplace.module.coupon.entity.CouponEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.GrowUpEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.InformationEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendClassEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendEntity;
import com.melrolix.wdbbw.kidsplace.module.index.entity.RecommendTabInfo;
import com.melrolix.wdbbw.kidsplace.module.mall.entity.TemplateMiaoshaEntity;
import com.melrolix.wdbbw.kidsplace.module.store.entity.StoreEntity;
import com.melrolix.wdbbw.kidsplace.module.ugc.entity.UGCVideoEntity;

import java.util.HashMap;
import java.util.List;

/**
 * Data of one template floor (RVItemEntity.realData): its code, title and the lists that the floor's view holder shows.
 * TemplateManager and the screens' own loaders fill the parts that their floor uses.
 */
public class TemplateEntity {

    /**
     * Nothing in this class uses the code to choose among the fields below, so whoever builds the
     * entity must keep the code and the filled field in step.
     */
    public String tempCode;
    public String title;
    public String slogan;
    public String iconUrl;
    public String maiIdianName;
    public String maiIdiantitle;
    public String storeCode;
    public String storeName;
    public String tabId;
    /**
     * typePos and mingshiPage are plain ints that start at 0, so a value never set reads as 0
     * rather than as missing.
     */
    public int typePos;
    public int mingshiPage;
    /**
     * refresh and titile start false; this class only stores the flags and never reads them
     * itself.
     */
    public boolean refresh;
    public boolean titile;
    /**
     * Items of a floor with a single row; groupList below holds the same item type split into
     * groups, each with its own itemList.
     */
    public List<TemplateItemEntity> itemList;
    /**
     * Each group carries its own itemList; the groups and the flat itemList above are not linked,
     * so setting one leaves the other as it was.
     */
    public List<TemplateGroupEntity> groupList;
    public List<TemplateActivityEntity> activityList;
    /**
     * Three separate GrowUpEntity lists; they are independent references and may be set together,
     * alone or not at all.
     */
    public List<GrowUpEntity> growUpEntityList;
    public List<GrowUpEntity> growUpAikList;
    public List<GrowUpEntity> growUpTykList;
    /**
     * Despite its name this holds StoreEntity rows, not GrowUpEntity rows like the lists above.
     */
    public List<StoreEntity> growUpEntity;
    public List<InformationEntity> informationEntities;
    public List<TemplateMiaoshaEntity> miaoshaList;
    /**
     * A single MineClassEntity object, not a list, despite the plural name.
     */
    public MineClassEntity mineClassEntities;
    /**
     * mingshiEntities and mingshiPage are separate fields; setting the list does not change the
     * page number.
     */
    public List<MingshiEntity> mingshiEntities;
    public List<PhysicalEntity> physicalEntities;
    public List<PinTuanEntity> pinTuanEntityList;
    public List<RecommendClassEntity> recommendClassEntities;
    /**
     * recommendEntity and tabInfos are two independent lists; nothing here keeps their sizes or
     * orders matched.
     */
    public List<RecommendEntity> recommendEntity;
    public List<RecommendTabInfo> tabInfos;
    public List<UGCVideoEntity> babyShowEntity;
    /**
     * A raw List, so its elements come back as Object and the reader must cast them to whatever
     * type the writer put in.
     */
    public List recylerEntity;
    /**
     * A String-to-String HashMap; null until set, and the getter returns this same map, so puts
     * through it change the entity.
     */
    public HashMap<String, String> map;
    public TemplateQAEntity qaEntity;
    /**
     * A whole TemplateWaitSignIn is nested here, so that floor's dataList and showTime are reached
     * through getWait().
     */
    public TemplateWaitSignIn wait;
    public SingleCircleUrlEntity yeqzEntity;
    /**
     * Typed as the nested StoreAndContractBean of TemplateZJHeadEntity, not as
     * TemplateZJHeadEntity itself.
     */
    public TemplateZJHeadEntity.StoreAndContractBean zjHeadEntity;
    public TemplateLYHeadEntity lyHeadEntity;
    /**
     * Has a setter but no getter, so readers take it from this public field.
     */
    public List<CouponEntity> couponEntity;
    public XingGeCeShiEntity xingGeCeShiEntity;

    public String getTempCode() {
        return tempCode;
    }

    public void setTempCode(String tempCode) {
        this.tempCode = tempCode;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSlogan() {
        return slogan;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getMaiIdianName() {
        return maiIdianName;
    }

    public void setMaiIdianName(String maiIdianName) {
        this.maiIdianName = maiIdianName;
    }

    public String getMaiIdiantitle() {
        return maiIdiantitle;
    }

    public void setMaiIdiantitle(String maiIdiantitle) {
        this.maiIdiantitle = maiIdiantitle;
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

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public int getTypePos() {
        return typePos;
    }

    public void setTypePos(int typePos) {
        this.typePos = typePos;
    }

    public int getMingshiPage() {
        return mingshiPage;
    }

    public void setMingshiPage(int mingshiPage) {
        this.mingshiPage = mingshiPage;
    }

    /**
     * Reads false until setRefresh(true) is called; no code here resets it.
     */
    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isTitile() {
        return titile;
    }

    public void setTitile(boolean titile) {
        this.titile = titile;
    }

    /**
     * Returns the stored list itself, not a copy, so adding to it changes this floor's items; it
     * is null if nothing was set.
     */
    public List<TemplateItemEntity> getItemList() {
        return itemList;
    }

    /**
     * Keeps the passed list as it is; passing null clears the items, and a later getItemList
     * returns null.
     */
    public void setItemList(List<TemplateItemEntity> itemList) {
        this.itemList = itemList;
    }

    public List<TemplateGroupEntity> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<TemplateGroupEntity> groupList) {
        this.groupList = groupList;
    }

    public List<TemplateActivityEntity> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<TemplateActivityEntity> activityList) {
        this.activityList = activityList;
    }

    public List<GrowUpEntity> getGrowUpEntityList() {
        return growUpEntityList;
    }

    public void setGrowUpEntityList(List<GrowUpEntity> growUpEntityList) {
        this.growUpEntityList = growUpEntityList;
    }

    public List<GrowUpEntity> getGrowUpAikList() {
        return growUpAikList;
    }

    public void setGrowUpAikList(List<GrowUpEntity> growUpAikList) {
        this.growUpAikList = growUpAikList;
    }

    public List<GrowUpEntity> getGrowUpTykList() {
        return growUpTykList;
    }

    public void setGrowUpTykList(List<GrowUpEntity> growUpTykList) {
        this.growUpTykList = growUpTykList;
    }

    public List<StoreEntity> getGrowUpEntity() {
        return growUpEntity;
    }

    public void setGrowUpEntity(List<StoreEntity> growUpEntity) {
        this.growUpEntity = growUpEntity;
    }

    public List<InformationEntity> getInformationEntities() {
        return informationEntities;
    }

    public void setInformationEntities(List<InformationEntity> informationEntities) {
        this.informationEntities = informationEntities;
    }

    public List<TemplateMiaoshaEntity> getMiaoshaList() {
        return miaoshaList;
    }

    public void setMiaoshaList(List<TemplateMiaoshaEntity> miaoshaList) {
        this.miaoshaList = miaoshaList;
    }

    public MineClassEntity getMineClassEntities() {
        return mineClassEntities;
    }

    public void setMineClassEntities(MineClassEntity mineClassEntities) {
        this.mineClassEntities = mineClassEntities;
    }

    public List<MingshiEntity> getMingshiEntities() {
        return mingshiEntities;
    }

    public void setMingshiEntities(List<MingshiEntity> mingshiEntities) {
        this.mingshiEntities = mingshiEntities;
    }

    public List<PhysicalEntity> getPhysicalEntities() {
        return physicalEntities;
    }

    public void setPhysicalEntities(List<PhysicalEntity> physicalEntities) {
        this.physicalEntities = physicalEntities;
    }

    public List<PinTuanEntity> getPinTuanEntityList() {
        return pinTuanEntityList;
    }

    public void setPinTuanEntityList(List<PinTuanEntity> pinTuanEntityList) {
        this.pinTuanEntityList = pinTuanEntityList;
    }

    public List<RecommendClassEntity> getRecommendClassEntities() {
        return recommendClassEntities;
    }

    public void setRecommendClassEntities(List<RecommendClassEntity> recommendClassEntities) {
        this.recommendClassEntities = recommendClassEntities;
    }

    public List<RecommendEntity> getRecommendEntity() {
        return recommendEntity;
    }

    public void setRecommendEntity(List<RecommendEntity> recommendEntity) {
        this.recommendEntity = recommendEntity;
    }

    public List<RecommendTabInfo> getTabInfos() {
        return tabInfos;
    }

    public void setTabInfos(List<RecommendTabInfo> tabInfos) {
        this.tabInfos = tabInfos;
    }

    public List<UGCVideoEntity> getBabyShowEntity() {
        return babyShowEntity;
    }

    public void setBabyShowEntity(List<UGCVideoEntity> babyShowEntity) {
        this.babyShowEntity = babyShowEntity;
    }

    /**
     * Returns the raw list unchanged; an unchecked cast is needed to use it as a typed list.
     */
    public List getRecylerEntity() {
        return recylerEntity;
    }

    public void setRecylerEntity(List recylerEntity) {
        this.recylerEntity = recylerEntity;
    }

    public HashMap<String, String> getMap() {
        return map;
    }

    /**
     * Stores the caller's map itself, so later changes the caller makes to that map show up here.
     */
    public void setMap(HashMap<String, String> map) {
        this.map = map;
    }

    public TemplateQAEntity getQaEntity() {
        return qaEntity;
    }

    public void setQaEntity(TemplateQAEntity qaEntity) {
        this.qaEntity = qaEntity;
    }

    public TemplateWaitSignIn getWait() {
        return wait;
    }

    public void setWait(TemplateWaitSignIn wait) {
        this.wait = wait;
    }

    public SingleCircleUrlEntity getYeqzEntity() {
        return yeqzEntity;
    }

    public void setYeqzEntity(SingleCircleUrlEntity yeqzEntity) {
        this.yeqzEntity = yeqzEntity;
    }

    public TemplateZJHeadEntity.StoreAndContractBean getZjHeadEntity() {
        return zjHeadEntity;
    }

    public void setZjHeadEntity(TemplateZJHeadEntity.StoreAndContractBean zjHeadEntity) {
        this.zjHeadEntity = zjHeadEntity;
    }

    public TemplateLYHeadEntity getLyHeadEntity() {
        return lyHeadEntity;
    }

    public void setLyHeadEntity(TemplateLYHeadEntity lyHeadEntity) {
        this.lyHeadEntity = lyHeadEntity;
    }

    /**
     * This setter is the only accessor for couponEntity; read the value back through the public
     * field.
     */
    public void setCouponEntity(List<CouponEntity> couponEntity) {
        this.couponEntity = couponEntity;
    }

    public XingGeCeShiEntity getXingGeCeShiEntity() {
        return xingGeCeShiEntity;
    }

    public void setXingGeCeShiEntity(XingGeCeShiEntity xingGeCeShiEntity) {
        this.xingGeCeShiEntity = xingGeCeShiEntity;
    }

    /**
     * Nested holder of a boolean show and a url string, reached through getXingGeCeShiEntity();
     * show starts false and url null until set.
     */
    public static class XingGeCeShiEntity {

        public boolean show;
        public String url;

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
