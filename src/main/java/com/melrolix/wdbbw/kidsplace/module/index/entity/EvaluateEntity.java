/*
 * Carries one evaluation record as thirteen String fields, each reachable directly and through a
 * getter and setter pair. Every field is a String, and String is serializable, so Java
 * serialization of an instance needs nothing more from its contents. No field is checked or
 * converted, so any of them may be null until its setter is called.
 */
package com.melrolix.wdbbw.kidsplace.module.index.entity;

import java.io.Serializable;

public class EvaluateEntity implements Serializable {

    public String courseCategoryName;
    public String courseCategoryCode;
    public String courseName;
    public String courseId;
    public String courseAppointId;
    public String babyId;
    public String babyName;
    /**
     * courseUsedDate is stored as text with no parsing, so its format is whatever the setter was
     * given.
     */
    public String courseUsedDate;
    public String tagCategoryCode;
    /**
     * score is kept as text, so numeric use needs parsing and must handle null or non-numeric
     * content. Compared as Strings, "10" orders before "9".
     */
    public String score;
    /**
     * isComment is a String, not a boolean, so any test on it must compare its text and allow for
     * null.
     */
    public String isComment;
    public String teacherId;
    public String teacherName;

    public String getCourseCategoryName() {
        return courseCategoryName;
    }

    public String getCourseCategoryCode() {
        return courseCategoryCode;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseAppointId() {
        return courseAppointId;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getCourseUsedDate() {
        return courseUsedDate;
    }

    public String getTagCategoryCode() {
        return tagCategoryCode;
    }

    public String getScore() {
        return score;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setCourseCategoryName(String courseCategoryName) {
        this.courseCategoryName = courseCategoryName;
    }

    public void setCourseCategoryCode(String courseCategoryCode) {
        this.courseCategoryCode = courseCategoryCode;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseAppointId(String courseAppointId) {
        this.courseAppointId = courseAppointId;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setCourseUsedDate(String courseUsedDate) {
        this.courseUsedDate = courseUsedDate;
    }

    public void setTagCategoryCode(String tagCategoryCode) {
        this.tagCategoryCode = tagCategoryCode;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }
}
