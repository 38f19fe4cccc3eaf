package com.quarinia.fenghuangss.information;

import android.view.View;

import java.util.List;

/**
 * The information page's banner pager: the same page-per-view adapter as the home banner's
 * home.fragment.ViewPageradapter, under the name this package uses.
 */
public class ViewPageradapter extends com.quarinia.fenghuangss.home.fragment.ViewPageradapter {

	public ViewPageradapter(List<View> views) {
		// Passes the views straight through and adds no behaviour.
		super(views);
	}
}
