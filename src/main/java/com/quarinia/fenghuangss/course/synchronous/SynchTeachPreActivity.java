/*
 * Shows course chapters for lesson preparation, filtered by version, subject and grade, and lets
 * the user expand a chapter into its courseware rows, which are fetched on demand. localOnCreate
 * builds the filter option lists and resets the filters, then requests page 1 of the chapter list.
 * Picking a filter in a popup grid stores its code, resets to page 1 and redraws the whole list,
 * while load-more asks for the next page and appends. The fields page, lastSize, list and
 * isFromSearch are shared between these requests and the response callback, which picks between
 * replacing and appending from them.
 */
package com.quarinia.fenghuangss.course.synchronous;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.home.course.PopWindowAdapter;
import com.quarinia.fenghuangss.home.course.view.UnitFirstView;
import com.quarinia.fenghuangss.home.course.view.UnitSecondView2;
import com.quarinia.fenghuangss.im.util.SPCache;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.personalinformation.EditMyInfoActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.pulltorefresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 名称：课程列表界面
 */
public class SynchTeachPreActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener{
    private SynchTeachPreActivity mContext;
    private RelativeLayout rl_vertion,rl_subject,rl_grade,rl_editinfo;
    /**
     * page is the page number sent to the chapter request, and lastSize is how many chapters are
     * already drawn, so an appended page starts drawing at that index.
     */
    private int page = 1,lastSize;
    private Resources resources;
    private UnitFirstView firstView;
    private SharePreferenceUtil preferenceUtil;
    private LinearLayout scrollview;
    private PullToRefreshLayout pullToRefreshLayout;
    private List<CourseChapterDao.CourseChapterBean> list;
    private Button btn_editinfo;
    /**
     * Each list starts with a "不限" entry whose code is empty. showPopUp uses versionList,
     * subjectList and gradeList for popup types 0, 1 and 2.
     */
    private List<CourseCategaryTypeInfo> versionList, subjectList, gradeList ,
            typeList,roleList;
    /**
     * These codes are sent with every chapter request, and an empty code is what the leading "不限"
     * entry holds. topType keeps the codeName of the last pick so the popup's dismiss listener can
     * relabel the header.
     */
    private String gradeCode="", versionCode="" ,subjectCode="",topType;
    private PopupWindow popupWindow;
    private SPCache spCache;
    private PopWindowAdapter popWindowAdapter;
    /**
     * Set when a filter item is picked and cleared once that response has redrawn the list; it
     * makes the response replace the drawn chapters instead of adding to them.
     */
    private boolean isFromSearch;
    private TextView tv_vertion,tv_subject,tv_grade;
    private ImageView iv_vertion,iv_subject,iv_grade;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_synch_teach_pre);
        resources = getResources();
        // spCache has to exist before initView, because initView writes the three stored filter
        // names through it.
        spCache =new SPCache();
        initView();
        // This first request has page 1, empty codes and isFromSearch false, so the response takes
        // the page-1 branch and fills the empty container.
        getCourseWareList(""+page, gradeCode,versionCode,subjectCode);
    }

    private void initView() {
        mContext = this;
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // progressDialog is assigned here, before any request, because getCourseWareList shows it
        // and hands it to the HTTP helper.
        progressDialog = MyProgressDialog.getInstance(this);
        pullToRefreshLayout= (PullToRefreshLayout) findViewById(R.id.refresh_view);
        pullToRefreshLayout.setOnRefreshListener(this);
        scrollview= (LinearLayout) findViewById(R.id.ll_parentt);
        getLeftImageView().setVisibility(View.VISIBLE);
        getLeftImageView().setImageResource(R.drawable.back);
        setTitle("同步备课");
        setTitleTextColor(Color.WHITE);

        rl_vertion= (RelativeLayout) findViewById(R.id.rl_vertion);
        tv_vertion= (TextView) findViewById(R.id.tv_vertion);
        iv_vertion= (ImageView) findViewById(R.id.iv_vertion);
        rl_subject= (RelativeLayout) findViewById(R.id.rl_subject);
        tv_subject= (TextView) findViewById(R.id.tv_subject);
        iv_subject= (ImageView) findViewById(R.id.iv_subject);
        rl_grade= (RelativeLayout) findViewById(R.id.rl_grade);
        tv_grade= (TextView) findViewById(R.id.tv_grade);
        iv_grade= (ImageView) findViewById(R.id.iv_grade);

        rl_editinfo= (RelativeLayout) findViewById(R.id.rl_editinfo);
        btn_editinfo= (Button) findViewById(R.id.btn_editinfo);

        rl_vertion.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        rl_grade.setOnClickListener(this);
        btn_editinfo.setOnClickListener(this);

        popWindowAdapter =new PopWindowAdapter(SynchTeachPreActivity.this);
        // Index 0 is the "不限" entry at the head of each option list, so nothing narrower is
        // highlighted at first.
        popWindowAdapter.setSeclection(0);
        if (tv_vertion!=null && tv_subject!=null && tv_grade!=null){
            tv_vertion.setText("版本");
            tv_subject.setText("学科");
            tv_grade.setText("年级");
        }

        // code1, code2 and code3 hold the codeName of the current version, subject and grade pick.
        // showPopUp compares against these to find the entry to highlight, and resetting them here
        // matches the empty codes below.
        spCache.putString(SynchTeachPreActivity.this,"code1","不限");
        spCache.putString(SynchTeachPreActivity.this,"code2","不限");
        spCache.putString(SynchTeachPreActivity.this,"code3","不限");

        gradeCode="";
        versionCode="";
        subjectCode="";

        // The option lists must be built before any header can be tapped, since showPopUp iterates
        // them.
        getRecommendType();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Role "5" hides the edit-info row and any other non-empty role shows it, while an empty
        // role leaves the layout's visibility alone. This runs on every resume, so a role changed
        // in EditMyInfoActivity is picked up on return.
        if (!TextUtils.isEmpty(preferenceUtil.getUserRole())) {
            if ("5".equals(preferenceUtil.getUserRole())) {
                rl_editinfo.setVisibility(View.GONE);
            } else {
                rl_editinfo.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        // The views are compared by reference. Each filter header opens its popup with type 0, 1
        // or 2 and is highlighted until the dismiss listener restores its colour and arrow.
        if (v==rl_vertion){
            showPopUp(rl_vertion, 0);
            tv_vertion.setTextColor(getResources().getColorStateList(R.color.deepgreen));
            iv_vertion.setImageDrawable(getResources().getDrawable(R.drawable.course_dropdown));
        }else if (v==rl_subject){
            showPopUp(rl_subject, 1);
            tv_subject.setTextColor(getResources().getColorStateList(R.color.deepgreen));
            iv_subject.setImageDrawable(getResources().getDrawable(R.drawable.course_dropdown));
        }else if (v==rl_grade){
            showPopUp(rl_grade, 2);
            tv_grade.setTextColor(getResources().getColorStateList(R.color.deepgreen));
            iv_grade.setImageDrawable(getResources().getDrawable(R.drawable.course_dropdown));
        }else if (v==btn_editinfo){
            Intent intent =new Intent(SynchTeachPreActivity.this, EditMyInfoActivity.class);
            intent.putExtra("fromHome",true);
            startActivity(intent);
        }
    }

    /**
     * A new PopupWindow and grid are built on each call, but popWindowAdapter is shared by all
     * three filters. The loop highlights the entry whose codeName equals the stored name for this
     * type; if none matches, the adapter keeps whatever selection it last had.
     */
    private void showPopUp(View parent,final int type) {
        View contentView = View.inflate(this, R.layout.mycourse_type_pop, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_type);


        Log.e("selectitype==","" +type);
        if (type == 0) {
            popWindowAdapter.setData(versionList);
            for (int i = 0; i < versionList.size(); i++) {
                if (spCache.getString(SynchTeachPreActivity.this, "code1").equals(versionList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selecti==","" +i);
                    break;
                }
            }
        } else if (type == 1) {
            popWindowAdapter.setData(subjectList);
            for (int i = 0; i < subjectList.size(); i++) {
                if (spCache.getString(SynchTeachPreActivity.this, "code2").equals(subjectList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selectj==","" +i);
                    break;
                }
            }
        } else if (type == 2) {
            popWindowAdapter.setData(gradeList);
            for (int i = 0; i < gradeList.size(); i++) {
                if (spCache.getString(SynchTeachPreActivity.this, "code3").equals(gradeList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selectik==","" +i);
                    break;
                }
            }
        }
        gridView.setAdapter(popWindowAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The picked entry's code feeds the next request and its codeName goes into the
                // cache and topType. For role "1" the code is also written to preferences right
                // away, before any server update.
                if (type == 0) {
                    versionCode =versionList.get(position).getCode();
                    spCache.putString(SynchTeachPreActivity.this, "code1",versionList.get(position).getCodeName());
                    topType= versionList.get(position).getCodeName();
                    if ("1".equals(preferenceUtil.getUserRole())){
                        preferenceUtil.setUserVertion(versionCode);
                    }
                } else if (type == 1) {
                    subjectCode =subjectList.get(position).getCode();
                    spCache.putString(SynchTeachPreActivity.this, "code2",subjectList.get(position).getCodeName());
                    topType= subjectList.get(position).getCodeName();
                    if ("1".equals(preferenceUtil.getUserRole())){
                        preferenceUtil.setUserSubject(subjectCode);
                    }
                } else if (type == 2) {
                    gradeCode =gradeList.get(position).getCode();
                    spCache.putString(SynchTeachPreActivity.this, "code3",gradeList.get(position).getCodeName());
                    topType=gradeList.get(position).getCodeName();
                    if ("1".equals(preferenceUtil.getUserRole())){
                        preferenceUtil.setUserGrade(gradeCode);
                    }
                }

                isFromSearch=true;
                // The search path rebuilds the whole list from this one response, so the page
                // value is reset to 1 before the request is sent.
                page = 1;
                getCourseWareList(""+page, gradeCode,versionCode,subjectCode);
                // The single & evaluates all three tests, but the result is the same as &&. The
                // server is updated only when none of the three filters is on its empty-coded "不限"
                // entry; for example, picking a version while subject and grade are still "不限"
                // sends no update.
                if (!TextUtils.isEmpty(gradeCode)&!TextUtils.isEmpty(versionCode)&!TextUtils.isEmpty(subjectCode)){
                    updateUserProperty(""+preferenceUtil.getUID(),gradeCode,versionCode,subjectCode);
                }
                // The selection is recorded on the shared adapter before dismissing, so the
                // dismiss listener sees topType already set for this pick.
                popWindowAdapter.setSeclection(position);
                popupWindow.dismiss();
            }
        });
        // Width is the full display width. The initial height of 120 is replaced by WRAP_CONTENT a
        // few lines below.
        popupWindow = new PopupWindow(contentView,getWindowManager().getDefaultDisplay().getWidth(),120);

        // A touch anywhere on the content dismisses the popup. Returning false leaves the event
        // unconsumed.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);
        // With a background drawable set, a focusable popup can be dismissed by outside touches
        // and the back key on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(parent, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismiss the header's colour and arrow are restored. If topType is empty,
                // which is the case when the popup closed without a pick, the label is left
                // unchanged. "不限" restores the default label and is not cleared, so after picking
                // "不限" for grade, closing the version popup without a pick resets the version
                // header to "版本". Any other name becomes the label and topType is cleared.
                if (type == 0) {
                    tv_vertion.setTextColor(getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)) {
                        if (topType.equals("不限")) {
                            tv_vertion.setText("版本");
                        } else {
                            tv_vertion.setText(topType);
                            topType="";
                        }
                    }
                    iv_vertion.setImageDrawable(getResources().getDrawable(R.drawable.btn_course_drop));
                    rl_vertion.setBackgroundColor(Color.WHITE);
                } else if (type == 1) {
                    tv_subject.setTextColor(getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)) {
                        if (topType.equals("不限")) {
                            tv_subject.setText("学科");
                        } else {
                            tv_subject.setText(topType);
                            topType="";
                        }
                    }
                    iv_subject.setImageDrawable(getResources().getDrawable(R.drawable.btn_course_drop));
                    rl_subject.setBackgroundColor(Color.WHITE);
                } else if (type == 2) {
                    tv_grade.setTextColor(getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)){
                        if (!TextUtils.isEmpty(topType)){
                            if (topType.equals("不限")){
                                tv_grade.setText("年级");
                            }else {
                                tv_grade.setText(topType);
                                topType="";
                            }
                        }
                    }
                    iv_grade.setImageDrawable(getResources().getDrawable(R.drawable.btn_course_drop));
                    rl_grade.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }

    /**
     * Each list gets a "不限" entry with empty code at index 0, then the application-wide entries
     * after it. That lets index 0 stand for an unrestricted filter in initView and showPopUp.
     */
    private void getRecommendType() {
        roleList =new ArrayList<>();
        roleList.add(new CourseCategaryTypeInfo("", "不限", "ROLE"));

        gradeList = new ArrayList<>();
        gradeList.add(new CourseCategaryTypeInfo("", "不限", "GRADE"));

        versionList = new ArrayList<>();
        versionList.add(new CourseCategaryTypeInfo("", "不限", "VERSION"));

        typeList = new ArrayList<>();
        typeList.add(new CourseCategaryTypeInfo("", "不限", "SUBJECT"));

        subjectList = new ArrayList<>();
        subjectList.add(new CourseCategaryTypeInfo("", "不限", "SUBJECT"));


        subjectList.addAll(BaseApplication.getInstance().getSubjectList());
        typeList.addAll(BaseApplication.getInstance().getTypeList());
        versionList.addAll(BaseApplication.getInstance().getVersionList());
        gradeList.addAll(BaseApplication.getInstance().getGradeList());

    }

    /**
     * Shows the progress dialog and posts the page and three codes. The callback reads the page
     * field, not this parameter, to choose between replacing and appending.
     */
    private void getCourseWareList(String page, String grade,String version,String subject) {

        progressDialog.progressDialog();

        HttpResponseUtils.getInstace(SynchTeachPreActivity.this, progressDialog).postJson(HttpPath.getChapterList,
                HttpPostParams.getInstance().getChapterList(page, grade,version,subject), CourseChapterDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog and the load-more footer are finished before the null check,
                        // so a failed request does not leave either spinning.
                        progressDialog.cancleProgress();
                        pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
                        if (response == null) {
                            return;
                        }
                        final CourseChapterDao courseChapterDao = (CourseChapterDao) response;
                        // A filter change (isFromSearch) clears every chapter view and redraws
                        // from the response. lastSize is set to the new list size, so the next
                        // load-more starts after the chapters shown here.
                        if (isFromSearch) {
                            // Chapter views are removed first because a filter change can return
                            // an entirely different set of chapters.
                            scrollview.removeAllViews();
                            list = courseChapterDao.getData();
                            for (int i = 0; i < courseChapterDao.getData().size(); i++) {
                                firstView = new UnitFirstView(mContext);
                                firstView.setData(i,courseChapterDao.getData().get(i));
                                scrollview.addView(firstView);
                                Log.e("papapapa","0000000000000"+i+ list.get(i).getName());
                                firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                            }
                            isFromSearch = false;
                            lastSize = list.size();
                        } else {
                            // This branch is reached on the first load from localOnCreate. Filter
                            // picks take the isFromSearch branch instead, and load-more always
                            // raises page above 1 first.
                            if (SynchTeachPreActivity.this.page==1) {
                                list = courseChapterDao.getData();
                                for (int i = 0; i < courseChapterDao.getData().size(); i++) {
                                    firstView = new UnitFirstView(mContext);
                                    firstView.setData(i,courseChapterDao.getData().get(i));
                                    scrollview.addView(firstView);
                                    Log.e("papapapa","0000000000000"+i+ list.get(i).getName());
                                    firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                }
                            } else {
                                // New chapters are appended to list, and only the indices from
                                // lastSize onward get views. For example, with lastSize 10 and a
                                // page of 10, indices 10 to 19 are drawn and lastSize becomes 20.
                                // An empty page draws nothing, though page has already been
                                // incremented.
                                list.addAll(courseChapterDao.getData());
                                for (int i = lastSize; i < list.size(); i++) {
                                    firstView = new UnitFirstView(mContext);
                                    firstView.setData(i,list.get(i));
                                    scrollview.addView(firstView);
                                    Log.e("papapapa","0000000000000"+i+ list.get(i).getName());
                                    firstView.setOnFirstViewClickListener(mOnFirstViewClickListener);
                                }
                            }
                            lastSize = list.size();
                        }
                    }
                });

    }
    /**
     * A chapter click fetches coursewares only when the chapter reports it is not open. The
     * fetched rows are added into that chapter's own ViewGroup.
     */
    UnitFirstView.OnFirstViewClickListener mOnFirstViewClickListener=new UnitFirstView.OnFirstViewClickListener() {
        @Override
        public void onFirstViewClick(final  ViewGroup viewGroup, boolean isOpen, final int position, final int chapterid, final CourseChapterDao.CourseChapterBean courseChapterBean) {
            if (!isOpen){
                findCoursewaresByChapterId(viewGroup, position, ""+chapterid);
            }
        }
    };

    //根据章节ID获取课件列表
    private void findCoursewaresByChapterId(final ViewGroup viewGroup, final int position, String chapterid){
        // No progress dialog is passed here, so expanding a chapter shows no spinner. The request
        // carries the chapter id and the user's UID.
        HttpResponseUtils.getInstace(mContext, null).postJson(HttpPath.findCoursewaresByChapterId, HttpPostParams.getInstance().findCoursewaresByChapterId(chapterid,preferenceUtil.getUID()), CourseDirectoryDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                    return;
                }
                final CourseDirectoryDAO courseDirectoryDAO = (CourseDirectoryDAO) response;
                // The rows are added inside runOnUiThread, so the views are only changed on the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < courseDirectoryDAO.getData().size();i++){
                            final CourseDirectoryInfoDAO courseDirectoryInfoDAO=courseDirectoryDAO.getData().get(i);
                            final UnitSecondView2 secondView = new UnitSecondView2(mContext);
                            // Each row receives its index and the total count of rows.
                            secondView.setData(courseDirectoryInfoDAO,i,courseDirectoryDAO.getData().size());
                            viewGroup.addView(secondView);

                        }
                    }
                });

            }
        });
    }

    /**
     * Sends the user's three codes to the server, and stores them in preferences only after a
     * non-null response.
     */
    private void updateUserProperty(String userid, final String grade, final String vertion, final String subject) {
        HttpResponseUtils.getInstace(SynchTeachPreActivity.this, progressDialog).postJson(HttpPath.updateUserProperty,
                HttpPostParams.getInstance().updateUserProperty(""+userid,grade,vertion,subject), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        preferenceUtil.setUserSubject(subject);
                        preferenceUtil.setUserVertion(vertion);
                        preferenceUtil.setUserGrade(grade);
                    }
                });

    }


    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        finish();
    }

    /**
     * The role and type lists are cleared along with the three filter lists, since all five are
     * built together in getRecommendType.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (roleList!=null)
            if (roleList.size()>0){
                roleList.clear();
            }

        if (gradeList!=null)
            if (gradeList.size()>0){
                gradeList.clear();
            }

        if (versionList!=null)
            if (versionList.size()>0){
                versionList.clear();
            }

        if (typeList!=null)
            if (typeList.size()>0){
                typeList.clear();
            }

        if (subjectList!=null)
            if (subjectList.size()>0){
                subjectList.clear();
            }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Pull-to-refresh is finished at once as successful, without sending any request.
        pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // page is incremented before the request, so the response callback sees the new value and
        // appends instead of replacing.
        SynchTeachPreActivity.this.page+=1;
        getCourseWareList(""+page, gradeCode,versionCode,subjectCode);
    }
}
