package com.melrolix.wdbbw.kidsplace.module.index.entity;

/**
 * One recommended meal package. It carries the same fields as a course package (GrowUpEntity)
 * and isDesc: "1" opens descUrl, "0" the package's store.
 */
public class RecommendEntity extends GrowUpEntity {

    public String isDesc;

    public String getIsDesc() {
        return isDesc;
    }

    public void setIsDesc(String isDesc) {
        this.isDesc = isDesc;
    }
}
