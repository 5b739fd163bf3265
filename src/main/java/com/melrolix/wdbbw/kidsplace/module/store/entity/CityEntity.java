/*
 * Plain data holder for one address entry that CityFunction fills from a JSON item; every field is
 * public and is also reached through a matching getter and setter.
 */
package com.melrolix.wdbbw.kidsplace.module.store.entity;

import java.util.List;

public class CityEntity {
	public String uuid;
	public String name;
	public String initials;
	public String pinyin;
	public String level;
	public String upper;
	/**
	 * CityFunction sets only uuid, name, pinyin and initials, so level, upper and childrens stay
	 * null on the entries it builds.
	 */
	public List<String> childrens;

	public String getUuid()
	{
		return uuid;
	}

	public void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getInitials()
	{
		return initials;
	}

	public void setInitials(String initials)
	{
		this.initials = initials;
	}

	public String getPinyin()
	{
		return pinyin;
	}

	public void setPinyin(String pinyin)
	{
		this.pinyin = pinyin;
	}

	public String getLevel()
	{
		return level;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public String getUpper()
	{
		return upper;
	}

	public void setUpper(String upper)
	{
		this.upper = upper;
	}

	public List<String> getChildrens()
	{
		return childrens;
	}

	public void setChildrens(List<String> childrens)
	{
		this.childrens = childrens;
	}
}
