/*
 * String constants used as type tags for comic home sections; several values differ from their
 * field names.
 */
package com.melrolix.wdbbw.kidsplace.module.comic;

public class ComicHomeViewType {
    public final static String ComicSpace = "ComicSpace";
    public final static String ComicHomeBanner = "Comic_Home_Banner";
    public final static String ComicHomeIP = "Comic_Home_IP";
    public final static String ComicHomeAlbum = "Comic_Home_Album";
}
