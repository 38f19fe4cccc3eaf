/*
 * Shows the chapter catalog of one course passed in through the intent, and lets the user pick
 * another course from a right-hand filter drawer. On start it renders the passed course, then
 * chains three requests: subjects (plus the current period's course types from the application),
 * then versions, and only then builds one drawer section per collected list and fetches the terms.
 * Drawer picks update paramMap and the id fields. Confirming requires subject, grade, version and
 * term, then loads the matching course and replaces the list. Tapping a chapter with attachments
 * opens the details screen after a login check.
 */
package com.quarinia.fenghuangss.home.excellentsubject;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.OneClassCatalogAdapter;
import com.quarinia.fenghuangss.adapter.WisdomTermGridAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.ChaptersBean;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.OneClassCourseBean;
import com.quarinia.fenghuangss.bean.WisdomTermBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ModularDrawerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***
 * 精品课的目录
 */
public class ExcellentSubjectCatalogActivity extends BaseActivity2 implements View.OnClickListener, WisdomTermGridAdapter.onTermClickListener,ExpandableListView.OnChildClickListener , ExpandableListView.OnGroupClickListener{
    private ExpandableListView listView;//课程目录
    private OneClassCatalogAdapter adapter;
    private OneClassCourseBean teachResBean;//课程
    /**
     * Chapter groups of the current course; replaced by the list inside each newly loaded bean
     * rather than filled in place.
     */
    private List<ChaptersBean> teachBeanList = new ArrayList<ChaptersBean>();
    private RelativeLayout searchIcon, screenIcon,back;
    private TextView titleText, resetText, sureText;
    private DrawerLayout drawerLayout;
    private LinearLayout screenParent, termLayout;//筛选菜单
    /**
     * Drawer sections in the order the requests append them: subjects first, then the period's
     * course types if any, then versions; each entry's index is handed to its ModularDrawerView.
     */
    private List<List<CourseCategaryTypeInfo>> screenList = new ArrayList<>();//筛选条件列表
    /**
     * An empty string means nothing is chosen; judge rejects an empty subject, grade, version or
     * term.
     */
    private String subjectId = "", periodId = "", gradeId = "", termId = "",versionId="",cId="";//上次筛选的学科id，学段id,年级id，版本id，课程id
    private GridView termGrid;//册别选择
    private WisdomTermBean wisdomTermBean;//册别数据
    private WisdomTermGridAdapter termGridAdapter;//册别选择的adapter
    private TextView courseTitle,courseInfo;
    /**
     * Query parameters for the term request; keys come straight from the drawer views, and it
     * starts with the grade and subject from the intent.
     */
    private Map<String,String> paramMap = new HashMap<>();
    private SharePreferenceUtil preferenceUtil;
    private List<WisdomTermBean.DataBean> termBeanList = new ArrayList<>();
    private RelativeLayout titleParentLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_excellent_subject_catalog);
        initViews();
    }

    /**
     * Reads the selections from the intent and preferences before wiring views, since the list
     * adapter and the drawer requests depend on them.
     */
    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // The period comes from preferences, not the intent, and is reused by every request on
        // this screen.
        periodId = preferenceUtil.getHomeVersionPeriod();
        gradeId = this.getIntent().getStringExtra("grade");
        subjectId = this.getIntent().getStringExtra("subject");
        versionId = this.getIntent().getStringExtra("version");
        termId = this.getIntent().getStringExtra("oneClassTermId");
        // Course to show first; may be null, in which case no list adapter is created here.
        teachResBean = (OneClassCourseBean) this.getIntent().getSerializableExtra("oneClassData");
        // Seeds the term query so the first term list matches the subject and grade the screen was
        // opened with; version is not seeded.
        paramMap.put("grade", gradeId);
        paramMap.put("subject", subjectId);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        titleParentLayout = (RelativeLayout) findViewById(R.id.knowledge_points_title_layout);
        titleParentLayout.setBackgroundColor(getResources().getColor(R.color.excellent_students_color_bg));
        back = (RelativeLayout)findViewById(R.id.include_comm_back);
        titleText = (TextView) findViewById(R.id.include_comm_title);
        titleText.setVisibility(View.INVISIBLE);
        searchIcon = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        searchIcon.setVisibility(View.GONE);
        screenIcon = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        courseTitle  = (TextView)findViewById(R.id.excellent_subject_course_title);
        courseInfo = (TextView)findViewById(R.id.excellent_subject_course_info);
        listView = (ExpandableListView) findViewById(R.id.one_class_teach_exlist);
        screenParent = (LinearLayout) findViewById(R.id.drawe_screen_list_parent);
        resetText = (TextView) findViewById(R.id.drawer_base_reset);
        sureText = (TextView) findViewById(R.id.drawer_base_ok);
        termLayout = (LinearLayout) findViewById(R.id.drawer_csreen_item_term_layout);
        termGrid = (GridView) findViewById(R.id.drawer_screen_term_gridview);
        // The grid reports term picks back through setTermId.
        termGridAdapter = new WisdomTermGridAdapter(this);
        termGrid.setAdapter(termGridAdapter);
        termGridAdapter.setOnTermClickListener(this);
        back.setOnClickListener(this);
        screenIcon.setOnClickListener(this);
        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);
        if (teachResBean != null) {
            cId = teachResBean.getData().getCId()+"";
            adapter = new OneClassCatalogAdapter(this);
            teachBeanList = teachResBean.getData().getChapters();
            adapter.clear();
            adapter.setGroupBeanList(teachBeanList, teachResBean);
            listView.setAdapter(adapter);
            setOnClassInfo(teachResBean);
        }
        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        // Starts the request chain that fills the drawer; no drawer sections exist until it
        // completes.
        getGradeAndSubjectData(periodId);
    }
    //设置课程信息
    private void setOnClassInfo(OneClassCourseBean courseBean) {
        if (courseBean != null) {
            if (!StringUtils.isEmpty(courseBean.getData().getCName())) {
                courseTitle.setText(courseBean.getData().getCName());
            }
            // Joins subject, grade, version and term, skipping empty ones and putting a middle dot
            // after each of the first three; e.g. subject "Math", empty grade, version "V1", term
            // "T2" gives "Math·V1·T2".
            courseInfo.setText((StringUtils.isEmpty(courseBean.getData().getSubjectStr()) ? "" : courseBean.getData().getSubjectStr() + "·") + (StringUtils.isEmpty(courseBean.getData().getGradeStr()) ? "" : courseBean.getData().getGradeStr() + "·") + (StringUtils.isEmpty(courseBean.getData().getVersionStr()) ? "" : courseBean.getData().getVersionStr() + "·") + (StringUtils.isEmpty(courseBean.getData().getTermStr()) ? "" : courseBean.getData().getTermStr()));
        } else {
            courseTitle.setText("");
            courseInfo.setText("");
        }
    }
    //获取所有年级，学科
    private void getGradeAndSubjectData(final String periodId) {
        // A failure while showing the dialog is only printed, so the request below still goes out.
        try {
            if (progressDialog != null)
                progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getSubject, HttpPostParams.getInstance(). getSubjectList(periodId), CourseTypeBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                // A null response ends the chain here, so no drawer sections are built.
                if (response == null)
                    return;
                if (progressDialog != null)
                    progressDialog.cancleProgress();
                CourseTypeBean typeBean = (CourseTypeBean) response;
                if (typeBean.getData() != null) {
                    // The subject list becomes the first drawer section.
                    screenList.add(typeBean.getData());
                    // For period 121, 122 or 123 it also appends the course types held at index 1,
                    // 2 or 3 of the application's period list, but only when that index exists;
                    // other periods add nothing here.
                    if (periodId.equals("121")){
                        if (BaseApplication.getInstance().getPeriodList().size()>1){
                            screenList.add(BaseApplication.getInstance().getPeriodList().get(1).getCourseTypes());
                        }
                    }else if (periodId.equals("122")){
                        if (BaseApplication.getInstance().getPeriodList().size()>2){
                            screenList.add(BaseApplication.getInstance().getPeriodList().get(2).getCourseTypes());
                        }
                    }else if (periodId.equals("123")){
                        if (BaseApplication.getInstance().getPeriodList().size()>3){
                            screenList.add(BaseApplication.getInstance().getPeriodList().get(3).getCourseTypes());
                        }
                    }
                    // Versions are requested only after subjects arrive, which keeps the section
                    // order subject, course types, version.
                    getOneClassVersion(periodId);
                }
            }
        });



    }

    //获取版本
    private void getOneClassVersion(String periodId){
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.getVersions, HttpPostParams.getInstance().getSubjectList(periodId), CourseTypeBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null)
                    return;
                CourseTypeBean typeBean = (CourseTypeBean) response;
                // An empty version list adds no section, yet the drawer is still built.
                if (typeBean.getData() != null&&typeBean.getData().size()>0)
                    screenList.add(typeBean.getData());
                setDrawerScreen(gradeId, subjectId, versionId);
            }
        });
    }

    /**
     * Clearing first lets reset rebuild the same sections from screenList without duplicating
     * views.
     */
    private void setDrawerScreen(String gradeId, String subject,String version) {

        if (screenParent != null)
            screenParent.removeAllViews();
        for (int i = 0; i < screenList.size(); i++) {
            // Each section gets the grade, subject and version ids currently chosen; reset passes
            // empty strings.
            ModularDrawerView modularDrawerView = new ModularDrawerView(this, 100, gradeId, subject, version);
            modularDrawerView.setDatas(screenList.get(i), i);
            screenParent.addView(modularDrawerView);
            modularDrawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String key, String value, String array) {
                    // paramMap is written before the subject branch calls getTermList, so the term
                    // request already carries the new subject even though subjectId is assigned
                    // afterwards.
                    if (!StringUtils.isEmpty(key)) {
                        paramMap.put(key, value);//选中条件存放到map里面，用作于册别的查询的参数
                    }
                    if (key.equals("subject")) {//全局变量赋值
                        // A new subject clears the chosen term and reloads the term list, so judge
                        // blocks confirming until a term is picked again.
                        termId = "";
                        getTermList();
                        subjectId = value;
                    } else if (key.equals("grade")) {
                        ExcellentSubjectCatalogActivity.this.gradeId = value;
                    } else if (key.equals("version")) {
                         versionId = value;
                    }
                }
            });
        }
        // Loads terms for the current paramMap once the sections exist.
        getTermList();

    }

    private void getTermList() {
        // Sends every entry of paramMap plus periodId.
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.getScreenTerm, HttpPostParams.getInstance().getTermData(paramMap,periodId), WisdomTermBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null)
                    return;
                wisdomTermBean = (WisdomTermBean) response;
                // A null data list leaves the term section as it was; an empty one hides it.
                if (wisdomTermBean.getData() != null) {
                    if (wisdomTermBean.getData().size()>0){
                        termLayout.setVisibility(View.VISIBLE);
                        termBeanList = wisdomTermBean.getData();
                        termGridAdapter.clear();
                        // termId is passed along with the list so the grid knows the current term.
                        termGridAdapter.setList(termBeanList, termId);
                    }else{
                        termLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.include_comm_back:
                onBackPressed();
                break;
            case R.id.include_base_title_screen_icon:
                if (drawerLayout != null) {
                    // The screen icon toggles the right-hand drawer.
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
                break;
            case R.id.drawer_base_reset:
                // Reset clears all selections and the term query, then rebuilds the sections from
                // the lists already fetched, with nothing selected and no new subject or version
                // request, and fetches terms without filters.
                subjectId ="";
                gradeId = "";
                versionId = "";
                termId = "";
                paramMap.clear();
                setDrawerScreen("", "","");
                getTermList();
                break;
            case R.id.drawer_base_ok:
                // The drawer stays open when validation fails so the user can finish choosing.
                if (judge()) {
                    if (drawerLayout != null)
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    getOnclassData();//获取课程
                }
                break;

        }
    }
    //获取课堂
    private void  getOnclassData(){
        // The query uses the id fields, not paramMap.
        HttpResponseUtils.getInstace(ExcellentSubjectCatalogActivity.this, null).postJson(HttpPath.getScreenOneCourseData, HttpPostParams.getInstance().getOneClass(subjectId, periodId, gradeId,versionId,termId), OneClassCourseBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                // A null response leaves the current course on screen.
                if (response == null)
                    return;
                teachResBean = (OneClassCourseBean) response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Old content is cleared before the new chapters are set; if the response
                        // has no data the list stays empty and the header is blanked.
                        adapter.clear();
                        teachBeanList.clear();
                        if (teachResBean.getData()!= null){
                            teachBeanList = teachResBean.getData().getChapters();
                            adapter.setGroupBeanList(teachBeanList,teachResBean);
                            adapter.setSelcetPosition(-1,-1,-1);
                            setOnClassInfo(teachResBean);
                        }else{
                            ExcellentSubjectCatalogActivity.this.showToast("没有找到相应的课程");
                            setOnClassInfo(null);
                        }

                    }
                });
            }
        });
    }

    /**
     * Checks subject, grade, version and term in that order and stops at the first empty one with
     * a single toast; returns true only when all four are set.
     */
    private boolean judge(){
        if (StringUtils.isEmpty(subjectId)){
            ExcellentSubjectCatalogActivity.this.showToast("请选择学科");
            return false;
        }

        if (StringUtils.isEmpty(gradeId)){
            ExcellentSubjectCatalogActivity.this.showToast("请选择年级");
            return false;
        }
        if (StringUtils.isEmpty(versionId)){
            ExcellentSubjectCatalogActivity.this.showToast("请选择版本");
            return false;
        }
        if (StringUtils.isEmpty(termId)){
            ExcellentSubjectCatalogActivity.this.showToast("请选择册别");
            return false;
        }
        return true;
    }



    /**
     * Called by the term grid when a term is tapped; apart from the intent, this is the only place
     * termId gets a non-empty value.
     */
    @Override
    public void setTermId(String termID) {
        this.termId = termID;
    }


    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // The child index is looked up inside the group's own chapter list.
        if (teachBeanList.size() > 0) {
            ChaptersBean oneClassBean = teachBeanList.get(groupPosition).getChapters().get(childPosition);
            if (oneClassBean != null) {
                // Chapters without attachments ignore the tap.
                if (oneClassBean.getHasAttachs()>0){
                    Intent intent = new Intent(this, ExcellentSubjectDetailsActivity.class);
                    intent.putExtra("oneClassBean",teachResBean);
                    intent.putExtra("chapterId",oneClassBean.getId()+"");
                    intent.putExtra("chapterName",oneClassBean.getName());
                    // The details screen opens only if the login check passes; the child is
                    // highlighted either way.
                    if (IsLoginUtil.login(this))
                        startActivity(intent);
                    if (adapter!=null){
                        adapter.setSelcetPosition(groupPosition,childPosition,-1);
                    }
                }
            }
        }
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ChaptersBean oneClassBean = teachBeanList.get(groupPosition);

        if (oneClassBean != null) {
            // Only groups with no sub-chapters open details directly; groups with sub-chapters
            // just expand or collapse.
            if (oneClassBean.getChapters().size()<=0){
                if (oneClassBean.getHasAttachs()>0){
                    Intent intent = new Intent(this, ExcellentSubjectDetailsActivity.class);
                    intent.putExtra("oneClassBean",teachResBean);
                    intent.putExtra("chapterId",oneClassBean.getId()+"");
                    intent.putExtra("chapterName",oneClassBean.getName());
                    if (IsLoginUtil.login(this))
                        startActivity(intent);
                    if (adapter!=null){
                        // The group highlight uses the chapter id, unlike the child highlight,
                        // which uses positions.
                        adapter.setGroupSelect(groupPosition,oneClassBean.getId());
                    }
                }
            }
        }
        // Returning true below stops the list's default expand handling, so expansion is toggled
        // here by hand.
        if (!parent.isGroupExpanded(groupPosition)){
            parent.expandGroup(groupPosition);
        }else{
            parent.collapseGroup(groupPosition);
        }
        return true;
    }
}
