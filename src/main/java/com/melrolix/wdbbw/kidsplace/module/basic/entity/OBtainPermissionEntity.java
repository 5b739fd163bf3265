/*
 * Holds a single static three-slot String array that all users of the class share, with each slot
 * null until assigned.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class OBtainPermissionEntity {
    /**
     * 申请权限
     */
    public static String[] permissionString = new String[3];
}
