/*
 * A data holder with getters and setters and no logic; the two nested classes hold the per-video
 * and per-tag rows. Both nested types are Serializable as well, which Java serialization needs for
 * every object it reaches, so the whole profile can be passed as one serializable extra.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A teacher's profile as the teacher details page shows it: head image, name, specialty,
 * signature, profile HTML, videos and rating tags with their counts.
 */
public class TeacherDetails implements Serializable {

    public String id;
    public String headUrl;
    public String nickname;
    public String specialty;
    public String signature;
    public String profiles;
    /**
     * This stays null until setVideos is called. The setter keeps the caller's list object itself,
     * so later changes to that list show here.
     */
    public List<VideosBean> videos;
    /**
     * Like videos, this is null until set and is stored by reference. Each Tag pairs a name with
     * its count.
     */
    public List<Tag> tagList;

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getProfiles() {
        return profiles;
    }

    public void setProfiles(String profiles) {
        this.profiles = profiles;
    }

    public List<VideosBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideosBean> videos) {
        this.videos = videos;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public void setTagList(List<Tag> tagList) {
        this.tagList = tagList;
    }

    /** One video of the teacher. */
    public static class VideosBean implements Serializable {
        public String id;
        public String name;
        public String url;

        /**
         * A video's id and name have setters only, so other code reads them through the public
         * fields; url is the one field with a getter.
         */
        public void setId(String id) {
            this.id = id;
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
    }

    /** One rating tag of the teacher and how often parents gave it. */
    public static class Tag implements Serializable {
        public String tagName;
        /**
         * A plain int, so it is 0 when it was never set. A tag that was given zero times cannot be
         * told apart from a missing count.
         */
        public int count;

        public String getTagName() {
            return tagName;
        }

        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
