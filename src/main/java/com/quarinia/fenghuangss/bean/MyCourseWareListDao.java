package com.quarinia.fenghuangss.bean;

/**
 * 我的课件列表（在学/已学），与 CourseDirectoryDAO 相同（data 为 CourseDirectoryInfoDAO 列表）
 */
public class MyCourseWareListDao extends CourseDirectoryDAO {

}
