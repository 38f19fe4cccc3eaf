/*
 * Screen for one knowledge point, opened with "id" and "name" extras. It uses the name as its
 * title and shows three fixed tabs (视频, 课件, 文本: video, courseware, text), whose pages come from
 * ResourceEntryMoreTabsAdapter built with that id. TabLayout and ViewPager are linked both ways:
 * swiping pages selects tabs through TabLayoutOnPageChangeListener, and selecting a tab moves the
 * pager and toggles the selected state of the tab's text. In the title bar, the back icon closes
 * the screen and the search icon opens SearchActivity; the screen icon is hidden.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ResourceEntryMoreTabsAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

public class KnowledgePointDeatlsActivity extends BaseActivity2 implements View.OnClickListener{

    private RelativeLayout back,searchIcon,screenIcon;
    private TextView title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> mTitleList = new ArrayList<>();
    private ResourceEntryMoreTabsAdapter tabsAdapter;
    private String id ="";
    private String  titleStr = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_point_deatls);
        initViews();
    }

    private void initViews() {
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        searchIcon = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        screenIcon = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        // The filter icon in the shared title bar is hidden on this screen.
        screenIcon.setVisibility(View.GONE);
        title = (TextView)findViewById(R.id.include_comm_title);
        tabLayout = (TabLayout) findViewById(R.id.knowledge_paint_details_tab);
        viewPager = (ViewPager) findViewById(R.id.knowledge_paint_details_viewpager);

        back.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        Intent intent = getIntent();
        // Passed to the tabs adapter; it is null when the extra is absent.
        id = intent.getStringExtra("id");
        titleStr = intent.getStringExtra("name");
        title.setText(titleStr);
        mTitleList.add("视频");
        mTitleList.add("课件");
        mTitleList.add("文本");
        initTabs();
    }
    private void initTabs() {
        // The adapter receives the same title list that drives the tabs below, so tab and page
        // counts match.
        tabsAdapter = new ResourceEntryMoreTabsAdapter(getSupportFragmentManager(), mTitleList,"",id);
        for(int i = 0;i< mTitleList.size();i++){
            TabLayout.Tab tab = tabLayout.newTab();

            View view = LayoutInflater.from(this).inflate(R.layout.modular_tab_item_layout,null);
            TextView textView = (TextView) view.findViewById(R.id.search_tab_item_text);
            textView.setText( mTitleList.get(i));
            tab.setCustomView(view);

            // Only the first tab is added as selected; each of the others is added unselected.
            if (i==0){
                tabLayout.addTab(tab,true);
            }else{
                tabLayout.addTab(tab);
            }

        }
        //这个属性可以联动
        viewPager.setAdapter(tabsAdapter);
        // Keeps the selected tab in step when the user swipes between pages.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index, so the two stay in step both
                // ways.
                viewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                // The custom view set in initTabs holds the text view whose selected state is
                // toggled here and in onTabUnselected.
                TextView textView = (TextView) view.findViewById(R.id.search_tab_item_text);
                textView.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView textView = (TextView) view.findViewById(R.id.search_tab_item_text);
                textView.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.include_comm_back:
                onBackPressed();
                break;
            // Opens the general search screen and passes no extras.
            case R.id.include_base_title_search_icon:
                intent  = new Intent(this,SearchActivity.class);
                startActivity(intent);
                break;
        }
    }
}
