/*
 * Pages a ViewPager through a caller-built list of GridViews. Each stored GridView is added to the
 * container as its page, and removed when the pager destroys that page.
 */
package com.quarinia.fenghuangss.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页特色ViewPagerAdapter
 */

public class HomeSpecialPagerAdapter extends PagerAdapter {
    /**
     * The constructor replaces this list with the caller's list, held by reference.
     */
    private List<GridView> gridList = new ArrayList<>();

    public HomeSpecialPagerAdapter(List<GridView> gridList){
        this.gridList = gridList;
    }

    @Override
    public int getCount() {
        return gridList.size() > 0 ? gridList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(gridList.get(position));
        return gridList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the GridView itself, so a page's view and its key object are the
        // same instance, and an identity comparison matches them.
        return view == object;
    }
}
