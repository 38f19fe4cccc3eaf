/*
 * Shows a pull-to-refresh list of course themes that it fetches from the server page by page, and
 * opens a detail screen for a tapped item. Each refresh callback sets the page counter and calls
 * getCourseTheme. Its response either replaces the list (page 1) or is appended to it (later
 * pages). Item clicks read the list field rather than the adapter, so the two must stay in step.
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

public class NewThemeFragment extends BaseFragment implements PullListView.OnRefreshListener {
    private PullListView pullListView;
    private CourseThemeAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private List<CourseThemeInfoDAO> list;
    private CourseThemeListDAO courseThemeListDAO;
    /**
     * Page of the most recent request, starting at 1. A header refresh resets it, any other
     * refresh raises it, and it is stepped back when a later page fails.
     */
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        initView();
        // Loads the first page as soon as the view is built.
        onRefresh(true);
    }

    private void initView() {
        adapter = new CourseThemeAdapter(getActivity(), 0);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        list = new ArrayList<CourseThemeInfoDAO>();
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        ImageView empty = (ImageView) findViewById(R.id.empty_img);
        pullListView.setEmptyView(empty);
        pullListView.setAdapter(adapter);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CourseThemeDetailActivity.class);
                // Clicked positions are one higher than list indices, so position 1 reads list
                // index 0. The id, title and cid extras are what the detail screen receives.
                intent.putExtra("id", list.get(position -1).getId());
                intent.putExtra("title", list.get(position -1).getTitle());
                intent.putExtra("cid", list.get(position -1).getCid());
                startActivity(intent);
            }
        });
    }

    /**
     * The parameter shadows the page field; the callback compares the two to tell whether this
     * response still belongs to the latest request.
     */
    public void getCourseTheme(final int page){
        if (progressDialog!=null)
            progressDialog.progressDialog();
        // Sends the GUID and UID from preferences, with the page as text, and has the reply parsed
        // into a CourseThemeListDAO.
        HttpResponseUtils.getInstace(AppContext, progressDialog).postJson(HttpPath.mobel_findAllPost, HttpPostParams.getInstance().mobel_findAllPost(preferenceUtil.getGUID(),preferenceUtil.getUID(),
                "1","1","" + page), CourseThemeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (progressDialog!=null)
                    progressDialog.cancleProgress();
                if (pullListView!= null)
                    pullListView.onRefreshComplete();
                if (response == null) {
                    // A failed later page steps the field back only if no other refresh has moved
                    // it. If page 3 fails while the field is still 3, the field drops to 2 and the
                    // next pull-up asks for 3 again. A header refresh that already set the field
                    // to 1 is left alone.
                    if (page > 1 && NewThemeFragment.this.page == page)
                        NewThemeFragment.this.page--;
                    return;
                }
                courseThemeListDAO = (CourseThemeListDAO) response;
                NewThemeFragment.this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (courseThemeListDAO!=null) {
                            if (courseThemeListDAO.getData() != null) {
                                // Page 1 replaces the whole list with the response, so a pull-down
                                // drops any pages appended earlier.
                                if (page <= 1) {
                                    list = courseThemeListDAO.getData();
                                    if (list != null) {
                                        if (list.size() > 0) {
                                            adapter.clearList();
                                            adapter.setList(list);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            // An empty first page empties the adapter instead of
                                            // keeping the old items.
                                            adapter.clearList();
                                        }
                                    }
                                } else {
                                    // Later pages are appended to the same list and handed to the
                                    // adapter again. An empty page only shows a short "no more
                                    // data" toast.
                                    if (courseThemeListDAO.getData().size() > 0) {
                                        list.addAll(courseThemeListDAO.getData());
                                        adapter.setList(list);
                                    }else {
                                        Toast.makeText(getActivity(), "没有更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                }

                            }
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onRefresh(boolean isHeaderRefresh) {
    	   // A header pull restarts at page 1; any other refresh requests the next page.
    	   if (isHeaderRefresh) {
               page = 1;
           } else {
               page++;
           }
        getCourseTheme(page);
    }
}
