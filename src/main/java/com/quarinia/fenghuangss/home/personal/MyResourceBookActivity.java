/*
 * Shows the e-books in one package in a pull-to-refresh list that loads page by page. The package
 * is named by the taocanId and taocanName extras. Each onResume returns the list to the top and
 * reloads page 1, and pulling at the end asks for the next page. getMyBookResource posts the
 * package id, page and user id. Its callback forwards non-null data to the handler, which replaces
 * the adapter's rows on page 1 or appends them on later pages. The page counter and bookListBean
 * are shared by the request and the handler.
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
import com.quarinia.fenghuangss.adapter.MyResourceBookAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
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
 * 功能描述：我的电子书详情界面
 */
public class MyResourceBookActivity extends BaseActivity implements PullListView.OnRefreshListener {

    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SharePreferenceUtil preferenceUtil;
    private PullListView listView;
    private ImageView emptyImg;
    private MyResourceBookAdapter adapter;

    private HomeEBookListDao bookListBean;
    private String taocanId = "";
    private String nameTitle;
    private List<HomeEBookListDao.DataBean> bookList;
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
        adapter = new MyResourceBookAdapter(this);
        listView.setonRefreshListener(this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen starts over from page 1, so rows appended from earlier pages
        // are replaced.
        listView.setIsTop(true);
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
            getMyBookResource(page);
        } else {// 加载更多
            // page is raised before the request, so an empty result still leaves it raised. For
            // example, if page 2 comes back empty, the next pull asks for page 3.
            page++;
            getMyBookResource(page);
        }
    }

    /**
     * 获取电子书资源详情
     *
     * @param page 页码
     */
    public void getMyBookResource(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getMyBookResource, HttpPostParams.getInstance().getMyResource(taocanId, page + "", preferenceUtil.getUID()), HomeEBookListDao.class, new PostCommentResponseListener() {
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
                bookListBean = (HomeEBookListDao) response;
                if (bookListBean != null && bookListBean.getData() != null) {
                    if (handler != null) {
                        // Results reach the adapter through handler message 0 rather than from
                        // this callback. The handler reads bookListBean, not anything carried in
                        // the message.
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        });
    }

    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0) {
                // The branch is chosen by the page field when the message is handled, not by the
                // argument the request was sent with.
                if (page <= 1) {
                    bookList = bookListBean.getData();
                    if (bookList != null) {
                        if (bookList.size() > 0) {
                            // The adapter is cleared before new rows are set, and an empty first
                            // page leaves it cleared.
                            adapter.clear();
                            adapter.setList(bookList);
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.clear();
                        }
                    }

                } else {
                    if (bookListBean.getData().size() > 0) {
                        // bookList is still null if page 1 returned no list, so it is created
                        // before appending.
                        if (bookList == null) {
                            bookList = new ArrayList<HomeEBookListDao.DataBean>();
                        }
                        bookList.addAll(bookListBean.getData());
                        adapter.setList(bookList);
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
