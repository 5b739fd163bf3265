package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

/**
 * A member of a group buy, shown by photo (Gson, from the order JSON).
 */
public class PersonsEntity {
    public String photo;

    public String getPhoto() {
        return photo;
    }
}
