/*
 * Shows a pull-to-refresh list of courses loaded page by page from the love-course endpoint, and
 * opens a course's detail screen when a row is tapped. onResume starts the first load only once,
 * and only when a user ID is stored. Later loads come from PullListView's refresh callback, which
 * resets page to 1 for a pull-down and advances it otherwise. getRecommendCourse posts the GUID,
 * UID and page, then on the UI thread either replaces list with page one or appends later pages,
 * and hands list to the shared CourseAdapter.
 */
package com.quarinia.fenghuangss.home.course.unuse;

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

public class CourseLoveFragment1 extends BaseFragment implements PullListView.OnRefreshListener, AdapterView.OnItemClickListener {
    private SharePreferenceUtil preferenceUtil;
    private PullListView pullListView;
    private CourseAdapter adapter;
    /**
     * Page number of the most recent request; page 1 means the response replaces the list instead
     * of extending it.
     */
    private int page = 1;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * Set false after the first load started from onResume, so coming back to this fragment does
     * not reload the list by itself.
     */
    private boolean refresh = true;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a UID no request is sent, and the flag limits this automatic load to the first
        // resume that qualifies.
        if (login() && refresh) {
            onRefresh(true);
            refresh = false;
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        ImageView empty = (ImageView) findViewById(R.id.empty_img);
        pullListView.setEmptyView(empty);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        adapter = new CourseAdapter(getActivity(), 0);
        // Starts empty; the first page-one response swaps in the list object returned by getData.
        list = new ArrayList<>();
        pullListView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the field, so each response is handled by the page number it asked
     * for, even if the field has changed since.
     */
    public void getRecommendCourse(final int page) {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog)
                .postJson(HttpPath.mobel_findloveCourse,
                        HttpPostParams.getInstance().maybeLoveCourse(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),
                                page + "",
                                ""),
                        CourseHomeListDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // The dialog and the refresh indicator are closed before the null
                                // check, so they stop even when no response arrives.
                                progressDialog.cancleProgress();
                                pullListView.onRefreshComplete();

                                if (response == null) {
                                    return;
                                }
                                final CourseHomeListDAO courseInfoDAO = (CourseHomeListDAO) response;
                                // The list change and the adapter update both run on the UI
                                // thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A request for page 1 replaces the reference; pages 1, 2
                                        // and 3 in turn give page-one data with pages 2 and 3
                                        // appended after it.
                                        if (page == 1) {
                                            list = courseInfoDAO.getData();
                                        } else {
                                            list.addAll(courseInfoDAO.getData());
                                        }
                                        adapter.setList(list);
                                    }
                                });

                            }
                        });
    }


    @Override
    public void onRefresh(boolean is) {
        if (is) {
            // Pull-down: restart from the first page.
            page = 1;
            getRecommendCourse(page);
        } else {
            // Load more: for example, page 1 becomes 2 and that page is requested.
            page++;
            getRecommendCourse(page);
        }

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is one higher than the index in the adapter's list, so row 1 maps to
        // index 0.
        CourseInfoMyCourseDAO courseInfoDAO = adapter.getList().get(position - 1);

        Intent it = new Intent();
        it.setClass(getActivity(), CourseDetailActivity.class);
        // The course id is sent as a String through concatenation.
        it.putExtra("id", courseInfoDAO.getcId() + "");
        it.putExtra("title", courseInfoDAO.getcName());
        it.putExtra("isSync", courseInfoDAO.getIsSync());
        it.putExtra("courseType", courseInfoDAO.getCourseType());
        getActivity().startActivity(it);
    }

    @Override
    public boolean login() {
        // A user counts as logged in only when the stored UID is non-empty; a null or "" UID gives
        // false.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())) {
            return true;
        } else {
            return false;
        }
    }
}
