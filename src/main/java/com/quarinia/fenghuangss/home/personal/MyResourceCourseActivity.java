/*
 * Shows the course resources of one package in a pull-to-refresh list that loads page by page. The
 * package is named by the taocanId and taocanName extras. onResume returns the list to the top and
 * reloads page 1, and pulling at the end asks for the next page. getMyCourseResource posts the
 * package id, page and user id, and every non-null reply is sent to the handler as message 0. The
 * handler then replaces the adapter's rows on page 1 or appends to the list field on later pages.
 * The page counter and homeListDAO are shared by the request and the handler.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CoursePersonalListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述：我的课程资源详情界面
 */
public class MyResourceCourseActivity extends BaseActivity implements PullListView.OnRefreshListener {

    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SharePreferenceUtil preferenceUtil;
    private PullListView listView;
    private ImageView emptyImg;
    private CoursePersonalListAdapter adapter;

    private CourseHomeListDAO homeListDAO;
    private String taocanId = "";
    private String nameTitle;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * Page being requested. A value of 1 means a fresh load, and any larger value makes the
     * handler append.
     */
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_resource_course);
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        // Created here so the append branch in the handler has a list to add to even if page 1 has
        // not filled it yet.
        list = new ArrayList<>();
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        Intent intent = getIntent();
        taocanId = intent.getStringExtra("taocanId");
        nameTitle = intent.getStringExtra("taocanName");
        if (!StringUtils.isEmpty(nameTitle)) {
            setTitle(nameTitle);
        }
        listView = (PullListView) findViewById(R.id.resource_listview);
        listView.setDividerHeight(0);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        listView.setonRefreshListener(this);
        adapter = new CoursePersonalListAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        listView.setIsTop(true);
        // Reloads page 1 each time the screen resumes, which discards any appended pages.
        onRefresh(true);
    }

    @Override
    protected void onLeftImageViewClick(View leftViewParam) {
        super.onLeftImageViewClick(leftViewParam);
        onBackPressed();
    }

    @Override
    public void onRefresh(boolean isHead2Tail) {
        if (isHead2Tail) {// 刷新
            page = 1;
            getMyCourseResource(page);
        } else {// 加载更多
            // Load more raises page before asking. From page 1, a pull requests page 2 and the
            // handler's else branch appends it. An empty reply still leaves page raised.
            page++;
            getMyCourseResource(page);
        }
    }

    /**
     * 获取课程资源详情
     *
     * @param page 页码
     */
    private void getMyCourseResource(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getMyCourseResource, HttpPostParams.getInstance().getMyResource(taocanId, page + "", preferenceUtil.getUID()), CourseHomeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if (listView != null) {
                    // The pull indicator is reset before the null check, so a null reply still
                    // ends the loading state.
                    listView.onRefreshComplete();
                }
                if (response == null) {
                    return;
                }
                // Unlike the book screen, the message is sent without checking getData;
                // handleMessage handles a null list.
                homeListDAO = (CourseHomeListDAO) response;

                if (handler != null) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // The branch is chosen by the page field when the message is handled, not by the
                // page the request was sent with.
                if (page <= 1) {
                    // A null data list is replaced by an empty one, so the size check below falls
                    // into the clearList branch.
                    list = homeListDAO.getData() != null ? homeListDAO.getData() : new ArrayList<CourseInfoMyCourseDAO>();
                    if (list != null) {
                        if (list.size() > 0) {
                            adapter.clearList();
                            adapter.setList(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clearList();
                        }
                    }

                } else {
                    // A later page may return null data or an empty list. Both cases show the
                    // no-more-data toast and leave the list unchanged.
                    if (homeListDAO.getData() != null && homeListDAO.getData().size() > 0) {
                        // Appends to the list field, which holds page 1's rows plus any earlier
                        // appended pages, and hands it to the adapter again.
                        list.addAll(homeListDAO.getData());
                        adapter.setList(list);
                    } else {
                        showToast("没有更多数据");
                    }
                }
                // Set after every handled result, so the empty image can take over only once a
                // reply has arrived.
                listView.setEmptyView(emptyImg);
            }
            return true;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Once handler is null, a reply arriving after destruction skips sendEmptyMessage and
            // touches no views.
            handler = null;
        }
    }
}
