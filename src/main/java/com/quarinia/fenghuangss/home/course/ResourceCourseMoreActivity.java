/*
 * Shows a paged, pull-to-refresh list of courses for one category, with a right-hand drawer of
 * filters. onCreate reads the category from the intent, builds the second-level group from the
 * application's cached categories, asks the server for the filter groups and loads page 1. Both
 * network callbacks store the response in a field and post a message to handler: 1 binds a page of
 * courses and 2 rebuilds the filter groups. keyWord, params and page are shared by all of these:
 * drawer choices change keyWord and params, and each list request sends their current values.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchCourseListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ModularDrawerView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 根据分类获取微课列表
 * Started with the extras "keyWord" (the category name) and "typeId" (the category id as a
 * String) by the home "course more" link and the resource library's course categories.
 */
public class ResourceCourseMoreActivity extends BaseActivity2 implements View.OnClickListener, PullListView.OnRefreshListener {

    private RelativeLayout searchImg, screenImg;
    private RelativeLayout back;
    private TextView title;
    private DrawerLayout drawerLayout;
    private CustomPullToRefreshListView listView;
    private SearchCourseListAdapter courseListAdapter;
    private ImageView emptyImg;
    private SharePreferenceUtil preferenceUtil;
    private LinearLayout secondTypeParent, screenParent;
    private TextView resetText, sureText;

