/*
 * Holds the account data a game side receives on init. This covers the user id and name, the
 * user's children, a payment marker, the last opened, ended and unlocked class, and an avatar.
 * Each child is a nested Kids record. All values, even flags and class markers, are Strings, and
 * the list is held by reference. Neither class is Serializable, and toString exists only for
 * readable logging.
 */
package com.melrolix.wdbbw.kidsplace.module.cocos;

import java.util.List;

public class CommandInitEntity {
    public String uid;
    public String name;
    /**
     * May be null if never set. The getter and setter hand over this same list object, so changes
     * made through either reference are seen by both.
     */
    public List<Kids> kids;
    /**
     * A textual flag. Its allowed values are not checked anywhere in this class.
     */
    public String isPay;
    public String lastOpenClass;
    public String lastEndClass;
    public String unlockClass;
    public String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the stored reference directly, not a copy.
     */
    public List<Kids> getKids() {
        return kids;
    }

    /**
     * Stores the caller's list as is. Later changes the caller makes to that list show up here.
     */
    public void setKids(List<Kids> kids) {
        this.kids = kids;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getLastOpenClass() {
        return lastOpenClass;
    }

    public void setLastOpenClass(String lastOpenClass) {
        this.lastOpenClass = lastOpenClass;
    }

    public String getLastEndClass() {
        return lastEndClass;
    }

    public void setLastEndClass(String lastEndClass) {
        this.lastEndClass = lastEndClass;
    }

    public String getUnlockClass() {
        return unlockClass;
    }

    public void setUnlockClass(String unlockClass) {
        this.unlockClass = unlockClass;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Prints every field except avatar. A null field prints as the text null.
     */
    @Override
    public String toString() {
        return "CommandInitEntity{" +
                "uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", kids=" + kids +
                ", isPay='" + isPay + '\'' +
                ", lastOpenClass='" + lastOpenClass + '\'' +
                ", lastEndClass='" + lastEndClass + '\'' +
                ", unlockClass='" + unlockClass + '\'' +
                '}';
    }

    /**
     * One child entry in the kids list. Each field is a String, including age, gender and
     * relation.
     */
    public static class Kids {
        public String kidName;
        public String kidAvatar;
        /**
         * Age is text, so parse it before any numeric comparison.
         */
        public String kidAge;
        public String kidGender;
        public String kidRelation;

        public String getKidName() {
            return kidName;
        }

        public void setKidName(String kidName) {
            this.kidName = kidName;
        }

        public String getKidAvatar() {
            return kidAvatar;
        }

        public void setKidAvatar(String kidAvatar) {
            this.kidAvatar = kidAvatar;
        }

        public String getKidAge() {
            return kidAge;
        }

        public void setKidAge(String kidAge) {
            this.kidAge = kidAge;
        }

        public String getKidGender() {
            return kidGender;
        }

        public void setKidGender(String kidGender) {
            this.kidGender = kidGender;
        }

        public String getKidRelation() {
            return kidRelation;
        }

        public void setKidRelation(String kidRelation) {
            this.kidRelation = kidRelation;
        }

        /**
         * Only kidName and kidAvatar are wrapped in quotes. Age, gender and relation print bare.
         */
        @Override
        public String toString() {
            return "Kids{" +
                    "kidName='" + kidName + '\'' +
                    ", kidAvatar='" + kidAvatar + '\'' +
                    ", kidAge=" + kidAge +
                    ", kidGender=" + kidGender +
                    ", kidRelation=" + kidRelation +
                    '}';
        }
    }
}
