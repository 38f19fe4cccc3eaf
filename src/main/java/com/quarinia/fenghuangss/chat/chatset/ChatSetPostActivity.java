/*
 * Shows one user's posts as a pull-to-refresh list, taking the user from the "user" extra, and
 * opens a post's detail screen when a row is tapped. onRefresh sets the shared page counter and
 * calls getPost. The reply to getPost replaces the adapter's list for page 1 and appends to it for
 * any later page. initView must run before the first onRefresh, because getPost reads userInfoDAO
 * and its callback uses pullListView and adapter.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.PostInfoDAO;
import com.quarinia.fenghuangss.bean.PostListDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.post.PostAdapter;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import org.json.JSONException;

public class ChatSetPostActivity extends BaseActivity implements PullListView.OnRefreshListener {
    /**
     * Page last requested: onRefresh resets it to 1 or advances it by one, so two load-more pulls
     * after a fresh load leave it at 3.
     */
    private int page = 1;
    private PullListView pullListView;
    private PostAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private UserInfoDAO userInfoDAO;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        setContentView(R.layout.pull_listview2);
        this.initView();

        // Loads the first page at once. Later pulls reach onRefresh through the refresh listener
        // registered in initView.
        onRefresh(true);
    }

    private void initView() {
        progressDialog = MyProgressDialog.getInstance(this);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // The caller must put a UserInfoDAO under the "user" key, since its name builds the title
        // and its id scopes the post query.
        userInfoDAO = (UserInfoDAO) getIntent().getSerializableExtra("user");
        setTitle(userInfoDAO.getName() + "的帖子");
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        pullListView.setonRefreshListener(this);

        adapter = new PostAdapter(this);
        pullListView.setAdapter(adapter);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are offset by one against the adapter: row 0 is ignored, and row 3 opens
                // the post at adapter index 2.
                if (position == 0){
                    return;
                }
                PostInfoDAO postInfoDAO = adapter.getList().get(position - 1);
                Intent intent = new Intent(ChatSetPostActivity.this, CourseThemeDetailActivity.class);
                intent.putExtra("id", postInfoDAO.getId());
                intent.putExtra("title", postInfoDAO.getTitle());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        // Sends the back arrow through onBackPressed, so both ways off this screen end in the same
        // finish call.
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
        getPost(page);
    }

    /**
     * The parameter shadows the field and is captured by the callback, so the reply is handled
     * according to the page that was asked for, even if the field changes before the response
     * arrives.
     */
    public void getPost(final int page){
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.query_findMyPost,
                HttpPostParams.getInstance().query_findMyPost(userInfoDAO.getId(), page + ""),
                PostListDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The spinner and the pull-to-refresh state are cleared before the null
                        // check, so a null response still stops both indicators and leaves the
                        // shown list unchanged.
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if (response == null){
                            return;
                        }
                        PostListDAO listDAO = (PostListDAO) response;
                        // A page-1 reply replaces every row, so a fresh pull drops the older rows;
                        // any other page is added after the existing ones.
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
