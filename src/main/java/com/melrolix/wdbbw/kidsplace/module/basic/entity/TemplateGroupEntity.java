package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

/**
 * A group of items inside a floor (one dataList entry).
 */
public class TemplateGroupEntity {

    public List<TemplateItemEntity> itemList;

    public List<TemplateItemEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<TemplateItemEntity> itemList) {
        this.itemList = itemList;
    }
}