    private CourseTypeBean screenTypeBean;
    private CourseHomeListDAO courseBean;
    /**
     * 1-based number of the last page requested; it is rolled back when that page fails or comes
     * back empty.
     */
    private int page = 1;
    /**
     * Keyword sent with each list request: the category name at first, then a chosen sub-type's
     * code after a second-level pick.
     */
    private String keyWord = "";
    /**
     * Category id from the intent, compared as a String with the cached category ids.
     */
    private String typeId = "";
    private String periodId = "";
    private String typeKey = "";
    private List<CourseCategaryTypeInfo> secondTypeList = new ArrayList<>();  // 二级筛选类型列表
    private List<CourseCategaryTypeInfo> screenList = new ArrayList<>();  // 筛选类型列表
    /**
     * Maps each filter key to its value and is sent with each list request; it is emptied whenever
     * the filter groups are rebuilt, and "period" is put back before every request.
     */
    private Map<String, String> params = new HashMap<>(); // 筛选参数
    /**
     * The list handed to the adapter; page 1 replaces it and later pages append to it.
     */
    private List<CourseInfoMyCourseDAO> courseList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_course_more);
        // initViews must run first, because setSecondTypeScreen needs typeId, periodId and the
        // drawer containers it sets up.
        initViews();
        setSecondTypeScreen();
        getCourseListData(page);
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        periodId = preferenceUtil.getHomeVersionPeriod();
        // typeKey keeps the category name so clearing a second-level choice can restore it.
        keyWord = getIntent().getStringExtra("keyWord");
        typeKey = getIntent().getStringExtra("keyWord");
        typeId = getIntent().getStringExtra("typeId");
        // A missing extra becomes "" so the equals call in setSecondTypeScreen cannot fail on
        // null.
        if (typeId == null) {
            typeId = "";
        }

        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        title = (TextView) findViewById(R.id.include_comm_title);
        title.setText(keyWord);
        searchImg = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        screenImg = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        secondTypeParent = (LinearLayout) findViewById(R.id.drawe_second_screen_list_parent);
        screenParent = (LinearLayout) findViewById(R.id.drawe_screen_list_parent);
        // The drawer's second-level group is shown on this screen.
        secondTypeParent.setVisibility(View.VISIBLE);

        resetText = (TextView) findViewById(R.id.drawer_base_reset);
        sureText = (TextView) findViewById(R.id.drawer_base_ok);

        courseListAdapter = new SearchCourseListAdapter(this);
        listView.setAdapter(courseListAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1. Pull-up moves to the next page before the request,
                // and the callback rolls page back if that request fails.
                page = 1;
                getCourseListData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getCourseListData(page);
            }
        });

        back.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        screenImg.setOnClickListener(this);
        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);
    }

    /**
     * 绑定二级分类
     * The course categories cached by the home page (getNewCourseType) are matched by id; the
     * matching category's sub-types (its courseTypes) become the drawer's second-level group.
     */
    private void setSecondTypeScreen() {
        // Old groups and entries are cleared first, so reset and rebuild never stack duplicates.
        if (secondTypeParent != null) {
            secondTypeParent.removeAllViews();
        }
        if (secondTypeList != null) {
            secondTypeList.clear();
        }

        List<CourseCategaryTypeInfo> courseTypes = BaseApplication.getInstance().getCourseList();
        for (int i = 0; i < courseTypes.size(); i++) {
            CourseCategaryTypeInfo type = courseTypes.get(i);
            // Ids are compared as text: typeId "7" matches a cached category whose id is 7.
            if (typeId.equals("" + type.getId())) {
                // The new entry carries the category's sub-types as its choices, under the
                // category's own name and code.
                CourseCategaryTypeInfo info = new CourseCategaryTypeInfo(type.getCourseTypes(), type.getCodeName(), type.getCode());
                secondTypeList.add(info);
            }
        }

        for (int i = 0; i < secondTypeList.size(); i++) {
            ModularDrawerView drawerView = new ModularDrawerView(this, 200, "", "", "");
            drawerView.setDatas(secondTypeList, i);
            secondTypeParent.addView(drawerView);
            drawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String key, String value, String code) {
                    // Picking a sub-type makes its code the keyword and reloads the filter groups
                    // with value as the id. Clearing the pick (an empty value) restores the
                    // category name and reloads them for typeId.
                    if (!StringUtils.isEmpty(value)) {
                        keyWord = code;
                    } else {
                        keyWord = typeKey;
                    }
                    getCourseScreenType(StringUtils.isEmpty(value) ? typeId : value);
                }
            });
        }
        // Filter groups for the category itself are loaded once the second-level group is built.
        getCourseScreenType(typeId);
    }

    /**
     * 获取筛选类型 (position "2" is the course screen, as in CourseNewListActivity)
     */
    private void getCourseScreenType(String id) {
        // Failures while showing the progress dialog are only logged, so the request still goes
        // out.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getScreenType,
                HttpPostParams.getInstance().getScreen(id, periodId, "2"), CourseTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        cancelProDialog();
                        // A null response leaves the drawer's current filter groups as they are.
                        if (response == null) {
                            return;
                        }
                        screenTypeBean = (CourseTypeBean) response;
                        if (screenTypeBean.getData() != null) {
                            // The drawer is rebuilt through handler message 2, not inside the
                            // callback.
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    /**
     * 绑定筛选类型
     */
    private void setDrawabScreenType() {
        // Choices made in the old groups are dropped along with those groups.
        if (params != null) {
            params.clear();
        }
        if (screenParent != null) {
            screenParent.removeAllViews();
        }
        if (screenList != null) {
            screenList.clear();
        }
        // screenList now refers to the response's own list; the clear above only emptied the
        // previous one.
        screenList = screenTypeBean.getData();
        for (int i = 0; i < screenList.size(); i++) {
            ModularDrawerView drawerView = new ModularDrawerView(this, 200, "", "", "");
            drawerView.setDatas(screenList, i);
            screenParent.addView(drawerView);
            drawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String key, String value, String code) {
                    // Picks with an empty key are ignored, and an empty value is stored as given.
                    if (!StringUtils.isEmpty(key)) {
                        params.put(key, value);
                    }
                }
            });
        }
    }

    /**
     * 获取课程列表
     *
     * @param page
     */
    private void getCourseListData(int page) {
        // The period travels in the filter map, as on the home page and in the course search.
        params.put("period", periodId);
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request carries the filter map, the page as a String and the current keyword.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getNewCourseList,
                HttpPostParams.getInstance().getNewCourseList(params, "" + page, keyWord), CourseHomeListDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        cancelProDialog();
                        // The pull indicator is stopped before the response is checked, so a
                        // failed load does not leave it spinning.
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            // Example: if page 3 fails, page goes back to 2 and the next pull-up
                            // asks for page 3 again; page 1 stays 1.
                            if (ResourceCourseMoreActivity.this.page > 1) {
                                ResourceCourseMoreActivity.this.page--;
                            }
                            return;
                        }
                        courseBean = (CourseHomeListDAO) response;
                        // Null data posts nothing, and the list stays as it was.
                        if (courseBean.getData() != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Page 1 replaces the list; later pages append to it.
                    if (page <= 1) {
                        // courseList becomes the response's own list, so later pages append to it;
                        // an empty page 1 clears the adapter.
                        courseList = courseBean.getData();
                        if (courseList != null) {
                            if (courseList.size() > 0) {
                                courseListAdapter.clear();
                                courseListAdapter.setList(courseList);
                            } else {
                                courseListAdapter.clear();
                            }
                        }
                    } else {
                        if (courseBean.getData().size() > 0) {
                            courseList.addAll(courseBean.getData());
                            courseListAdapter.setList(courseList);
                        } else {
                            // An empty later page undoes the increment, so the next pull-up asks
                            // for the same page again.
                            page--;
                            showToast("没有更多数据");
                        }
                    }
                    // The empty image shows whenever the adapter ends up with no rows.
                    listView.setEmptyView(emptyImg);
                    break;

                case 2:
                    // Rebuilds the filter groups from screenTypeBean, which the filter callback
                    // set just before posting.
                    setDrawabScreenType();
                    break;
            }
            return true;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                onBackPressed();
                break;
            case R.id.include_base_title_search_icon:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.include_base_title_screen_icon:
                // The screen icon opens or closes the drawer on the right edge.
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.drawer_base_reset:
                // Reset restores the category keyword and rebuilds the second-level group, which
                // also reloads the filter groups for typeId; the course list is only reloaded by
                // the OK button.
                keyWord = typeKey;
                setSecondTypeScreen();
                break;
            case R.id.drawer_base_ok:
                // OK closes the drawer and reloads from page 1 with the current keyword and
                // filters.
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                onRefresh(true);
                break;
        }
    }

    @Override
    public void onRefresh(boolean isMore) {
        // true restarts at page 1; false asks for the page after the current one, so page 2
        // becomes 3.
        if (isMore) {
            page = 1;
        } else {
            page = page + 1;
        }
        getCourseListData(page);
    }
}
