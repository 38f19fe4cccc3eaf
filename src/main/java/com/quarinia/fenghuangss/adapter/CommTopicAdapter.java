/*
 * Supplies one CommTopicChildFragment page per tab title and passes each page the same oid and
 * flag; both the page count and the titles come from the tab array.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.mycommunity.fragments.CommTopicChildFragment;

/**
 * 主题讨论分类
 */
public class CommTopicAdapter extends FragmentPagerAdapter {
    private String oid = "";
    private int flag;
    private String[] tab;

    public CommTopicAdapter(FragmentManager fm, String oid, int flag, String[] tab) {
        super(fm);
        this.oid = oid;
        this.flag = flag;
        this.tab = tab;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are numbered from 1, so the first tab gets 1 and the third tab gets 3.
        return CommTopicChildFragment.newInstance(position + 1, oid, flag);
    }

    @Override
    public int getCount() {
        return tab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tab[position];
    }
}
