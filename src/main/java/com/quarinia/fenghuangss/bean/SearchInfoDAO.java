package com.quarinia.fenghuangss.bean;

/**
 * 搜索结果(SearchListDAO)中的一项；列表无人读取，故不含字段
 */
public class SearchInfoDAO {

}
