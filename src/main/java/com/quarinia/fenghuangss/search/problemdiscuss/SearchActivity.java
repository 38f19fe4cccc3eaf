/*
 * Searches problem-discussion posts by keyword and shows the hits in a list that grows page by
 * page. A search starts from the "key" extra of the launching intent, from the search button, or
 * from the keyboard's search action. Each of these resets the page to 1 and calls search(), which
 * posts the GUID, UID, page and keyword. The callback then replaces or extends the adapter's list.
 * The page and keyword fields are shared with the scroll listener, which asks for the next page
 * with the same keyword once the list comes to rest at its end.
 */
package com.quarinia.fenghuangss.search.problemdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ProblemDiscussInfoDAO;
import com.quarinia.fenghuangss.bean.ProblemDiscussListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.problemdiscuss.ProblemDiscussDetailActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import org.json.JSONException;

public class SearchActivity extends FragmentActivity {
    private SharePreferenceUtil preferenceUtil;
    private SearchAdapter adapter;
    private ListView listView;
    private TextView iv_right;
    private ImageView clearButton;
    /**
     * Page sent with the next request; set back to 1 for each new keyword and raised by one each
     * time the list stops at its last item.
     */
    private int page = 1;
    private String keyword = "";
    private TextView tv_count;
    private EditText et_search;
    private MyProgressDialog progressDialog;
    /**
     * Set by onScroll while the last item is on screen and read by onScrollStateChanged, so paging
     * only happens once scrolling has stopped at the bottom.
     */
    private boolean isBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
    }

    private void initView() {
        // Null when the launching intent has no "key" extra; TextUtils.isEmpty further down treats
        // that like an empty keyword and skips the first search.
        keyword = getIntent().getStringExtra("key");
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        findViewById(R.id.iv_left).setOnClickListener(clickListener);
        listView = (ListView) findViewById(R.id.listview);
        iv_right = (TextView) findViewById(R.id.tv_right);
        tv_count = (TextView) findViewById(R.id.tv_count);
        clearButton = (ImageView) findViewById(R.id.btn_clear);
        adapter = new SearchAdapter(this);
        listView.setAdapter(adapter);
        et_search = (EditText) findViewById(R.id.et_search);
        if (iv_right != null) {
            iv_right.setText("");
            iv_right.setBackgroundResource(R.drawable.courese_searchbtn);
            iv_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The trimmed text is both checked and sent, so input made only of spaces
                    // counts as empty and only raises the toast.
                    if (!StringUtils.isEmpty(et_search.getText().toString().trim())) {
                        keyword = et_search.getText().toString().trim();
                        // a new search starts again from the first page
                        page = 1;
                        search(page, keyword);
                    } else {
                        Toast.makeText(SearchActivity.this, "请输入关键字查询", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!StringUtils.isEmpty(et_search.getText().toString().trim())) {
                        // Hands off to the search button's listener, so the keyword update and
                        // page reset live in one place.
                        iv_right.performClick();
                    } else {
                        Toast.makeText(SearchActivity.this, "请输入关键字查询", Toast.LENGTH_SHORT).show();
                    }
                }
                // Returning false reports the action as not consumed, leaving the editor's default
                // handling in place.
                return false;
            }
        });
        listView.setOnScrollListener(onScrollListener);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position maps straight to the adapter item, which goes whole into the
                // "problem" extra for the detail screen.
                ProblemDiscussInfoDAO infoDAO = (ProblemDiscussInfoDAO) adapter.getItem(position);
                Intent intent = new Intent(SearchActivity.this, ProblemDiscussDetailActivity.class);
                intent.putExtra("problem", infoDAO);
                startActivity(intent);
            }
        });
        if (!TextUtils.isEmpty(keyword)) {
            et_search.setText(keyword);
            // Page is still 1 here, so the reply replaces the list instead of being appended.
            search(page, keyword);
        }
        if (clearButton != null) {
            clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    et_search.setText("");
                }
            });
        }
    }

    AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {// 滚动状态改变时调用
            // With 20 items loaded, firstVisibleItem 12 plus 8 visible gives 20, so onScroll sets
            // isBottom; when the fling ends the state becomes idle and page 2 is requested with
            // the current keyword.
            if (isBottom && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                // Clearing the flag first stops a later idle event from requesting yet another
                // page until onScroll sees the bottom again.
                isBottom = false;
                page++;
                search(page, keyword);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {// 滚动时调用
            // 第一个可见的item+可见的item数量==totalItem
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                isBottom = true;
            } else {
                isBottom = false;
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_left:
                    finish();
                    break;

            }
        }
    };

    /**
     * The page parameter shadows the field, and the callback reads this final copy, so each reply
     * is placed by the page it was requested for.
     */
    public void search(final int page, String keyword) {
        Log.i("---", "----------------keyword---->>" + keyword);
        progressDialog.progressDialog();
        HttpResponseUtils
                .getInstace(this, progressDialog)
                .postJson(
                        HttpPath.query_findPostQuestion,
                        HttpPostParams.getInstance().mobel_search(preferenceUtil.getGUID(),
                                preferenceUtil.getUID(), "" + page, keyword), ProblemDiscussListDAO.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object t) throws JSONException {
                                progressDialog.cancleProgress();
                                // A null result leaves the list and the count text as they were;
                                // the dialog is already closed.
                                if (t == null)
                                    return;
                                ProblemDiscussListDAO dao = (ProblemDiscussListDAO) t;
                                // The count is the size of this reply's data list, so on later
                                // pages it reflects only that page.
                                tv_count.setText("共找到" + dao.getData().size() + "个相关结果");
                                // Page 1 replaces the adapter's contents; any later page is
                                // appended below the rows already shown.
                                if (page == 1) {
                                    adapter.setList(dao.getData());
                                } else {
                                    adapter.loadMore(dao.getData());
                                }
                            }
                        });
    }
}
