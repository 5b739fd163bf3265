/*
 * A read-only holder: every field has a getter and none has a setter, so values come only from
 * writes to the public fields.
 */
package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * Group-buy state of a course order (Gson, key groupInfo).
 */
public class GroupInfoEntity {
    public int countdown;
    public int groupPersonQty;
    /**
     * lackGroupPerson is a String, while groupPersonQty is an int. Working out a remaining head
     * count therefore needs a parse.
     */
    public String lackGroupPerson;
    public String params;
    public String words;
    public List<PersonsEntity> persons;

    public int getCountdown() {
        return countdown;
    }

    public int getGroupPersonQty() {
        return groupPersonQty;
    }

    public String getLackGroupPerson() {
        return lackGroupPerson;
    }

    public String getParams() {
        return params;
    }

    public String getWords() {
        return words;
    }

    public List<PersonsEntity> getPersons() {
        return persons;
    }
}
