/*
 * Shows the members of one community as a paged pull-to-refresh list and opens a member's detail
 * screen on tap. The community id and join flag come from the launching intent. Every load goes
 * through getMemberList, which posts the community id, the stored user id and a page number, then
 * replaces the rows for page 1 or appends them for later pages. The first load in onCreate, a
 * pull-down and a FollowMsgEvent all reset page to 1, while a pull-up raises it, so the shared
 * page field decides how each response is merged.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommMemberListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.CommMemberListBean;
import com.quarinia.fenghuangss.bean.FollowMsgEvent;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyMemberListActivity extends BaseActivity2 {
    private ImageView emptyImg;
    private CustomPullToRefreshListView listView;
    private CommMemberListAdapter adapter;

    /**
     * Latest parsed response, kept as a field so the runnable posted to the UI thread can read its
     * data after the callback returns.
     */
    private CommMemberListBean memberListBean;

    /**
     * Rows currently shown, indexed by the item click handler; page 1 replaces it with the
     * response's own list and later pages append to it.
     */
    private List<CommMemberListBean.DataBean> beanList;

    private TextView title;
    private RelativeLayout back;

    /**
     * page is the next page number sent to the server and starts at 1; flag holds the joinFlag
     * extra (default 0) and is passed unchanged to the detail screen.
     */
    private int page = 1, flag;
    private String oid = "";

    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_comm_more_course_layout);
        initViews();
        // Registered once the views exist because the subscriber is sticky: an already posted
        // FollowMsgEvent is delivered at once and triggers a second page-1 request.
        EventBus.getDefault().register(this);
        // The first load uses page 1; oid has already been read from the intent by initViews,
        // which must run before this call.
        getMemberList(oid, page);
    }

    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(this);
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        oid = getIntent().getStringExtra("oid");
        flag = getIntent().getIntExtra("joinFlag", 0);
        beanList = new ArrayList<>();
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyMemberListActivity.this.finish();
            }
        });
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        title = (TextView) findViewById(R.id.include_comm_title);
        title.setText("成员列表");

        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        listView.getRefreshableView().setDividerHeight(0);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 1 so the response replaces the rows instead of
                // appending to them.
                page = 1;
                getMemberList(oid, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page, e.g. 1 becomes 2; the field is raised before the
                // request so the callback sees page > 1 and appends.
                page++;
                getMemberList(oid, page);
            }
        });

        adapter = new CommMemberListAdapter(AppContext);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is reduced by one before indexing beanList, so position 1
                // maps to the first member in the list.
                CommMemberListBean.DataBean bean = beanList.get(position - 1);

                if (bean != null) {
                    Intent intent = new Intent();

                    // Copies the row-level follow state onto the user object before its fields are
                    // read, so both hold the same value.
                    bean.getUser().setIsAttent(bean.getIsAttent());

                    intent.putExtra("targetId", bean.getUser().getId());
                    // Optional text fields fall back to an empty string whenever
                    // StringUtils.isEmpty reports them empty, so each extra is always a string.
                    intent.putExtra("headUrl", StringUtils.isEmpty(bean.getUser().getHead()) ? "" : bean.getUser().getHead());
                    intent.putExtra("teacherName", bean.getUser().getName());
                    intent.putExtra("school", StringUtils.isEmpty(bean.getUser().getSchool()) ? "" : bean.getUser().getSchool());
                    intent.putExtra("subjectStr", StringUtils.isEmpty(bean.getUser().getSubjectStr()) ? "" : bean.getUser().getSubjectStr());
                    intent.putExtra("periodStr", StringUtils.isEmpty(bean.getUser().getPeriodStr()) ? "" : bean.getUser().getPeriodStr());
                    intent.putExtra("gradeStr", StringUtils.isEmpty(bean.getUser().getGradeStr()) ? "" : bean.getUser().getGradeStr());

                    intent.putExtra("isAttent", bean.getIsAttent());
                    intent.putExtra("joinFlag", flag);
                    intent.setClass(MyMemberListActivity.this, MemberDetailsActivity2.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取成员列表
     *
     * @param oid
     * @param pageSize
     */
    private void getMemberList(String oid, int pageSize) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        // The page number is sent as a string; requestCompleted casts obj to the
        // CommMemberListBean type passed here.
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.getMemberList,
                HttpPostParams.getInstance().getMemberList(oid, preferenceUtil.getUID(), pageSize + ""),
                CommMemberListBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object obj) {
                        // The dialog and the refresh spinner are stopped before any check, so they
                        // end even when obj is null or has no data.
                        cancelProDialog();

                        if (listView != null) {
                            listView.onRefreshComplete();
                        }

                        if (obj == null) {
                            return;
                        }

                        memberListBean = (CommMemberListBean) obj;
                        if (memberListBean.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // page is read when the runnable runs: 1 or lower replaces the
                                    // rows and anything higher appends, e.g. page 3 with 10 new
                                    // members grows 20 rows to 30.
                                    if (page <= 1) {
                                        beanList = memberListBean.getData();
                                        if (beanList != null) {
                                            if (beanList.size() > 0) {
                                                adapter.clear();
                                                adapter.setBeanList(beanList);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                // An empty first page clears the adapter so rows
                                                // from an earlier load disappear.
                                                adapter.clear();
                                            }
                                        }
                                    } else {
                                        if (memberListBean.getData().size() > 0) {
                                            beanList.addAll(memberListBean.getData());
                                            adapter.setBeanList(beanList);
                                        } else {
                                            // An empty later page only shows a toast; page keeps
                                            // the raised value and the rows stay as they are.
                                            showToast("没有更多数据");
                                        }
                                    }
                                    // Set after each response so the list shows the empty image
                                    // whenever the adapter has no rows.
                                    listView.setEmptyView(emptyImg);
                                }
                            });
                        }
                    }
                });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRefreshEventBus(FollowMsgEvent event) {
        if (event == null) {
            return;
        }
        // Any non-null FollowMsgEvent rebuilds the list from the first page.
        page = 1;
        getMemberList(oid, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so the bus stops delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
