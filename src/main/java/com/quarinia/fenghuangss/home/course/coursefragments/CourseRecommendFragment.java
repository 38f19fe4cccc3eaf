/*
 * Shows a pageable list of recommended courses and opens a course's detail page when one is
 * tapped. It loads page one on the first resume that finds a stored user id and leaves the list
 * alone on later resumes. Pulling the list calls onRefresh to reload page one or fetch the next
 * page. A page-one response replaces the list, later pages are appended, and the adapter is
 * updated on the UI thread.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseAdapter;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 推荐课程
 */
public class CourseRecommendFragment extends BaseFragment implements PullListView.OnRefreshListener {

    private SharePreferenceUtil preferenceUtil;
    private PullListView pullListView;
    private CourseAdapter adapter;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * The hosting activity, captured in localOnCreate and used by the click listener to start the
     * detail screen.
     */
    private Context contextActivity;
    private int page = 1;
    /**
     * Cleared after the first logged-in load. It stays true while no user id is stored, so a later
     * resume after login still loads.
     */
    private boolean refresh = true;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        contextActivity = getActivity();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (login() && refresh) {
            onRefresh(true);
            refresh = false;
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        list = new ArrayList<CourseInfoMyCourseDAO>();
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        ImageView emptyView = (ImageView) findViewById(R.id.empty_img);
        // This image is shown in place of the list while the adapter has no rows.
        pullListView.setEmptyView(emptyView);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(mItemClickListener);
        adapter = new CourseAdapter(getActivity(), 0);
        pullListView.setAdapter(adapter);
    }


    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position minus one turns the list's position into the adapter index, so position 1
            // is the first course.
            CourseInfoMyCourseDAO courseDAO = adapter.getList().get(position - 1);
            Intent intent = new Intent();
            intent.setClass(contextActivity, CourseDetailActivity.class);
            // Only the id, title and isSync are passed here, with no course type.
            intent.putExtra("id", "" + courseDAO.getcId());
            intent.putExtra("title", courseDAO.getcName());
            intent.putExtra("isSync", courseDAO.getIsSync());
            contextActivity.startActivity(intent);
        }
    };

    /**
     * 个性推荐，基于用户需求用户浏览营销课程信息
     */
    public void getRecommendCourse(final int page) {
        progressDialog.progressDialog();
        // Sends the GUID, the user id, the page as a string and the temporary-user value to the
        // recommendation endpoint. The reply is parsed into CourseHomeListDAO.
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_findRecommentCourse, HttpPostParams.getInstance()
                .recommendCourse(preferenceUtil.getGUID(), preferenceUtil.getUID(), "" + page, preferenceUtil.getLinShiUser()), CourseHomeListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        // The dialog and pull indicator are closed before the null check, so a
                        // failed request stops both as well.
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if (result == null) {
                            return;
                        }
                        final CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) result;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Decides by the page this request was made for: page 1 replaces
                                // the list and any other page is appended to it.
                                if (page == 1) {
                                    list = courseHomeListDAO.getData();
                                } else {
                                    list.addAll(courseHomeListDAO.getData());
                                }
                                adapter.setList(list);
                            }
                        });

                    }
                });
    }

    @Override
    public void onRefresh(boolean isFirst) {
        // true resets to page 1. false moves on, for example from 2 to 3, and requests that page.
        if (isFirst) {
            page = 1;
            getRecommendCourse(page);
        } else {
            page++;
            getRecommendCourse(page);
        }
    }

    @Override
    public boolean login() {
        //是否已登录
        return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID());
    }
}
