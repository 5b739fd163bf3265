/*
 * Holds one shared, mutable flag that picks the search list's row layouts.
 */
package com.melrolix.wdbbw.kidsplace.module.search;

public class SearchConstants {
    /**
     * 为true则改变EX列表展示方式
     */
    public static Boolean isChangeEXListHasImg = false;

}
