/*
 * Lists the categories returned for the current user by the wisdom endpoint and offers a keyword
 * search that opens WisdomListActivity. localOnCreate sets the layout, builds the views and the
 * search box, then posts the user's id. The callback stores the parsed bean and calls setListView
 * directly, which gives the bean's data to the adapter. Pressing the keyboard's done action hides
 * the keyboard and starts the search for a non-blank trimmed keyword. On destroy, a stored wisdom
 * type preference is overwritten.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.MyResourceWisdomAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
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
 * @Title: MyWisdomTankActivity.java
 * @Description: 我的智库
 */
public class MyWisdomTankActivity extends BaseActivity {
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private EditText editText;
    private MyResourceWisdomAdapter adapter;
    private ListView listView;
    private WisdomBigTypeDao bean;
    private List<WisdomBigTypeDao.DataBean> list;
    private SharePreferenceUtil preferenceUtil;
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_wisdom_tank);
        initView();
        getMyWisdomCategory();
    }

    /**
     * Shows the dialog and posts the user's id. The callback closes the dialog first on every
     * response and fills the list only when the bean and its data are both non-null.
     */
    private void getMyWisdomCategory() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context,progressDialog).postJson(HttpPath.getMyWisdom,
                HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                WisdomBigTypeDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        cancelProDialog();
                        if (object == null) {
                            return;
                        }
                        bean = (WisdomBigTypeDao)object;
                        if (bean != null && bean.getData() != null) {
                            // setListView calls clear on list, so list is given a fresh instance
                            // first to make sure it is non-null on the first load.
                            list = new ArrayList<WisdomBigTypeDao.DataBean>();
                            setListView();
                        }
                    }
                });
    }

    //刷新适配器
    private void setListView() {
        list.clear();
        list = bean.getData();
        adapter.setList(list);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The empty image is attached only after a successful load, so it stays hidden while
        // loading and after a null response.
        ImageView empty = (ImageView) findViewById(R.id.empty_img);
        listView.setEmptyView(empty);
    }

    private void initView() {
        progressDialog = MyProgressDialog.getInstance(this);
        setTitle("我的智库");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        editText = (EditText) findViewById(R.id.my_wisdom_search_edit);
        listView = (ListView) findViewById(R.id.my_wisdom_list);
        adapter = new MyResourceWisdomAdapter(this);
        initEdit();
    }

    private void initEdit() {
        // Sets the keyboard action to done, which is the only action the listener below handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // 取消软键盘
                    try {
                        InputMethodManager imm = (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The keyword is trimmed, so input made only of spaces counts as empty and
                    // opens nothing.
                    String key = editText.getText().toString().trim();
                    if (!StringUtils.isEmpty(key)) {
                        Intent intent = new Intent();
                        intent.setClass(MyWisdomTankActivity.this, WisdomListActivity.class);
                        intent.putExtra("keyWord", key);
                        startActivity(intent);
                    }
                    // Returning true consumes the done action whether or not a search started.
                    // Other actions return false so their default handling still runs.
                    return true;
                }
                return false;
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
        // This runs on every destroy, so the stored wisdom type is replaced with an empty string
        // whenever this screen closes.
        preferenceUtil.setWisdomStype("");
    }
}
