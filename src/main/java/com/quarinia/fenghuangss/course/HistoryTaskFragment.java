/*
 * Shows one course's past tasks and opens a task's detail screen when a row is tapped. setCCID
 * supplies the course id, and each onResume posts it with the stored user identifiers to the
 * history endpoint. The reply is kept in dao and bound to a MyCourseTaskAdapter on the UI thread,
 * and onItemClick reads the tapped task from that same dao by row position.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
 * 历史任务列表
 */
public class HistoryTaskFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    private MyCourseTaskAdapter adapter;
    private CourseTaskDAO dao;
    private Context contextActivity;
    /**
     * Sent as a string in the request. It stays 0 until setCCID runs, so setCCID must be called
     * before the fragment resumes for the right course to be requested.
     */
    private int ccId;


    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.listview);
        contextActivity= getActivity();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The fetch runs here rather than in localOnCreate, so the list reloads each time the
        // fragment comes back into view, including on return from the detail screen.
        getHistoryTask();
    }

    private void initView(){
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog= MyProgressDialog.getInstance(getActivity());

        listView= (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

    }



    /**
     *获取历史任务
     */
    private void getHistoryTask(){
        progressDialog.progressDialog();

        HttpResponseUtils.getInstace(getActivity(),progressDialog)
                .postJson(HttpPath.findHisWork,HttpPostParams.getInstance().findUserWork(preferenceUtil.getGUID(),
                        preferenceUtil.getUID(),String.valueOf(ccId)),CourseTaskDAO.class,new PostCommentResponseListener(){
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog is closed before the null check so it does not stay on screen
                        // when the request yields nothing.
                        progressDialog.cancleProgress();
                        if (response == null)
                            return;
                        dao=(CourseTaskDAO)response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (dao.getData().size()>0){
                                    adapter = new MyCourseTaskAdapter(contextActivity);
                                    adapter.setList(dao.getData());
                                    listView.setAdapter(adapter);
                                }else {
                                    // On an empty reply the old adapter's list is cleared and the
                                    // adapter reattached so stale rows disappear. If no adapter
                                    // was ever built, the list is simply left blank.
                                    if (adapter!=null){
                                        adapter.clearData();
                                        listView.setAdapter(adapter);
                                    }
                                }

                            }
                        });
                    }
                });

    }

    public void setCCID(int id){
        ccId = id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the same list the adapter was given, so rows and beans line up.
        CourseTaskDAO.CoruseTaskBean coruseTaskBean=dao.getData().get(position);
        Intent intent = new Intent(contextActivity, CourseTaskDetalActivity.class);
        intent.putExtra("TaskBean",coruseTaskBean);
        // Type 1 marks the history list; NewsTaskFragment opens the same screen with 0.
        intent.putExtra("type",1);
        startActivity(intent);
    }


}
