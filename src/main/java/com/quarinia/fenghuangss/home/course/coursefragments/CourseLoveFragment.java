/*
 * Shows a pageable list of courses suggested for the logged-in user and opens a course's detail
 * page when one is tapped. Every resume that finds a stored user id reloads page one. Pulling the
 * list calls onRefresh, which either resets to page one or moves the page counter on for the next
 * batch. A page-one response replaces the list, later pages are appended, and the adapter gets the
 * result on the UI thread.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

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

public class CourseLoveFragment extends BaseFragment implements PullListView.OnRefreshListener, AdapterView.OnItemClickListener {

    private SharePreferenceUtil preferenceUtil;
    private PullListView pullListView;
    private CourseAdapter adapter;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * The last requested page. It is reset to 1 on refresh and goes up by one for each load-more.
     */
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (login()) {
            // This reloads page one on every resume and drops any later pages already loaded.
            onRefresh(true);
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        adapter = new CourseAdapter(getActivity(), 0);
        list = new ArrayList<CourseInfoMyCourseDAO>();
        pullListView.setAdapter(adapter);
    }

    /**
     * 个性推荐，基于用户需求用户浏览营销课程信息
     */
    public void getRecommendCourse(final int page) {
        progressDialog.progressDialog();
        // Sends the stored GUID, the user id, the page number as a string and the temporary-user
        // value. The reply is parsed into CourseHomeListDAO.
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_findloveCourse, HttpPostParams.getInstance()
                .maybeLoveCourse(preferenceUtil.getGUID(), preferenceUtil.getUID(), "" + page, preferenceUtil.getLinShiUser()), CourseHomeListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        // Both the dialog and the pull indicator are closed before the null check,
                        // so a failed request also ends the refresh animation.
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if (result == null) {
                            return;
                        }
                        final CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) result;

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Decides by the page this request was made for, not by the field.
                                // Page 1 makes the server list the whole list, while page 3, for
                                // example, adds its items after those of pages 1 and 2.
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
        if (isFirst) {
            page = 1;
            getRecommendCourse(page);
        } else {
            // Load-more path: after pages 1 and 2 have loaded, for example, page becomes 3.
            page++;
            getRecommendCourse(page);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one because the list's positions run one ahead of the adapter's indices, so
        // position 1 is the first course.
        CourseInfoMyCourseDAO courseDAO = adapter.getList().get(position - 1);
        Intent intent = new Intent();
        intent.setClass(getActivity(), CourseDetailActivity.class);
        // The course id is sent as a string. The course type is passed along with the title and
        // sync flag.
        intent.putExtra("id", "" + courseDAO.getcId());
        intent.putExtra("title", courseDAO.getcName());
        intent.putExtra("isSync", courseDAO.getIsSync());
        intent.putExtra("courseType", courseDAO.getCourseType());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean login() {
        // The user counts as logged in when the stored user id is not empty.
        return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID());
    }
}
