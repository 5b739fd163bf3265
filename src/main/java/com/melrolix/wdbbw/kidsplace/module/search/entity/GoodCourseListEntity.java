/*
 * Holds a grouped search result as plain data: an outer object with a page number and a list of
 * groups, each group carrying its own header strings and a list of course items.
 * NewSearchResourceManager.loadSearchList builds this tree from the response JSON, creating each
 * group and item and filling them through the setters. Readers can use either the getters or the
 * public fields, since each accessor reads or writes its field directly with no copying or checks.
 */
package com.melrolix.wdbbw.kidsplace.module.search.entity;

import java.util.List;

public class GoodCourseListEntity {
    public int page;
    /**
     * Groups in display order; loadSearchList stores them reversed relative to the response's
     * goodsCourseNew array, so index 0 holds the response's last group.
     */
    public List<GoodsCourseBean> goodsCourse;

    public List<GoodsCourseBean> getGoodsCourse() {
        return goodsCourse;
    }

    public int getPage() {
        return page;
    }

    public void setGoodsCourse(List<GoodsCourseBean> goodsCourse) {
        this.goodsCourse = goodsCourse;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * One result group. Every field is a String, so values such as searchNum and isMore arrive
     * unparsed, exactly as optString returned them from the response.
     */
    public static class GoodsCourseBean {
        public String isMore;
        public String searchNum;
        /**
         * Filled from the response key classTitle, not title, so renaming either side must keep
         * that mapping in loadSearchList in step.
         */
        public String title;
        public String classNameType;
        public String className;
        /**
         * Set only after all of the group's items are parsed, although the group is already in the
         * outer list by then; that works because the list holds this same object.
         */
        public List<GoodsCourseListBean> goodsCourseList;

        public String getClassName() {
            return className;
        }

        public String getClassNameType() {
            return classNameType;
        }

        public List<GoodsCourseListBean> getGoodsCourseList() {
            return goodsCourseList;
        }

        public String getIsMore() {
            return isMore;
        }

        public String getSearchNum() {
            return searchNum;
        }

        public String getTitle() {
            return title;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setClassNameType(String classNameType) {
            this.classNameType = classNameType;
        }

        public void setGoodsCourseList(List<GoodsCourseListBean> goodsCourseList) {
            this.goodsCourseList = goodsCourseList;
        }

        public void setIsMore(String isMore) {
            this.isMore = isMore;
        }

        public void setSearchNum(String searchNum) {
            this.searchNum = searchNum;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One course item inside a group, each field copied from the same-named key of one element
         * of the group's goods array.
         */
        public static class GoodsCourseListBean {
            public String code;
            public String courseNum;
            public String courseUrl;
            public String id;
            public String smallImg;
            public String sourceName;
            public String sourceType;
            public String summary;
            public String title;
            public String typeId;

            public String getCode() {
                return code;
            }

            public String getCourseNum() {
                return courseNum;
            }

            public String getCourseUrl() {
                return courseUrl;
            }

            public String getId() {
                return id;
            }

            public String getSmallImg() {
                return smallImg;
            }

            public String getSourceName() {
                return sourceName;
            }

            public String getSourceType() {
                return sourceType;
            }

            public String getSummary() {
                return summary;
            }

            public String getTitle() {
                return title;
            }

            public String getTypeId() {
                return typeId;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setCourseNum(String courseNum) {
                this.courseNum = courseNum;
            }

            public void setCourseUrl(String courseUrl) {
                this.courseUrl = courseUrl;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setSmallImg(String smallImg) {
                this.smallImg = smallImg;
            }

            public void setSourceName(String sourceName) {
                this.sourceName = sourceName;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTypeId(String typeId) {
                this.typeId = typeId;
            }
        }
    }
}
