/*
 * Supplies a single tab for a community's course page. It is built as a CommCourseChildFragment
 * for the given id, and tabList's one title sets the page count to one.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.mycommunity.fragments.CommCourseChildFragment;

public class CommCoursePagerAdapter extends FragmentPagerAdapter {
	private String[] tabList = { "成员在学" };
	private String oid = "";

	public CommCoursePagerAdapter(FragmentManager fm, String id) {
		super(fm);
		oid = id;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 becomes 1 in the fragment's second argument, the same numbering that
		// CommBookPagerAdapter uses.
		return CommCourseChildFragment.newInstance(oid, position + 1);
	}

	@Override
	public int getCount() {
		return tabList.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabList[position];
	}
}
