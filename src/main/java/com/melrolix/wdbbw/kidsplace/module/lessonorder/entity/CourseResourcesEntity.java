package com.melrolix.wdbbw.kidsplace.module.lessonorder.entity;

/**
 * The AI course package of an order (Gson, key courseResources).
 */
public class CourseResourcesEntity {
    public String id;
    public String name;
    public String url;
    public String version;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
