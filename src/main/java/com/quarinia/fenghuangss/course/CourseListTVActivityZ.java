package com.quarinia.fenghuangss.course;

/**
 * 试读视频课件
 * The try-read list opens a video courseware here with "ccId" and the title as "ccName"; its page
 * (the video's player markup) is shown by the same try-read reader as a book courseware.
 */
public class CourseListTVActivityZ extends CourseListBookActivityZ {

	@Override
	protected String getTitleExtra() {
		return getIntent().getStringExtra("ccName");
	}
}
