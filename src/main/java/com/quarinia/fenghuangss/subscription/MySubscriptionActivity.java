/*
 * Shows a paged list of courses with pull-to-refresh and load-more. If no user id is stored, it
 * sends the user to the login screen instead. onRefresh sets the page number NP and calls
 * getMySubscription, which posts the user's ids and the page. Page 1 replaces the adapter's rows
 * and later pages are appended. Tapping a row opens CourseDetailActivity with that course's id and
 * name.
 */
package com.quarinia.fenghuangss.subscription;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.login.LoginActivity;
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
 * 我要订阅
 */

public class MySubscriptionActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullListView.OnRefreshListener {

    private PullListView listView;
    private MySubscriptionAdapter adapter;
    private List<CourseInfoMyCourseDAO> list;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Current 1-based page. A pull-down resets it to 1 and load-more increments it, and it is
     * never decremented. If page 3 comes back empty, NP stays 3, so the next load-more asks for
     * page 4.
     */
    int NP = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        setTitle("我要订阅");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
        // login() starts LoginActivity and finishes this screen when no user id is stored, so the
        // first load runs only for a logged-in user.
        if (login()) {
            onRefresh(true);
        }

    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        listView = (PullListView) findViewById(R.id.pull_listView);
        // Starts empty, and each response overwrites this field with that response's data.
        list = new ArrayList<>();
        adapter = new MySubscriptionAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setonRefreshListener(this);
    }

    /**
     * Sends GUID, UID and the page as a decimal string. The callback decides between replace and
     * append from the NP field at response time, not from page.
     */
    public void getMySubscription(final int page) {
        progressDialog.progressDialog();

        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_findAllCourse2, HttpPostParams.getInstance()
                .mobel_findAllCourse(preferenceUtil.getGUID(), preferenceUtil.getUID(), "" + page), CourseHomeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                progressDialog.cancleProgress();
                // The pull indicator is reset before a null response returns.
                listView.onRefreshComplete();
                if (response == null) {
                    return;
                }
                CourseHomeListDAO homeListDAO = (CourseHomeListDAO) response;
                // Assumes getData() is non-null. A null list would fail on the size() call below.
                list = homeListDAO.getData();
                // When NP is 1, an empty page shows "no data" and keeps the old rows. Otherwise
                // the page replaces them. On later pages, an empty result shows "no more data" and
                // a non-empty one is appended.
                if (NP == 1) {
                    if (list.size() == 0) {
                        showToast("没有数据");
                    } else {
                        adapter.setList(list);
                    }
                } else {
                    if (list.size() == 0) {
                        showToast("没有更多数据啦");
                    } else {
                        adapter.addList(list);
                    }
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        List<CourseInfoMyCourseDAO> list1 = adapter.getList();
        if (null != list1 && list1.size() > 0) {
            // Position p reads list element p - 1, so the view's row 1 maps to the first course.
            CourseInfoMyCourseDAO dao = list1.get(position - 1);
            Intent intent = new Intent();
            intent.setClass(this, CourseDetailActivity.class);
            // The course id is passed as a String extra and the name under "title".
            intent.putExtra("id", dao.getcId() + "");
            intent.putExtra("title", dao.getcName());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // true means pull-down, which reloads from page 1. false means load-more, which fetches
        // the next page.
        if (isRefresh) {
            NP = 1;
            getMySubscription(NP);
        } else {
            NP++;
            getMySubscription(NP);
        }
    }

    /**
     * 判断是否登录
     */
    @Override
    public boolean login() {

        // Reads the UID through the shared preference helper. The "login" extra tells
        // LoginActivity it was opened by this redirect.
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(this).getUID())) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("login", true);
            startActivity(intent);
            finish();
            return false;
        } else {
            return true;
        }
    }
}
