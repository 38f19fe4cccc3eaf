package com.quarinia.fenghuangss.bean;

/**
 * 用户相关信息列表(UserAboutListInfo)中的一项；列表无人读取，故不含字段
 */
public class UserAbout {

}
