/*
 * Shows the signed-in user's followed keywords in a grid, and tapping a keyword opens a search for
 * it. On creation the layout and title bar are set up, initView wires the adapter and the click
 * handler, and then getMyAttemtion requests the first page of keywords using the GUID and UID from
 * SharePreferenceUtil. The response callback fills the adapter and attaches it to the grid.
 * Tapping therefore depends on the adapter already holding that list.
 */
package com.quarinia.fenghuangss.personal.attention;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.course.CourseKeyWordAdapter;
import com.quarinia.fenghuangss.home.course.CourseKeyWordListDAO;
import com.quarinia.fenghuangss.im.view.CustomGridView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class MyAttentionActivity extends BaseActivity {

    /**
     * Page number sent with the keyword request; it starts at 1 and is only read in localOnCreate.
     */
    private int page = 1;
    private CustomGridView customGridView;
    private CourseKeyWordAdapter adapter;
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_attention);
        setTitle("我的关注");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
        // Must run after initView, because the request reads preferenceUtil and the callback uses
        // adapter and customGridView, all assigned there.
        getMyAttemtion(page);
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // Sets the inherited progressDialog before getMyAttemtion runs, so the first request can
        // show it.
        progressDialog = MyProgressDialog.getInstance(this);
        adapter = new CourseKeyWordAdapter(this);
        customGridView = (CustomGridView) findViewById(R.id.custom_grideView);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list, which the response callback set; the
                // bean's content is passed to SearchActivity as the "key" extra.
                CourseKeyWordListDAO.CourseKeyWordBean listDAO = (CourseKeyWordListDAO.CourseKeyWordBean) adapter.getItem(position);
                Intent intent = new Intent(MyAttentionActivity.this, SearchActivity.class);
                intent.putExtra("key", listDAO.getContent());
                startActivity(intent);
            }
        });

    }


    // 标题左边图片点击事件
    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed(); // 退出当前activity
    }

    // 重写手机上的回退键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void getMyAttemtion(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Sends GUID, UID and the page as a string (page 1 becomes "1") and asks for the body as a
        // CourseKeyWordListDAO; the same dialog is handed to the HTTP helper.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.center_findUserKeyword,
                HttpPostParams.getInstance().center_findUserKeyword(preferenceUtil.getGUID(), preferenceUtil.getUID(), page + ""),
                CourseKeyWordListDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        // The dialog is already cancelled above, so a null response just leaves
                        // the grid as it was.
                        if (response == null) return;
                        CourseKeyWordListDAO listDAO = (CourseKeyWordListDAO) response;
                        adapter.setList(listDAO.getData());
                        // The adapter is attached only after its list is set, so the grid stays
                        // empty until a response arrives.
                        customGridView.setAdapter(adapter);
                    }
                });
    }
}
