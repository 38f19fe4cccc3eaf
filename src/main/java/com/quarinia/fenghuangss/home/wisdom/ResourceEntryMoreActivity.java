/*
 * Shows a titled pager with three tabs of resources for one entry category, whose name and id come
 * from the launching intent, plus a right-side drawer for narrowing the results. The drawer's
 * upper section holds second-level options built from the application's cached entry list. Picking
 * one of them requests the screening types for that code, and the response rebuilds the lower
 * section and reloads the term grid. Choices build up in a code-to-value map, a second-level code
 * and a term id, which the confirm button posts over EventBus so the list pages refresh; reset
 * rebuilds the drawer and clears all three.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ResourceEntryMoreTabsAdapter;
import com.quarinia.fenghuangss.adapter.WisdomTermGridAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.EnterMoreScreenBean;
import com.quarinia.fenghuangss.bean.WisdomTermBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ModularDrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 校园资源入口更多的界面
 */
public class ResourceEntryMoreActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout back, screenImg, searchImg;
    private TextView title, resetText, sureText;
    /**
     * codeName is the category name from the "name" extra and is passed to the pager adapter;
     * termId holds the term picked in the drawer grid and is "" when none is picked.
     */
    private String codeName = "", termId = "";
    /**
     * Category id from the "id" extra, or -1 when the extra is missing; it is the fallback code
     * for screening requests.
     */
    private int typeId;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ResourceEntryMoreTabsAdapter pagerAdapter;
    private List<String> mTabs = new ArrayList<>();
    private BaseApplication application;
    /**
     * Entries from the application's entry list whose id equals typeId, shown as second-level
     * options in the drawer.
     */
    private List<CourseCategaryTypeInfo> secondTypesList = new ArrayList<>();
    /**
     * Screening groups from the latest screening-type response, one drawer view each.
     */
    private List<CourseCategaryTypeInfo> screenList = new ArrayList<>();
    private DrawerLayout drawerLayout;
    private LinearLayout secondTypeParent;
    /**
     * Code of the chosen second-level option, or "" when the option chosen has an empty type id.
     */
    private String secondCodeName = "";
    private CourseTypeBean screenTypeBean;
    private LinearLayout screenParent, termLayout;
    /**
     * Drawer selections keyed by group code; it is sent with the term request and posted on
     * confirm.
     */
    private Map<String, String> paramMap = new HashMap<>();
    /**
     * Period read from preferences and sent with both the screening-type and the term requests.
     */
    private String periodId = "";
    private SharePreferenceUtil sharePreferenceUtil;
    private GridView termGrid;
    private WisdomTermGridAdapter termGridAdapter;
    /**接口获取的学期数据*/
    private WisdomTermBean wisdomTermBean;
    private List<WisdomTermBean.DataBean> termBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_entry_more);
        // initViews must run first: it reads typeId from the intent and finds secondTypeParent,
        // and setSecondTypeScreen needs both.
        initViews();
        setSecondTypeScreen();
    }

    private void initViews() {
        sharePreferenceUtil = SharePreferenceUtil.getInstance(ResourceEntryMoreActivity.this);
        periodId = sharePreferenceUtil.getHomeVersionPeriod();
        application = BaseApplication.getInstance();
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        title = (TextView) findViewById(R.id.include_comm_title);
        tabLayout = (TabLayout) findViewById(R.id.resource_entry_more_tab);
        searchImg = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        screenImg = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        viewPager = (ViewPager) findViewById(R.id.resource_entry_more_viewpager);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        secondTypeParent = (LinearLayout) findViewById(R.id.drawe_second_screen_list_parent);
        screenParent = (LinearLayout) findViewById(R.id.drawe_screen_list_parent);
        // The second-level section is shown on this screen, although the drawer layout is shared.
        secondTypeParent.setVisibility(View.VISIBLE);
        resetText = (TextView) findViewById(R.id.drawer_base_reset);
        sureText = (TextView) findViewById(R.id.drawer_base_ok);
        termLayout = (LinearLayout) findViewById(R.id.drawer_csreen_item_term_layout);
        termGrid = (GridView) findViewById(R.id.drawer_screen_term_gridview);

        back.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        screenImg.setOnClickListener(this);
        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        Intent intent = getIntent();
        // A missing "name" extra leaves codeName null, so the title check below falls back to "".
        codeName = intent.getStringExtra("name");
        typeId = intent.getIntExtra("id", -1);
        title.setText(!StringUtils.isEmpty(codeName) ? codeName : "");
        initTabs();
        // 初始化适配器
        termGridAdapter = new WisdomTermGridAdapter(ResourceEntryMoreActivity.this);
        termGrid.setAdapter(termGridAdapter);
        // The grid adapter reports the tapped term id, and only termId is updated; nothing is sent
        // until confirm is pressed.
        termGridAdapter.setOnTermClickListener(new WisdomTermGridAdapter.onTermClickListener() {
            @Override
            public void setTermId(String id) {
                termId = id;
            }
        });
    }

    /**
     * 通过大类获取抽屉左侧的数据
     */
    private void getEntryScreenType(String code) {
        try {
            // The dialog is shown before the request and closed in the callback, even when the
            // response is null.
            if (progressDialog != null) progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.
                getInstace(ResourceEntryMoreActivity.this, progressDialog)
                .postJson(HttpPath.getScreenType, HttpPostParams.getInstance().
                        getScreen(code, periodId, "1"), CourseTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        cancelProDialog();
                        if (response == null) {
                            return;
                        }
                        // A null response leaves the drawer as it was; a response with null data
                        // is kept but does not rebuild the lower section.
                        screenTypeBean = (CourseTypeBean) response;
                        if (screenTypeBean.getData() != null) {
                            setDrawerScreen();
                        }
                    }
                });
    }

    private void initTabs() {
        mTabs.add("视频");
        mTabs.add("课件");
        mTabs.add("文本");
        try {
            // The limit equals the tab count of 3, so all three fragments stay alive while the
            // user swipes.
            viewPager.setOffscreenPageLimit(mTabs.size());
        } catch (Exception e) {
        }
        for (int i = 0; i < mTabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(ResourceEntryMoreActivity.this).inflate(R.layout.modular_tab_item_layout, null);
            // 给Tab填充数据
            TextView tabTextView = (TextView) view.findViewById(R.id.search_tab_item_text);
            tabTextView.setText(mTabs.get(i));
            tab.setCustomView(view);
            // Only the first tab is added as selected, so the first page starts as current.
            if (i == 0) {
                tabLayout.addTab(tab, true);
            } else {
                tabLayout.addTab(tab);
            }
        }
        // The last argument is passed as an empty string.
        pagerAdapter = new ResourceEntryMoreTabsAdapter(getSupportFragmentManager(), mTabs, codeName, "");
        viewPager.setAdapter(pagerAdapter);
        // This listener moves the tab strip when the pager is swiped, and the tab listener below
        // moves the pager when a tab is tapped.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                TextView tabTextView = (TextView) view.findViewById(R.id.search_tab_item_text);
                // The selected state on the custom tab text drives its look, and onTabUnselected
                // clears it again.
                tabTextView.setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                TextView tabTextView = (TextView) view.findViewById(R.id.search_tab_item_text);
                tabTextView.setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * 设置该大类下的选项
     */
    private void setSecondTypeScreen() {
        // The section and the list are emptied first because this method also runs on reset, and
        // old rows would otherwise pile up.
        if (secondTypeParent != null) {
            secondTypeParent.removeAllViews();
        }
        if (secondTypesList != null) {
            secondTypesList.clear();
        }
        for (int j = 0; j < BaseApplication.getInstance().getEntryList().size(); j++) {
            if (typeId == BaseApplication.getInstance().getEntryList().get(j).getId()) {
                CourseCategaryTypeInfo courseCategaryTypeInfo = new CourseCategaryTypeInfo(
                        BaseApplication.getInstance().getEntryList().get(j).getSysTypes(),
                        BaseApplication.getInstance().getEntryList().get(j).getCodeName(),
                        BaseApplication.getInstance().getEntryList().get(j).getCode());
                // Matching entries are inserted at the front, so they end up in reverse order of
                // the entry list.
                secondTypesList.add(0, courseCategaryTypeInfo);
            }
        }
        for (int i = 0; i < secondTypesList.size(); i++) {
            ModularDrawerView modularDrawerView = new ModularDrawerView(ResourceEntryMoreActivity.this, 200, "", "", "");
            modularDrawerView.setDatas(secondTypesList, i);
            // Views are also inserted at index 0, so each new view goes above the ones already
            // added.
            secondTypeParent.addView(modularDrawerView, 0);
            modularDrawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String codeName, String typeId, String code) {
                    // Parameter names hide the fields here. If the option's type id is empty, the
                    // second-level code is cleared and the request falls back to the activity's
                    // own typeId; for example, typeId 12 is sent as "12".
                    if (!StringUtils.isEmpty(typeId)) {
                        secondCodeName = code;
                    } else {
                        secondCodeName = "";
                    }
                    getEntryScreenType(StringUtils.isEmpty(typeId) ? ("" + ResourceEntryMoreActivity.this.typeId) : typeId);
                }
            });
        }
        // 默认查询所有
        getEntryScreenType(typeId + "");
    }

    private void setDrawerScreen() {
        if (screenList != null) {
            screenList.clear();
        }
        // Any choices made under the old screening groups are dropped, because the groups are
        // about to be replaced.
        if (paramMap != null) {
            paramMap.clear();
        }
        // The map has just been cleared, so this term request carries no group filters.
        getTermList();
        // 每次筛选后需要将学期重置
        termId = "";
        // The list is replaced by the response data rather than copied into.
        screenList = screenTypeBean.getData();
        if (screenParent != null) {
            screenParent.removeAllViews();
        }
        for (int i = 0; i < screenList.size(); i++) {
            ModularDrawerView modularDrawerView = new ModularDrawerView(ResourceEntryMoreActivity.this, 200, "", "", "");
            modularDrawerView.setDatas(screenList, i);
            // Lower-section views are appended, so they keep the response order.
            screenParent.addView(modularDrawerView);
            modularDrawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String code, String typeId, String codeName) {
                    // An empty code is not stored. A "subject" choice reloads the term grid with
                    // the updated map.
                    if (!StringUtils.isEmpty(code)) {
                        paramMap.put(code, typeId);
                    }
                    if (code.equals("subject")) {
                        getTermList();
                    }
                }
            });
        }
    }

    /**
     * 获取学期数据
     */
    private void getTermList() {
        // No dialog is passed here, so term loading shows no progress indicator.
        HttpResponseUtils.
                getInstace(ResourceEntryMoreActivity.this, null)
                .postJson(HttpPath.getScreenTerm, HttpPostParams.getInstance().
                        getTermData(paramMap, periodId), WisdomTermBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (response == null) {
                            return;
                        }
                        wisdomTermBean = (WisdomTermBean) response;
                        if (wisdomTermBean.getData() != null) {
                            // A non-empty result replaces the grid contents and shows the term
                            // section; an empty one hides it. Null data changes neither.
                            if (wisdomTermBean.getData().size() > 0) {
                                termLayout.setVisibility(View.VISIBLE);
                                termBeanList = wisdomTermBean.getData();
                                // 初始化adapter
                                termGridAdapter.clear();
                                termGridAdapter.setList(termBeanList);
                            }else{
                                termLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                this.onBackPressed();
                break;
            case R.id.include_base_title_search_icon:
                // 跳入搜索界面
                Intent intent = new Intent(ResourceEntryMoreActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.include_base_title_screen_icon:
                // The screen icon toggles the right-side drawer.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.drawer_base_reset:
                // Options are rebuilt and screening types requested again. When that response
                // arrives, setDrawerScreen clears the map and reloads terms once more.
                setSecondTypeScreen();
                // 清空map
                paramMap.clear();
                // 清空学期数据
                termId = "";
                // 清空二级大类选项
                secondCodeName = "";
                // 重新获取学期数据
                getTermList();
                break;
            case R.id.drawer_base_ok:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                //通知列表界面刷新数据
                EventBus.getDefault().post(new EnterMoreScreenBean(paramMap, secondCodeName, termId));
                break;
        }
    }
}
