/*
 * Holds version data as three strings. Because code is a string, comparing it with the installed
 * version needs Integer.parseInt plus handling for null or non-numeric text.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 应用版本信息：code 为服务器上最新版本号(整数字符串)，path 为安装包路径，note 为更新说明
 */
public class VersionInfoDAO {

	private String code;
	private String path;
	private String note;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPath() {
		return path;
	}

	public String getNote() {
		return note;
	}

	@Override
	public String toString() {
		return "VersionInfoDAO [code=" + code + ", path=" + path + ", note=" + note + "]";
	}

}
