/*
 * Provides one pager fragment per tab title. A fromType of 1 builds MyResourcesListFragment, and
 * any other value builds MyPurchasedChildFragment. Each fragment is passed a resType string picked
 * by tab position.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.mycommunity.fragments.MyPurchasedChildFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MyResourcesListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyResourceTabAdapter extends FragmentPagerAdapter {

    private List<String> mTitleList = new ArrayList<>();
    /**
     * resType is a field, so a position with no matching branch reuses the value from the previous
     * getItem call.
     */
    private String resType = "";
    private int fromType;


    public MyResourceTabAdapter(FragmentManager fm, List<String> mtitleList,int fromType) {
        super(fm);
        this.mTitleList = mtitleList;
        this.fromType=fromType;
    }


    @Override
    public Fragment getItem(int position) {

        // When fromType is 1, positions 0, 1 and 2 map to "", "2" and "1".
        if(fromType==1){

            if (position == 0) {
                resType = "";
            } else if (position == 1) {
                resType = "2";
            }  else if (position == 2) {
                resType = "1";
            }
            return MyResourcesListFragment.newInstance(resType);
        }else{
            // Otherwise, positions 0, 1 and 2 map to "", "3" and "2", and every later position
            // maps to "1".
            if (position == 0) {
                resType = "";
            } else if (position == 1) {
                resType = "3";
            } else if (position == 2) {
                resType = "2";
            } else {
             resType = "1";
            }

            return MyPurchasedChildFragment.newInstance(resType);
        }

    }

    @Override
    public int getCount() {
        // There is one page per title.
        return mTitleList.size() > 0 ? mTitleList.size() : 0;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
