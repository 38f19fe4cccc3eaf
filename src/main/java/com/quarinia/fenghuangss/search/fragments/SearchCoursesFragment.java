/*
 * Shows paged course search results in the same way as SearchBooksFragment. The keyword event, a
 * pull-down or a pull-up sets the page field and calls getCourseListDate. Its callback stores the
 * parsed CourseHomeListDAO and signals the handler, which renders it on the handler's thread.
 * Unlike the book search, the request sends the keyword field as it is, with no fallback to
 * preferences. The stored period travels inside the parameter map rather than as its own argument.
 */
package com.quarinia.fenghuangss.search.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchCourseListAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.SearchKeywordEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 课程搜索fragment
 * */

public class SearchCoursesFragment extends BaseFragment implements PullListView.OnRefreshListener{

    private SharePreferenceUtil preferenceUtil;
    private CustomPullToRefreshListView listView;
    private SearchCourseListAdapter adapter;
    /**
     * Next page to request. It is reset to 1 by a pull-down or a new keyword and incremented by a
     * pull-up, always before the request is made.
     */
    private int page = 1;
    /**
     * Latest response, shared between the network callback and the handler.
     */
    private CourseHomeListDAO courseHomeListDAO;

    private LandingPageView landingPageView;
    private String keyWord = "";

    /**
     * Starts as an empty list so later pages can append before any page-1 response. A page-1
     * response replaces it with the response's own data list.
     */
    private List<CourseInfoMyCourseDAO> list = new ArrayList<>();

    /** 搜索关键字事件 */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sticky registration delivers the last posted keyword immediately, and onDestroy must
        // unregister to stop delivery.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        initViews();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        adapter = new SearchCourseListAdapter(mActivity);
        // Pull gestures change the same page field that the handler later reads to choose between
        // replacing and appending.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page = 1;
                getCourseListDate(page);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                page++;
                getCourseListDate(page);
            }
        });

        listView.setAdapter(adapter);

        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle2("换个检索词试试？");
        landingPageView.setTitle1("暂无搜索结果");
    }

    /** 课程列表 */
    private void getCourseListDate(int page) {
        // A new map for each request that holds the stored period under "period". The page and the
        // keyword are passed to getNewCourseList as separate arguments.
        Map map = new HashMap();
        map.put("period", preferenceUtil.getHomeVersionPeriod());
        // A failure while showing the progress dialog is caught, so the request still goes out.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Before any event arrives the keyword sent is the empty string. The page goes as text, so
        // page 2 is sent as "2".
        HttpResponseUtils.getInstace(mActivity, progressDialog).
                postJson(HttpPath.getNewCourseList, HttpPostParams.getInstance().
                                getNewCourseList(map, page + "", keyWord),
                        CourseHomeListDAO.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // Loading UI is ended first, so it stops even when the response is
                                // null.
                                cancelProDialog();
                                if (listView != null) {
                                    listView.onRefreshComplete();
                                }
                                if (response == null) {
                                    return;
                                }
                                courseHomeListDAO = (CourseHomeListDAO) response;
                                // Null data sends no message, so the list keeps its rows and the
                                // empty view is not updated.
                                if (courseHomeListDAO.getData() != null) {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
    };
    @Override
    public void onRefresh(boolean b) {
        if (b) {
            page = 1;
        }else{
            page++;
        }
        getCourseListDate(page);
    }

    /** 接受搜索栏的搜索事件通知 */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(SearchKeywordEvent event) {
        if (event == null) {
            return;
        }
        // A repeated keyword is ignored, so re-posting the same search does not refetch or reset
        // paging.
        if (!TextUtils.equals(event.getKeyWord(), keyWord)) {
            page = 1;
            keyWord = event.getKeyWord();
            getCourseListDate(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on the constructing thread's looper and handles only message 1.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what == 1){
                // The decision uses the page field as it is when the message arrives.
                if(page <= 1) {
                    list = courseHomeListDAO.getData();
                    if (list != null) {
                        if (list.size() > 0) {
                            // Clearing in both branches removes the old search's rows when the new
                            // one returns nothing.
                            adapter.clear();
                            adapter.setList(list);
                        } else {
                            adapter.clear();
                        }
                    }
                }else{
                    // Later pages append to the shared list and hand it back to the adapter. An
                    // empty page only shows a toast, and page stays incremented.
                    if(courseHomeListDAO.getData().size() > 0){
                        list.addAll(courseHomeListDAO.getData());
                        adapter.setList(list);
                    }else{
                        showToast("没有更多数据");
                    }
                }
                // After every handled message the landing view gets mustCallInitWay with the list
                // and then becomes its empty view.
                landingPageView.mustCallInitWay(listView);
                listView.setEmptyView(landingPageView);
            }
            return true;
        }
    });

}
