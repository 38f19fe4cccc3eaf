/*
 * Lists one chapter's posts in a pull-to-refresh list, requested from findChapterPost with the
 * chapterId and pushId arguments, the stored UID, the page number and the fixed type value "2".
 * Each resume and each pull goes through onRefresh, which sets the page and calls
 * getCommentPostList. Its callback replaces the adapter's content on page 1 and appends on later
 * pages.
 */
package com.quarinia.fenghuangss.post.fragments;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.DiscussMainAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.DiscussListDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CommentPostFragmentr extends BaseFragment implements PullListView.OnRefreshListener {
    private PullListView pullListView;
    /**
     * Read from the arguments, 0 when absent, and sent as a string.
     */
    private long pushId;
    private String chapterId = "";
    private ImageView emptyImg;
    private List<DiscussListDao.DataBean> itemList;
    /**
     * Declared here, so this class uses its own dialog reference rather than the progressDialog
     * field BaseFragment provides.
     */
    private MyProgressDialog progressDialog;
    private int page = 1;
    private DiscussMainAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private DiscussListDao discussListDao;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comment_post);
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        // getArguments() must be non-null here, so the fragment has to be created with a Bundle.
        chapterId = getArguments().getString("chapterId");
        pushId = getArguments().getLong("pushId",0);
        itemList = new ArrayList<>();
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        pullListView = (PullListView) findViewById(R.id.post_pullListView);

        pullListView.setonRefreshListener(this);
        adapter = new DiscussMainAdapter(getActivity());
        pullListView.setAdapter(adapter);

    }
    @Override
    public void onResume() {
        super.onResume();
        onRefresh(true);
    }
    /**
     * page is the value onRefresh just set; it is sent with the request and read again in the
     * callback to choose between replacing and appending.
     */
    private void getCommentPostList(final int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.findChapterPost, HttpPostParams.getInstance()
                        .findChapterPost(chapterId, pushId + "", page + "", preferenceUtil.getUID(), "2"),
                DiscussListDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object obj) throws JSONException {

                        // The dialog and pull indicator stop before the null check, so a null
                        // response also ends them.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (pullListView != null)
                            pullListView.onRefreshComplete();

                        if (obj == null) {
                            return;
                        }

                        discussListDao = (DiscussListDao) obj;

                        if (discussListDao !=null&& discussListDao.getData() != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On page 1, itemList becomes the returned list and the
                                    // adapter is cleared and given it; an empty first page only
                                    // clears the adapter.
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
                                        // Later pages append to itemList and pass it to the
                                        // adapter; an empty page shows a toast saying there is no
                                        // more data.
                                        if (discussListDao.getData().size() > 0) {
                                            itemList.addAll(discussListDao.getData());
                                            adapter.setList(itemList);
                                        } else {
                                            Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    // The empty image is attached only after a response with data,
                                    // so it cannot appear before the first load.
                                    pullListView.setEmptyView(emptyImg);
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onRefresh(boolean downRefresh) {
        // Pull-down restarts at page 1; pull-up increments, so at page 2 the next pull-up requests
        // page 3.
        if (downRefresh) {
            page = 1;
        } else {
            page++;
        }
        getCommentPostList(page);
    }
}
