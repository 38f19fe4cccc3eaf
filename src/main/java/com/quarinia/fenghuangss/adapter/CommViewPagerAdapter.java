/*
 * Supplies the six tabs of a community page to a ViewPager, building a new fragment for each
 * position from the organization id. The notice tab also receives the organization bean, and the
 * topic tab its join flag. Tab count and titles both come from tabTitles, so positions 0 to 5 line
 * up with the branches in getItem.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommBookFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommCourseFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommNoticeFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommResourcesFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommTopicFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.CommTrainFragment;

public class CommViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Order here must match the branches of getItem: index 0 is notices, then topics, courses,
     * books, training and index 5 resources.
     */
    private String tabTitles[] = new String[]{"通知", "话题", "课程", "图书", "培训", "资源"};
    private int oid;
    private OrgBean orgBean;

    public CommViewPagerAdapter(FragmentManager fm, int oid, OrgBean orgBean) {
        super(fm);
        this.oid = oid;
        this.orgBean = orgBean;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return CommNoticeFragment.newInstance(oid, orgBean);
        }
        if (position == 1) {
            // Only the topic tab reads orgBean here, through getJoinFlag, so orgBean must be
            // non-null by the time this page is built.
            return CommTopicFragment.newInstance(oid, orgBean.getJoinFlag());
        }
        if (position == 2) {
            return CommCourseFragment.newInstance(oid);
        }
        if (position == 3) {
            return CommBookFragment.newInstance(oid);
        }
        // Every position from 5 up falls to the else branch and yields the resources fragment.
        if (position == 4) {
            return CommTrainFragment.newInstance(oid);
        }else {
            return CommResourcesFragment.newInstance(oid);
        }

    }

    @Override
    public int getCount() {
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
