package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

import java.util.List;

/**
 * Group-buy state of a course order (Gson, key groupInfo).
 */
public class GroupInfoEntity {
    public int countdown;
    public int groupPersonQty;
    public String lackGroupPerson;
    public String params;
    public String words;
    public List<PersonsEntity> persons;

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getGroupPersonQty() {
        return groupPersonQty;
    }

    public void setGroupPersonQty(int groupPersonQty) {
        this.groupPersonQty = groupPersonQty;
    }

    public String getLackGroupPerson() {
        return lackGroupPerson;
    }

    public void setLackGroupPerson(String lackGroupPerson) {
        this.lackGroupPerson = lackGroupPerson;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public List<PersonsEntity> getPersons() {
        return persons;
    }

    public void setPersons(List<PersonsEntity> persons) {
        this.persons = persons;
    }
}
