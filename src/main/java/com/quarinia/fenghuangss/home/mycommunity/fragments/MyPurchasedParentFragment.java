/*
 * Hosts four titled tabs (all, video, courseware, text) above a BanViewPager of purchased-resource
 * pages. Each tab has a custom view with an underline that marks the selected tab. initViews fills
 * the title list before initTabs builds the tabs, attaches MyResourceTabAdapter with the same
 * titles, and links the tabs and pages in both directions.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyResourceTabAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.view.customview.BanViewPager;

import java.util.ArrayList;
import java.util.List;

public class MyPurchasedParentFragment extends BaseFragment {
    private TabLayout tabLayout;
    private BanViewPager viewPager;
    private MyResourceTabAdapter adapter;
    /**
     * Its order sets both the tab order and the adapter's pages, so tab i shows page i.
     */
    private List<String> mTitleList = new ArrayList<>();

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_upload_res_layout);
        initViews();
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.upload_res_parent_tab);
        viewPager = (BanViewPager) findViewById(R.id.upload_res_parent_viewpager);
        mTitleList.add("全部");
        mTitleList.add("视频");
        mTitleList.add("课件");
        mTitleList.add("文本");
        initTabs();
    }

    private void initTabs() {
        //循环添加tab
        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab gets its own inflated view, so every tab keeps a separate underline.
            View tabView = LayoutInflater.from(getContext()).inflate(R.layout.my_res_tab_item_layout, null);
            TextView tabText = (TextView) tabView.findViewById(R.id.resource_tab_item_text);
            TextView tvUnderline = (TextView) tabView.findViewById(R.id.resource_tab_item_underline);
            tabText.setText(mTitleList.get(i));
            tab.setCustomView(tabView);
            //初始选中第一个，其余tab隐藏下划线
            if (i == 0) {
                // The first tab is selected while it is added, before the selection listener
                // exists, so its underline is shown here by hand.
                tabLayout.addTab(tab, true);
                tvUnderline.setSelected(true);
                tvUnderline.setVisibility(View.VISIBLE);
            } else {
                tabLayout.addTab(tab);
                tvUnderline.setSelected(false);
                tvUnderline.setVisibility(View.INVISIBLE);
            }
        }
        // The adapter gets the same title list the tabs were built from, so both have the same
        // count.
        adapter = new MyResourceTabAdapter(getChildFragmentManager(), mTitleList,2);
        viewPager.setAdapter(adapter);
        //将TabLayout与ViewPager绑定在一起
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        //给TabLayout添加点击事件反向联动ViewPager
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                //显示选中Tab下划线
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setVisibility(View.VISIBLE);
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                //去除未选中Tab下划线
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setVisibility(View.INVISIBLE);
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
}
