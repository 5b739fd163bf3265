/*
 * Declares an empty class with no fields or methods.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.ui;

public class EcchangeHistoryAdapter {
}
