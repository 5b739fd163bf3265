/*
 * Section of a course holding its ids, ordering and unlock fields, display flags, an open date and
 * image links, with no logic of its own.
 */
package cn.obvevo.aicourse.model;

import cn.obvevo.aicourse.model.common.BaseModel;

/**
 * 课程Section数据
 */
public class CustomSection extends BaseModel {
    public long courseId;
    public int sectionId;
    public int showStar;
    public String title;
    public int seq;
    public int unlockIndex;
    public String msg;
    public int starCount;
    public int dayNum;
    public int courseHasStack;
    public int showParent;
    public String openDate;
    public int showPortfolio;
    public int showCard;
    public int sectionType;
    public int level;
    public int unitId;
    public int isUnlock;
    public int showResult;

    public String sectionName;
    public String coverUrl;
    public String themeUrl;


    /**
     * The id is the int sectionId boxed to Long, and courseId plays no part, e.g. sectionId 12
     * gives 12L.
     */
    @Override
    public Long getId() {
        return Long.valueOf(sectionId);
    }
}
