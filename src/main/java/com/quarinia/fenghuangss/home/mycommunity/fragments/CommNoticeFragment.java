/*
 * Shows a community's notices in a pull-to-refresh list that loads in pages. newInstance stores
 * the community id and an OrgBean in the arguments. initViews reads them, wires the refresh
 * listener and the adapter, then loads page 1. Each load goes through getCommNoticeData, whose
 * callback stops the refresh animation and calls setNoticeList. setNoticeList uses the shared page
 * field to decide whether to replace the list (page 1) or append to it (later pages).
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.os.Bundle;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommNoticeAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CommNoticeBean;
import com.quarinia.fenghuangss.bean.NoticesBean;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 *Describe:机构详情-通知页面
 */
public class CommNoticeFragment extends BaseFragment {
    private CustomPullToRefreshListView listView;
    private CommNoticeBean noticeBean;
    private CommNoticeAdapter adapter;
    private List<NoticesBean> beanList;
    /**
     * Current page. Pull-down resets it to 1, and pull-up adds one before loading.
     */
    private int page = 1;
    private LandingPageView landingPageView;
    /**
     * Read from the arguments and given to the adapter along with the notices.
     */
    private OrgBean orgBean;
    private String oid = "";
    public static CommNoticeFragment newInstance(int param1, OrgBean orgBean) {
        Bundle args = new Bundle();
        args.putInt("ARG_OID", param1);
        args.putSerializable("orgBean",orgBean);
        CommNoticeFragment fragment = new CommNoticeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        initViews();
    }

    private void initViews() {
        landingPageView = new LandingPageView(mActivity);
        oid = ""+getArguments().getInt("ARG_OID");
        orgBean = (OrgBean) getArguments().getSerializable("orgBean");
        progressDialog = MyProgressDialog.getInstance(getContext());
        beanList = new ArrayList<>();
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        landingPageView.setTitle1("尚无通知");

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting the page first makes setNoticeList take the replace branch.
                page = 1;
                getCommNoticeData(page,oid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: after the first load page is 1; a pull-up makes it 2, and setNoticeList
                // then appends.
                ++page;
                getCommNoticeData(page,oid);
            }
        });
        adapter = new CommNoticeAdapter(mActivity, orgBean);
        listView.setAdapter(adapter);
        getCommNoticeData(page,oid);
    }

    /**
     * The page argument is what goes into the request, but setNoticeList reads the page field.
     * Callers pass the field, so both agree.
     */
    private void getCommNoticeData(int page, String oid){
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(getContext(),progressDialog).postJson(HttpPath.getCommNoticeList
                , HttpPostParams.getInstance().getCommNoticeList(oid
                        ,""+page), CommNoticeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        cancelProDialog();
                        // The refresh is stopped before the null check, so the spinner also stops
                        // when no response arrives.
                        if(listView!=null){
                            listView.onRefreshComplete();
                        }
                        if(response == null){
                            return;
                        }
                        noticeBean = (CommNoticeBean)response;
                        if(noticeBean.getData()!=null){
                            setNoticeList();
                        }
                    }
                });
    }

    private void setNoticeList(){
        if(page<=1){
            // The server's list becomes beanList itself, so later appends grow this same list.
            beanList = noticeBean.getData();
            if(beanList!=null){
                if(beanList.size()>0){
                    // The adapter is cleared before the new list is set.
                    adapter.clear();
                    adapter.setBeanList(beanList);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.clear();
                }
            }
        }else{
            // Example: 10 notices are shown and page 2 returns 5, so beanList grows to 15 and goes
            // back to the adapter. An empty page shows a toast instead.
            if(noticeBean.getData().size()>0){
                beanList.addAll(noticeBean.getData());
                adapter.setBeanList(beanList);
            }else {
                showToast("没有更多数据");
            }

        }
        // Runs after either branch, so an empty list shows the landing page titled for having no
        // notices.
        landingPageView.mustCallInitWay(listView);
        listView.setEmptyView(landingPageView);
    }
}
