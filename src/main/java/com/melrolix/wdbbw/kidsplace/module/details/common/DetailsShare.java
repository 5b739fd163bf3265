/*
 * Two fixed string keys identifying which share entry point is used.
 */
package com.melrolix.wdbbw.kidsplace.module.details.common;

public class DetailsShare {
    // 详情页
    public static final String DETAILS_SHARE = "detail-kczt";
    public static final String DETAILS_INVITE_FRIENDS = "course_group_share";
}
