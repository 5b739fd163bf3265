/*
 * Holds one shared string constant for use as a log tag.
 */
package com.melrolix.wdbbw.kidsplace.module.web.js.plugin.thumbnail;

/**
 * 日志打印
 */
public class TagConst {
    public static final String TAG = "Bitmapapplicationinterface";
}
