/*
 * Loads the comments on a pushed course topic and lists them, opening a topic detail screen when a
 * comment is tapped. localOnCreate reads the course directory, push id and course id from the
 * launching intent, sets up the list in initView, then posts those ids with the stored user and
 * class identifiers. The reply is kept in dao and bound to a CoursePostCommentAdapter on the UI
 * thread. onItemClick reads the tapped comment from that same dao by row position.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.CourseBookMarksBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CoursePostCommentDAO;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 书签列表
 */
public class ListBookMarksCommentActivity1 extends BaseActivity implements AdapterView.OnItemClickListener{

    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    private CoursePostCommentAdapter adapter;
    private Context contextActivity;
    /**
     * Course id read from the intent. It is only copied into getcId when a directory object came
     * with it.
     */
    private int cId;
    /**
     * The course id actually sent with the request. It stays 0 when no CourseDirectoryInfoDAO
     * extra was passed, even if cId was given.
     */
    private int getcId;
    private CourseBookMarksBean courseBookMarksBean;
    private CoursePostCommentDAO dao;
    private CourseDirectoryInfoDAO courseDirectoryInfoDAO;
    /**
     * Push id from the "pushid" extra, 0 when absent, sent as a string with the request.
     */
    private int pushId;
    private String pushid2;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        contextActivity = this;
        courseDirectoryInfoDAO= (CourseDirectoryInfoDAO) getIntent().getSerializableExtra("CourseDirectoryInfoDAO");
        pushId=getIntent().getIntExtra("pushid",0);
        cId=getIntent().getIntExtra("cId",0);
        courseBookMarksBean= (CourseBookMarksBean) getIntent().getSerializableExtra("courseBookMarksBean");
        // Both the title and the course id used for the request depend on the directory extra
        // being present; without it, no title is set here.
        if (courseDirectoryInfoDAO!=null){
            setTitle(courseDirectoryInfoDAO.getCcName());
            getcId=cId;
        }
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        setContentView(R.layout.listview);
        // initView must run first because it creates the preference helper and progress dialog
        // that getCourseComment uses.
        initView();
        getCourseComment();
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        // The back image acts the same as the system back key.
        onBackPressed();
    }

    private void initView(){
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        progressDialog= MyProgressDialog.getInstance(contextActivity);

        listView= (ListView) findViewById(R.id.listview);
        listView.setOnItemClickListener(this);

    }



    /**
     * 获取推送过来的话题评论
     */
    private void getCourseComment(){
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(contextActivity,progressDialog)
                .postJson(HttpPath.mobel_findCoursePost,HttpPostParams.getInstance()
                        .mobel_findCoursePost(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),String.valueOf(getcId),
                                String.valueOf(pushId),preferenceUtil.getCLASSID())
                ,CoursePostCommentDAO.class,new PostCommentResponseListener(){
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog is closed before the null check so a null reply does not
                        // leave it showing.
                        progressDialog.cancleProgress();
                        if (response == null)
                            return;
                        dao = (CoursePostCommentDAO) response;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Views must be changed on the main thread, hence runOnUiThread.
                                // An empty result shows a short "no comments" toast and leaves the
                                // list without an adapter.
                                if (dao.getData().size()>0){
                                    adapter = new CoursePostCommentAdapter(contextActivity);
                                    adapter.setList(dao.getData());
                                    listView.setAdapter(adapter);
                                }else {
                                    Toast.makeText(contextActivity,
                                            "没有评论", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CoursePostCommentDAO.CoursePostCommentBean commentBean=dao.getData().get(position);
        // Only a non-null bean opens the detail screen. Its id and title are both sent as strings
        // under "id" and "title".
        if (commentBean!=null){
            Intent intent = new Intent(this,CourseThemeDetailActivity.class);
            intent.putExtra("id",String.valueOf(commentBean.getId()));
            intent.putExtra("title",String.valueOf(commentBean.getTitle()));
            startActivity(intent);
        }

    }

}
