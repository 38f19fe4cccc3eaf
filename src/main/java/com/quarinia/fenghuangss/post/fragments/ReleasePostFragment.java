/*
 * Lists one chapter's posts in the same way as CommentPostFragmentr, but with type value "1".
 * Tapping a post opens its detail screen with the post's id, title and cid. The first page is
 * loaded once from initView rather than on every resume. The fragment is registered on the default
 * EventBus from onCreate to onDestroy, and it reloads page 1 when a CoursePostMsgEvent with isPost
 * true arrives.
 */
package com.quarinia.fenghuangss.post.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ReleasePostAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CoursePostMsgEvent;
import com.quarinia.fenghuangss.bean.DiscussListDao;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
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

public class ReleasePostFragment extends BaseFragment implements PullListView.OnRefreshListener {
    private PullListView pullListView;
    private long pushId;
    private String chapterId = "";
    private ImageView emptyImg;
    private List<DiscussListDao.DataBean> itemList;
    private MyProgressDialog progressDialog;
    private int page = 1;
    private ReleasePostAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private DiscussListDao discussListDao;
    /**
     * Taken from the arguments only to be forwarded to the detail screen.
     */
    private String cid = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; because the subscriber is sticky, the last
        // sticky CoursePostMsgEvent already posted is delivered during this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comment_post);
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        // getArguments() must be non-null; chapterId, cid and pushId (0 when absent) are all read
        // from it.
        chapterId = getArguments().getString("chapterId");
        cid = getArguments().getString("cid");
        pushId = getArguments().getLong("pushId",0);
        itemList = new ArrayList<>();
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        pullListView = (PullListView) findViewById(R.id.post_pullListView);
        // Rows are drawn with no divider between them.
        pullListView.setDividerHeight(0);
        pullListView.setonRefreshListener(this);
        adapter = new ReleasePostAdapter(getActivity());
        pullListView.setAdapter(adapter);
        //初次访问
        onRefresh(true);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position 0 is not a post; later positions map to index position - 1 in the
                // adapter's list.
                if (position == 0) return;

                DiscussListDao.DataBean dao = adapter.getList().get(position - 1);
                Intent intent = new Intent(getActivity(), CourseThemeDetailActivity.class);
                // The id is sent as a string built from getId(), and cid goes along with the
                // title.
                intent.putExtra("id", dao.getId()+"");
                intent.putExtra("title", dao.getTitle());
                intent.putExtra("cid",cid);
                startActivity(intent);
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
    }
    private void getReleasePostList(final int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Uses the activity as the request context and type value "1"; the other parameters match
        // the comment list request.
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.findChapterPost, HttpPostParams.getInstance()
                        .findChapterPost(chapterId, pushId + "", page + "", preferenceUtil.getUID(), "1"),
                DiscussListDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object obj) throws JSONException {

                        // Stopping the dialog and the refresh indicator comes before the null
                        // check, so a null response ends them as well.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (pullListView != null)
                            pullListView.onRefreshComplete();

                        if (obj == null) {
                            return;
                        }

                       discussListDao = (DiscussListDao) obj;

                        if (discussListDao != null&& discussListDao.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Page 1 replaces the shown list, and an empty first page
                                    // clears the adapter; an empty later page shows a toast saying
                                    // there is no more data and leaves the list as it is.
                                    if (page <= 1) {
                                        itemList = discussListDao.getData();
                                        if (itemList != null) {
                                            if (itemList.size() > 0) {
                                                adapter.clear();
                                                adapter.setList(itemList);
                                            } else {
                                                adapter.clear();
                                            }
                                        }
                                    } else {
                                        if (discussListDao.getData().size() > 0) {
                                            itemList.addAll(discussListDao.getData());
                                            adapter.setList(itemList);
                                        } else {
                                            Toast.makeText(AppContext, "没有更多数据", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The empty image is set after each data response, so it
                                    // cannot show before the first one.
                                    pullListView.setEmptyView(emptyImg);
                                }
                            });
                        }
                    }
                });
    }
    @Override
    public void onRefresh(boolean downRefresh) {
        // Pull-down resets to page 1, and pull-up moves on to the next page.
        if (downRefresh) {
            page = 1;
        } else {
            page++;
        }
        getReleasePostList(page);
    }

    //订阅方法
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CoursePostMsgEvent coursePostMsgEvent){
        if (coursePostMsgEvent == null) {
            return;
        }
        if (coursePostMsgEvent.isPost()) {
            Log.e("TAG","收到了吗");
            page = 1;
            getReleasePostList(page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends event delivery to this instance; this code never removes the sticky event, so a new
        // instance receives the last one again when it registers.
        EventBus.getDefault().unregister(this);
    }
}
