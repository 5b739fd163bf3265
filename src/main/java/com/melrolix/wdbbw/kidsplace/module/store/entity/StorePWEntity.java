/*
 * Data holder for one address-tree entry as read by StorePWFunction: an integer level, a name, a
 * uuid and the isLastevelL string. Pinyin and upper are not set there and stay null.
 */
package com.melrolix.wdbbw.kidsplace.module.store.entity;

public class StorePWEntity {
	/**
	 * Holds 0 when the JSON item has no usable level, because StorePWFunction reads it with
	 * optInt.
	 */
	public int level;
	public String name;
	public String pinyin;
	public String upper;
	public String uuid;
	public String isLastevelL;

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getUpper() {
		return upper;
	}

	public void setUpper(String upper) {
		this.upper = upper;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getIsLastevelL() {
		return isLastevelL;
	}

	public void setIsLastevelL(String isLastevelL) {
		this.isLastevelL = isLastevelL;
	}
}
