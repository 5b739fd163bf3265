package com.melrolix.wdbbw.kidsplace.module.search.entity;

/**
 * One course of a search result group, as loaded page by page (newsearch1002): the same item as
 * GoodCourseListEntity's GoodsCourseListBean.
 */
public class GoodsCourseEntity extends GoodCourseListEntity.GoodsCourseBean.GoodsCourseListBean {
}
