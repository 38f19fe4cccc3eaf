/*
 * Shows the posts fetched for the stored GUID and UID in a pull-to-refresh swipe list, loaded page
 * by page from mobel_findMyPost. Each resume and each pull goes through onRefresh, which sets the
 * page counter and calls getPost. The getPost callback replaces the adapter's list for page 1 and
 * appends for later pages. Tapping a row opens CourseThemeDetailActivity with the post id and
 * title. Swiping a row reveals a menu whose tap sends a delete request and removes the post from
 * the list once a non-null response comes back.
 */
package com.quarinia.fenghuangss.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.PostInfoDAO;
import com.quarinia.fenghuangss.bean.PostListDAO;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能:已发布主题
 */

public class PublishedPostFragment extends BaseFragment implements PullListView.OnRefreshListener {

    /**
     * The list reports pulls through onRefresh, and getPost calls onRefreshComplete on it after
     * each response to end the pull indicator.
     */
    private PullListView pullListView;
    private PostListDAO postListDAO;
    /**
     * After a first-page load this is the same List object the adapter holds, so appending to it
     * or removing through adapter.getList() changes both.
     */
    private List<PostInfoDAO> data;
    private PostAdapter adapter;
    private Context contextActivity;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Page number of the latest request, starting at 1; onRefresh resets or increments it before
     * each fetch.
     */
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        initView();
        // The adapter reads contextActivity only in generateView, which runs when rows are drawn,
        // so it is set in time even though it is assigned after initView.
        contextActivity = getActivity();

    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        pullListView = (PullListView) findViewById(R.id.pull_listView);

        data = new ArrayList<>();
        ImageView emptyView = (ImageView) findViewById(R.id.empty_img);
        pullListView.setEmptyView(emptyView);
        adapter = new PostAdapter();

        pullListView.setonRefreshListener(this);
        pullListView.setAdapter(adapter);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a post row; later positions map to index position - 1, so the
                // first post sits at position 1.
                if (position == 0) {
                    return;
                }
                PostInfoDAO postInfoDAO = adapter.getList().get(position - 1);

                Intent intent = new Intent(getActivity(), CourseThemeDetailActivity.class);
                intent.putExtra("id", postInfoDAO.getId());
                intent.putExtra("title", postInfoDAO.getTitle());
                startActivity(intent);
            }
        });
    }

    /**
     * generateView builds a row and wires its delete menu once; fillValues binds a post to the row
     * each time it is shown.
     */
    class PostAdapter extends BaseSwipeAdapter {

        /**
         * Null until setList is first called; while it is null, getCount reports 0 and loadMore
         * and clearList do nothing.
         */
        private List<PostInfoDAO> data;
        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        public List<PostInfoDAO> getList() {
              return data;
        }

        /**
         * Appends to the current list in place; getPost hands pages over through setList instead.
         */
        public void loadMore(List<PostInfoDAO> list) {
            if (data != null) {
                data.addAll(list);
                notifyDataSetChanged();
            }
        }

        public void setList(List<PostInfoDAO> data) {
            this.data = data;
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        public void clearList() {
            if (data != null) {
                data.clear();
                notifyDataSetChanged();
            }
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(contextActivity).inflate(R.layout.item_course_theme_swipe, parent, false);
          // Every row uses the same swipe id, so this finds the SwipeLayout inside this inflated
          // row.
          final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
             v.findViewById(R.id.ll_menu).setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // The position is read from the tag that fillValues sets each time the row
                     // is bound, so a reused row deletes the post it currently shows.
                     deletePost(data.get((Integer) v.getTag()));
                     // The swipe closes right after the delete request is sent; the row leaves the
                     // list only when the server answers.
                     swipeLayout.close();
                 }
             });
            return v;
        }

        @Override
        public void fillValues(int position, View convertView) {
            PostInfoDAO model = data.get(position);
            convertView.findViewById(R.id.ll_menu).setTag(position);

            // find reference
            TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            TextView tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
            TextView tv_arise = (TextView) convertView.findViewById(R.id.tv_arise);

            // set data
            tv_title.setText(model.getTitle());
            tv_name.setText(model.getName());
            tv_time.setText(model.getCtime());
            // A comment or praise count that StringUtils.isEmpty reports as empty is shown as 0.
            if (!StringUtils.isEmpty(model.getComment())) {
                tv_commentNum.setText(model.getComment());
            } else {
                tv_commentNum.setText("0");
            }
            if (!StringUtils.isEmpty(model.getPraise())) {
                tv_arise.setText(model.getPraise());
            } else {
                tv_arise.setText("0");
            }
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }
    }

    /**
     * Sends the stored GUID and UID with the page number as a string; the progress dialog shows
     * until the response arrives.
     */
    public void getPost(final int page) {

        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.mobel_findMyPost, HttpPostParams.getInstance().mobel_findMyPost(preferenceUtil.getGUID(), preferenceUtil.getUID(), page + ""), PostListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object obj) throws JSONException {
                // The dialog and pull indicator stop before the null check, so they stop on a null
                // response too.
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }
                if (pullListView != null)
                    pullListView.onRefreshComplete();

                if (obj == null){
                    return;
                }
                postListDAO = (PostListDAO) obj;
                if (postListDAO.getData() != null) {
                    // All list and adapter changes are posted with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Page 1 clears the adapter's old list and installs the new page as
                            // both data and the adapter's list; an empty first page only clears
                            // the old list.
                            if (page <= 1) {
                                data = postListDAO.getData();
                                if (data!= null) {
                                    if (data.size() > 0) {
                                    adapter.clearList();
                                    adapter.setList(data);
                                    adapter.notifyDataSetChanged();
                                     } else {
                                    adapter.clearList();
                                    }
                                }

                            } else {
                                // Later pages append to data and pass it back to the adapter; an
                                // empty page shows a toast saying there is no more data.
                                if (postListDAO.getData().size() > 0) {
                                    data.addAll(postListDAO.getData());
                                    adapter.setList(data);
                                } else {
                                    Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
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
        // Every resume reloads the list from page 1.
        onRefresh(true);
    }

    @Override
    public void onRefresh(boolean downRefresh) {

        // Pull-down restarts at page 1; pull-up asks for the next page, so three pull-ups after a
        // reset request pages 2, 3 and 4.
        if (downRefresh) {

            page = 1;
        } else {
            page++;
        }
        getPost(page);
    }

    protected void deletePost(final PostInfoDAO postInfoDAO){
        // The delete is sent without a progress dialog.
        HttpResponseUtils.getInstace(AppContext, null).postJson(HttpPath.mobel_deletePost, HttpPostParams.getInstance().mobel_deletePost( preferenceUtil.getGUID(), preferenceUtil.getUID(),postInfoDAO.getId()), BaseModel.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object obj) throws JSONException {

                // A null response leaves the list unchanged.
                if (obj == null) {
                    return;
                }
                // After a load this list is also data, so pages appended later go onto the
                // shortened list.
                adapter.getList().remove(postInfoDAO);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
