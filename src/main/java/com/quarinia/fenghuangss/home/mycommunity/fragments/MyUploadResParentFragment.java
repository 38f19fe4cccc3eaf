/*
 * Builds a three-tab screen titled "全部", "视频" and "其他", with a BanViewPager whose pages come from
 * MyResourceTabAdapter. Each tab uses a custom view holding a label and an underline, and the
 * underline is made visible only on the selected tab. Swiping the pager updates the tab strip
 * through TabLayoutOnPageChangeListener, while selecting a tab moves the pager and switches the
 * underlines.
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

public class MyUploadResParentFragment extends BaseFragment {

    private BanViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * The order of titles fixes both the tab positions and the page positions, since the adapter
     * receives this same list.
     */
    private List<String> mTitleList = new ArrayList<>();//页卡标题集合

    private MyResourceTabAdapter adapter;


    @Override protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_upload_res_layout);
        initViews();
    }

    private void initViews(){
        tabLayout = (TabLayout) findViewById(R.id.upload_res_parent_tab);
        viewPager = (BanViewPager) findViewById(R.id.upload_res_parent_viewpager);
        mTitleList.add("全部");
        mTitleList.add("视频");
        mTitleList.add("其他");
        initTabs();
    }

    private void initTabs() {
        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View mTapView = LayoutInflater.from(getContext()).inflate(R.layout.my_res_tab_item_layout, null);
            TextView mTxv = (TextView) mTapView.findViewById(R.id.resource_tab_item_text);
            TextView mViv = (TextView) mTapView.findViewById(R.id.resource_tab_item_underline);
            mTxv.setText(mTitleList.get(i));
            tab.setCustomView(mTapView);
            // The selection listener is attached only after all tabs are added, so the first tab's
            // underline is set visible here by hand.
            if(i==0){
                tabLayout.addTab(tab,true);
                mViv.setVisibility(View.VISIBLE);
            }else {
                tabLayout.addTab(tab);
                mViv.setVisibility(View.INVISIBLE);
            }
        }
        adapter = new MyResourceTabAdapter(getChildFragmentManager(), mTitleList,1);
        viewPager.setAdapter(adapter);

        //将TabLayout和ViewPager进行关联，让两者联动起来
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions match pager positions one to one, because both come from
                // mTitleList.
                viewPager.setCurrentItem(tab.getPosition());
                View v = tab.getCustomView();
                View mTapView = v.findViewById(R.id.resource_tab_item_underline);
                mTapView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Hides the underline of the tab being left, so only one underline is visible at a
                // time.
                View v = tab.getCustomView();
                View mTapView = v.findViewById(R.id.resource_tab_item_underline);
                mTapView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

}
