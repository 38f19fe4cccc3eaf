/*
 * Builds the resource library tab: three custom tab views bound to a ViewPager whose pages
 * ResourceLibraryTabsAdapter creates. Selection is kept in step both ways. Swiping moves the tab
 * through TabLayoutOnPageChangeListener, and picking a tab moves the pager and restyles both the
 * old and the new tab. Other screens choose a sub-page by posting ResourceCheckTabBean. An event
 * that arrives before the tabs exist is held in pendingTab and applied at the end of initTabs.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ResourceLibraryTabsAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.ResourceCheckTabBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页第二个tab：资源库。智库、微课、电子书三个子页放在ViewPager中，由ResourceLibraryTabsAdapter创建。
 * 其他页面切到这里时发出ResourceCheckTabBean（"course"、"book"）指定要选中的子页。
 */
public class ResourceLibraryFragment extends BaseFragment {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ResourceLibraryTabsAdapter adapter;
    /**
     * Tab titles by position; index 0, 1 and 2 are the positions that receiveEventBus selects.
     */
    private List<String> mTitleList = new ArrayList<>();

    /**
     * 收到切换事件时子页还没建好，先记下，建好tab后再选中
     */
    private int pendingTab = 0;

    public ResourceLibraryFragment() {
        // HomeActivity posts the tab event right after it creates this fragment, before the
        // fragment's own lifecycle starts, so the fragment listens from construction on.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_resource_library);
        setTitle("资源库");
        initViews();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.resource_library_tab);
        viewPager = (ViewPager) findViewById(R.id.resource_library_viewpager);
        // The order must match the pages ResourceLibraryTabsAdapter creates: entries, courses,
        // books.
        mTitleList.add("智库");
        mTitleList.add("微课");
        mTitleList.add("电子书");
        initTabs();
    }

    private void initTabs() {
        // One custom view is inflated per title. Its text selection state and underline visibility
        // are the only styling changed later by the tab listener.
        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View tabView = LayoutInflater.from(mActivity).inflate(R.layout.my_res_tab_item_layout, null);
            TextView tabText = (TextView) tabView.findViewById(R.id.resource_tab_item_text);
            TextView tvUnderline = (TextView) tabView.findViewById(R.id.resource_tab_item_underline);
            tabText.setText(mTitleList.get(i));
            tab.setCustomView(tabView);
            // The first tab is added selected; its underline is set by hand because the listener
            // is attached after the tabs are built.
            if (i == 0) {
                // addTab(tab, true) makes the first tab the selected one, so pager page 0 and tab
                // 0 agree from the start.
                tabLayout.addTab(tab, true);
                tabText.setSelected(true);
                tvUnderline.setVisibility(View.VISIBLE);
            } else {
                tabLayout.addTab(tab);
                tabText.setSelected(false);
                tvUnderline.setVisibility(View.INVISIBLE);
            }
        }
        // The child manager keeps the three pages inside this fragment, so hiding the tab hides
        // them too.
        adapter = new ResourceLibraryTabsAdapter(getChildFragmentManager(), mTitleList);
        viewPager.setAdapter(adapter);
        // 三个子页都保留，切换时不重新请求
        viewPager.setOffscreenPageLimit(2);
        //将TabLayout与ViewPager绑定在一起
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // A tab choice moves the pager and restyles the chosen tab, while onTabUnselected clears
        // the previous one. Programmatic select() calls below and in receiveEventBus go through
        // this listener too.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().findViewById(R.id.resource_tab_item_text).setSelected(true);
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.resource_tab_item_text).setSelected(false);
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Position 0 needs nothing because the first tab is already selected. Otherwise selecting
        // after the listener is attached moves the pager and underline too. For example, an early
        // "book" event leaves pendingTab at 2 and tab 2 is selected here.
        if (pendingTab > 0) {
            tabLayout.getTabAt(pendingTab).select();
        }
    }

    /**
     * 切换子页："course" 微课，"book" 电子书，其他值为智库
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEventBus(ResourceCheckTabBean event) {
        // A null event is ignored rather than treated as a switch to the first tab.
        if (event == null) {
            return;
        }
        int position = 0;
        if ("course".equals(event.getCheckTab())) {
            position = 1;
        } else if ("book".equals(event.getCheckTab())) {
            position = 2;
        }
        // Before initTabs has run, tabLayout is null or empty, so the position is kept for
        // initTabs to apply instead of calling getTabAt on missing tabs.
        if (tabLayout == null || tabLayout.getTabCount() == 0) {
            pendingTab = position;
            return;
        }
        // Once the tabs exist, selecting goes through the tab listener, which moves the pager and
        // updates the underline.
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregister pairs with the registration in the constructor, so the fragment stops
        // receiving events once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
