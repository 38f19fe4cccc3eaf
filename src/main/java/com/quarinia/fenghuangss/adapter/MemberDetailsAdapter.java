/*
 * Supplies the three tabs of a member profile pager: posts, fruit and fans, each built for the
 * same targetId. The page count is fixed at 3, and titles come from the list passed in, so that
 * list needs at least three entries.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quarinia.fenghuangss.home.mycommunity.fragments.MemberDetailsFansFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MemberDetailsFruitFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MemberDetailsTopicFragment;

import java.util.List;

/**
 * 个人介绍--适配器
 */

public class MemberDetailsAdapter extends FragmentPagerAdapter {
    /**
     * Fixed count; getItem only distinguishes positions 0 and 1 and sends any other index to the
     * fans page.
     */
    final int PAGE_COUNT = 3;
    private Context context;
    private String targetId = "";

    private List<String> tabTitles;

    public MemberDetailsAdapter(FragmentManager fm, Context context, String userId, List<String> titles) {
        super(fm);
        this.context = context;
        targetId = userId;
        tabTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when it holds no fragment for a position. The
        // posts and fans pages receive targetId under the key "targetId" in a Bundle, while the
        // fruit page gets it through newInstance.
        Fragment fragment = null;
        if (position == 0) {
            fragment = new MemberDetailsTopicFragment();//帖子
            Bundle bundle = new Bundle();
            bundle.putString("targetId", targetId);
            fragment.setArguments(bundle);
        } else if (position == 1) {
            fragment = MemberDetailsFruitFragment.newInstance(targetId);//果实
        } else {
            fragment = new MemberDetailsFansFragment();
            Bundle bundle = new Bundle();
            bundle.putString("targetId", targetId);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return PAGE_COUNT;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Indexes the caller's title list directly, so a shorter list fails for the missing
        // positions.
        return tabTitles.get(position);
    }
}
