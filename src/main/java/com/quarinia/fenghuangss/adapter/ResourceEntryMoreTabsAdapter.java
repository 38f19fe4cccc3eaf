/*
 * Pages one EntryMoreTabFragment per tab title, and every page is built with the same key and
 * knownledgeId.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.wisdom.EntryMoreTabFragment;

import java.util.List;

public class ResourceEntryMoreTabsAdapter extends FragmentPagerAdapter {
    private List<String> mTabs;
    private String key = "";
    private String knownledgeId = "";

    public ResourceEntryMoreTabsAdapter(FragmentManager fm, List<String> tabs, String key, String knownledgeId) {
        super(fm);
        mTabs = tabs;
        this.key = key;
        this.knownledgeId = knownledgeId;
    }


    @Override
    public Fragment getItem(int position) {
        // Pages count down from the number of tabs: with three tabs, positions 0, 1 and 2 are
        // given 3, 2 and 1.
        return EntryMoreTabFragment.newInstance(mTabs.size() - position, key, knownledgeId);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles come straight from the tab list, in page order.
        return mTabs.get(position);
    }
}
