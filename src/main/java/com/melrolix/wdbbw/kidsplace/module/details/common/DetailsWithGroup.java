/*
 * String codes for the group action chosen; they start at 1, unlike DetailsActivityType.
 */
package com.melrolix.wdbbw.kidsplace.module.details.common;

public class DetailsWithGroup {
    public static final String START_GROUP = "1";
    public static final String JOIN_GROUP = "2";
    // 限时闪购
    public static final String FLASH_SALE = "3";
    // 分享得更多
    public static final String SHARE_FRIEND = "4";
}
