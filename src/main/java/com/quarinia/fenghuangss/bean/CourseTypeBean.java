package com.quarinia.fenghuangss.bean;

/**
 * 分类/学科/版本等筛选类型列表，与 CourseCategaryTypeDAO 相同（data 为 CourseCategaryTypeInfo 列表）
 */
public class CourseTypeBean extends CourseCategaryTypeDAO {

}
