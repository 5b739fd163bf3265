/*
 * Groups a list of MenuEntity items under a group id and title. All three fields start null.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class MenuGroupEntity {

    public String groupId;
    public String groupTitle;
    /**
     * The list reference is stored and returned as it is, so changes made through getMenuList
     * alter this group's own list.
     */
    public List<MenuEntity> menuList;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public List<MenuEntity> getMenuList() {
        return menuList;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setMenuList(List<MenuEntity> menuList) {
        this.menuList = menuList;
    }
}
