/*
 * Shows a paged list of info items in a PullListView. Pulling down reloads page 1, pulling up
 * requests the next page, and each reply's items are appended to the datas list that backs the
 * adapter. Tapping a row opens AdInfoActivity with that item's id and title.
 */
package com.quarinia.fenghuangss.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.NoticeInfo;
import com.quarinia.fenghuangss.bean.NoticeInfoList;
import com.quarinia.fenghuangss.home.fragment.HomeFragmentAdapter;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class AdInfoListActivity extends BaseActivity implements
        PullListView.OnRefreshListener {
    private PullListView lvAdsinfo;
    private HomeFragmentAdapter adapter;
    private List<NoticeInfo> datas;
    private int page = 1;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_adsinfo_list);
        setTitle("每日充电");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
        // datas is created after initView but before onRefresh, which clears it; the list's click
        // callback also indexes into it.
        datas = new ArrayList<>();
        onRefresh(true);
    }

    private void initView() {
        lvAdsinfo = (PullListView) findViewById(R.id.lv_adsinfo_list);
        ImageView ivadsinfo = (ImageView) findViewById(R.id.empty_img);
        lvAdsinfo.setEmptyView(ivadsinfo);
        lvAdsinfo.setonRefreshListener(this);
        progressDialog = MyProgressDialog.getInstance(ctx);
        lvAdsinfo.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Positions from the list include its header rows, so the header count is
                // subtracted. With one header, position 1 maps to datas index 0.
                NoticeInfo info = datas.get(position - lvAdsinfo.getHeaderViewsCount());
                Intent intent = new Intent();
                intent.setClass(ctx, AdInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // getId() is appended to an empty string so it is sent as text, matching
                // AdInfoActivity's getStringExtra("id").
                intent.putExtra("id", info.getId()+"");
                intent.putExtra("name", info.getTitle());
                startActivity(intent);

            }
        });
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        finish();
    }

    public void getNotices(int page) {
        progressDialog.progressDialog();
        Log.i(TAG, "---------------- 查询广告数据");
        HttpResponseUtils.getInstace(ctx, progressDialog).postJson(
                HttpPath.mobel_findAllInfo,
                HttpPostParams.getInstance().noticeInfoParams("2", "0", page + "", "10"), NoticeInfoList.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object)
                            throws JSONException {
                        progressDialog.cancleProgress();
                        // The refresh indicator is stopped before the null check, so a failed
                        // request still ends the pull gesture.
                        lvAdsinfo.onRefreshComplete();
                        if (object == null) {
                            return;
                        }
                        NoticeInfoList model = (NoticeInfoList) object;
                        if (model != null
                                && model.getData().size() > 0) {
                            // addAll copies the item references into datas before the reply's own
                            // list is cleared, so the clear does not empty the displayed data. An
                            // empty page only shows the no-more-data toast.
                            datas.addAll(model.getData());
                            model.getData().clear();
                            showNoticeInfos(datas);
                        } else {
                            Toast.makeText(ctx, "没有更多数据了", Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    private void showNoticeInfos(List<NoticeInfo> datas) {
        // The adapter is built once. Later calls hand the same datas list to setList so the list
        // redraws with the appended items.
        if (adapter == null) {
            adapter = new HomeFragmentAdapter(ctx, datas);
            lvAdsinfo.setAdapter(adapter);
        } else {
            adapter.setList(datas);
        }
    }

    @Override
    public void onRefresh(boolean pullDownToRefresh) {
        if (pullDownToRefresh) {
            // Pull-down resets page to 1 and empties datas, so the page 1 results replace the old
            // list.
            page = 1;
            getNotices(page);
            datas.clear();

        } else {
            // Pull-up moves to the next page, for example from 1 to 2. page advances even if that
            // page turns out to be empty.
            page = page + 1;
            getNotices(page);
        }
    }
}
