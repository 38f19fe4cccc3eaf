package com.quarinia.fenghuangss.course;

/**
 * Comment list opened from the reading screens' comment button (CourseListBookActivity and its
 * synch variant, CourseDetailActivityFromSync). They hand over the same extras that
 * CourseListBookMarksCommentActivity reads ("CourseDirectoryInfoDAO", "cId" as a String, "pushid",
 * "courseBookMarksBean"), so this screen is that one under the name the callers use.
 */
public class CourseListBookNewCommentActivity extends CourseListBookMarksCommentActivity {
}
