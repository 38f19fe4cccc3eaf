package com.quarinia.fenghuangss.bean;

/**
 * 用户套餐内可免费使用的分类列表，与 CourseCategaryTypeDAO 相同：data 为 CourseCategaryTypeInfo 列表
 */
public class UserMealSysTypeBean extends CourseCategaryTypeDAO {

}
