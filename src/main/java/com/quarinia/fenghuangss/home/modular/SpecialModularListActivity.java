/*
 * Shows a grid of topic items fetched from the server, set up in one of two ways by the integer
 * "type" intent extra. When type is 1 the screen turns on search, a right-hand filter drawer and
 * pull-down/pull-up paging. Choices made in the drawer collect in paramMap, and confirming the
 * drawer reloads page 1 with them. For any other type the drawer is locked, paging is off and one
 * list is loaded from a different endpoint. onCreate builds the views through initViews, which may
 * also start the filter-data request, then asks for the first page; every list response reaches
 * the adapter through the same callback.
 */
package com.quarinia.fenghuangss.home.modular;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.HomeTeachResGridListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.TeachResBean;
import com.quarinia.fenghuangss.enums.ItemGroupTypeEnum;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.ModularDrawerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Back, search, filter toggle, reset and confirm clicks all go through the single onClick switch
 * below.
 */
public class SpecialModularListActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * 标题信息
     */
    private TextView titleText;
    private RelativeLayout back, searchIcon, screenIcon;
    private DrawerLayout drawerLayout;

    /**
     * 抽屉的视图
     */
    private LinearLayout screenParent;
    private TextView resetText, sureText;
    /**
     * page is the page number sent with list requests and starts at 1. type is read from the
     * intent in initViews and stays -1 when the extra is absent, which selects the non-paged
     * branch.
     */
    private int page = 1, type = -1;
    private PullToRefreshGridView gridView;
    private SharePreferenceUtil sharePreferenceUtil;
    private LandingPageView landingPageView;
    private HomeTeachResGridListAdapter adapter;
    private RelativeLayout drawerRight;        //右侧布局
    private TeachResBean teachResBean;
    private ImageView emptyImg;

    /**
     * 专题列表数据集合
     */
    private List<TeachResBean.DataBean> teachBeanList = new ArrayList<>();
    /**
     * Values preselected in the drawer. Grade and subject are read from intent extras only in the
     * type 1 branch; periodId comes from shared preferences.
     */
    private String subjectId = "", periodId = "", gradeId = "";
    /**
     * Each inner list is one filter section of the drawer, kept in the order
     * getGradeAndSubjectData added them. setDrawerScreen creates one drawer view per entry.
     */
    private List<List<CourseCategaryTypeInfo>> screenList = new ArrayList<>();
    /**
     * Keys are written by drawer selections, and in the type 1 branch also by grade and subject
     * from the intent. The whole map is passed into the type 1 list request.
     */
    private Map<String, String> paramMap = new HashMap<>(); //所有参数集合

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_modular_list);
        initViews();
        // Must run after initViews, because the request reads type, periodId and paramMap, which
        // initViews fills.
        getSpecialModularDatas(page);
    }

    private void initViews() {
        sharePreferenceUtil = SharePreferenceUtil.getInstance(this);
        periodId = sharePreferenceUtil.getHomeVersionPeriod();
        landingPageView = new LandingPageView(this);
        type = getIntent().getIntExtra("type", -1);      //跳转标识 1教学资源 其他教研资源
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        titleText = (TextView) findViewById(R.id.include_comm_title);
        searchIcon = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        screenIcon = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        gridView = (PullToRefreshGridView) findViewById(R.id.modular_list_Grid);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        screenParent = (LinearLayout) findViewById(R.id.drawe_screen_list_parent);
        resetText = (TextView) findViewById(R.id.drawer_base_reset);
        sureText = (TextView) findViewById(R.id.drawer_base_ok);

        if (type == 1) {    //教学资源
            gradeId = getIntent().getStringExtra("grade");
            subjectId = getIntent().getStringExtra("subject");
            // Seeding the map means the first page request is already filtered by the grade and
            // subject the caller passed in.
            paramMap.put("grade", gradeId);
            paramMap.put("subject", subjectId);

            titleText.setText("教学专题");
            searchIcon.setVisibility(View.VISIBLE);
            screenIcon.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            // BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next
            // page; the refresh listener below handles both.
            gridView.setMode(PullToRefreshBase.Mode.BOTH);

            //获得年级筛选
            getGradeAndSubjectData(periodId);

        } else {            //教研资源
            titleText.setText("教研专题");
            searchIcon.setVisibility(View.GONE);
            screenIcon.setVisibility(View.GONE);
            // Locked closed because no filter data is requested in this branch, so screenList
            // stays empty.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            // With paging off, page stays 1 and the only list request is the one made in onCreate.
            gridView.setMode(PullToRefreshBase.Mode.DISABLED);

        }

        adapter = new HomeTeachResGridListAdapter(this);
        gridView.setAdapter(adapter);

        back.setOnClickListener(this);
        searchIcon.setOnClickListener(this);
        screenIcon.setOnClickListener(this);
        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);

        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                // Pull-down resets to the first page, and the response then replaces the adapter
                // contents instead of appending.
                page = 1;
                getSpecialModularDatas(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                // The field is advanced before the request. For example, from page 2 this asks for
                // page 3, and that response is appended.
                page++;
                getSpecialModularDatas(page);
            }
        });

    }


    /**
     * 获得学科和年级筛选数据
     *
     * @param periodId 学段id
     */
    private void getGradeAndSubjectData(final String periodId) {
        // The dialog call is wrapped so that an exception while showing the spinner does not stop
        // the request below.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpResponseUtils.getInstace(SpecialModularListActivity.this, progressDialog)
                .postJson(HttpPath.getSubject, HttpPostParams.getInstance().getSubjectList(periodId), CourseTypeBean.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) {
                        // On a null response nothing is added to screenList, and the drawer is
                        // left without sections.
                        if (response == null) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        CourseTypeBean bean = (CourseTypeBean) response;
                        if (bean.getData() != null) {
                            if (bean.getData().size() > 0) {
                                // The subject list from the response becomes the first section,
                                // but only when it is non-empty.
                                screenList.add(bean.getData());
                            }

                            // The next section comes from the application's cached period list.
                            // The period id is compared with three literal ids, which select index
                            // 1, 2 or 3, and each branch has a size check. Any other id adds no
                            // further section.
                            if (periodId.equals("121")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 1) {
                                    screenList.add(BaseApplication.getInstance().getPeriodList().get(1).getCourseTypes());
                                }
                            } else if (periodId.equals("122")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 2) {
                                    screenList.add(BaseApplication.getInstance().getPeriodList().get(2).getCourseTypes());
                                }
                            } else if (periodId.equals("123")) {
                                if (BaseApplication.getInstance().getPeriodList().size() > 3) {
                                    screenList.add(BaseApplication.getInstance().getPeriodList().get(3).getCourseTypes());
                                }
                            }

                            // Builds the drawer with the intent's grade and subject preselected.
                            setDrawerScreen(gradeId, subjectId);
                        }
                    }
                });
    }

    /**
     * 设置右侧筛选布局
     */
    private void setDrawerScreen(String gradeId, String subjectId) {
        // Old views are removed first, so a second call, as reset makes, rebuilds the sections
        // rather than duplicating them.
        if (screenParent != null) {
            screenParent.removeAllViews();
        }
        for (int i = 0; i < screenList.size(); i++) {
            ModularDrawerView modularDrawerView = new ModularDrawerView(SpecialModularListActivity.this, 100, gradeId, subjectId, "");
            modularDrawerView.setDatas(screenList.get(i), i);
            screenParent.addView(modularDrawerView);

            // Each selection writes into paramMap under the key the view supplies and replaces any
            // earlier value for that key, so two choices in one section keep only the last.
            // Nothing is fetched until confirm is pressed.
            modularDrawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String titleType, String titleName, String modularId) {
                    paramMap.put(titleType, titleName);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                onBackPressed();
                break;
            case R.id.include_base_title_search_icon:    //搜索
                startActivity(new Intent(SpecialModularListActivity.this, SearchActivity.class));
                break;
            case R.id.include_base_title_screen_icon:    //筛选
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }

                break;
            case R.id.drawer_base_reset:    //重置
                // Reset clears every filter, including the grade and subject from the intent, and
                // rebuilds the sections with nothing preselected. The list itself is not reloaded
                // until confirm.
                paramMap.clear();
                page = 1;
                setDrawerScreen("", "");

                break;
            case R.id.drawer_base_ok:    //完成
                if (drawerLayout != null) {
                    // Confirm closes the drawer and reloads from page 1 with the current paramMap.
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                    page = 1;
                    getSpecialModularDatas(page);
                }

                break;
        }
    }

    /**
     * 获得专题列表数据
     *
     * @param page
     */
    private void getSpecialModularDatas(final int page) {
        // The page parameter shadows the field. The callback below therefore uses the page this
        // request asked for, not the field's later value, to decide between replacing and
        // appending.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        String url;
        Map<String, String> hashMap;
        // The type 1 request carries the filters, user id, TEACHING group index, period and page.
        // The other request sends only the CHOICE group index and user id, so it has no paging.
        if (type == 1) {    //教学资源获得专题数据
            url = HttpPath.getModularList;
            hashMap = HttpPostParams.getInstance().getModularList(paramMap, sharePreferenceUtil.getUID(), ItemGroupTypeEnum.TEACHING.getIndex() + "", periodId, page + "");
        } else {    //教研资源获得列表数据
            url = HttpPath.getSelectedTopics;
            hashMap = HttpPostParams.getInstance().getSpecialDatas(ItemGroupTypeEnum.CHOICE.getIndex() + "", sharePreferenceUtil.getUID());
        }

        HttpResponseUtils.getInstace(SpecialModularListActivity.this, null)
                .postJson(url, hashMap, TeachResBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        // The spinner and refresh indicator are stopped before the null check, so
                        // a null response still ends the pull animation.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (gridView != null) {
                            gridView.onRefreshComplete();
                        }
                        if (response == null) {
                            return;
                        } else {
                            teachResBean = (TeachResBean) response;
                        }
                        // The list update is posted to the UI thread because it changes the
                        // adapter and the grid's empty view.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (teachResBean.getData() != null) {
                                    // For page 1 the response's list object itself becomes
                                    // teachBeanList, and later pages append to that same object.
                                    // An empty first page clears the grid.
                                    if (page <= 1) {
                                        teachBeanList = teachResBean.getData();
                                        if (teachBeanList != null) {
                                            if (teachBeanList.size() > 0) {
                                                adapter.clear();
                                                adapter.setBeanList(teachBeanList);
                                            } else {
                                                adapter.clear();
                                            }
                                        }
                                    } else {
                                        // For later pages, an empty result only shows a toast and
                                        // leaves the current items in place.
                                        if (teachResBean.getData().size() > 0) {
                                            teachBeanList.addAll(teachResBean.getData());
                                            adapter.setBeanList(teachBeanList);
                                        } else {
                                            showToast("没有更多数据");
                                        }
                                    }
                                    // The empty image is attached only after a response with data
                                    // arrives, so it cannot appear before the first load finishes.
                                    gridView.setEmptyView(emptyImg);
                                }
                            }
                        });

                    }
                });
    }

}
