/*
 * Holds one share entry as three strings. targetType is text, so checks against the numeric types
 * listed in the class comment must compare strings such as "1", not ints. Only a getter is
 * declared for targetType.
 */
package com.quarinia.fenghuangss.bean;

/**
 * 用户的一条分享：分享对象的 id、标题和类型
 * (targetType 1 教学资源、2 资讯、3 课程、4 课程主题帖)
 */
public class UserShareInfoDAO {

	private String targetId;
	private String targetType;
	private String title;

	public String getTargetId() {
		return targetId;
	}

	public void setTargetId(String targetId) {
		this.targetId = targetId;
	}

	public String getTargetType() {
		return targetType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		return "UserShareInfoDAO [targetId=" + targetId + ", targetType=" + targetType + ", title="
				+ title + "]";
	}

}
