package com.quarinia.fenghuangss.bean;

/**
 * 下单(订阅课程、购买图书)的返回结果
 */
public class CourseOrderBean extends BaseModel {
}
