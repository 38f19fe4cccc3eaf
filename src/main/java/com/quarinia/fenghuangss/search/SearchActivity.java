/*
 * Global search screen with two panes: a search pane that shows hot keywords in a grid with the
 * search history in its footer, and a results pane with three tabs in a ViewPager. A keyword typed
 * and confirmed on the keyboard, a tapped hot keyword or a tapped history entry all go through
 * setSearchResult. That method stores the keyword in preferences, opens the results pane on the
 * tab given by flag, posts a SearchKeywordEvent on EventBus and records the keyword in the
 * history. The three filter texts set flag, and the history is loaded from preferences under
 * "SearcHistory" in initView and written back in onPause.
 */
package com.quarinia.fenghuangss.search;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchHisAdapter;
import com.quarinia.fenghuangss.adapter.SearchHotAdapter;
import com.quarinia.fenghuangss.adapter.SearchTabsAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.SearchHotKeyBean;
import com.quarinia.fenghuangss.bean.SearchKeywordEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 全局搜索
 */
public class SearchActivity extends BaseActivity2 implements View.OnClickListener{
    private EditText editText;
    /**
     * Search pane (hot grid plus history); it is swapped with resultLinear by changing visibility.
     */
    private LinearLayout searchLinear;
    private RelativeLayout resultLinear;
    private TextView entryText, courseText, bookText, cancel,historyClear;
    private GridViewWithHeaderAndFooter gridView;
    private RecyclerView historyRecycler;
    private SharePreferenceUtil preferenceUtil;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private SearchTabsAdapter searchTabsAdapter;
    private SearchHisAdapter searchHisAdapter;
    private SearchHotAdapter searchHotAdapter;
    /**
     * Last hot-keyword reply; it stays null until the request returns, which is why the grid click
     * handler guards on it.
     */
    private SearchHotKeyBean hotKeyBean;

    /**
     * Set to the trimmed text on every keyboard confirm, even when that text is empty.
     */
    private String customKey = "";
    /**
     * Tab index, 0 to 2, that the next search opens on; it matches the order of mTitleList and of
     * the three filter texts.
     */
    private int flag = 0;

