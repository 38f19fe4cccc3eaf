/*
 * Pages the resource library fragments under titles taken from the given tab list.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.fragment.ResourceLibraryBookFragment;
import com.quarinia.fenghuangss.home.fragment.ResourceLibraryCourceFragment;
import com.quarinia.fenghuangss.home.fragment.ResourceLibraryEntryFragment;

import java.util.List;

public class ResourceLibraryTabsAdapter extends FragmentPagerAdapter {
    private List<String> mTabs;

    public ResourceLibraryTabsAdapter(FragmentManager fm, List<String> tabs) {
        super(fm);
        mTabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 gives ResourceLibraryEntryFragment, 1 gives ResourceLibraryCourceFragment,
        // and any other position gives ResourceLibraryBookFragment. A list of four titles would
        // therefore show ResourceLibraryBookFragment twice.
        if(position==0){
            return new ResourceLibraryEntryFragment();
        }else if(position==1){
            return new ResourceLibraryCourceFragment();
        }else{
            return new ResourceLibraryBookFragment();
        }
    }

    @Override
    public int getCount() {
        // The page count follows the tab list, not the three fragment classes.
        return mTabs.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTabs.get(position);
    }
}
