package com.quarinia.fenghuangss.bean;

/**
 * 推荐群组列表(RecommendGroupListDAO)中的一项；列表无人读取，故不含字段
 */
public class RecommendGroupDAO {

}
