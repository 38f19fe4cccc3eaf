/*
 * Shows a paged list of community courses for the "oid" intent extra, with searchType choosing
 * both the title and the query. onCreate runs initViews and then asks for page 1; pull-down
 * reloads page 1 and pull-up asks for the next page. Each response is stored in bean and merged by
 * setMoreCourseListData, which replaces the list on page 1 and appends after that. A null response
 * for a later page rolls the page counter back. Tapping a row opens the course detail screen after
 * a login check.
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
import com.quarinia.fenghuangss.adapter.CommCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.CommCourseBean;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DensityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.koolearn.klibrary.ui.android.library.ZLAndroidApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommMoreCourseActivity extends BaseActivity2 {

    private RelativeLayout back;
    private TextView title;
    private ImageView emptyImg;

    /**
     * Backing list whose indices match the adapter rows; item clicks read from it.
     */
    private List<CommCourseBean.DataBean> list;
    private CustomPullToRefreshListView listView;
    private CommCourseAdapter adapter;
    /**
     * Shared by the refresh listeners, by the request callback (which may roll it back) and by
     * setMoreCourseListData.
     */
    private int page = 1;
    private String searchType = "";
    private String oid = "";
    private CommCourseBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_comm_more_course_layout);
        initViews();
        // Must run after initViews has filled oid and searchType.
        getMoreCourseList(oid,searchType, page);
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
        listView.getRefreshableView().setDividerHeight(DensityUtils.dip2px(CommMoreCourseActivity.this, 20));
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getMoreCourseList(oid,searchType, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getMoreCourseList(oid,searchType, page);
            }
        });
        adapter = new CommCourseAdapter(CommMoreCourseActivity.this);
        listView.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommMoreCourseActivity.this.finish();
            }
        });

        // Uses "1".equals so a missing extra does no harm. Values other than "1" and "2" leave the
        // title text the layout already has.
        if ("1".equals(searchType)) {
            title.setText("成员在学");
        } else if ("2".equals(searchType)) {
            title.setText("社区课程");
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!login()) {
                    return;
                }
                // ListView positions run one ahead of the data, so position 1 maps to list.get(0).
                CommCourseBean.DataBean dataBean = list.get(position - 1);
                Intent intent = new Intent();
                intent.setClass(CommMoreCourseActivity.this, CourseDetailActivity1.class);
                // The course id and name travel as the "id" and "title" extras.
                intent.putExtra("id", dataBean.getcId() + "");
                intent.putExtra("title", dataBean.getcName());
                startActivity(intent);
            }
        });
    }

    private void getMoreCourseList(String oid,final String searchType, final int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The request uses the application context. Its parameters are the community id, an empty
        // string, the search type and the page, all as strings.
        HttpResponseUtils.getInstace(ZLAndroidApplication.getContext(), progressDialog).postJson(HttpPath.getCommCourseList, HttpPostParams.getInstance().getCommCourseList(oid, "", searchType + "", page + ""), CommCourseBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (response == null) {
                    // A null response for a later page sets the page field back to the requested
                    // page minus one. For example, a failed request for page 3 sets it to 2, so
                    // the next pull-up asks for 3 again. Page 1 is left as it is.
                    if (page > 1) {
                        CommMoreCourseActivity.this.page = page - 1;
                    }
                    return;
                }

                bean = (CommCourseBean) response;
                // When bean or its data is null, the list stays unchanged.
                if (bean != null && bean.getData() != null) {
                    setMoreCourseListData();
                }
            }
        });
    }

    /**
     * 设置更多课程数据
     */
    private void setMoreCourseListData() {
        // The page field decides between replacing and appending. For page 1 the response list
        // becomes the backing list, and later pages append to it.
        if (page <= 1) {
            list = bean.getData();
            if (list != null) {
                if (list.size() > 0) {
                    adapter.clear();
                    adapter.setCourseList(list);
                } else {
                    adapter.clear();
                }
            }
        } else {
            // An empty later page shows a toast and keeps the current rows.
            if (bean.getData().size() > 0) {
                list.addAll(bean.getData());
                adapter.setCourseList(list);
            } else {
                showToast("没有更多数据");
            }
        }
        // Attached only once a response with data has arrived, so the empty image does not show
        // during the first load.
        listView.setEmptyView(emptyImg);
    }
}
