/*
 * Lists the fans of the member whose id is targetId. It loads pages from the server into a
 * PullListView, and tapping a row switches to the tapped fan's own fans. The id comes from the
 * fragment arguments when the view is first built. Pull refreshes go through onRefresh, which sets
 * the page field before getMemberList posts the request. The response callback replaces beanList
 * on page 1 and appends on later pages, and the adapter is fed from beanList. A sticky
 * FollowMsgEvent reloads page 1, and a tap posts CommMemberFansEvent with the new id so other
 * subscribers can follow the switch.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MemberFansAdapter;
import com.quarinia.fenghuangss.bean.CommMemberFansEvent;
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

/**
 * 组织机构的粉丝列表
 */
public class MemberDetailsFansFragment extends Fragment implements PullListView.OnRefreshListener,AdapterView.OnItemClickListener{
    /**
     * Set in onAttach; the host must be an AppCompatActivity, or the cast there throws
     * ClassCastException.
     */
    private AppCompatActivity mActivity;
    /**
     * Cached so inflation, view setup and the first request happen once; later onCreateView calls
     * return the same view without refetching.
     */
    private View mContentView;
    private PullListView listView;
    private ImageView emptyImg;
    private MemberFansAdapter adapter;
    private MyProgressDialog progressDialog;
    private UserMemberListBean memberListBean;
    /**
     * Next page to fetch; the response callback checks it to choose between replace and append.
     */
    private int page=1;
    private SharePreferenceUtil preferenceUtil;
    private List<UserInfoDAO> beanList;

    /**
     * 传过来的targetId
     */
    private String targetId="";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus delivers the latest sticky FollowMsgEvent, if one exists, as soon as this
        // registration happens.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity= (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView==null){
            mContentView = inflater.inflate(R.layout.activity_my_member_list, container,
                    false);
            initViews(mContentView);
        }
        return mContentView;
    }


    private void initViews(View view) {
        // The arguments must carry a "targetId" string, because getArguments() is used here
        // without a null check.
        targetId=getArguments().getString("targetId");

        // The title view of the reused member-list layout is hidden.
        view.findViewById(R.id.activity_member_list_title).setVisibility(View.GONE);
        progressDialog= MyProgressDialog.getInstance(mActivity);
        preferenceUtil=SharePreferenceUtil.getInstance(mActivity);
        beanList=new ArrayList<>();
        emptyImg= (ImageView) view.findViewById(R.id.empty_img);
        listView= (PullListView) view.findViewById(R.id.activity_member_list_pull);
        listView.setonRefreshListener(this);
        listView.setDividerHeight(0);
        adapter=new MemberFansAdapter(mActivity);
        listView.setAdapter(adapter);
        // The first page is requested here, while page is still 1.
        getMemberList(targetId,page);
        listView.setOnItemClickListener(this);
    }

    /**
     * 网络获取数据
     * @param targetId
     * @param page
     */
    private void getMemberList(String targetId, final int page) {
        if (progressDialog!=null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(mActivity, progressDialog)
              .postJson(HttpPath.center_findMyFans, HttpPostParams.getInstance().center_findMyFans(preferenceUtil.getUID(),targetId,""+page), UserMemberListBean.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                // The dialog and pull state end before the null check, so they
                                // stop even when the response is null.
                                if (progressDialog!=null){
                                    progressDialog.cancleProgress();
                                }
                                if (listView!=null){
                                    listView.onRefreshComplete();
                                }
                                if (null==response){
                                    return;
                                }
                                memberListBean= (UserMemberListBean) response;
                                // A null data list leaves both the rows and the empty view
                                // unchanged.
                                if (null!=memberListBean.getData()){
                                    // Reads the field page because the parameter of the same name
                                    // shadows it. Page 1 replaces beanList with the server list
                                    // and clears the adapter first; an empty first page only
                                    // clears it.
                                    if (MemberDetailsFansFragment.this.page<=1){
                                        beanList=memberListBean.getData();
                                        if (null!=beanList){
                                            if (beanList.size()>0){
                                                adapter.clear();
                                                adapter.setBeanList(beanList);
                                                adapter.notifyDataSetChanged();
                                            }else {
                                                adapter.clear();
                                            }
                                        }
                                    }else {
                                        // Later pages append, for example 20 fans shown plus 15
                                        // returned gives 35 in beanList; an empty page only shows
                                        // a toast.
                                        if (memberListBean.getData().size()>0){
                                            beanList.addAll(memberListBean.getData());
                                            adapter.setBeanList(beanList);
                                        }else {
                                            Toast.makeText(mActivity, "\u6ca1\u6709\u66f4\u591a\u6570\u636e", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    listView.setEmptyView(emptyImg);
                                }
                            }
                        });
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // true, from pull-down, restarts at page 1; false, from pull-up, moves on, for example
        // from 2 to 3.
        if (isRefresh){
            page=1;
        }else {
            page++;
        }
        getMemberList(targetId,page);
    }

    /**
     * 关注更新数据
     * @param event
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getFollowEventBus(FollowMsgEvent event){
        if (event==null){
            return;
        }
        // Any non-null FollowMsgEvent reloads from page 1 for the current targetId.
        onRefresh(true);
    }

    /**
     * 点击条目
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position minus 1 indexes beanList, so the row at position 1 maps to beanList
        // index 0.
        targetId=beanList.get(position-1).getId();
        page=1;
        // The tapped fan is saved to shared preferences, then the list reloads that fan's fans
        // from page 1, and the new id is posted in CommMemberFansEvent.
        preferenceUtil.putBeanObject(beanList.get(position-1));
        getMemberList(targetId,page);
        EventBus.getDefault().post(new CommMemberFansEvent(true,targetId));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so the sticky subscriber stops running after
        // destruction.
        EventBus.getDefault().unregister(this);
    }
}
