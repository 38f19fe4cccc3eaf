package com.quarinia.fenghuangss.bean;

/**
 * 好友搜索结果(SearchFriendListDAO)中的一项；列表无人读取，故不含字段
 */
public class SearchFriendInfoDAO {

}
