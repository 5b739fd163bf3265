/*
 * One adapter entry: templateName selects the view type, and realData goes to bindData.
 */
package com.melrolix.wdbbw.kidsplace.global.templateholder;


public class RVItemEntity{
    public String templateName;
    public Object realData;

    public RVItemEntity(String templateName, Object realData) {
        this.templateName = templateName;
        this.realData = realData;
    }
}
