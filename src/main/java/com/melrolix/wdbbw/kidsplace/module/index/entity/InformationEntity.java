/*
 * Holds one information item: an id, title, cover image, store, sort order, like and view figures,
 * shelf and delete flags, timestamps, a url, and three separate count fields. Every value is a
 * public field with a getter and setter and no checks. toString is the only method that reads many
 * fields together. Unlike IndexYuYueTEntity, this class does not implement Serializable.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

public class InformationEntity {
    /**
     * count is an Object, counts is a String and total is an int. The three are unrelated storage,
     * and setting one never updates another.
     */
    public Object count;
    public String id;
    public String title;
    public String coverImage;
    public String storeId;
    /**
     * A boxed Integer that is null when unset. Unboxing it into an int, for example in a
     * comparator, throws NullPointerException.
     */
    public Integer sort;
    /**
     * likes is text and realLikes is an Integer. They are stored apart and nothing syncs them, and
     * views and realViews behave the same way.
     */
    public String likes;
    public Integer realLikes;
    public String views;
    public Integer realViews;
    /**
     * Flags kept as Strings, so test them with equals. Using == compares references, and a string
     * built elsewhere, such as one parsed from input, can hold the same text in a different
     * object.
     */
    public String isShelf;
    public String isDelete;
    public String releaseTime;
    public Object createdId;
    public String createdTime;
    public String updatedTime;
    public Object updatedId;
    public Object flag;
    public String url;
    public String counts;
    /**
     * Primitive int, so it reads 0 when never set.
     */
    public int total;

    public Object getCount() {
        return count;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public Integer getRealLikes() {
        return realLikes;
    }

    public void setRealLikes(Integer realLikes) {
        this.realLikes = realLikes;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public Integer getRealViews() {
        return realViews;
    }

    public void setRealViews(Integer realViews) {
        this.realViews = realViews;
    }

    public String getIsShelf() {
        return isShelf;
    }

    public void setIsShelf(String isShelf) {
        this.isShelf = isShelf;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public Object getCreatedId() {
        return createdId;
    }

    public void setCreatedId(Object createdId) {
        this.createdId = createdId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public Object getUpdatedId() {
        return updatedId;
    }

    public void setUpdatedId(Object updatedId) {
        this.updatedId = updatedId;
    }

    public Object getFlag() {
        return flag;
    }

    public void setFlag(Object flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCounts() {
        return counts;
    }

    public void setCounts(String counts) {
        this.counts = counts;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, so a null field prints as null instead of
        // throwing. Text fields are wrapped in single quotes and numeric or Object fields are not.
        // The output runs from count through url, and counts and total do not appear in it.
        return "InformationEntity{" +
                "count=" + count +
                ", id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", coverImage='" + coverImage + '\'' +
                ", storeId='" + storeId + '\'' +
                ", sort=" + sort +
                ", likes=" + likes +
                ", realLikes=" + realLikes +
                ", views=" + views +
                ", realViews=" + realViews +
                ", isShelf='" + isShelf + '\'' +
                ", isDelete='" + isDelete + '\'' +
                ", releaseTime='" + releaseTime + '\'' +
                ", createdId=" + createdId +
                ", createdTime='" + createdTime + '\'' +
                ", updatedTime='" + updatedTime + '\'' +
                ", updatedId=" + updatedId +
                ", flag=" + flag +
                ", url='" + url + '\'' +
                '}';
    }
}
