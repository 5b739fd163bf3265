/*
 * Wraps one child row's display name for SampleGroupBean's expandable list.
 */
package com.melrolix.wdbbw.kidsplace.module.details.bean;

public class SampleChildBean {
    public String mName;


    public SampleChildBean(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
