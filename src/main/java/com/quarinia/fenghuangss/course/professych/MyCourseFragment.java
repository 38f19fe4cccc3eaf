/*
 * Shows the signed-in user's ordered courses as one unpaged list. localOnCreate builds the views
 * and opens the login screen when no UID is stored. Each onResume fetches the list again if a UID
 * now exists, so returning from login loads it. The network callback keeps the reply in
 * myOrderCourseDao and posts message 0, and the handler attaches an adapter built from that reply;
 * header pulls repeat the same request.
 */
package com.quarinia.fenghuangss.course.professych;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyCourseAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.MyOrderCourseDao;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import org.json.JSONException;

/**
 * 我的课程
 */
public class MyCourseFragment extends BaseFragment implements PullListView.OnRefreshListener{

    private PullListView listView;
    private ImageView emptyImg;
    private SharePreferenceUtil preferenceUtil;
    private Context contextActivity;
    private MyOrderCourseDao myOrderCourseDao;

    private MyCourseAdapter adapter;
    private BroadcastReceiver receiver;
    private String deleteCid;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.mycourse_list);
        contextActivity = getActivity();
        initView();
        if(TextUtils.isEmpty(SharePreferenceUtil
                .getInstance(getActivity()).getUID())){
            iSLogin();
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        listView = (PullListView) findViewById(R.id.listview);
        // Footer loading is off because the request carries no page number; onRefresh acts only on
        // header pulls.
        listView.setLoadMore(false);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        listView.setEmptyView(emptyImg);
    }
    @Override
    public void onResume() {
        super.onResume();
        if(!TextUtils.isEmpty(SharePreferenceUtil
                .getInstance(getActivity()).getUID())){
            getMyOrderCourse();
        }
        // The refresh listener is set again on every resume, after the fetch has started.
        listView.setonRefreshListener(this);
    }

    /**
     * 获取我的课程
     */
    public void getMyOrderCourse(){
        progressDialog.progressDialog();
        // The literal "1" is sent when getLinShiUser returns an empty string.
        HttpResponseUtils.getInstace(getActivity(),progressDialog).postJson(HttpPath.getMyOrderCourse, HttpPostParams.getInstance().mobel_getMyOrderCourse(preferenceUtil.getUID(),preferenceUtil.getLinShiUser().isEmpty()?"1":preferenceUtil.getLinShiUser()),MyOrderCourseDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                       progressDialog.cancleProgress();
                       // Ending the pull state before the null check keeps a failed request from
                       // leaving the list refreshing.
                       listView.onRefreshComplete();
                       if(object==null)return;

                        myOrderCourseDao= (MyOrderCourseDao) object;

                       if(myOrderCourseDao!=null){
                           handler.sendEmptyMessage(0);
                       }
                    }
                });
    }


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                // Writes the whole reply to the log at error level on every load.
                Log.e("myOrderCourseDao",myOrderCourseDao.toString());
                   // A non-empty reply gets a new adapter each time, replacing the old one. An
                   // empty reply re-attaches the previous adapter if there is one, so the last
                   // non-empty rows stay visible; with no earlier adapter the list stays without
                   // one.
                   if(myOrderCourseDao.getData().size()>0){
                       adapter = new MyCourseAdapter(contextActivity,myOrderCourseDao.getData());
                       listView.setAdapter(adapter);
                   }else{
                       if(adapter != null){
                           listView.setAdapter(adapter);
                       }
                   }
                    break;
            }
            return true;
        }
    });

    public void setDeleteCid(String data) {
        this.deleteCid = data;
    }

    /**
     * Launches LoginActivity with the "login" extra and, unlike login elsewhere, returns nothing.
     */
    public void iSLogin(){
        Intent intent = new Intent(getActivity(),
                LoginActivity.class);
        intent.putExtra("login", true);
        startActivity(intent);
    }
    public void clear(){
        if(adapter == null)return;

    }

    @Override
    public void onRefresh(boolean isHeader) {
        // Footer pulls are ignored, since load-more is disabled in initView.
        if(isHeader){
            getMyOrderCourse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog left open by an unfinished request.
        if (progressDialog != null)
        progressDialog.cancleProgress();
    }
}
