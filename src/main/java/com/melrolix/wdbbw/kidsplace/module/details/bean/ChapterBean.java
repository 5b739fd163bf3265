/*
 * Serializable container for a course's chapter data. It holds a chapter list of the same element
 * type SampleAdapter shows as groups, a state string, a course number, a flat resource list and an
 * upSite value. Each field has a plain getter and setter with no checks, so nulls pass through
 * unchanged.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

import java.io.Serializable;
import java.util.List;

public class ChapterBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after the class
     * changes, as long as the fields stay compatible.
     */
    public static final long serialVersionUID = -4435481899514047422L;
    public List<DetailsBean.ChapterInfoVoListBean> chapterInfoVoList;
    public String chapterState;
    public String courseNumber;
    public List<DetailsBean.ResourceInfoVoListBeanX> resourceInfoVoList;
    public String upSite;

    public List<DetailsBean.ChapterInfoVoListBean> getChapterInfoVoList() {
        return chapterInfoVoList;
    }

    public String getChapterState() {
        return chapterState;
    }

    public String getCourseNumber() {
        return courseNumber;
    }

    public List<DetailsBean.ResourceInfoVoListBeanX> getResourceInfoVoList() {
        return resourceInfoVoList;
    }

    public String getUpSite() {
        return upSite;
    }

    public void setChapterInfoVoList(List<DetailsBean.ChapterInfoVoListBean> chapterInfoVoList) {
        this.chapterInfoVoList = chapterInfoVoList;
    }

    public void setChapterState(String chapterState) {
        this.chapterState = chapterState;
    }

    public void setCourseNumber(String courseNumber) {
        this.courseNumber = courseNumber;
    }

    public void setResourceInfoVoList(List<DetailsBean.ResourceInfoVoListBeanX> resourceInfoVoList) {
        this.resourceInfoVoList = resourceInfoVoList;
    }

    public void setUpSite(String upSite) {
        this.upSite = upSite;
    }
}
