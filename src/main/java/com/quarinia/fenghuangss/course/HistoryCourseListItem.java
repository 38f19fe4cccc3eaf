/*
 * Holder for one slidable course row: its slide view, icon, title, progress text and course id.
 */
package com.quarinia.fenghuangss.course;

import com.quarinia.fenghuangss.widget.SlideView;

public class HistoryCourseListItem {
    public SlideView slideView;
    String icon, title, progress;
    int cid;
}
