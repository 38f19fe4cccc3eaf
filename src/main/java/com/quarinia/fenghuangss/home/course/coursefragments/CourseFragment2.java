/*
 * Lists course categories in a grid and offers a keyword search box, and both open
 * CourseNewListActivity. On resume the categories are fetched from the server until a response
 * object has been stored, and then the adapter is bound to the returned list. A grid tap passes
 * the category's code name as "keyWord" and its id as "typeId". A search sent with the keyboard's
 * done key passes only the typed keyword.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseFragmentAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.home.course.CourseNewListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseFragment2 extends BaseFragment implements View.OnClickListener {

    private GridView gridView;
    private EditText editText;
    private RelativeLayout clearImg;
    private CourseFragmentAdapter adapter;
    /**
     * Once data has loaded, this is the same list the adapter holds, so grid positions index it
     * directly. It is empty until the first response.
     */
    private List<WisdomBigTypeDao.DataBean> typeDatas;
    /**
     * The last parsed response. While it stays null, onResume requests the categories again.
     */
    private WisdomBigTypeDao wisdomBigTypeDao;
    /**
     * The application context, handed to the HTTP helper.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_course2);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null response returns before this field is set, so the next resume retries. A response
        // whose data is null is still stored, and that stops further requests.
        if (wisdomBigTypeDao == null) {
            getNewCourseType();
        }
    }

    private void initView() {
        // progressDialog comes from BaseFragment and is created here, before getNewCourseType can
        // run.
        progressDialog = MyProgressDialog.getInstance(mActivity);
        typeDatas = new ArrayList<WisdomBigTypeDao.DataBean>();
        adapter = new CourseFragmentAdapter(mActivity);
        editText = (EditText) findViewById(R.id.wisdom_search_edit);
        initEidt();
        clearImg = (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        gridView = (GridView) findViewById(R.id.fragment_course2_grid);
        clearImg.setOnClickListener(this);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (typeDatas.get(position) != null) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, CourseNewListActivity.class);
                    intent.putExtra("keyWord", typeDatas.get(position).getCodeName());
                    // The id is sent as a string, so for example 12 becomes "12".
                    intent.putExtra("typeId", "" + typeDatas.get(position).getId());
                    startActivity(intent);
                }
            }
        });

    }

    private void initEidt() {
        // Makes the keyboard show a done action, which the listener below handles.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);//done
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    /*隐藏软键盘*/
                    try {
                        // getCurrentFocus can return null when nothing has focus. The catch stops
                        // that from aborting the search.
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    /*隐藏软键盘*/
                    String keyword = editText.getText().toString().trim();
                    // Blank or whitespace-only input opens nothing, but the box is still cleared
                    // below.
                    if (!StringUtils.isEmpty(keyword)) {
                        //跳转到CourseNewListActivity
                        Intent intent = new Intent();
                        intent.setClass(mActivity, CourseNewListActivity.class);
                        intent.putExtra("keyWord", keyword);
                        startActivity(intent);
                    }
                    editText.setText("");
                    // Returning true consumes the done action. Any other action returns false, so
                    // default handling goes on.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wisdom_search_clear) {
            if (editText != null) {
                editText.setText("");
            }
        }
    }

    /**
     * 获取课程分类
     */
    private void getNewCourseType() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts the params built from an empty string and has the helper parse the reply into
        // WisdomBigTypeDao, which is then passed to requestCompleted.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getNewCourseType,
                HttpPostParams.getInstance().getDatas(""), WisdomBigTypeDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object o) throws JSONException {

                        // The dialog is closed before the null check, so it also closes when the
                        // request fails.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (o == null) {
                            return;
                        }
                        wisdomBigTypeDao = (WisdomBigTypeDao) o;
                        if (wisdomBigTypeDao.getData() != null) {
                            typeDatas = wisdomBigTypeDao.getData();
                            adapter.setTypeDatas(typeDatas);
                            // The adapter is attached only after its data is set, so the grid
                            // stays empty until the categories arrive.
                            gridView.setAdapter(adapter);
                        }
                    }
                });
    }
}
