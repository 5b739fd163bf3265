/*
 * Plain holder for one template's settings: a template name, layout and view-holder strings, and
 * an int view type. Every field is public, and the getters and setters only read and write it, so
 * values are never checked or converted.
 */
package com.melrolix.wdbbw.kidsplace.global.templateholder;

public class RVConfigEntity {
    public String templateName;
    public String viewLayout;
    public String viewHolder;
    public int viewType;


    public String getTemplateName() {
        return templateName;
    }

    public String getViewHolder() {
        return viewHolder;
    }

    public String getViewLayout() {
        return viewLayout;
    }

    public int getViewType() {
        return viewType;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public void setViewHolder(String viewHolder) {
        this.viewHolder = viewHolder;
    }

    public void setViewLayout(String viewLayout) {
        this.viewLayout = viewLayout;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
