/*
 * Lists one user's shares in a pull-to-refresh list and opens the matching detail screen for each
 * tapped share. The user comes from the "user" extra. onRefresh moves the shared page counter and
 * calls getShare, whose callback replaces the adapter's rows for page 1 and appends them
 * otherwise. Each row carries a target type, and the tap handler uses it to choose one of four
 * detail activities. The target id and title are passed to that activity under the same "id" and
 * "title" keys whichever one is chosen. initView has to run before the first onRefresh, because
 * the request and its callback depend on the fields it sets.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserShareInfoDAO;
import com.quarinia.fenghuangss.bean.UserShareListDAO;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.information.InformationDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.teachresource.TeachResourceDetailActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import org.json.JSONException;

public class ChatSetShareActivity extends BaseActivity implements PullListView.OnRefreshListener {
    /**
     * Page last requested: a refresh sets it to 1 and each load-more pull adds one, so page 1
     * followed by two pulls requests page 3.
     */
    private int page = 1;
    private PullListView pullListView;
    private ShareAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private UserInfoDAO userInfoDAO;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        setContentView(R.layout.pull_listview2);
        this.initView();

        onRefresh(true);
    }

    private void initView() {
        progressDialog = MyProgressDialog.getInstance(this);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // A UserInfoDAO is required under the "user" key; its name forms the title and its id is
        // sent with every page request.
        userInfoDAO = (UserInfoDAO) getIntent().getSerializableExtra("user");
        setTitle(userInfoDAO.getName() + "的分享");
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        pullListView.setonRefreshListener(this);
        adapter = new ShareAdapter(this);
        pullListView.setAdapter(adapter);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // position 0 is the list header
                if (position == 0){
                    return;
                }
                // Row n maps to adapter index n - 1, so tapping row 2 opens the second share in
                // the adapter's list.
                UserShareInfoDAO dao = adapter.getList().get(position - 1);
                Intent intent = null;
                // The target type arrives as a string and is parsed to pick the screen: 1 opens a
                // teaching resource, 2 an information item, 3 a course, and 4 a course theme.
                switch (Integer.valueOf(dao.getTargetType())){
                    case 1:
                        intent = new Intent(ChatSetShareActivity.this, TeachResourceDetailActivity.class);
                        break;
                    case 2:
                        intent = new Intent(ChatSetShareActivity.this, InformationDetailActivity.class);
                        break;
                    case 3:
                        intent = new Intent(ChatSetShareActivity.this, CourseDetailActivity.class);
                        break;
                    case 4:
                        intent = new Intent(ChatSetShareActivity.this, CourseThemeDetailActivity.class);
                        break;
                }
                // Every detail activity receives the shared item's target id, not the share's own
                // id, together with its title.
                intent.putExtra("id", dao.getTargetId());
                intent.putExtra("title", dao.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        // The back arrow goes through onBackPressed, so both exits from this screen end in the
        // same finish call.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }



    @Override
    public void onRefresh(boolean refresh) {
        if (refresh){
            page = 1;
        }else{
            page ++;
        }
        getShare(page);
    }

    /**
     * The page parameter shadows the field and is captured by the callback, so a reply is treated
     * as page 1 or a later page according to what was requested, not the field's value when the
     * reply lands.
     */
    public void getShare(final int page){
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.query_findUserSharePage, //（分享列表）获取用户的分享
                HttpPostParams.getInstance().mobel_findUserSharePage(userInfoDAO.getId(),page + ""),
                UserShareListDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The progress dialog and the refresh indicator are cleared before the
                        // null check, so they stop on a null response too, with the list left
                        // untouched.
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if (response == null){
                            return;
                        }
                        UserShareListDAO listDAO = (UserShareListDAO) response;
                        // Page 1 replaces the adapter's rows and any other page is appended, so
                        // pulling down shows only the newest first page.
                        if (page == 1){
                            adapter.setList(listDAO.getData());
                        }else{
                            adapter.loadMore(listDAO.getData());
                        }
                    }
                }
        );
    }

}
