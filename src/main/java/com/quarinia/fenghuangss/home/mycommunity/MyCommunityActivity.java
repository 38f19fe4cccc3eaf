/*
 * Lists the communities the signed-in user has joined. onCreate builds the views, then getDatas
 * sends one getMyCommunity request keyed by the user's UID and fills the list from the reply. When
 * the list has no rows, a landing page is shown as its empty view. Its button opens HomeActivity
 * with homeFlag 2.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyCommunityAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.MyCommunitListBean;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.view.LandingPageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class MyCommunityActivity extends BaseActivity2 {

    private SharePreferenceUtil preferenceUtil;
    private RelativeLayout back;
    private TextView title;
    private ListView listView;
    private MyCommunityAdapter adapter;

    private MyCommunitListBean listBean;
    private LandingPageView landingPageView;

    /**
     * Holds the OrgBean rows of the last non-empty reply; it starts empty until a response fills
     * it.
     */
    private List<OrgBean>  list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_community);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));

        initViews();
        getDatas();
    }

    private void initViews() {

        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // The dialog is created before getDatas runs, which relies on it to show progress during
        // the request.
        progressDialog = MyProgressDialog.getInstance(this);
        list =new ArrayList<>();
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        title = (TextView) findViewById(R.id.include_comm_title);
        title.setText("我的社区");
        listView = (ListView) findViewById(R.id.my_community_listview);

        // Empty-state page. It only becomes visible once a response arrives and it is set as the
        // list's empty view.
        landingPageView = new LandingPageView(this);
        landingPageView.setTitle2("想在超级教研室与名师交流？");
        landingPageView.setTitle1("尚未加入社区");
        // setTitle3 returns the clickable element; tapping it opens HomeActivity with homeFlag 2.
        landingPageView.setTitle3("社区").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyCommunityActivity.this, HomeActivity.class);
                intent.putExtra("homeFlag",2);
                startActivity(intent);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created early but attached to the list only when a reply has at least one row.
        adapter = new MyCommunityAdapter(MyCommunityActivity.this);

    }

    private void getDatas() {

        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The same dialog is passed to the request helper and is closed first thing in the
        // callback.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getMyCommunity, HttpPostParams.getInstance()
                        .getDatas(preferenceUtil.getUID())
                , MyCommunitListBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object responseObject) throws JSONException {
                        // The dialog is closed before the null check, so it also goes away when no
                        // response object arrives.
                        cancelProDialog();
                        if (responseObject == null) {
                            return;
                        }
                        listBean = (MyCommunitListBean) responseObject;

                        // When getData() is null nothing on screen changes, and the empty view is
                        // not installed either.
                        if(listBean.getData()!=null){
                            // The list and the empty view are updated on the main thread,
                            // whichever thread delivers the callback.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A reply with zero rows never attaches the adapter, so the
                                    // list stays empty and the landing page below is what the user
                                    // sees.
                                    if(listBean.getData().size()>0){
                                        list = listBean.getData();
                                        adapter.setList(list);
                                        listView.setAdapter(adapter);
                                        adapter.notifyDataSetChanged();
                                    }

                                    // This runs for every non-null data list, empty or not.
                                    // Android shows the empty view only while the list has no
                                    // rows.
                                    landingPageView.mustCallInitWay(listView);
                                    listView.setEmptyView(landingPageView);
                                }
                            });
                        }
                    }
                }
        );
    }
}
