/*
 * Pairs each role's display label with its numeric code, 5 for parent/student and 1 for teacher.
 */
package com.quarinia.fenghuangss.util;

/**
 * 角色Code与名称对应的枚举
 */
public enum RoleCodeEnum {
	// 学生/家长
	PARENT("学生/家长", 5),
	// 老师
	TEACHER("教师", 1);


	private String rode;
	private Integer  index;


	RoleCodeEnum(String rode, Integer index) {
		this.rode = rode;
		this.index = index;
	}

	/**
	 * Compares codes with equals, so a null or unknown code returns null; getName(1) returns the
	 * teacher label.
	 */
	public static String getName(Integer code){
		for (RoleCodeEnum roleCodeEnum : RoleCodeEnum.values()) {
			if (roleCodeEnum.getIndex().equals(code)){
				return roleCodeEnum.getRode();
			}
		}
		return null;

	}

	public String getRode() {
		return rode;
	}

	public void setRode(String rode) {
		this.rode = rode;
	}

	public Integer getIndex() {
		return index;
	}

	public void setIndex(Integer index) {
		this.index = index;
	}


}
