/*
 * String codes for a details page's activity type, compared as strings rather than ints.
 */
package com.melrolix.wdbbw.kidsplace.module.details.common;

public class DetailsActivityType {
    //  0：拼团  1：闪购 2：开售提醒 3:分享得更多

    public static final String GroupBuy = "0";
    public static final String FLASH = "1";
    public static final String NORMAL = "2";
    public static final String SHARE_GET_MORE = "3";
}
