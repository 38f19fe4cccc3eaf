/*
 * Loads the current user's purchased resources and shows them in a list. Creation sets up the
 * views, then posts the user's id to the purchased-resource endpoint. The callback stores the
 * parsed response in the bean field and sends a what-0 message, so the list refresh runs in
 * handleMessage. The callback and the refresh share the handler, bean and adapter fields, so bean
 * must be set before the message is sent.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.PackResourseListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.ResourseListBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @Title: MyResourseActivity.java
 * @Description: 我的资源
 */
public class MyResourseActivity extends BaseActivity  {
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private ListView listView;
    private PackResourseListAdapter adapter;
    private List<ResourseListBean.DataBean> list;
    private ResourseListBean bean;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Created during field initialisation with no explicit looper, so it binds to the thread that
     * builds the activity. handleMessage acts only on what 0, which is sent once a response with
     * data arrives, and it reports every message as handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    list = new ArrayList<>();
                    setListView();
                    break;
            }
            return true;
        }
    });

    //刷新适配器
    private void setListView() {
        // Points list at the bean's data, so the field and the adapter hold the same entries. bean
        // must already hold a response, or this line throws.
        list.clear();
        list = bean.getData();
        adapter.setList(list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The empty image is attached only after a successful load, so it does not show while the
        // request is still running.
        ImageView iv = (ImageView) findViewById(R.id.empty_img);
        listView.setEmptyView(iv);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_resourse);
        initView();
        getResourseListData();
    }

    private void initView() {
        setTitle("已购买资源");
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

        listView = (ListView) findViewById(R.id.my_resourse_list);
        adapter = new PackResourseListAdapter(this);
    }

    //获取已购买资源列表
    private void getResourseListData() {
        // The dialog opens before the request and is closed first in the callback on every
        // response, including a null one.
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getMyResourseList,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                ResourseListBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object o) throws JSONException {
                        cancelProDialog();
                        // A null result stops here with the dialog closed and no adapter set on
                        // the list.
                        if (o == null) {
                            return;
                        }
                        bean = (ResourseListBean)o;
                        if (bean.getData() != null) {
                            try {
                                //刷新适配器
                                if (handler != null) {
                                    handler.sendEmptyMessage(0);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler = null;
        }
    }
}
