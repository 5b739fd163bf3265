/*
 * Holds one teacher record built by Store1023Function. id, headUrl and username come from the
 * top-level teacher object, with username read from its nickname key. teacherTitleName and
 * specialty come from a nested userExtendInfo object and stay null when that object is absent.
 */
package com.melrolix.wdbbw.kidsplace.module.zaojiao.entity;

public class Store1023Entity {
    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getTeacherTitleName() {
        return teacherTitleName;
    }

    public void setTeacherTitleName(String teacherTitleName) {
        this.teacherTitleName = teacherTitleName;
    }

    public String teacherTitleName;
    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String username;

    public String headUrl;//头像
    public String id;
    public String specialty;//特长
}
