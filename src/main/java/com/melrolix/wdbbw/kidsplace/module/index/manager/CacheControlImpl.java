/*
 * Shared cache settings: a mutable on/off flag and a fixed 30-second value.
 */
package com.melrolix.wdbbw.kidsplace.module.index.manager;

public class CacheControlImpl {
    public static final int CACHE_SECONDS = 30;
    public static boolean isOpenCache = true;
}
