package com.quarinia.fenghuangss.home.fragment;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播图ViewPager适配器：每一页是调用者事先创建好的View
 */
public class ViewPageradapter extends PagerAdapter {
    /**
     * Kept by reference; callers rebuild the adapter after changing the page list.
     */
    private List<View> views;

    public ViewPageradapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        // A null list shows no pages.
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A page view can still sit in the old pager when the adapter is rebuilt, and a view
        // cannot have two parents.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached; it stays in the list so it can be added again later.
        container.removeView((View) object);
    }
}
