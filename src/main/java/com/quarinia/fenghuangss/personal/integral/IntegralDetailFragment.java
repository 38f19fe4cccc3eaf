/*
 * Shows the signed-in user's points history as a paged pull-to-refresh list. Each load posts the
 * stored GUID, UID and page number to the points-info endpoint. The callback either replaces the
 * rows (page 1) or appends them (later pages) in the shared list field, then hands that list to
 * the adapter. Pull-down resets the page to 1 and pull-up advances it, so the page and list fields
 * are state shared between onRefresh and the callback. The first load runs from localOnCreate once
 * the views exist.
 */
package com.quarinia.fenghuangss.personal.integral;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.IntegralDetailInfoDAO;
import com.quarinia.fenghuangss.bean.IntegralDetailListDAO;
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

public class IntegralDetailFragment extends BaseFragment implements PullListView.OnRefreshListener {

    /**
     * Taken from the application instance when the fragment object is constructed, before any
     * activity is attached; the HTTP helper, preferences and toasts all use it.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private List<IntegralDetailInfoDAO> list;
    private PullListView listView;
    private IntegralDetailAdapter adapter;
    private ImageView emptyImg;
    /**
     * One-based number of the last requested page; onRefresh changes it before each reload.
     */
    private int page = 1;
    private SharePreferenceUtil preferenceUtil;
    private IntegralDetailListDAO integralDetailListDAO;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);

        // initView must run first, because it creates the list, preferences and adapter that
        // getIntegral and its callback read.
        initView();
        getIntegral(page);
    }


    private void initView() {
        list = new ArrayList<IntegralDetailInfoDAO>();

        preferenceUtil = SharePreferenceUtil.getInstance(context);

        progressDialog = MyProgressDialog.getInstance(getActivity());
        listView = (PullListView) findViewById(R.id.pull_listView);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        listView.setonRefreshListener(this);
        adapter = new IntegralDetailAdapter(getActivity());
        listView.setAdapter(adapter);
    }

    /**
     * The page parameter shadows the field, and the callback compares this captured value, so a
     * reply is placed by the page it was requested for even if the field has changed meanwhile.
     */
    public void getIntegral(final int page) {

        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(
                HttpPath.center_findIntegralInfo,
                HttpPostParams.getInstance().center_findIntegralInfo(preferenceUtil.getGUID(), preferenceUtil.getUID(), page + ""),
                IntegralDetailListDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response)
                            throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (listView != null) {
                            // The pull animation is ended before the null check, so a request that
                            // returns nothing still stops the refresh indicator.
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            return;
                        }
                        integralDetailListDAO = (IntegralDetailListDAO) response;
                        if (integralDetailListDAO.getData() != null) {
                            // Page 1 makes the server's own list the list field and gives it to
                            // the adapter; an empty result only clears the adapter.
                            if (page <= 1) {
                                list = integralDetailListDAO.getData();
                                if (list != null) {
                                    if (list.size() > 0) {
                                        adapter.clear();
                                        adapter.setList(list);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        adapter.clear();
                                    }
                                }
                            } else {
                                if (integralDetailListDAO.getData().size() > 0) {
                                    // Later pages are appended to the list built from page 1, e.g.
                                    // 10 rows and then 10 more give 20, and the whole list is set
                                    // on the adapter again.
                                    list.addAll(integralDetailListDAO.getData());
                                    adapter.setList(list);
                                } else {
                                    Toast.makeText(context, "没有更多数据", Toast.LENGTH_SHORT).show();
                                }
                            }
                            // The empty image is attached only after a reply that has data, so
                            // until then an empty list shows nothing in its place.
                            listView.setEmptyView(emptyImg);
                        }

                    }
                });
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        if (isPullDown) {
            this.page = 1;
            // Pull-down restarts paging at page 1 and drops the rows held so far.
            list.clear();
        } else {
            this.page++;
        }
        getIntegral(this.page);
    }


}
