/*
 * Stores one child's profile as an ObjectBox entity, with every detail kept as a string and a
 * to-one link to a UserEntity. BabyEntityCursor reads these fields through the getters when
 * saving. It then writes the assigned id back through setId and sets __boxStore. The link's target
 * id is saved in the userId property declared in BabyEntity_.
 */
package com.melrolix.wdbbw.kidsplace.module.basic.entity;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class BabyEntity {

    /**
     * Transient, so it is not saved as a property; the cursor fills it after each put.
     */
    public transient BoxStore __boxStore;

    /**
     * An id of 0 marks an object not yet stored. Put returns the id the record was stored under,
     * and the cursor writes it here so later puts address that record.
     */
    @Id
    public long id;

    public String babyId; //孩子唯一ID
    public String babyName; //孩子姓名
    public String babyAge; //孩子年龄
    public String babyBirthday; //孩子生日
    public String babyGender ;//性别
    public String babySequance;
    public String babyHeaderIamgeUrl ;//孩子头像路径

    public String getBabyAge() {
        return babyAge;
    }

    public String getBabyBirthday() {
        return babyBirthday;
    }

    public String getBabyGender() {
        return babyGender;
    }

    public String getBabyHeaderIamgeUrl() {
        return babyHeaderIamgeUrl;
    }

    public String getBabyId() {
        return babyId;
    }

    public String getBabyName() {
        return babyName;
    }

    public String getBabySequance() {
        return babySequance;
    }

    public long getId() {
        return id;
    }

    /**
     * The cursor calls this during put and reads its target id without a null check, so it must
     * return a non-null ToOne.
     */
    public ToOne<UserEntity> getUser() {
        return user;
    }

    public void setBabyAge(String babyAge) {
        this.babyAge = babyAge;
    }

    public void setBabyBirthday(String babyBirthday) {
        this.babyBirthday = babyBirthday;
    }

    public void setBabyGender(String babyGender) {
        this.babyGender = babyGender;
    }

    public void setBabyHeaderIamgeUrl(String babyHeaderIamgeUrl) {
        this.babyHeaderIamgeUrl = babyHeaderIamgeUrl;
    }

    public void setBabyId(String babyId) {
        this.babyId = babyId;
    }

    public void setBabyName(String babyName) {
        this.babyName = babyName;
    }

    public void setBabySequance(String babySequance) {
        this.babySequance = babySequance;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Passing null here makes a later put fail when it reads the target id.
     */
    public void setUser(ToOne<UserEntity> user) {
        this.user = user;
    }

//    关联User表
    public ToOne<UserEntity> user = new ToOne<>(this, BabyEntity_.user);

    @Override
    public String toString() {
        return "BabyEntity{" +
                "id=" + id +
                ", babyId='" + babyId + '\'' +
                ", babyName='" + babyName + '\'' +
                ", babyAge='" + babyAge + '\'' +
                ", babyBirthday='" + babyBirthday + '\'' +
                ", babyGender='" + babyGender + '\'' +
                ", babySequance='" + babySequance + '\'' +
                ", babyHeaderIamgeUrl='" + babyHeaderIamgeUrl + '\'' +
                ", user=" + user +
                '}';
    }
}
