/*
 * Shows server-recommended groups when the screen opens, and lets the user replace them with
 * keyword search results. Tapping a row opens the group info screen for that group's id. Both
 * requests post the stored GUID and UID and hand the parsed GroupListDAO to the same adapter, so a
 * search overwrites the displayed list in place. The search icon and the keyboard's search action
 * share one path: the editor action clicks the icon, whose listener trims the keyword, checks it
 * and starts the search.
 */
package com.quarinia.fenghuangss.chat.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.GroupInforDAO;
import com.quarinia.fenghuangss.bean.GroupListDAO;
import com.quarinia.fenghuangss.chat.chatset.GroupInfoActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import org.json.JSONException;

/**
 * 推荐群组
 */
public class RecommendGroupActivity extends FragmentActivity {

    private EditText et_search;
    private ImageView clearButton;
    private ImageView iv_back, iv_right;
    private ListView listView;
    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    /**
     * Shared by both request callbacks and by the row click handler, which reads the clicked group
     * from adapter.getList() by position.
     */
    private RecommendGroupAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_group);
        initView();
        // Runs after initView because the request needs preferenceUtil, progressDialog and
        // adapter, which initView assigns.
        getRecommedGroup();
    }

    private void initView() {
        // These helpers must be set before any request, since getRecommedGroup and searchGroup
        // read them directly.
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        iv_back = (ImageView) findViewById(R.id.iv_left);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        et_search = (EditText) findViewById(R.id.et_search);
        listView = (ListView) findViewById(R.id.listview);
        //设置搜索
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_right.setImageResource(R.drawable.courese_searchbtn);
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed first, so whitespace-only input counts as empty, and "
                // java " is searched as "java".
                if (!StringUtils.isEmpty(et_search.getText().toString().trim())) {
                    searchGroup(et_search.getText().toString().trim());
                } else {
                    Toast.makeText(RecommendGroupActivity.this, "请输入关键字查询", Toast.LENGTH_SHORT).show();
                }
            }
        });

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {


                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        //没有输入搜索内容不允许点击搜索按钮
                        String keyword = et_search.getText().toString().trim();
                        // After trim() the string is never null, so the test reduces to an
                        // emptiness check.
                        if (keyword == null || keyword.equals("") || keyword.isEmpty()) {
                            Toast.makeText(RecommendGroupActivity.this, "请输入关键字查询", Toast.LENGTH_SHORT).show();
                        } else {
                            // Routes through the search icon's listener, which repeats the empty
                            // check and calls searchGroup, so both entry points behave the same.
                            iv_right.performClick();
                        }
                        break;
                    default:
                        break;
                }

                // Returning false leaves the action unconsumed, so the editor still applies its
                // default handling.
                return false;
            }
        });
        // 返回
        iv_back.setOnClickListener(clickListener);

        adapter = new RecommendGroupAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long i) {

                // Position indexes the adapter's current list directly; this holds only while the
                // ListView has no header rows.
                GroupInforDAO info = adapter.getList().get(position);
                Intent intent = new Intent(RecommendGroupActivity.this, GroupInfoActivity.class);
                // GroupInfoActivity receives the group under the extra key "groupId".
                intent.putExtra("groupId", info.getId());
                startActivity(intent);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text leaves the last results on screen; the list only changes when
                // a new request returns.
                et_search.setText("");
            }
        });

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only iv_left is handled; clicks from any other view using this listener do nothing.
            switch (v.getId()) {
                case R.id.iv_left:// 返回
                    RecommendGroupActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * 获取群组列表
     */
    public void getRecommedGroup() {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_findRecommendGroup, HttpPostParams.getInstance().openfire_findRecommendGroup(preferenceUtil.getGUID(), preferenceUtil.getUID()), GroupListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object obj) throws JSONException {
                // The dialog is dismissed before the null check, so it also closes when the
                // response could not be parsed.
                progressDialog.cancleProgress();

                // A null result returns early and leaves the list already shown unchanged.
                if (null == obj) {
                    return;
                }
                GroupListDAO groupListDAO = (GroupListDAO) obj;
                adapter.setList(groupListDAO.getData());
            }
        });
    }

    /**
     * 群组搜索
     */
    public void searchGroup(String keyWord) {
        progressDialog.progressDialog();
        // Same request shape as getRecommedGroup plus the keyword and a fixed "1" argument.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_findGroupByKeyword, HttpPostParams.getInstance().openfire_findGroupByKeyword(preferenceUtil.getGUID(), preferenceUtil.getUID(), keyWord, "1"), GroupListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object obj) throws JSONException {
                progressDialog.cancleProgress();

                if (null == obj) {
                    return;
                }
                GroupListDAO groupListDAO = (GroupListDAO) obj;
                // Replaces whatever the adapter held, whether recommended groups or an earlier
                // search.
                adapter.setList(groupListDAO.getData());
            }
        });
    }
}
