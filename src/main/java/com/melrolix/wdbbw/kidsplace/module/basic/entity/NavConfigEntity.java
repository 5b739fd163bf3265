/*
 * Describes a navigation configuration: a count, one button URL and a list of AreasBean entries.
 * Each entry carries a title, subtitle, header and page URLs, large and small icon URLs, and a
 * login flag. Field names use snake_case, and the getters and setters keep those underscores in
 * their names. Every field starts null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class NavConfigEntity {

    /**
     * Typed as Object, so any value can be stored here. Callers must check its runtime type before
     * treating it as a number.
     */
    public Object count;
    public String button_url;
    /**
     * Stored and returned by reference with no copy. It is null, not empty, until setAreas runs.
     */
    public List<AreasBean> areas;

    public List<AreasBean> getAreas() {
        return areas;
    }

    public String getButton_url() {
        return button_url;
    }

    public Object getCount() {
        return count;
    }

    public void setAreas(List<AreasBean> areas) {
        this.areas = areas;
    }

    public void setButton_url(String button_url) {
        this.button_url = button_url;
    }

    public void setCount(Object count) {
        this.count = count;
    }

    /**
     * One navigation area. Static nested, so it can be created without an outer instance.
     */
    public static class AreasBean {

        public String head_url;
        public String icon_large_url;
        public String icon_small_url;
        /**
         * The login flag is text rather than a boolean, so callers compare against the exact
         * string that marks login as needed.
         */
        public String is_login;
        public String page_url;
        public String subtitle;
        public String title;

        public String getHead_url() {
            return head_url;
        }

        public String getIcon_large_url() {
            return icon_large_url;
        }

        public String getIcon_small_url() {
            return icon_small_url;
        }

        public String getIs_login() {
            return is_login;
        }

        public String getPage_url() {
            return page_url;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getTitle() {
            return title;
        }

        public void setHead_url(String head_url) {
            this.head_url = head_url;
        }

        public void setIcon_large_url(String icon_large_url) {
            this.icon_large_url = icon_large_url;
        }

        public void setIcon_small_url(String icon_small_url) {
            this.icon_small_url = icon_small_url;
        }

        public void setIs_login(String is_login) {
            this.is_login = is_login;
        }

        public void setPage_url(String page_url) {
            this.page_url = page_url;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
