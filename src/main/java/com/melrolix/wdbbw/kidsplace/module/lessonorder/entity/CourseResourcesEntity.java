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

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
