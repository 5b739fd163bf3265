/*
 * Defines serializable data holders for a comment and its replies. Comment carries author, text,
 * time, like count and state, reply count and a list of nested Reply objects, and each Reply has
 * two parallel sets of head, id and name fields, one prefixed from and one prefixed to. Every
 * field is public and also reachable through plain getters and setters. No method checks values or
 * links them to each other, so counts and lists stay consistent only if whoever fills them keeps
 * them so.
 */
package com.melrolix.wdbbw.kidsplace.module.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A whole Comment serializes only if its replyList implementation is serializable too, since Reply
 * itself is.
 */
public class Comment implements Serializable{
    public String commentObjType;
    public String content;
    public String createTime;
    public String fromHead;
    public String fromId;
    public String fromName;
    public String id;  //commentID
    public String isClassIc;
    public String likeIcon;
    /**
     * likeNum and replyNum are stored counts, not derived from likestate or replyList, and setting
     * one leaves the others untouched.
     */
    public int likeNum;
    /**
     * Its accessor is named isLikestate, following the bean pattern for boolean fields.
     */
    public boolean likestate;
    /**
     * Null until set; getReplyList hands out this same list reference, so edits made through it
     * change this comment.
     */
    public List<Reply> replyList;
    public int replyNum;

    public String getCommentObjType() {
        return commentObjType;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFromHead() {
        return fromHead;
    }

    public String getFromId() {
        return fromId;
    }

    public String getFromName() {
        return fromName;
    }

    public String getId() {
        return id;
    }

    public String getIsClassIc() {
        return isClassIc;
    }

    public String getLikeIcon() {
        return likeIcon;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public boolean isLikestate() {
        return likestate;
    }

    public void setCommentObjType(String commentObjType) {
        this.commentObjType = commentObjType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFromHead(String fromHead) {
        this.fromHead = fromHead;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsClassIc(String isClassIc) {
        this.isClassIc = isClassIc;
    }

    public void setLikeIcon(String likeIcon) {
        this.likeIcon = likeIcon;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLikestate(boolean likestate) {
        this.likestate = likestate;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    /**
     * Static nested, so a Reply holds no hidden reference to an enclosing Comment and can be built
     * and serialized on its own.
     */
    public static class Reply implements Serializable{
        public String createTime;
        public String fromHead;
        public String fromId;
        public String fromName;
        public String replyContent;
        public String replyId;      //replyID
        public String toHead;
        public String toId;
        public String toName;
        /**
         * Exposed as the bean property business: isBusiness reads it and setBusiness writes it,
         * and there is no getter named after the field itself.
         */
        public boolean isBusiness;

        public String getCreateTime() {
            return createTime;
        }

        public String getFromHead() {
            return fromHead;
        }

        public String getFromId() {
            return fromId;
        }

        public String getFromName() {
            return fromName;
        }

        public String getReplyContent() {
            return replyContent;
        }

        public String getReplyId() {
            return replyId;
        }

        public String getToHead() {
            return toHead;
        }

        public String getToId() {
            return toId;
        }

        public String getToName() {
            return toName;
        }

        public boolean isBusiness() {
            return isBusiness;
        }

        public void setBusiness(boolean business) {
            isBusiness = business;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setFromHead(String fromHead) {
            this.fromHead = fromHead;
        }

        public void setFromId(String fromId) {
            this.fromId = fromId;
        }

        public void setFromName(String fromName) {
            this.fromName = fromName;
        }

        public void setReplyContent(String replyContent) {
            this.replyContent = replyContent;
        }

        public void setReplyId(String replyId) {
            this.replyId = replyId;
        }

        public void setToHead(String toHead) {
            this.toHead = toHead;
        }

        public void setToId(String toId) {
            this.toId = toId;
        }

        public void setToName(String toName) {
            this.toName = toName;
        }
    }
}
