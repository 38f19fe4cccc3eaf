/*
 * Holds one bookmark row's page, time and title together with its SlideView.
 */
package com.quarinia.fenghuangss.course;

import com.quarinia.fenghuangss.widget.SlideView;

public class ActivityMyCourseBookMarksDataListItem {
	public SlideView slideView;
	String page;
	String time;
	String title;
}
