/*
 * Shows the signed-in user's paged list from the center_findMyAttend path, with pull-to-refresh
 * and load-more. onCreate subscribes to EventBus. localOnCreate sets the layout, runs initViews
 * and loads page 1. The page field is moved by onRefresh and by the FollowMsgEvent handler.
 * getMemberList's callback reads that field when the response arrives, then either replaces the
 * adapter's rows (page 1) or appends to them. The fragment unsubscribes in onDestroy.
 */
package com.quarinia.fenghuangss.fans;

import android.os.Bundle;
import android.support.annotation.Nullable;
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

public class MyFocusFragment extends BaseFragment implements PullListView.OnRefreshListener {

    private PullListView listView;
    private SharePreferenceUtil preferenceUtil;
    private UserMemberListBean memberListBean;
    private MemberListAdapter adapter;
    /**
     * Starts empty. A page-1 response swaps in the returned list, and later pages append to
     * whichever list is held.
     */
    private List<UserInfoDAO> beanList;

    private ImageView emptyImg;

    /**
     * 1-based page counter, shared between the refresh callback, the event handler and the
     * response callback.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering a sticky subscriber delivers any FollowMsgEvent already posted with
        // postSticky immediately, which starts a page-1 request.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_member_list);
        initViews();

        // initViews must come first, because the request reads preferenceUtil and the callback
        // uses listView and adapter.
        getMemberList(page);
    }

    /**
     * Sends the stored GUID and UID plus the page as text. For example, page 3 is sent as "3".
     */
    private void getMemberList(int page){
        if (progressDialog != null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.center_findMyAttend, HttpPostParams.getInstance().center_findMyAttend(preferenceUtil.getGUID(),preferenceUtil.getUID()
                , page+""), UserMemberListBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                // Dialog and refresh state are cleared before any checks, so a null response still
                // ends the loading indicators.
                cancelProDialog();
                if (listView != null){
                    listView.onRefreshComplete();
                }

                if (response == null){
                    return;
                }
                memberListBean = (UserMemberListBean)response;
                // A response with null data leaves the current rows untouched.
                if (memberListBean.getData() != null){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // Reads the field at response time. A first page with rows replaces
                            // the adapter contents, and an empty first page clears them.
                            if (MyFocusFragment.this.page <= 1){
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
                                // Later pages append their rows; a page with zero rows only shows
                                // the "no more data" toast.
                                if (memberListBean.getData().size() > 0){
                                    beanList.addAll(memberListBean.getData());
                                    adapter.setBeanList(beanList);
                                }else {
                                    showToast("没有更多数据");
                                }
                            }

                            // Re-applied after each response so emptyImg appears whenever the
                            // adapter has no rows.
                            listView.setEmptyView(emptyImg);

                        }
                    });
                }
            }
        });
    }

    private void initViews(){

        findViewById(R.id.activity_member_list_title).setVisibility(View.GONE);
        // progressDialog is inherited and is shown again by every getMemberList call.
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


    @Override
    public void onRefresh(boolean isRefresh) {
        if (isRefresh){
            page = 1;
        }else {
            page++;
        }
        getMemberList(page);
    }

    /**
     * Reloads the first page when a follow change is posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getRefreshEventBus(FollowMsgEvent messageEvent) {
        if(messageEvent==null){
            return;
        }
        // Any follow change reloads from the first page, so the list reflects the new state.
        page = 1;
        getMemberList(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
