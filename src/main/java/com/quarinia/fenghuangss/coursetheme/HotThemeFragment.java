/*
 * Lists forum posts page by page in a PullListView and opens CourseThemeDetailActivity when a row
 * is tapped. onRefresh is the single entry point: a refresh resets the page to 1 and clears the
 * rows, and a load-more raises the page, then getCourseTheme requests that page. On the UI thread,
 * page 1 replaces the list, and later pages are added to it. The fragment's list and the adapter's
 * list become the same object after the first load.
 */
package com.quarinia.fenghuangss.coursetheme;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseThemeInfoDAO;
import com.quarinia.fenghuangss.bean.CourseThemeListDAO;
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

/**
 * 全部帖子
 */
public class HotThemeFragment extends BaseFragment implements PullListView.OnRefreshListener {

    private CourseThemeAdapter adapter;
    private PullListView pullListView;

    private List<CourseThemeInfoDAO> list;
    private SharePreferenceUtil preferenceUtil;
    private CourseThemeListDAO courseThemeListDAO;
    /**
     * The page number starts at 1. It goes up by one on each load-more and back down when that
     * request fails.
     */
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        initView();
        // The first load goes through the refresh path, so page is 1 when it starts.
        onRefresh(true);
    }

    private void initView() {
        // A right width of 0 collapses the right-hand area of every row.
        adapter = new CourseThemeAdapter(getActivity(),0);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        // Starts empty and not null, so onRefresh can clear it before any response arrives.
        list = new ArrayList<>();

        pullListView = (PullListView) findViewById(R.id.pull_listView);
        ImageView empty_img = (ImageView) findViewById(R.id.empty_img);
        // The empty image is shown while the adapter has no rows.
        pullListView.setEmptyView(empty_img);
        pullListView.setonRefreshListener(this);
        pullListView.setAdapter(adapter);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // 在这里开始全部帖子详情
                Intent intent = new Intent(getActivity(), CourseThemeDetailActivity.class);
                // The tap position is one ahead of the data index, so i = 1 opens list item 0.
                intent.putExtra("id", list.get(i - 1).getId());
                intent.putExtra("title", list.get(i - 1).getTitle());
                intent.putExtra("cid", list.get(i - 1).getCid());
                startActivity(intent);
            }
        });
    }


    /**
     * 获取论坛帖子
     */
    public void getCourseTheme(final int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Sends the user's GUID and UID, two fixed literals and the page number as a string.
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(
                HttpPath.mobel_findAllPost,
                HttpPostParams.getInstance().mobel_findAllPost(
                        preferenceUtil.getGUID(), preferenceUtil.getUID(), "2", "1", page + ""),
                CourseThemeListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (pullListView != null) {
                            // The pull indicator is stopped on success and on failure alike, so it
                            // cannot stay stuck.
                            pullListView.onRefreshComplete();
                        }

                        if (object == null) {
                            // On failure, a load-more page is rolled back, but only if no newer
                            // request has changed the page since. For example, if load-more sets
                            // page to 3 and the request fails, page goes back to 2, so the next
                            // load-more asks for 3 again.
                            if (page > 1 && HotThemeFragment.this.page == page)
                                HotThemeFragment.this.page--;
                            return;
                        }

                        courseThemeListDAO = (CourseThemeListDAO) object;
                        if (courseThemeListDAO != null && courseThemeListDAO.getData() != null) {
                            // The callback thread is not assumed to be the UI thread, so the list
                            // and adapter are changed only inside runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (page <= 1) {
                                        // On page 1 the field takes the server's list, which is
                                        // added to on later pages.
                                        list = courseThemeListDAO.getData();
                                        if (list != null) {
                                            if (list.size() > 0) {
                                                // This clears the adapter's old list, which is still
                                                // the previous one at this point. setList then
                                                // switches the adapter to the new list.
                                                adapter.clearList();
                                                adapter.setList(list);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                adapter.clearList();
                                            }
                                        }
                                    } else {
                                        // When more is loaded, rows are added to the shared list.
                                        // setList gets the same object back and calls notify.
                                        if (courseThemeListDAO.getData().size() > 0) {
                                            list.addAll(courseThemeListDAO.getData());
                                            adapter.setList(list);
                                        } else {
                                            // An empty page leaves page raised; the next load-more
                                            // then asks for the page after it.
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
    public void onRefresh(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            // After the first load this is the adapter's own list, so the rows disappear at once
            // while page 1 reloads.
            list.clear();
            adapter.notifyDataSetChanged();
        } else {
            page = page + 1;
        }
        getCourseTheme(page);
    }
}
