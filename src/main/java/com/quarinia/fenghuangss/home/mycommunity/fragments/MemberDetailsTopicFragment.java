/*
 * Lists the topics of a target user in a pull-to-refresh list, page by page. The target id and a
 * join flag are read from the arguments under "targetId" and "joinFlag", and the flag is handed to
 * CommTopicChildAdapter. getCommTopicList posts the user id and the page, and its callback passes
 * the parsed CommTopicChildListBean to setTopicChildList. onRefresh and receiveEventBus both
 * change the shared page field before requesting, and setTopicChildList uses it to replace or
 * append rows. The fragment is registered on the default EventBus from onCreate to onDestroy.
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
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommTopicChildAdapter;
import com.quarinia.fenghuangss.bean.CommMemberFansEvent;
import com.quarinia.fenghuangss.bean.CommTopicChildListBean;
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

public class MemberDetailsTopicFragment extends Fragment implements PullListView.OnRefreshListener {

    private AppCompatActivity mActivity;
    private View mContentView;
    private PullListView listView;
    private ImageView emptyImg;
    private CommTopicChildAdapter adapter;
    /**
     * Starts empty; the first page replaces it with the response's own list, which later pages
     * extend.
     */
    private List<CommTopicChildListBean.DataBean> beanList = new ArrayList<>();
    private MyProgressDialog progressDialog;
    private SharePreferenceUtil preferenceUtil;
    private int page = 1;
    private String targetUid = "";  //目标用户的Uid
    /**
     * Read from the "joinFlag" argument and passed to the adapter unchanged.
     */
    private int flag;
    /**
     * Latest parsed response, read by setTopicChildList.
     */
    private CommTopicChildListBean commTopicChildListBean;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sticky CommMemberFansEvent posted earlier is delivered as soon as this registration
        // happens.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and sets up the view only on the first call; later calls return the cached
        // view.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_comm_topic_child, container, false);
            initView(mContentView);
        }
        return mContentView;
    }


    private void initView(View contentView) {
        progressDialog = MyProgressDialog.getInstance(mActivity);
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        // The caller has to supply both keys in the arguments Bundle, since this fragment has no
        // factory method that sets them.
        targetUid = getArguments().getString("targetId");
        flag = getArguments().getInt("joinFlag");
        listView = (PullListView) contentView.findViewById(R.id.fragment_comm_topic_child_listview);
        // Zero divider height, so topic rows sit directly against each other.
        listView.setDividerHeight(0);
        emptyImg = (ImageView) contentView.findViewById(R.id.empty_img);
        listView.setonRefreshListener(this);
        adapter = new CommTopicChildAdapter(mActivity,flag);
        listView.setAdapter(adapter);
        // Initial request for page 1 of the target user's topics.
        getCommTopicList(targetUid,page);
    }

    /**
     * 获取主题列表
     */
    private void getCommTopicList(String uid, int index) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts the user id and the page as a string, with the reply parsed into
        // CommTopicChildListBean.
        HttpResponseUtils.getInstace(mActivity, progressDialog).postJson(HttpPath.getMemberTopicList,
                HttpPostParams.getInstance().getMemberTopicList(uid, "" + index),CommTopicChildListBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
            /*取消加载对话框*/
                        if (progressDialog != null) {
                            // Dialog and refresh indicator end before the null check, so a missing
                            // response still stops them.
                            progressDialog.cancleProgress();
                        }
            /*刷新listView*/
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            return;
                        }
                        commTopicChildListBean = (CommTopicChildListBean) response;
                        if (commTopicChildListBean != null && commTopicChildListBean.getData() != null) {
                            setTopicChildList();
                        }
                    }
                });
    }

    /**
     * 设置主题列表数据
     */
    private void setTopicChildList() {
        // Page 1 swaps in the new data; an empty first page clears the adapter.
        if (page <= 1) {
            beanList = commTopicChildListBean.getData();
            if (beanList != null)
                if (beanList.size() > 0) {
                    adapter.clear();
                    adapter.setBeanList(beanList);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter.clear();
                }
        } else {
            // Later pages are appended to beanList; an empty page only shows a "no more data"
            // toast.
            if (commTopicChildListBean.getData().size() > 0) {
                beanList.addAll(commTopicChildListBean.getData());
                adapter.setBeanList(beanList);
            } else {
                Toast.makeText(mActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
        listView.setEmptyView(emptyImg);
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // Pull-down restarts at page 1; pull-up moves to the next page, for example 3 after 2.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        getCommTopicList(targetUid, page);
    }

    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CommMemberFansEvent fansEvent) {
        if (fansEvent == null) {
            return;
        }
        // A changed event switches to the user in getFromStr and reloads from page 1, replacing
        // the current topics.
        if (fansEvent.isChange()) {
            page = 1;
            targetUid = fansEvent.getFromStr();
            getCommTopicList(targetUid, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
