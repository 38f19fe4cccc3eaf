package com.quarinia.fenghuangss.home.fragment;

import android.widget.Button;

/**
 * The course tab host that CourseClassificationFragment expects as its parent: CourseFragment1,
 * with its two top buttons readable through getBtns().
 */
public class CourseFragment extends CourseFragment1 {

	/**
	 * Returns the parent's own array, not a copy.
	 */
	public Button[] getBtns() {
		return btns;
	}
}