    /**
     * The three tab titles; their order fixes tab and pager positions 0, 1 and 2.
     */
    private List<String> mTitleList = new ArrayList<>();
    /**
     * Searches grow this list to five entries and then drop the oldest for each new keyword: at
     * size 4 a new keyword makes 5, and at size 5 index 0 is removed before the append.
     */
    private List<String> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allsearch);

        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        // When the stored list is null or reading it throws, the empty list is kept.
        try {
            if (preferenceUtil.getDataList("SearcHistory") != null) {
                historyList = preferenceUtil.getDataList("SearcHistory");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        editText = (EditText) findViewById(R.id.search_edittext);
        searchLinear = (LinearLayout) findViewById(R.id.frame_layout_search);
        resultLinear = (RelativeLayout) findViewById(R.id.frame_layout_result);
        entryText = (TextView) findViewById(R.id.search_entry);
        courseText = (TextView) findViewById(R.id.search_course);
        bookText = (TextView) findViewById(R.id.search_book);
        cancel = (TextView) findViewById(R.id.search_cancel);
        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.search_hot_grid);
        viewPager = (ViewPager) findViewById(R.id.search_viewpager);

        try{
            // With three pages, a limit of 2 keeps every page alive once it has been created,
            // whichever page is current.
            viewPager.setOffscreenPageLimit(2);
        }catch (Exception e){

        }

        mTitleList.add("条目库");
        mTitleList.add("课程库");
        mTitleList.add("书城");
        entryText.setOnClickListener(this);
        courseText.setOnClickListener(this);
        bookText.setOnClickListener(this);
        cancel.setOnClickListener(this);

        searchHotAdapter = new SearchHotAdapter(this);
        // The history list and its clear button live inside the grid footer, so they are found in
        // footView and not through the activity.
        View footView = LayoutInflater.from(this).inflate(R.layout.search_hot_grid_foot, null);
        historyRecycler = (RecyclerView) footView.findViewById(R.id.search_recycle);
        historyClear = (TextView) footView.findViewById(R.id.search_history_clear);
        historyClear.setOnClickListener(this);
        gridView.addFooterView(footView);
        gridView.setAdapter(searchHotAdapter);

        // 热门搜索 内容监听
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps that come before the hot keywords have loaded, and any position
                // outside the loaded data.
                if (hotKeyBean == null || hotKeyBean.getData() == null || position < 0 || position >= hotKeyBean.getData().size()) {
                    return;
                }
                setSearchResult(hotKeyBean.getData().get(position).getName());
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.search_tab);

        initEdit();
        initRecycle();

        getHotSearchDate();
        initTabs();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 条目库
            case R.id.search_entry:
                // Changing flag only recolours the filter texts; it takes effect at the next
                // setSearchResult.
                flag = 0;
                setScreenTermText(flag);
                break;
            // 课程
            case R.id.search_course:
                flag = 1;
                setScreenTermText(flag);
                break;
            // 书城
            case R.id.search_book:
                flag = 2;
                setScreenTermText(flag);
                break;
            // 取消
            case R.id.search_cancel:
                onBackPressed();
                break;
            // 清除历史记录
            case R.id.search_history_clear:
                // Only the in-memory list is cleared; the stored copy is overwritten at the next
                // onPause.
                historyList.clear();
                searchHisAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all three filter texts to the plain colour, then highlights the one chosen; a number
     * outside 0 to 2 leaves all three plain.
     */
    private void setScreenTermText(int number) {
        entryText.setTextColor(getResources().getColor(R.color.base_color_text_9));
        courseText.setTextColor(getResources().getColor(R.color.base_color_text_9));
        bookText.setTextColor(getResources().getColor(R.color.base_color_text_9));
        switch (number) {
            case 0:
                entryText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                break;
            case 1:
                courseText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                break;
            case 2:
                bookText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                break;
            default:
                break;
        }
    }

    private void initTabs() {

        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(this).inflate(R.layout.modular_tab_item_layout, null);
            TextView tab_Text = (TextView) view.findViewById(R.id.search_tab_item_text);
            tab_Text.setText(mTitleList.get(i));

            tab.setCustomView(view);
            if (i == 0) {
                // The first tab is selected before the tab listener is attached, so the listener
                // does not call setSelected(true) on that tab's text.
                tabLayout.addTab(tab, true);
            } else {
                tabLayout.addTab(tab);
            }
        }

        // Built from the same title list, so pager pages line up with the tabs.
        searchTabsAdapter = new SearchTabsAdapter(getSupportFragmentManager(), mTitleList);
        viewPager.setAdapter(searchTabsAdapter);

        //给ViewPager设置监听，当页面切换时候设置Tab选中，注意注意这里是new   TabLayoutOnPageChangeListener（）不是TabLayout.onPageChanageListener（）
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        //给TabLayout设置切换监听，点击Tab时候切换ViewPager
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager and marks the tab's text selected; unselecting a
                // tab clears that mark.
                viewPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().findViewById(R.id.search_tab_item_text).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.search_tab_item_text).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    private void getHotSearchDate() {
        // The progress dialog is shown only if one exists; the callback cancels it before the null
        // check.
        if (progressDialog!=null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(SearchActivity.this,progressDialog).postJson(HttpPath.getSearchHotKey, HttpPostParams.getInstance().getDatas(""), SearchHotKeyBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object object) throws JSONException {
                cancelProDialog();
                if (object==null)
                    return;
                hotKeyBean = (SearchHotKeyBean) object;
                // An empty or missing list leaves the grid as it was.
                if (hotKeyBean.getData()!=null&&hotKeyBean.getData().size()>0){
                    searchHotAdapter.setBeanList(hotKeyBean.getData());
                }
            }
        });
    }

    private void initEdit() {
        // 切换搜索页面
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field goes back to the search pane; INVISIBLE hides the results pane
                // but keeps its layout space.
                searchLinear.setVisibility(View.VISIBLE);
                resultLinear.setVisibility(View.INVISIBLE);
            }
        });

        // 键盘搜索监听
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // getCurrentFocus can be null, and the resulting exception is caught so
                        // that the search still goes ahead.
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                    String searchKeyName = editText.getText().toString().trim();
                    // Blank input runs no search, yet the results pane is still shown and
                    // customKey is set to the empty text.
                    if (!StringUtils.isEmpty(searchKeyName)) {
                        setSearchResult(searchKeyName);
                    }
                    searchLinear.setVisibility(View.GONE);
                    resultLinear.setVisibility(View.VISIBLE);
                    customKey = searchKeyName;
                    return true;
                }
                return false;
            }

        });
    }

    // 设置切换搜索结果页面
    private void setSearchResult(String skey) {
        // For hot-keyword and history taps this also puts the keyword into the field.
        preferenceUtil.setSearchKeyWord(skey);
        editText.setText(skey);
        viewPager.setCurrentItem(flag);
        // Selects the flag tab, so the results open on the chosen filter.
        tabLayout.getTabAt(flag).select();
        searchLinear.setVisibility(View.GONE);
        resultLinear.setVisibility(View.VISIBLE);
        // 通知各页面搜索关键词
        EventBus.getDefault().post(new SearchKeywordEvent(skey));

        if (historyList.size() <= 4) {
            // A keyword already in the history is not added again and keeps its place.
            if (!historyList.contains(skey)) {
                historyList.add(skey);
                searchHisAdapter.setDates(historyList);
            }
        } else {
            if (!historyList.contains(skey)) {
                historyList.remove(0);
                historyList.add(skey);
                searchHisAdapter.setDates(historyList);
            }
        }
    }

    private void initRecycle(){
        LinearLayoutManager manager = new LinearLayoutManager(this);
        historyRecycler.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecycler.setItemAnimator(new DefaultItemAnimator());
        searchHisAdapter = new SearchHisAdapter();
        if (historyList.size() > 0) {
            // The stored list is shown in its saved order (oldest first), the order in which new
            // keywords are appended and the oldest (index 0) dropped.
            searchHisAdapter.setDates(historyList);
        }
        historyRecycler.setAdapter(searchHisAdapter);

        searchHisAdapter.setOnItemClickListener(new SearchHisAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // Indexes historyList directly, so the adapter must show the list in the same
                // order.
                setSearchResult(historyList.get(position));
            }
        });

        searchHisAdapter.setOnItemClearListener(new SearchHisAdapter.OnItemClearListener() {
            @Override
            public void onClick(int position) {
                // Persisted only at the next onPause, like every other history change.
                historyList.remove(position);
                searchHisAdapter.setDates(historyList);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Writes the whole history back on each pause; if writing fails, the error is ignored
            // and that history is not stored.
            preferenceUtil.putListData("SearcHistory", historyList);
        } catch (Exception e) {
        }
    }
}
