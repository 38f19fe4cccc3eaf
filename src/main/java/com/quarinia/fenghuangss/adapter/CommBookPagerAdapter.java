/*
 * Supplies the two tabs of a community's book page. Each tab is a CommBookChildFragment built for
 * the same id, and tabList provides both the titles and the page count.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.mycommunity.fragments.CommBookChildFragment;

public class CommBookPagerAdapter extends FragmentPagerAdapter {
	private String[] tabList = { "成员在读", "机构成果" };
	private String oid = "";

	public CommBookPagerAdapter(FragmentManager fm, String id) {
		super(fm);
		oid = id;
	}

	@Override
	public Fragment getItem(int position) {
		// Passes position + 1, so the tabs at positions 0 and 1 give the fragment 1 and 2 as its
		// second argument.
		return CommBookChildFragment.newInstance(oid, position + 1);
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
