/*
 * Shows one package's wisdom resources, selected by the taocanId extra, in a plain list loaded
 * once when the screen is created. localOnCreate runs initView, which reads the extras and creates
 * the adapter. getMyWisdomResource then posts the package id with two empty parameters. When the
 * reply carries data, setListView binds it to the adapter and attaches the adapter to the list.
 * Destroying the screen writes an empty wisdom type into shared preferences.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyResourceWisdomAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 功能描述：我的智慧资源界面
 */
public class MyResourceZhiActivity extends BaseActivity {

    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SharePreferenceUtil preferenceUtil;
    private ListView listView;
    private MyResourceWisdomAdapter adapter;

    private WisdomBigTypeDao bean;
    private List<WisdomBigTypeDao.DataBean> list;
    private String taocanId = "";
    private String nameTitle;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_resource_zhi);
        initView();
        getMyWisdomResource();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        Intent intent = getIntent();
        taocanId = intent.getStringExtra("taocanId");
        nameTitle = intent.getStringExtra("taocanName");
        if (!StringUtils.isEmpty(nameTitle)) {
            setTitle(nameTitle);
        }
        // The adapter is created here but attached to the list only in setListView, after data
        // arrives.
        adapter = new MyResourceWisdomAdapter(this);
        listView = (ListView) findViewById(R.id.resource_wisdom_list);
    }

    /**
     * 获取我的智慧资源数据
     */
    private void getMyWisdomResource() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getMyWisdomResource, HttpPostParams.getInstance().getMyResource(taocanId, "", ""), WisdomBigTypeDao.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if (response == null) {
                    return;
                }
                bean = (WisdomBigTypeDao) response;
                // Without data the adapter is never attached, so the list stays blank and shows no
                // empty image.
                if (bean != null && bean.getData() != null) {
                    // setListView calls clear() before replacing the list, so list must be
                    // non-null at that point, and this new empty list ensures it.
                    list = new ArrayList<>();
                    setListView();
                }
            }
        });
    }

    /**
     * 设置显示数据
     */
    private void setListView() {
        list.clear();
        // From here on, the field points at the response's own list, and that list is what the
        // adapter receives.
        list = bean.getData();
        adapter.setList(list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        ImageView emptyView = (ImageView) findViewById(R.id.empty_img);
        // Attached only after a successful reply, so the empty image appears when that reply's
        // list is empty.
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onLeftImageViewClick(View leftViewParam) {
        super.onLeftImageViewClick(leftViewParam);
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the stored wisdom type when the screen is destroyed. This relies on initView
        // having assigned preferenceUtil.
        preferenceUtil.setWisdomStype("");
    }
}
