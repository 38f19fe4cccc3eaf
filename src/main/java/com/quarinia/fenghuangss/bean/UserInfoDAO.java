/*
 * A flat profile record whose instance fields are all String or int, so Java serialization needs
 * no extra handling for any of them. It pairs codes with display names for address, period,
 * subject, grade and version. It also holds per-viewer relation fields (isAttent, isAttention,
 * realation) that describe this user as seen by the current one. Setters exist for most identity
 * and profile fields, but among the counters only fansCount has one.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;

/**
 * 用户信息：登录后的个人资料("我的"页、资料编辑)，也用于社区成员、好友和聊天对象；
 * 以 Serializable 放入 Intent 在页面间传递
 */
public class UserInfoDAO implements Serializable {

	/**
	 * Fixed so that an instance written under the current field set can still be read after fields
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 用户 id
	 */
	private String id;
	/**
	 * 昵称
	 */
	private String name;
	/**
	 * 真实姓名
	 */
	private String realName;
	/**
	 * 头像路径(相对 PicPath)
	 */
	private String head;
	/**
	 * 手机号
	 */
	private String mobile;
	/**
	 * 身份证号
	 */
	private String idcard;
	/**
	 * 省、市、区县编号及其名称
	 */
	private String addr1;
	private String addr2;
	private String addr3;
	/**
	 * Each code field has a matching Str field with its own setter. Changing a code without its
	 * name leaves the two out of step.
	 */
	private String addr1Str;
	private String addr2Str;
	private String addr3Str;
	/**
	 * 角色编码
	 */
	private String roleCode;
	/**
	 * 学段、学科、年级、教材版本的编码及其名称
	 */
	private String period;
	private String periodStr;
	private String subject;
	private String subjectStr;
	private String grade;
	private String gradeStr;
	private String version;
	private String versionStr;
	/**
	 * 学校、教龄、职称
	 */
	private String school;
	private String seniority;
	private String joblevel;
	/**
	 * 积分
	 */
	private String integral;
	/**
	 * 等级
	 */
	private int degree;
	/**
	 * 收藏数、关注数、粉丝数
	 */
	private int collectionCount;
	private int attentCount;
	private int fansCount;
	/**
	 * 社区中的帖子数和成果数
	 */
	private int postCount;
	private int achieveCount;
	/**
	 * 帖子数、提问数、分享数
	 */
	private int posts;
	private int questions;
	private int shares;
	/**
	 * 当前用户是否已关注此人：1 已关注，0 未关注
	 */
	private int isAttent;
	/**
	 * 当前用户是否已关注此人："1" 已关注
	 */
	private String isAttention;
	/**
	 * 与当前用户的关系："1" 好友，"2" 已申请
	 */
	private String realation;
	/**
	 * 即时通信登录签名
	 */
	private String userSig;

	/**
	 * The id is a String here, even though several other beans in this package use int ids, so
	 * comparisons must use equals.
	 */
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

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getAddr1() {
		return addr1;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public String getAddr2() {
		return addr2;
	}

	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	public String getAddr3() {
		return addr3;
	}

	public void setAddr3(String addr3) {
		this.addr3 = addr3;
	}

	public String getAddr1Str() {
		return addr1Str;
	}

	public void setAddr1Str(String addr1Str) {
		this.addr1Str = addr1Str;
	}

	public String getAddr2Str() {
		return addr2Str;
	}

	public void setAddr2Str(String addr2Str) {
		this.addr2Str = addr2Str;
	}

	public String getAddr3Str() {
		return addr3Str;
	}

	public void setAddr3Str(String addr3Str) {
		this.addr3Str = addr3Str;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	/**
	 * This is the only Str field in its group without a setter, so shown code can change period
	 * but not its display name.
	 */
	public String getPeriodStr() {
		return periodStr;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getSubjectStr() {
		return subjectStr;
	}

	public void setSubjectStr(String subjectStr) {
		this.subjectStr = subjectStr;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getGradeStr() {
		return gradeStr;
	}

	public void setGradeStr(String gradeStr) {
		this.gradeStr = gradeStr;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getVersionStr() {
		return versionStr;
	}

	public void setVersionStr(String versionStr) {
		this.versionStr = versionStr;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getSeniority() {
		return seniority;
	}

	public void setSeniority(String seniority) {
		this.seniority = seniority;
	}

	public String getJoblevel() {
		return joblevel;
	}

	public void setJoblevel(String joblevel) {
		this.joblevel = joblevel;
	}

	/**
	 * Held as a string, unlike the int counters below, so any arithmetic on points needs a parse
	 * first.
	 */
	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public int getDegree() {
		return degree;
	}

	public int getCollectionCount() {
		return collectionCount;
	}

	public int getAttentCount() {
		return attentCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	/**
	 * fansCount is the only counter with a setter, so a follow or unfollow can adjust it locally.
	 * The other counters can only be read once filled.
	 */
	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getPostCount() {
		return postCount;
	}

	public int getAchieveCount() {
		return achieveCount;
	}

	public int getPosts() {
		return posts;
	}

	public int getQuestions() {
		return questions;
	}

	public int getShares() {
		return shares;
	}

	public int getIsAttent() {
		return isAttent;
	}

	/**
	 * isAttent (int) and isAttention (String) are set independently, and nothing here derives one
	 * from the other. A screen that updates one must update the other itself if both are shown.
	 */
	public void setIsAttent(int isAttent) {
		this.isAttent = isAttent;
	}

	public String getIsAttention() {
		return isAttention;
	}

	public void setIsAttention(String isAttention) {
		this.isAttention = isAttention;
	}

	/**
	 * A String that may be null, so test it with "1".equals(getRealation()) rather than == or a
	 * call on the value.
	 */
	public String getRealation() {
		return realation;
	}

	/**
	 * Has a setter, so the signature can be stored on the profile after it is fetched separately.
	 */
	public String getUserSig() {
		return userSig;
	}

	public void setUserSig(String userSig) {
		this.userSig = userSig;
	}

	@Override
	public String toString() {
		// Prints identity and teaching-profile fields only. mobile, idcard, userSig and the
		// counters are not included in the output.
		return "UserInfoDAO [id=" + id + ", name=" + name + ", realName=" + realName + ", head=" + head
				+ ", roleCode=" + roleCode + ", period=" + period + ", subject=" + subject + ", grade="
				+ grade + ", version=" + version + ", school=" + school + "]";
	}

}
