package com.quarinia.fenghuangss.bean;

/**
 * 学段信息
 */
public class CourseNewStudySectionInfoBean extends CourseCategaryTypeInfo {
}
