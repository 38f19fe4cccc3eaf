/*
 * Shows the user's latest tasks for one course and opens a task's detail screen when a row is
 * tapped. setCCID supplies the course id, and each onResume posts it with the stored user
 * identifiers to the user-work endpoint. The reply is kept in dao and bound to a
 * MyCourseTaskAdapter on the UI thread, and onItemClick takes the tapped task from that same dao
 * by position. It follows the same flow as HistoryTaskFragment but uses its own layout and
 * endpoint and sends type 0.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseTaskDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 最新任务列表
 */
public class NewsTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    private MyCourseTaskAdapter adapter;
    private CourseTaskDAO dao;
    private Context contextActivity;
    /**
     * Stays 0 until setCCID is called; it must be set before the fragment resumes for the right
     * course to be requested.
     */
    private int ccId;


    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_newstask);
        contextActivity = getActivity();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning from the detail screen shows fresh data.
        getNewsTask();
        Log.i("NewsTaskFragment", "onResume");
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());

        // The fragment_newstask layout must contain a view with id listview for this lookup.
        listView = (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

    }


    /**
     * 最新任务
     */
    private void getNewsTask() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog)
                .postJson(HttpPath.findUserWork, HttpPostParams.getInstance().findUserWork(preferenceUtil.getGUID(),
                        preferenceUtil.getUID(), String.valueOf(ccId)),CourseTaskDAO.class,new PostCommentResponseListener(){
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog is closed before the null check so a null reply does not
                        // leave it on screen.
                        progressDialog.cancleProgress();
                        if (response==null)
                            return;
                        dao = (CourseTaskDAO) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dao.getData().size() > 0) {
                                    adapter = new MyCourseTaskAdapter(contextActivity);
                                    adapter.setList(dao.getData());
                                    listView.setAdapter(adapter);
                                } else {
                                    // On an empty reply the previous adapter's list is cleared and
                                    // the adapter reattached, which removes stale rows. If there
                                    // was never an adapter, the list stays blank.
                                    if (adapter != null) {
                                        adapter.clearData();
                                        listView.setAdapter(adapter);
                                    }
                                }
                            }
                        });

                    }
                });
    }

    public void setCCID(int id) {
        ccId = id;
    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the same list the adapter displays, so the position picks the tapped task.
        CourseTaskDAO.CoruseTaskBean coruseTaskBean = dao.getData().get(position);
        Intent intent = new Intent(contextActivity, CourseTaskDetalActivity.class);
        intent.putExtra("TaskBean", coruseTaskBean);
        intent.putExtra("type", 0);
        startActivity(intent);
    }
}
