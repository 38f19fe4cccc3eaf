/*
 * Lists the topics the current user has commented on, fetched page by page with the stored GUID
 * and UID. A pull-down refresh or resuming the fragment reloads page 1 and replaces the list; a
 * pull-up asks for the next page and appends it. Tapping a row opens that topic's detail screen
 * with its id and title. The shared page field ties onRefresh to getPost, and the response handler
 * uses the page requested to choose between replacing and appending.
 */
package com.quarinia.fenghuangss.post;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.PostInfoDAO;
import com.quarinia.fenghuangss.bean.PostListDAO;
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

import org.json.JSONException;

public class CommentPostFragment extends BaseFragment implements
        PullListView.OnRefreshListener {
    private SharePreferenceUtil preferenceUtil;
    private PostListDAO postListDAO;
    private List<PostInfoDAO> list;
    private PostAdapter adapter;
    private PullListView pullListView;
    /**
     * This is the last page requested. onRefresh resets it to 1 or increases it, and it is sent to
     * the server as a string.
     */
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.pull_listview2);
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        list = new ArrayList<>();
        ImageView emptyImg = (ImageView) findViewById(R.id.empty_img);
        pullListView.setEmptyView(emptyImg);
        adapter = new PostAdapter(getActivity());
        pullListView.setonRefreshListener(this);
        pullListView.setAdapter(adapter);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not treated as an item; other positions are shifted down by one to
                // index the adapter's list, so a tap on position 1 opens element 0.
                if (position == 0) {
                    return;
                }
                PostInfoDAO dao = adapter.getList()
                        .get(position - 1);
                Intent intent = new Intent(getActivity(),
                        CourseThemeDetailActivity.class);
                intent.putExtra("id", dao.getId());
                intent.putExtra("title", dao.getTitle());
                startActivity(intent);

            }
        });
    }

    /**
     * @param page 获取个人评论过的话题
     */
    public void getPost(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Passing progressDialog lets the HTTP helper use the same dialog this method shows; the
        // callback also cancels it explicitly.
        HttpResponseUtils
                .getInstace(AppContext, progressDialog)
                .postJson(
                        HttpPath.mobel_findMyCommentPost,
                        HttpPostParams.getInstance().mobel_findMyCommentPost(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), "" + page),
                        PostListDAO.class, new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object object)
                                    throws JSONException {
                                if (progressDialog != null) {
                                    progressDialog
                                            .cancleProgress();
                                }
                                // The pull animation is stopped before the null check, so a failed
                                // or empty response still ends the refresh.
                                if (pullListView != null) {
                                    pullListView.onRefreshComplete();
                                }
                                if (object == null) {
                                    return;
                                }
                                postListDAO = (PostListDAO) object;
                                if (postListDAO != null) {
                                    runOnUiThread(new Runnable() {

                                        @Override
                                        public void run() {
                                            // Page 1 replaces what is shown: a non-empty result
                                            // becomes the list, an empty one clears the adapter,
                                            // and a null data field leaves the current rows in
                                            // place.
                                            if (page <= 1) {
                                                if (postListDAO.getData() != null) {
                                                    // The response's own list becomes the backing list,
                                                    // so later pages are appended to it.
                                                    list = postListDAO.getData();
                                                    if (list.size() > 0) {
                                                        adapter.clearList();
                                                        adapter.setList(list);
                                                        adapter.notifyDataSetChanged();

                                                    } else {
                                                        adapter.clearList();
                                                    }
                                                }
                                            } else {
                                                // Later pages append to the list from page 1. An
                                                // empty page shows "没有更多数据", and the page counter is
                                                // not moved back, so the next pull-up asks for the
                                                // page after it.
                                                if (postListDAO.getData().size() > 0) {
                                                    list.addAll(postListDAO
                                                            .getData());
                                                    adapter.setList(list);
                                                } else {
                                                    Toast.makeText(
                                                            getActivity(),
                                                            "没有更多数据",
                                                            Toast.LENGTH_SHORT)
                                                            .show();
                                                }

                                            }

                                        }
                                    });
                                }

                            }
                        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, so returning from a topic shows fresh data and drops
        // any appended pages.
        onRefresh(true);
    }

    @Override
    public void onRefresh(boolean downRefresh) {
        // true means a pull-down, which restarts at page 1; false means a pull-up, which moves on
        // by one page. For example, two pull-ups after a refresh request pages 2 and 3.
        if (downRefresh) {
            page = 1;
        } else {
            page++;
        }
        getPost(page);

    }
}
