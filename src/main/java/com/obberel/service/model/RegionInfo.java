/*
 * Holds one node of a province, city and district tree as a plain bean. A node's children sit in
 * its own regionList, so a whole tree is reached by walking down regionList from a province. No
 * getter or setter checks, copies or converts its value, so a list passed to setRegionList is the
 * same list the next getRegionList returns.
 */
package com.obberel.service.model;

import java.util.List;

/**
 * 省、市或区. id and name come from the reply; pinyin and pinyinInitial are filled in by the
 * screens for sorting and the letter bar, and regionList holds the next level once it is loaded
 * (null until then).
 */
public class RegionInfo {
	private String id;
	private String name;
	private String pinyin;
	private String pinyinInitial;
	private List<RegionInfo> regionList;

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

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getPinyinInitial() {
		return pinyinInitial;
	}

	public void setPinyinInitial(String pinyinInitial) {
		this.pinyinInitial = pinyinInitial;
	}

	public List<RegionInfo> getRegionList() {
		return regionList;
	}

	public void setRegionList(List<RegionInfo> regionList) {
		this.regionList = regionList;
	}
}
