/*
 * Declares one instance method, getVersion, which takes no arguments and returns nothing.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.manager;

public class SettingMessage {

    public void getVersion() {
    }
}
