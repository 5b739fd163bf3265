package com.melrolix.wdbbw.kidsplace.module.details.utils;

/**
 * Flags shared between the course details page and the players.
 */
public class ContantUtils {

    /** Set by a player when the user left it through its own play view; the details page clears it. */
    public static boolean isClickPlayView = false;

    /** Catalogue order reversed; reset when the details page or its catalogue is created. */
    public static boolean isReversal = false;
}
