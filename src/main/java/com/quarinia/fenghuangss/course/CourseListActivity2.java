/*
 * Shows the course items for one course and reloads them each time the activity comes to the
 * foreground. localOnCreate reads the "title", "id" and "isHideMark" extras, sets the back icon
 * and title, looks up the views and helpers, and registers a receiver for "haschangepage".
 * onResume calls getCourseList, which posts cId, the stored UID and GUID, and "1" to
 * findHistorySysnCourseWare while a progress dialog shows. The callback keeps the
 * HistorySysnCourse response and binds its data to the ListView through a CourseListAdapterZ on
 * the UI thread. onDestroy unregisters the receiver.
 */
package com.quarinia.fenghuangss.course;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.HistorySysnCourse;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class CourseListActivity2 extends BaseActivity {
    private Context contextActivity;
    private String cId;
    private String cName;
    /**
     * Latest response; written by the request callback and read inside the Runnable it posts.
     */
    private HistorySysnCourse courseDirectoryDAO;
    private CourseListAdapterZ adapter;
    private SharePreferenceUtil preferenceUtil;
    private ListView listView;
    private boolean isHideMark = false;
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.listview1);
        contextActivity = CourseListActivity2.this;
        // cName serves as the screen title and is also handed to every adapter.
        cName = getIntent().getStringExtra("title");
        ImageView imageView = getLeftImageView();
        Drawable drawable = getResources().getDrawable(R.drawable.back);
        imageView.setImageDrawable(drawable);
        setTitle(cName);

        // cId must be a numeric string, because the adapter setup parses it with Integer.parseInt
        // and a null or non-numeric value throws there.
        cId = getIntent().getStringExtra("id");
        isHideMark = getIntent().getBooleanExtra("isHideMark",false);
        initView();
        // The receiver is registered here and unregistered in onDestroy, so both calls are tied to
        // the activity's lifetime.
        IntentFilter intentFilter = new IntentFilter();intentFilter.addAction("haschangepage");registerReceiver(receiver, intentFilter);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {@Override public void onReceive(Context context, Intent intent) {
          if (intent.getAction().equals("haschangepage")){
          }}};

    /**
     * Must run before getCourseList, which uses preferenceUtil, progressDialog and listView;
     * localOnCreate runs before onResume, so this order holds.
     */
    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        progressDialog = MyProgressDialog.getInstance(contextActivity);
        listView = (ListView) findViewById(R.id.listview);
    }

    /**
     * Sends one request for each call. The dialog is cancelled when the callback runs, whether or
     * not a response arrived.
     */
    private void getCourseList() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(
                HttpPath.findHistorySysnCourseWare,
                HttpPostParams.getInstance()
                        .mobel_findCoursWare2(cId, preferenceUtil.getUID(),  preferenceUtil.getGUID(), "1"),
                HistorySysnCourse.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        // A null response leaves the current list and adapter as they are.
                        if (response == null) {
                            return;
                        }
                        courseDirectoryDAO = ((HistorySysnCourse) response);
                        // runOnUiThread runs the block at once when already on the UI thread and
                        // posts it otherwise, so setAdapter always touches the ListView from the
                        // UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // An empty result leaves the list as it is. Every non-empty
                                // response creates and attaches an adapter over its own list,
                                // since the adapter keeps the list it was built with.
                                if (courseDirectoryDAO.getData().size() > 0) {
                                    if (adapter == null) {
                                        adapter = new CourseListAdapterZ(contextActivity, courseDirectoryDAO.getData());
                                        // cId is converted to an int here.
                                        adapter.setCid(Integer.parseInt(cId));
                                        adapter.setCName(cName);
                                        adapter.setIsHideMark(isHideMark);
                                        listView.setAdapter(adapter);
                                    } else {
                                        adapter = new CourseListAdapterZ(contextActivity, courseDirectoryDAO.getData());
                                        adapter.setCid(Integer.parseInt(cId));
                                        adapter.setCName(cName);
                                        adapter.setIsHideMark(isHideMark);
                                        listView.setAdapter(adapter);
                                    }
                                }
                            }
                        });
                    }
                }
        );
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    class ViewHolder {
        TextView tv_course_name;
        ImageView iv_course_icon;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * Because localOnCreate never loads data, this is also where the first load happens, and every
     * return to this screen loads again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getCourseList();
    }
}
