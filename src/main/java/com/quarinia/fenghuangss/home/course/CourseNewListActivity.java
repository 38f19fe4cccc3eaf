/*
 * Shows a paged, pull-to-refresh list of courses narrowed by a search keyword and by filter
 * options shown in a right-hand drawer. The keyword and a course type id arrive through the
 * intent. The type id decides which filter views are built, and checkKeyWord asks the server which
 * type a keyword belongs to, rebuilding the filters when that type changes. Drawer selections are
 * written into the shared params map, which every list request sends along with the period
 * setting, page number and keyword. The page field is changed by searches and refresh gestures and
 * read again when a reply arrives, to choose between replacing the list and appending to it.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CourseNewListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CheckKeyBean;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.home.course.view.WisdomDrawerView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class CourseNewListActivity extends BaseActivity implements
        PullListView.OnRefreshListener, View.OnClickListener {
    private ImageView backImg;
    private EditText editText;
    private LinearLayout drawText;
    private PullListView listView;
    private ImageView emptyImg;
    private CourseNewListAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private RelativeLayout clearImg;
    /**
     * The application context, not the activity, is what every HttpResponseUtils call here is
     * given.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private CourseHomeListDAO courseHomeListDAO;
    private List<CourseInfoMyCourseDAO> list = new ArrayList<CourseInfoMyCourseDAO>();
   /**
    * Current page of the list, starting at 1. Searches and a refresh with isUp true reset it to 1;
    * the other refresh direction advances it by one before the request is sent.
    */
   private int page = 1;
    /**
     * Keyword sent with list requests. It comes from the intent, from the edit box on a search, or
     * is emptied by the clear button.
     */
    private String keyword = "";
    private DrawerLayout drawerLayout;
    /**
     * Course type whose filter options fill the drawer. Empty means no type is known yet;
     * checkKeyWord replaces it with the type the server returns.
     */
    private String typeId = "";
    private TextView drawerColse;
    private TextView drawerReset;
    private TextView drawerOk;
    private LinearLayout drawerParent;
    private ScreenTypeBean screenTypeBean;
    /**
     * Last keyword actually searched; a search compares the new text with it to decide whether
     * checkKeyWord must run.
     */
    private String keyContent = "";
    /**
     * Parameters shared by all list loads: drawer picks added through setCourseParameter, plus
     * period. getNewCourseListData puts period back on each call because this map is cleared
     * whenever filters are rebuilt or the type changes.
     */
    private Map<String, String> params = new HashMap<String, String>();
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_course_new_list);
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        keyword=getIntent().getStringExtra("keyWord");
        adapter = new CourseNewListAdapter(this);
        backImg = (ImageView) findViewById(R.id.back);
        editText= (EditText) findViewById(R.id.wisdom_search_edit);
        drawText= (LinearLayout) findViewById(R.id.wisdom_drawble_img);
        drawText.setOnClickListener(this);
        backImg.setOnClickListener(this);
        clearImg= (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        listView = (PullListView) findViewById(R.id.course_new_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        drawerLayout= (DrawerLayout) findViewById(R.id.drawer_layout);
        listView.setDividerHeight(0);
        typeId=this.getIntent().getStringExtra("typeId");
        // Prefills the search box with the incoming keyword, cursor at the end, and records it as
        // already searched so resubmitting it unchanged skips checkKeyWord.
        if(!StringUtils.isEmpty(keyword)) {
            editText.setText(keyword);
            editText.setSelection(keyword.length());
            keyContent=keyword;
        }
        drawerColse= (TextView) findViewById(R.id.wisdom_list_drawer_close);
        drawerReset= (TextView) findViewById(R.id.wisdom_list_drawer_reset);
        drawerOk= (TextView) findViewById(R.id.wisdom_list_drawer_determine);
        drawerColse.setOnClickListener(this);
        drawerReset.setOnClickListener(this);
        drawerOk.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        initEidt();
        listView.setonRefreshListener(this);
        listView.setAdapter(adapter);
        drawerParent= (LinearLayout) findViewById(R.id.wisdom_list_drawer_linear);
        // A missing or empty typeId becomes "" so later equals calls on it are not made on null,
        // and the server is asked for the keyword's type; a given typeId loads its filter options
        // directly. The first page loads in both cases without waiting for either reply.
        if(StringUtils.isEmpty(typeId)){
            typeId="";
            checkKeyWord(keyword);
        }else{
            getScreenTypeData(typeId);
        }
        getNewCourseListData(page, keyword);
    }
    //筛选课程的数据
    private void getScreenTypeData(String typeId){
        // The try keeps a failure to show the dialog from stopping the request.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On a non-null reply the bean is stored, for the reset button to reuse later, and the
        // drawer is rebuilt from it; a null reply only closes the dialog.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getScreenType, HttpPostParams.getInstance().getScreen(typeId,"","2"),
                ScreenTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        cancelProDialog();
                        if (response == null) {
                            return;
                        } else {
                            screenTypeBean = (ScreenTypeBean) response;
                            setDrawabScreenType();
                        }
                    }
                });
    }
    //设置筛选类型数据
    private void setDrawabScreenType(){
        // Clearing params first drops every earlier pick, so filtering starts empty after a
        // rebuild until the user picks again.
        setNullParameter();
        drawerParent.removeAllViews();
        if(screenTypeBean.getData()!=null){
            for (int i=0;i<screenTypeBean.getData().size();i++) {
                // One filter view per data entry, each given the whole list and its own index.
                // Each view reports picks through setCourseParameter, which overwrites an earlier
                // value under the same key.
                WisdomDrawerView wisdomDrawerView=new WisdomDrawerView(CourseNewListActivity.this,2);
                wisdomDrawerView.setDatas(screenTypeBean.getData(), i,false);
                drawerParent.addView(wisdomDrawerView);
                wisdomDrawerView.setParameterListener(new WisdomDrawerView.ParameterListener() {
                    @Override
                    public void setGridParameters(String key, String value) {
                        setCourseParameter(key,value);
                    }
                });
            }
        }
    }
    private void setNullParameter(){
        params.clear();
    }

    /**
     * Asks the server for the keyword's course type, sending the current typeId, with no progress
     * dialog. The comparison and the reload check both use typeId before it is overwritten. With
     * typeId "" and a reply type of 5: params are cleared, type 5 filters are fetched, nothing
     * reloads here, and typeId becomes "5". With typeId "5" and the same reply, only the list
     * reloads.
     */
    private void checkKeyWord(final String keyWord) {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.checkKeyWord,
                HttpPostParams.getInstance().checkKeyWord(CollectionTypeEnum.COURSE.getIndex().toString(), keyWord, typeId), CheckKeyBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        CheckKeyBean checkKeyBean = (CheckKeyBean) response;
                        if (checkKeyBean != null && checkKeyBean.getData() != null) {
                            if (!typeId.equals("" + checkKeyBean.getData().getTypeId())) {
                                params.clear();
                                getScreenTypeData("" + checkKeyBean.getData().getTypeId());
                            }
                            if (!StringUtils.isEmpty(typeId)) {
                                getNewCourseListData(page, keyword);
                            }
                            typeId = "" + checkKeyBean.getData().getTypeId();
                        }
                    }
                });
    }

    /**
     * Makes the keyboard action key a Done key and turns it into a search submit.
     */
    private void initEidt(){
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Hiding the keyboard is wrapped in try, so a failure there, such as no
                    // focused view, does not stop the search.
                    try {
                        InputMethodManager imm = (InputMethodManager) editText
                                .getContext().getSystemService(
                                        Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String textstr=editText.getText().toString().trim();
                    // A new search always starts at page 1, so its reply replaces the list instead
                    // of appending.
                    page = 1;
                    keyword = textstr;
                    // An unchanged keyword skips the type check and only reloads the list. A
                    // changed one goes through checkKeyWord, which reloads the list when a
                    // typeId was already set; otherwise the list is loaded here directly.
                    if(!keyContent.equals(keyword)) {
                        if (StringUtils.isEmpty(typeId)) {
                            getNewCourseListData(page, keyword);
                        }
                        checkKeyWord(keyword);
                    }else {
                        getNewCourseListData(page, keyword);
                    }
                    // keyContent changes only after the request is started, so the comparison
                    // above saw the previous search.
                    keyContent=textstr;
                    if(drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    // Returning true consumes the Done action; other actions return false and keep
                    // their default handling.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Loads one page of courses with the shared params, the page number as text and the keyword.
     * The reply handler reads the page field, not pageNum, so callers set page first and pass the
     * same value.
     */
    public void getNewCourseListData(int pageNum, String keyWord) {
        // period is written on every call because params may have been cleared since the last
        // load.
        params.put("period",preferenceUtil.getHomeVersionPeriod());
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getNewCourseList, HttpPostParams.getInstance().getNewCourseList(params,pageNum + "",keyWord),
                CourseHomeListDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog and the pull indicator are closed before the null check, so
                        // they end even when no reply body arrives.
                        cancelProDialog();
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            return;
                        } else {
                            courseHomeListDAO = (CourseHomeListDAO) response;
                            if (courseHomeListDAO.getData() != null) {
                                // Reads the page field, not pageNum. On page 1 or below, the
                                // adapter content is replaced. On later pages, results are
                                // appended to list, which starts empty and is replaced by each
                                // page-1 response.
                                if (page <= 1) {
                                    list = courseHomeListDAO.getData();
                                    if (list != null) {
                                        if (list.size() > 0) {
                                            adapter.clearList();
                                            adapter.setList(list);
                                        } else {
                                            adapter.clearList();
                                        }
                                    }
                                } else {
                                    // A later page with no items leaves list unchanged and only
                                    // tells the user there is no more data; page keeps its
                                    // advanced value.
                                    if (courseHomeListDAO.getData().size() > 0) {
                                        list.addAll(courseHomeListDAO.getData());
                                        adapter.setList(list);
                                    } else {
                                         showToast("没有更多数据");
                                    }
                                }
                                // The empty view is set only when data is non-null, after the
                                // adapter has been updated.
                                listView.setEmptyView(emptyImg);
                            }
                        }
                    }
                });
    }
    /**
     * isUp true restarts at page 1 and replaces the list. False asks for the next page, for
     * example from 2 to 3, and that reply is appended.
     */
    @Override
    public void onRefresh(boolean isUp) {
        if (isUp) {
            page=1;
        } else {
            page = page + 1;
        }
        getNewCourseListData(page, keyword);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            // Toggles the right-hand drawer that holds the filter views.
            case R.id.wisdom_drawble_img:
                if(drawerLayout != null){
                    if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }else{
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
                break;
            case R.id.wisdom_list_drawer_close://关闭
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            case R.id.wisdom_list_drawer_reset://重置
                // Reset rebuilds the filter views from the last screen type data, which also
                // clears params. It does nothing until getScreenTypeData has completed and
                // screenTypeBean is set.
                if (screenTypeBean != null) {
                    setDrawabScreenType();
                }
                break;
            // Applies the drawer picks: the list reloads from page 1 with the current text,
            // following the same keyword-change rule as the Done key.
            case R.id.wisdom_list_drawer_determine://确定
                drawerLayout.closeDrawer(Gravity.RIGHT);
                page=1;
                keyword = editText.getText().toString().trim();
                if(!keyContent.equals(keyword)) {
                    if (StringUtils.isEmpty(typeId)) {
                        getNewCourseListData(page, keyword);
                    }
                    checkKeyWord(keyword);
                }else{
                    getNewCourseListData(page, keyword);
                }
                keyContent=keyword;
                break;
            // Only empties the text and keyword; no request is sent. keyContent keeps the last
            // searched text, so a following search with empty text counts as a change.
            case R.id.wisdom_search_clear:
                if(editText!=null){
                    editText.setText("");
                    keyword="";
                }
                break;
        }
    }
    /**
     * Called by each filter view; stores the pick under its key, replacing any previous value, and
     * takes effect on the next list load.
     */
    public void setCourseParameter(String iden,String parameter){
        params.put(iden,parameter);
    }
}
