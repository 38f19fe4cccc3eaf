/*
 * Shows a pull-to-refresh list of recommended courses loaded page by page, and opens a course's
 * detail screen when a row is tapped. Unlike a load-once setup, onResume reloads page one on every
 * resume while a user ID is stored. The refresh callback resets page to 1 for a pull-down and
 * advances it otherwise, and getRecommendCourse posts the GUID, UID, page and the stored
 * temporary-user value. The response handler either replaces list with page one or appends later
 * pages, then passes list to the CourseAdapter.
 */
package com.quarinia.fenghuangss.home.course.unuse;

import android.content.Context;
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

public class CourseRecommendFragment1 extends BaseFragment implements PullListView.OnRefreshListener {
    private SharePreferenceUtil preferenceUtil;
    private PullListView pullListView;
    private CourseAdapter adapter;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * The activity captured in localOnCreate; the item click listener uses it to build and start
     * the detail Intent.
     */
    private Context contextActivity;

    /**
     * Page of the most recent request; 1 makes the response replace the list.
     */
    private int page = 1;


    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        contextActivity = getActivity();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment always drops appended pages and shows
        // page one again.
        if (login()) {
            onRefresh(true);
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());

        // Starts empty and is replaced by the page-one list object returned by getData.
        list = new ArrayList<>();
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(mItemClickListener);
        adapter = new CourseAdapter(getActivity(), 0);
        pullListView.setAdapter(adapter);
    }

    /**
     * The parameter shadows the field, so each response is judged by the page it requested.
     */
    public void getRecommendCourse(final int page) {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog)
                .postJson(HttpPath.mobel_findRecommentCourse,
                        HttpPostParams.getInstance().recommendCourse(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),
                                page + "",
                                preferenceUtil.getLinShiUser()
                        ),
                        CourseHomeListDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // The dialog and refresh indicator are closed before the null
                                // check, so they stop even when the response is null.
                                progressDialog.cancleProgress();
                                pullListView.onRefreshComplete();

                                if (response == null) {
                                    return;
                                }

                                CourseHomeListDAO courseInfoDAO = (CourseHomeListDAO) response;
                                // Here the list is updated directly in the callback, with no
                                // runOnUiThread hop; pages 1 then 2 give page-one data with page 2
                                // appended.
                                if (page == 1) {
                                    list = courseInfoDAO.getData();
                                } else {
                                    list.addAll(courseInfoDAO.getData());
                                }

                                adapter.setList(list);
                            }
                        });
    }

    AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped position is one higher than the index in the adapter's list: row 1 maps
            // to index 0.
            CourseInfoMyCourseDAO courseInfoDAO = adapter.getList().get(position - 1);

            Intent it = new Intent();
            it.setClass(contextActivity, CourseDetailActivity.class);
            it.putExtra("id", courseInfoDAO.getcId() + "");
            it.putExtra("title", courseInfoDAO.getcName());
            it.putExtra("isSync", courseInfoDAO.getIsSync());
            // Only id, title and isSync are passed; no courseType extra is added here.
            contextActivity.startActivity(it);
        }
    };

    @Override
    public void onRefresh(boolean is) {
        if (is) {
            // Pull-down: restart from the first page.
            page = 1;
            getRecommendCourse(page);
        } else {
            // Load more: page 2 becomes 3, for example.
            page++;
            getRecommendCourse(page);
        }

    }

    @Override
    public boolean login() {
        // Logged in means a non-empty stored UID; null or "" returns false.
        if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(getActivity()).getUID())) {
            return true;
        } else {
            return false;
        }
    }
}
