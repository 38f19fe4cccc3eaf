package com.quarinia.fenghuangss.bean;

/**
 * 今日话题(TodayTopicDAO)的内容；无人读取，故不含字段
 */
public class TodayTopicInfoDAO {

}
