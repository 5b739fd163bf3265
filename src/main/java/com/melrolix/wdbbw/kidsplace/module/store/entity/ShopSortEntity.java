/*
 * Data holder for one category entry with a parent link, a level, a name, an image and a selection
 * flag; fields are public and mirrored by getters and setters.
 */
package com.melrolix.wdbbw.kidsplace.module.store.entity;

public class ShopSortEntity {
	public String parentId;//逻辑上级
	public String typeId;
	public String levle;
	public String typeName;//类型名称
	public String typeImg;//类型图片
	/**
	 * Starts false, so a new entry is unselected until setCheck(true) is called.
	 */
	public boolean check = false;//是否选中

	public String getLevle() {
		return levle;
	}

	public void setLevle(String levle) {
		this.levle = levle;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getTypeImg() {
		return typeImg;
	}

	public void setTypeImg(String typeImg) {
		this.typeImg = typeImg;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

}
