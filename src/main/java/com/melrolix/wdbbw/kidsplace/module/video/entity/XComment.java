package com.melrolix.wdbbw.kidsplace.module.video.entity;

import java.util.List;

/**
 * Wraps a list of comments together with a total count; totalNum is stored separately and may
 * differ from commentList's size, because nothing links the two.
 */
public class XComment {
    public int totalNum;
    public List<Comment> commentList;

    public List<Comment> getCommentList() {
        return commentList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
