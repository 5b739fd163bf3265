/*
 * Empty class with no fields or methods.
 */
package com.melrolix.wdbbw.kidsplace.module.ugc.entity;

public class UGCCollectEntity {
}
