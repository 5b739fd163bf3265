/*
 * The floor object keeps its header texts and an int type beside a list of nested item beans; each
 * item is one question with its answer, an image and two counters. All fields are public, with
 * plain accessors and no checks.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

/**
 * Early-education Q&A floor: a title, a "more" link and its question rows.
 */
public class TemplateQAEntity {

    public String title;
    public String desc;
    public String moreUrl;
    /**
     * type is an int whose values this class does not define; it is 0 if never set.
     */
    public int type;
    /**
     * Null until set, and the getter returns the same list object, so rows added through it land
     * in this entity.
     */
    public List<TemplateQAItemEntity> kidAppQaVOList;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TemplateQAItemEntity> getKidAppQaVOList() {
        return kidAppQaVOList;
    }

    public void setKidAppQaVOList(List<TemplateQAItemEntity> kidAppQaVOList) {
        this.kidAppQaVOList = kidAppQaVOList;
    }

    public static class TemplateQAItemEntity {

        /**
         * questionId is a string and is not checked for uniqueness, so two rows may carry the same
         * id.
         */
        public String questionId;
        public String questionTitle;
        public String questionDesc;
        /**
         * The answer text sits beside the question title and description; nothing here shortens or
         * formats it.
         */
        public String answer;
        public String imgUrl;
        /**
         * likes and views are ints starting at 0; this class never increments them.
         */
        public int likes;
        public int views;

        public String getQuestionId() {
            return questionId;
        }

        public void setQuestionId(String questionId) {
            this.questionId = questionId;
        }

        public String getQuestionTitle() {
            return questionTitle;
        }

        public void setQuestionTitle(String questionTitle) {
            this.questionTitle = questionTitle;
        }

        public String getQuestionDesc() {
            return questionDesc;
        }

        public void setQuestionDesc(String questionDesc) {
            this.questionDesc = questionDesc;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }
    }
}
