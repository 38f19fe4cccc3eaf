/*
 * Lists the user's coin purchase records in a pull-to-refresh list, one page at a time. The page
 * field is the shared cursor: pull-down sets it to 1, pull-up advances it, and the request
 * callback steps it back when a later page brings no reply, no data or no rows. Replies are
 * handled on the UI thread. There setRecordList either replaces the rows for page 1 or appends
 * them for later pages, then attaches the empty image.
 */
package com.quarinia.fenghuangss.personal.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.KubiRecordAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.KubiRecordBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class TransactionRecordActivity extends BaseActivity {

    private CustomPullToRefreshListView listView;

    private ImageView emptyImg;

    private KubiRecordAdapter adapter;

    /**
     * One-based number of the most recently requested page; the step-back checks only lower it
     * while it is above 1, so it never drops below 1.
     */
    private int page = 1;

    private SharePreferenceUtil preferenceUtil;

    private KubiRecordBean recordBean;

    /**
     * Holds the rows of page 1 plus every later page appended to them.
     */
    private List<KubiRecordBean.DataBean> recordList = new ArrayList<>();

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);

        initViews();
        // Loads page 1 after initViews, since the request reads preferenceUtil and its callback
        // uses listView and the adapter.
        getTransactionRecordList(page);
    }

    private void initViews() {
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        setTitle("购买记录");
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        adapter = new KubiRecordAdapter(this);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down keeps the current rows until the reply arrives; setRecordList then
                // replaces them.
                page = 1;
                getTransactionRecordList(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is increased before the request and stepped back if the load fails
                // or returns nothing.
                page++;
                getTransactionRecordList(page);
            }
        });

        listView.setAdapter(adapter);
    }

    /**
     * 获取购买记录列表
     *
     * @param page
     */
    private void getTransactionRecordList(int page) {
        // progressDialog comes from the base class; when it is null no dialog is shown and the
        // HTTP helper is given null.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(this, progressDialog)
                .postJson(HttpPath.getKubiRecord,
                        HttpPostParams.getInstance().getKubiRecord(page + "", preferenceUtil.getUID()),
                        KubiRecordBean.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                if (listView != null) {
                                    // The refresh indicator is stopped before any other check, so
                                    // it ends whether or not the reply is usable.
                                    listView.onRefreshComplete();
                                }
                                if (response == null) {
                                    // The page parameter shadows the field, so the field is named
                                    // in full here. A failed request for page 3 returns the field
                                    // to 2, so the next pull-up asks for page 3 again.
                                    if (TransactionRecordActivity.this.page > 1) {
                                        TransactionRecordActivity.this.page--;
                                    }
                                    return;
                                }
                                recordBean = (KubiRecordBean) response;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Null data leaves the current rows as they are and steps
                                        // a later page number back.
                                        if (recordBean.getData() != null) {
                                            setRecordList();
                                        } else if (TransactionRecordActivity.this.page > 1) {
                                            TransactionRecordActivity.this.page--;
                                        }
                                    }
                                });
                            }
                        });
    }

    private void setRecordList() {
        // Page 1 replaces the rows with the reply's list, which becomes the list the adapter
        // holds; an empty first page only clears the adapter.
        if (page <= 1) {
            recordList = recordBean.getData();
            if (recordList.size() > 0) {
                adapter.clear();
                adapter.setBeanList(recordList);
            } else {
                adapter.clear();
            }
        } else {
            if (recordBean.getData().size() > 0) {
                // Rows are appended to the list already given to the adapter, which is then
                // told to refresh.
                recordList.addAll(recordBean.getData());
                adapter.notifyDataSetChanged();
            } else {
                // An empty later page returns the cursor to the last page that had rows, e.g. an
                // empty page 4 sets it back to 3, and a toast says there is no more data.
                page--;
                showToast(getResources().getString(R.string.no_more_data));
            }
        }
        // The empty image is attached after every reply that has data, so the list can show it
        // whenever no rows remain.
        listView.setEmptyView(emptyImg);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }
}
