/*
 * Shows a paged, pull-to-refresh list of users fetched from the center_findMyFans path for the
 * targetId given in the fragment arguments. onCreate subscribes to EventBus, and localOnCreate
 * builds the views and then loads page 1. onRefresh and the FollowMsgEvent handler both change the
 * shared page counter before calling getMemberList. Its callback reads that counter to decide
 * whether the response replaces the adapter's rows or is appended to them. onDestroy unsubscribes.
 */
package com.quarinia.fenghuangss.fans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MemberListAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.FollowMsgEvent;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserMemberListBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class FocusMeFragment extends BaseFragment implements PullListView.OnRefreshListener {

    private PullListView listView;
    private SharePreferenceUtil preferenceUtil;
    private UserMemberListBean memberListBean;
    private MemberListAdapter adapter;
    /**
     * Holds the rows shown so far. Page 1 replaces it with the response's own list, and later
     * pages append to it.
     */
    private List<UserInfoDAO> beanList;

    private ImageView emptyImg;

    /**
     * 1-based page number, shared by onRefresh, the event handler and the response callback.
     */
    private int page = 1;
    /**
     * Empty until initViews overwrites it from the arguments.
     */
    private String targetId = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The subscriber is sticky, so a FollowMsgEvent posted with postSticky before this point
        // is delivered at registration and also starts a page-1 load.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_member_list);
        initViews();

        // Runs only after initViews, so the list, adapter and preferences exist when the response
        // arrives.
        getMemberList(targetId, page);
    }

    private void initViews(){

        // Requires the creator to set arguments containing "targetId"; MyFansActivity passes the
        // current user's UID.
        targetId = getArguments().getString("targetId");
        findViewById(R.id.activity_member_list_title).setVisibility(View.GONE);
        // progressDialog is an inherited field; getMemberList shows it and also hands it to the
        // HTTP helper.
        progressDialog = MyProgressDialog.getInstance(getContext());
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        beanList = new ArrayList<>();
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        listView = (PullListView) findViewById(R.id.activity_member_list_pull);
        listView.setonRefreshListener(this);
        listView.setDividerHeight(0);
        adapter = new MemberListAdapter(getContext());
        listView.setAdapter(adapter);
    }


    /**
     * Posts the current UID, the target id and the page number as a string. For example, page 2 is
     * sent as "2".
     */
    private void getMemberList(String targetId,int page){
        if (progressDialog != null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.center_findMyFans, HttpPostParams.getInstance().center_findMyFans(preferenceUtil.getUID(),targetId
                , page+""), UserMemberListBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                // Dialog and refresh indicator are stopped before the null check, so a null
                // response still ends the pull animation.
                cancelProDialog();
                if (listView != null){
                    listView.onRefreshComplete();
                }

                if (response == null){
                    return;
                }
                memberListBean = (UserMemberListBean)response;
                // A response with null data leaves the list exactly as it was.
                if (memberListBean.getData() != null){
                    // Adapter changes are posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Reads the field rather than the parameter, so the decision uses the
                            // page value current when the response arrives. If page was 1, the
                            // rows are replaced, and an empty first page clears the adapter.
                            if (FocusMeFragment.this.page <= 1){
                                beanList = memberListBean.getData();
                                if (beanList != null){
                                    if (beanList.size() > 0){
                                        adapter.clear();
                                        adapter.setBeanList(beanList);
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        adapter.clear();
                                    }
                                }
                            }else {
                                // For a later page, rows are appended to beanList. A page with
                                // zero rows only shows the "no more data" toast.
                                if (memberListBean.getData().size() > 0){
                                    beanList.addAll(memberListBean.getData());
                                    adapter.setBeanList(beanList);
                                }else {
                                    showToast("没有更多数据");
                                }
                            }

                            // Set after every response so an empty adapter displays emptyImg.
                            listView.setEmptyView(emptyImg);

                        }
                    });
                }
            }
        });
    }


    @Override
    public void onRefresh(boolean isRefresh) {
        if (isRefresh){
            page = 1;
        }else {
            page++;
        }
        getMemberList(targetId, page);
    }

    /**
     * Reloads the first page when a follow change is posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRefreshEventBus(FollowMsgEvent messageEvent) {
        if(messageEvent==null){
            return;
        }
        // A follow change invalidates the paging, so the list restarts from the first page.
        page = 1;
        Log.e("TAG","关注我的targetId====="+targetId);
        getMemberList(targetId, page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
