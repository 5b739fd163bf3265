/*
 * Describes one menu item: an id, title, image URL, link URL and a flag for whether the item asks
 * for login. MenuGroupEntity holds lists of these.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

public class MenuEntity {

    public String menuId;
    public String menuImgUrl;
    public String menuLinkUrl;
    /**
     * A primitive boolean that defaults to false. An item therefore counts as not asking for login
     * unless the setter sets it to true.
     */
    public boolean menuReuqestLogin;
    public String menuTitle;

    public String getMenuId() {
        return menuId;
    }

    public String getMenuImgUrl() {
        return menuImgUrl;
    }

    public String getMenuLinkUrl() {
        return menuLinkUrl;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    /**
     * The boolean getter uses the "is" prefix instead of "get".
     */
    public boolean isMenuReuqestLogin() {
        return menuReuqestLogin;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public void setMenuImgUrl(String menuImgUrl) {
        this.menuImgUrl = menuImgUrl;
    }

    public void setMenuLinkUrl(String menuLinkUrl) {
        this.menuLinkUrl = menuLinkUrl;
    }

    public void setMenuReuqestLogin(boolean menuReuqestLogin) {
        this.menuReuqestLogin = menuReuqestLogin;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }
}
