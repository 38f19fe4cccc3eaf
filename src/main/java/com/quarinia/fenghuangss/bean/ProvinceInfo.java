/*
 * A region entry with a string id and a name, both settable, so callers can build entries field by
 * field.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 地区(省、市、区县)：编号和名称，由 CityUtils 从地区库读出
 */
public class ProvinceInfo {

	private String id;
	private String name;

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

}
