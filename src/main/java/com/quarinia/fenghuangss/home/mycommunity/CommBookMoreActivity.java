/*
 * Shows a paged list of books for one community, loaded by the "oid" and "searchType" intent
 * extras; searchType also picks the title. initViews wires up the list, the paging listeners and
 * item clicks, and then onCreate requests page 1. Each response is stored in the bean field and
 * merged by setMoreBookListData, which replaces the list for page 1 and appends for later pages.
 * Tapping a row opens that book's detail screen after a login check.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommBookChildAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.bean.OnReadBookDao;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DensityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommBookMoreActivity extends BaseActivity2 {

    private RelativeLayout back;
    private TextView title;
    private ImageView emptyImg;

    /**
     * Backing list for the adapter. Item clicks index into it, so it has to match the rows the
     * adapter shows.
     */
    private List<BookDataBean> list;
    private CustomPullToRefreshListView listView;
    private CommBookChildAdapter adapter;
    /**
     * Current page. Pull-down resets it to 1, pull-up increments it before each request, and
     * setMoreBookListData reads it to choose between replacing and appending.
     */
    private int page = 1;
    private String searchType = "";
    private String oid = "";
    /**
     * The last parsed response, set in the request callback and read by setMoreBookListData.
     */
    private OnReadBookDao bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_comm_more_course_layout);
        initViews();
        // Must follow initViews, which reads searchType and oid from the intent.
        getCommBookMoreList(searchType, oid, page);
    }

    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(this);
        searchType = getIntent().getStringExtra("searchType");
        oid = getIntent().getStringExtra("oid");
        list = new ArrayList<>();

        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        title = (TextView) findViewById(R.id.include_comm_title);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        listView.getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        listView.getRefreshableView().setDividerHeight(DensityUtils.dip2px(CommBookMoreActivity.this, 20));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getCommBookMoreList(searchType, oid, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getCommBookMoreList(searchType, oid, page);
            }
        });
        adapter = new CommBookChildAdapter(CommBookMoreActivity.this);
        listView.setAdapter(adapter);

        // Requires a non-null searchType, since equals is called on it. "1" and "2" pick their own
        // titles, and any other value gets the shared-reading title.
        if (searchType.equals("1")) {
            title.setText("成员在读");
        } else if (searchType.equals("2")) {
            title.setText("机构成果");
        } else {
            title.setText("共读图书");
        }

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommBookMoreActivity.this.finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When login() returns false, the click opens nothing.
                if (!login()) {
                    return;
                }
                // ListView positions run one ahead of the data index; for example, position 1
                // reads list.get(0).
                BookDataBean bean = list.get(position - 1);
                if (bean != null) {
                    Intent intent = new Intent();
                    intent.setClass(CommBookMoreActivity.this, BookDetailsActivity.class);
                    // The numeric id is sent as a string extra.
                    intent.putExtra("bookId", bean.getId() + "");
                    intent.putExtra("bookName", bean.getBookName());
                    startActivity(intent);
                }
            }
        });
    }

    private void getCommBookMoreList(final String searchType, final String oid, final int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(CommBookMoreActivity.this, progressDialog).postJson(HttpPath.getCommBookList, HttpPostParams.getInstance().getCommBookList(oid, searchType, page + ""), OnReadBookDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                // The dialog and refresh animation are ended before the null check, so they stop
                // even when no data comes back.
                cancelProDialog();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (response == null) {
                    return;
                }

                bean = (OnReadBookDao) response;
                // When the data array is null, the list is left as it was.
                if (bean.getData() != null) {
                    setMoreBookListData();
                }
            }
        });
    }

    /**
     * 设置更多图书数据
     */
    private void setMoreBookListData() {
        // Reads the page field, not the request's page argument, so the decision uses whatever
        // page value is current when the response arrives.
        if (page <= 1) {
            // On page 1 the response list replaces the backing list, so later pages append to that
            // same list object. An empty page 1 clears the adapter.
            list = bean.getData();
            if (list != null) {
                if (list.size() > 0) {
                    adapter.clear();
                    adapter.setBookList(list);
                } else {
                    adapter.clear();
                }
            }
        } else {
            // An empty later page only shows a toast, and the existing rows stay.
            if (bean.getData().size() > 0) {
                list.addAll(bean.getData());
                adapter.setBookList(list);
            } else {
                showToast("没有更多数据");
            }
        }
        // Set only after a response, so the empty image is not shown before the first load
        // completes.
        listView.setEmptyView(emptyImg);
    }
}
