/*
 * Supplies the pages of the search screen's tabs. Tab titles come from the list passed in, and the
 * page count equals that list's size. Each page's fragment is chosen by its position.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.search.fragments.SearchBooksFragment;
import com.quarinia.fenghuangss.search.fragments.SearchCoursesFragment;
import com.quarinia.fenghuangss.search.fragments.SearchEntryFragment;

import java.util.List;

public class SearchTabsAdapter extends FragmentPagerAdapter {

	private List<String> mTabs;

	public SearchTabsAdapter(FragmentManager fm, List<String> datas) {
		super(fm);
		this.mTabs = datas;
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 gives entries and 1 gives courses. Every position from 2 up gets a new books
		// fragment.
		if (position == 0) {
			return new SearchEntryFragment();
		}else if(position == 1){
			return new SearchCoursesFragment();
		}else{
			return new SearchBooksFragment();
		}
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return mTabs.get(position);
	}
}
