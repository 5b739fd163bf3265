/*
 * Holds two lists of CalendarDialogEntity entries, entities and physicals, along with a status
 * string.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import java.util.List;

public class CalendarBaseEntity {
    /**
     * entities : []
     * physicals : []
     * status : 
     */
    public List<CalendarDialogEntity> entities;
    public List<CalendarDialogEntity> physicals;

    /**
     * Starts as an empty string while both lists start as null, so status can be read without a
     * null check unless it is set to null.
     */
    public String status="";
    public List<CalendarDialogEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<CalendarDialogEntity> entities) {
        this.entities = entities;
    }

    public List<CalendarDialogEntity> getPhysicals() {
        return physicals;
    }

    public void setPhysicals(List<CalendarDialogEntity> physicals) {
        this.physicals = physicals;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
