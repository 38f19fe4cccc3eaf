/*
 * Shows a pull-to-refresh list of synchronized courses. The list can be filtered by version,
 * subject and grade dropdowns, or by a keyword picked from a hot-keyword popup. Each dropdown is a
 * PopupWindow backed by one shared PopWindowAdapter; picking an item stores its code in a field
 * and its name in SPCache under code1, code2 or code3, then reloads page 1. onRefresh sends
 * pull-down and load-more to either the filter request or the keyword request, chosen by
 * isKeyWordSearch, with page as shared state. onResume resets the filters and reloads, unless
 * onActivityResult has just flagged a return from CourseDetailActivity.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.course.CourseAdapter;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.CourseKeyWordAdapter;
import com.quarinia.fenghuangss.home.course.CourseKeyWordListDAO;
import com.quarinia.fenghuangss.home.course.PopWindowAdapter;
import com.quarinia.fenghuangss.im.util.SPCache;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * @describe:首页点击同步课程界面
 */
public class SynchCourseFragment extends BaseFragment implements PullListView.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    private HomeActivity homeActivity;
    private PullListView pullListView;

    private RelativeLayout rl_vertion, rl_subject, rl_grade;
    private TextView tv_vertion, tv_subject, tv_grade;
    private ImageView iv_keyword_search, iv_vertion, iv_subject, iv_grade;

    /**
     * Holds the name of the item just picked in a dropdown until that popup's dismiss listener
     * copies it into the label; empty means no pick was made.
     */
    private String topType;//返回码值名称

    private CourseAdapter adapter;

    /**
     * Rows currently shown; page 1 replaces this list and later pages append to it, then it is
     * handed to the adapter again.
     */
    private List<CourseInfoMyCourseDAO> list;
    private String keyword;//关键字搜索，上次输入的关键字
    private SharePreferenceUtil preferenceUtil;


    private Resources resources;
    /**
     * Shared by pull-down (reset to 1), load-more (incremented) and the keyword popup;
     * keywordSearch reads it both when sending and when its response arrives.
     */
    private int page = 1;//第几页

    /**
     * Rebuilt on every showPopUp call, so the item-click and touch listeners always dismiss the
     * most recently opened dropdown.
     */
    private PopupWindow popupWindow;

    /**
     * These lists are built only in getRecommendType, which onResume calls; showPopUp reads them,
     * so a dropdown must not open before onResume has run that branch.
     */
    private List<CourseCategaryTypeInfo> roleList;//角色分类
    private List<CourseCategaryTypeInfo> gradeList;//年级分类
    private List<CourseCategaryTypeInfo> versionList;//版本分类
    private List<CourseCategaryTypeInfo> typeList;//课本分类
    private List<CourseCategaryTypeInfo> subjectList;//学科分类
    /**
     * An empty string is also the code of each list's leading "不限" entry, so these fields return
     * to empty both on reset and when "不限" is picked.
     */
    private String roleCode = "";//角色code编号
    private String gradeCode = "";//年级code
    private String versionCode = "";//版本code
    private String subjectCode = "";//学科code

    /**
     * Decides which request onRefresh repeats: set by keywordSearch, cleared by getRecommendCourse
     * and onResume.
     */
    private boolean isKeyWordSearch = false;//true:关键字搜索；false:默认搜索

    /**
     * Set by onActivityResult and cleared at the end of onResume, so it suppresses exactly one
     * reset in onResume.
     */
    private boolean noRefresh;//跳转到下一个页面标识，下一个页面带有回会动作

    private SPCache spCache;
    /**
     * One adapter serves all three dropdowns; showPopUp swaps its data and selection each time a
     * dropdown opens.
     */
    private PopWindowAdapter popWindowAdapter;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // initView looks up views in this layout, so the content view must be set first.
        setContentView(R.layout.synchteachfragment);
        homeActivity = (HomeActivity) getActivity();
        resources = homeActivity.getResources();
        spCache = new SPCache();
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        list = new ArrayList<>();
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        ImageView emptyView = (ImageView) findViewById(R.id.empty_img);
        // The image shows in place of the list whenever the adapter has no rows.
        pullListView.setEmptyView(emptyView);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        adapter = new CourseAdapter(getActivity(), 0);
        pullListView.setAdapter(adapter);
        //点击搜索弹出关键字列表
        iv_keyword_search = (ImageView) findViewById(R.id.iv_keyword_search);
        iv_keyword_search.setOnClickListener(this);

        //版本
        rl_vertion = (RelativeLayout) findViewById(R.id.rl_vertion);
        tv_vertion = (TextView) findViewById(R.id.tv_vertion);
        iv_vertion = (ImageView) findViewById(R.id.iv_vertion);
        //学科
        rl_subject = (RelativeLayout) findViewById(R.id.rl_subject);
        tv_subject = (TextView) findViewById(R.id.tv_subject);
        iv_subject = (ImageView) findViewById(R.id.iv_subject);
        //年级
        rl_grade = (RelativeLayout) findViewById(R.id.rl_grade);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        iv_grade = (ImageView) findViewById(R.id.iv_grade);

        rl_vertion.setOnClickListener(this);
        rl_subject.setOnClickListener(this);
        rl_grade.setOnClickListener(this);

        popWindowAdapter = new PopWindowAdapter(homeActivity);

        // Seeds the stored names so the first opening of each dropdown matches and highlights the
        // "不限" entry at index 0.
        spCache.putString(homeActivity, "code1", "不限");//默认初始时版本为“不限”
        spCache.putString(homeActivity, "code2", "不限");//初始学科为“不限”
        spCache.putString(homeActivity, "code3", "不限");//初始年级为“不限”
    }

    @Override
    public void onClick(View v) {
        // Each filter header is highlighted and gets a dropdown icon while its popup is open; the
        // popup's dismiss listener restores the colour and icon.
        if (v == rl_vertion) {//版本
            showPopUp(rl_vertion, 0);
            tv_vertion.setTextColor(homeActivity.getResources().getColorStateList(R.color.deepgreen));
            iv_vertion.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.course_dropdown));

        } else if (v == rl_subject) {//学科
            showPopUp(rl_subject, 1);
            tv_subject.setTextColor(homeActivity.getResources().getColorStateList(R.color.deepgreen));
            iv_subject.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.course_dropdown));

        } else if (v == rl_grade) {//年级
            showPopUp(rl_grade, 2);
            tv_grade.setTextColor(homeActivity.getResources().getColorStateList(R.color.deepgreen));
            iv_grade.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.course_dropdown));

        } else if (v == iv_keyword_search) {
            //keyword search
            PopupWindows popupWindows = new PopupWindows(homeActivity, iv_keyword_search);
        }
    }

    private void showPopUp(View view, final int type) {
        //用于PopupWindow的View
        View contentView = View.inflate(homeActivity, R.layout.mycourse_type_pop, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.gv_type);
        //给gridView设置适配器
        //根据点击的view,初始化Poupwindow

        Log.e("selectitype==", "" + type);
        // Preselects the entry whose name equals the one stored for this dropdown; the first match
        // wins. If nothing matches, the adapter keeps whatever selection it last had.
        if (type == 0) {//版本
            popWindowAdapter.setData(versionList);//初始化版本的数据
            spCache.getString(homeActivity, "code1");
            for (int i = 0; i < versionList.size(); i++) {
                if (spCache.getString(homeActivity, "code1").equals(versionList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selecti==", "" + i);
                    break;
                }
            }

        } else if (type == 1) {//学科
            popWindowAdapter.setData(subjectList);//初始化学科的数据
            for (int j = 0; j < subjectList.size(); j++) {
                if (spCache.getString(homeActivity, "code2").equals(subjectList.get(j).getCodeName())) {
                    popWindowAdapter.setSeclection(j);
                    Log.e("selectj==", "" + j);
                    break;
                }
            }

        } else if (type == 2) {//年级
            popWindowAdapter.setData(gradeList);//初始化年级的数据

            for (int k = 0; k < gradeList.size(); k++) {
                if (spCache.getString(homeActivity, "code3").equals(gradeList.get(k).getCodeName())) {
                    popWindowAdapter.setSeclection(k);
                    Log.e("selectik==", "" + k);
                    break;
                }
            }
        }
        // The adapter is set only after its data and selection have been updated, so the grid
        // draws the chosen filter's items.
        gridView.setAdapter(popWindowAdapter);

        //监听gridView的item的点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //需要知道点击的items，传过来的是哪个type

                if (type == 0) {//版本
                    // Example: tapping position 2 of versionList stores that entry's code here and
                    // its name under code1. The request below then sends that version code along
                    // with the current subject and grade codes.
                    versionCode = versionList.get(position).getCode();//版本码值赋值

                    //记录选择哪个版本
                    spCache.putString(homeActivity, "code1", versionList.get(position).getCodeName());

                    topType = versionList.get(position).getCodeName();//根据选中的item，显示所选下拉的值--版本

                } else if (type == 1) {//学科
                    subjectCode = subjectList.get(position).getCode();

                    //记录选择哪个科目
                    spCache.putString(homeActivity, "code2", subjectList.get(position).getCodeName());

                    topType = subjectList.get(position).getCodeName();

                } else if (type == 2) {//年级
                    gradeCode = gradeList.get(position).getCode();
                    spCache.putString(homeActivity, "code3", gradeList.get(position).getCodeName());

                    topType = gradeList.get(position).getCodeName();

                }
                // A new filter always restarts paging, so a later load-more continues from page 2
                // of the new results.
                page = 1;
                getRecommendCourse(1, roleCode, gradeCode, versionCode, subjectCode);//根据分类查询
                Log.e("coooood", "rolecode==" + roleCode + "gradeCode==" + gradeCode + "versionCode==" + versionCode + "subjectCode==" + subjectCode);
                // Marks the tapped item before dismissing, so the shared adapter keeps it
                // selected.
                popWindowAdapter.setSeclection(position);
                popupWindow.dismiss();
            }
        });
        // Width is the full screen width; the fixed height passed here is replaced by WRAP_CONTENT
        // a few lines below.
        popupWindow = new PopupWindow(contentView, homeActivity.getWindowManager().getDefaultDisplay().getWidth(), 120);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the popup content closes it. Returning false lets the event carry
                // on, so a grid item tap is still handled.
                popupWindow.dismiss();
                return false;
            }
        });
        // Setting focusable, outside-touchable and a background lets a tap outside the popup close
        // it, which then runs the dismiss listener.
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //setFocusable(true) 要在show之前（设置focus后才能响应后面OnDismissListener的onDismiss方法）
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        //设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Anchors the popup directly below the header that was tapped.
        popupWindow.showAsDropDown(view, 0, 0);

        //给popwindow添加消失监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //弹窗消失时恢复标题样式，并显示所选的值
                if (type == 0) {//版本
                    tv_vertion.setTextColor(homeActivity.getResources().getColorStateList(R.color.text_coursetype));

                    // Closing without a pick leaves topType empty and the label unchanged. Picking
                    // "不限" puts back the heading text, such as "版本"; any other pick shows its name
                    // and then clears topType.
                    if (!TextUtils.isEmpty(topType)) {

                        if (topType.equals("不限")) {
                            tv_vertion.setText("版本");
                        } else {
                            tv_vertion.setText(topType);
                            topType = "";
                        }

                    }
                    iv_vertion.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.btn_course_up));
                    rl_vertion.setBackgroundColor(Color.WHITE);
                } else if (type == 1) {//科目
                    tv_subject.setTextColor(homeActivity.getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)) {
                        if (topType.equals("不限")) {
                            tv_subject.setText("学科");
                        } else {
                            tv_subject.setText(topType);
                            topType = "";
                        }
                    }

                    iv_subject.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.btn_course_up));
                    rl_subject.setBackgroundColor(Color.WHITE);

                } else if (type == 2) {//年级
                    tv_grade.setTextColor(homeActivity.getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType) && !TextUtils.isEmpty(topType)) {
                        if (topType.equals("不限")) {
                            tv_grade.setText("年级");
                        } else {
                            tv_grade.setText(topType);
                            topType = "";
                        }
                    }
                    iv_grade.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.btn_course_up));
                    rl_grade.setBackgroundColor(Color.WHITE);

                }

            }
        });
    }

    /**
     * Sends the page number as a string, the value of preferenceUtil.getLinShiUser(), and the
     * grade, version and subject codes. The callback reads the page parameter, not the field, so
     * it branches on the page that was actually requested.
     */
    public void getRecommendCourse(int page, String roleCode, String gradeCode, String versionCode, String subjectCode) {
        // Any later pull-down or load-more repeats this filter request rather than the keyword
        // search.
        isKeyWordSearch = false;
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_getSynCourse,
                HttpPostParams.getInstance().getSynCourse("" + page, preferenceUtil.getLinShiUser(), gradeCode, versionCode, subjectCode),
                CourseHomeListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        // Stops the pull indicator before the null check, so a failed response
                        // still ends the refresh animation.
                        pullListView.onRefreshComplete();
                        if (response == null) return;
                        final CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) response;

                        SynchCourseFragment.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A page of 1 or less replaces the rows. If the server returns no
                                // data list at all, the adapter is left unchanged; an empty list
                                // clears it and shows a toast.
                                if (page <= 1) {//首页

                                    Log.e("refresh1111", "99999999999999" + courseHomeListDAO.toString());

                                    list = courseHomeListDAO.getData();
                                    if (list != null) {//判断数据是否为空
                                        if (list.size() > 0) {
                                            //刷新列表根据数据源来刷新
                                            adapter.clearList();//要在添加数据之前清空原来的数据
                                            adapter.setList(list);
                                            adapter.notifyDataSetChanged();

                                        } else {//数据为空

                                            adapter.clearList();
                                            Toast.makeText(homeActivity, "没有数据", Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                } else {//不是首页

                                    // A later page appends only non-empty results; an empty page
                                    // leaves the rows in place and shows the "no more data" toast.
                                    if (courseHomeListDAO.getData() != null && courseHomeListDAO.getData().size() > 0) {

                                        if (list == null) list = new ArrayList<>();
                                        list.addAll(courseHomeListDAO.getData());
                                        adapter.setList(list);

                                    } else {

                                        Toast.makeText(homeActivity, "没有更多数据", Toast.LENGTH_SHORT).show();

                                    }
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 关键字搜索
     *
     * @param keyword
     */
    protected void keywordSearch(String keyword) {
        // Stores the keyword so that onRefresh can repeat the same search for a pull-down or
        // load-more.
        isKeyWordSearch = true;
        this.keyword = keyword;
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
                HttpPath.mobel_getCourseByKey,
                HttpPostParams.getInstance().mobel_getCourseByKey(keyword, String.valueOf(page)), CourseHomeListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if (response == null) return;
                        final CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) response;
                        SynchCourseFragment.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Unlike the filter request, this checks the page field when the
                                // response arrives. A null data list on page 1 is turned into an
                                // empty list, so the adapter is cleared.
                                if (page == 1) {//首页
                                    list = courseHomeListDAO.getData();
                                    if (list == null) list = new ArrayList<>();
                                    if (list.size() > 0) {
                                        adapter.setList(list);
                                    } else {
                                        adapter.clearList();
                                        Toast.makeText(homeActivity, "没有数据", Toast.LENGTH_SHORT).show();
                                    }
                                } else {//不是首页
                                    // On later pages the data list is used without a null check,
                                    // and the rows are appended to the existing list.
                                    if (courseHomeListDAO.getData().size() > 0) {
                                        list.addAll(courseHomeListDAO.getData());
                                        adapter.setList(list);
                                    } else {
                                        Toast.makeText(homeActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });

                    }
                });
    }


    /**
     * Each category list starts with a "不限" entry whose code is empty, followed by the entries
     * held by BaseApplication. Index 0 is therefore always "不限", and picking it sends an empty
     * code for that filter.
     */
    private void getRecommendType() {
        roleList = new ArrayList<>();
        roleList.add(new CourseCategaryTypeInfo("", "不限", ""));
        gradeList = new ArrayList<>();
        gradeList.add(new CourseCategaryTypeInfo("", "不限", ""));
        versionList = new ArrayList<>();
        versionList.add(new CourseCategaryTypeInfo("", "不限", ""));
        typeList = new ArrayList<>();
        typeList.add(new CourseCategaryTypeInfo("", "不限", ""));
        subjectList = new ArrayList<>();
        subjectList.add(new CourseCategaryTypeInfo("", "不限", ""));

        gradeList.addAll(BaseApplication.getInstance().getGradeList());
        versionList.addAll(BaseApplication.getInstance().getVersionList());
        typeList.addAll(BaseApplication.getInstance().getTypeList());
        subjectList.addAll(BaseApplication.getInstance().getSubjectList());
    }


    @Override
    public void onRefresh(boolean isTop) {
        // isTop true is a pull-down and restarts at page 1; false is load-more and asks for the
        // next page. Example: after one load-more page is 2, and another requests page 3.
        if (isTop) {
            if (!isKeyWordSearch) {
                page = 1;
                getRecommendCourse(page, roleCode, gradeCode, versionCode, subjectCode);
                Log.e("refreshlist1", "11111111111111111");
                Log.e("coooood", "rolecode==" + roleCode + "gradeCode==" + gradeCode + "versionCode==" + versionCode + "subjectCode==" + subjectCode);

            } else {
                page = 1;
                keywordSearch(keyword);
                Log.e("refreshlist1", "222222222222222222");
            }
        } else {
            if (!isKeyWordSearch) {
                page++;
                getRecommendCourse(page, roleCode, gradeCode, versionCode, subjectCode);
                Log.e("refreshlist1", "3333333333333333333333333");
            } else {
                page++;
                keywordSearch(keyword);
                Log.e("refreshlist1", "444444444444444444444");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The code subtracts one from the list position, so the row at position 1 opens element 0
        // of the adapter's list.
        CourseInfoMyCourseDAO courseInfoMyCourseDAO = adapter.getList().get(position - 1);
        Intent intent = new Intent();
        intent.setClass(homeActivity, CourseDetailActivity.class);
        intent.putExtra("id", "" + (courseInfoMyCourseDAO.getcId()));
        intent.putExtra("title", courseInfoMyCourseDAO.getcName());
        intent.putExtra("isSync", courseInfoMyCourseDAO.getIsSync());
        intent.putExtra("courseType", courseInfoMyCourseDAO.getCourseType());
        // Uses a request code so that onActivityResult runs on return and keeps onResume from
        // resetting the filters.
        startActivityForResult(intent, 1);
    }

    //带回会动作的页面
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result, whatever its request or result code, sets the flag. On return this callback
        // runs before onResume.
        noRefresh = true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // A normal resume clears all three labels, the stored names, the codes and the keyword
        // mode, then reloads page 1 and rebuilds the category lists.
        if (!noRefresh) {//不是从下一个页面返回时，重置筛选条件
            Log.e("noRefresh", "" + noRefresh);
            popWindowAdapter.setSeclection(0);
            tv_vertion.setText("版本");
            tv_subject.setText("学科");
            tv_grade.setText("年级");
            spCache.putString(homeActivity, "code1", "不限");//默认初始时版本为“不限”
            spCache.putString(homeActivity, "code2", "不限");//初始学科为“不限”
            spCache.putString(homeActivity, "code3", "不限");//初始年级为“不限”

            isKeyWordSearch = false;
            roleCode = "";
            gradeCode = "";
            versionCode = "";
            subjectCode = "";

            if (pullListView != null) {
                // Marks the list as at the top before calling onRefresh(true) directly, since no
                // pull gesture has happened.
                pullListView.setIsTop(true);
                //每次加载默认从第一页开始加载
                onRefresh(true);
                // Rebuilt after the reload request is sent; the request only needs the codes,
                // which were just cleared.
                getRecommendType();
            }
        }

        // Cleared in all cases, so only the resume right after a returned result skips the reset.
        noRefresh = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each list is cleared only when it exists and is non-empty.
        if (roleList != null && roleList.size() > 0) roleList.clear();
        if (gradeList != null && gradeList.size() > 0) gradeList.clear();
        if (versionList != null && versionList.size() > 0) versionList.clear();
        if (typeList != null && typeList.size() > 0) typeList.clear();
    }


    /**
     * 关键字搜索弹窗
     */
    public class PopupWindows extends PopupWindow {
        private final PopupWindow keywordWindow;
        private final GridView gridView;
        private CourseKeyWordAdapter keyWordAdapter;
        List<CourseKeyWordListDAO.CourseKeyWordBean> keywordList = new ArrayList<>();

        public PopupWindows(Activity context, View parent) {
            View view = View.inflate(context, R.layout.popwindow_gridview, null);
            // The fade animation plays on the content view before the window is shown.
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            //设置Popupwindow可点击
            view.setFocusable(true);
            keywordWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            gridView = (GridView) view.findViewById(R.id.hot_gridView);
            View rl_center = view.findViewById(R.id.view_back);//返回空白区域
            if (keyWordAdapter == null)
                keyWordAdapter = new CourseKeyWordAdapter(context);
            gridView.setAdapter(keyWordAdapter);
            // Focusable together with a transparent background lets the window take touches,
            // including taps on the blank view_back area below the grid.
            keywordWindow.setFocusable(true);//设置点击区域的事件可以获取到，及下面黑色区域的点击事件可以获取到
            // 设置弹出窗体的背景
            keywordWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            keywordWindow.update();

            //点击空白处关闭弹窗
            rl_center.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    keywordWindow.dismiss();
                }
            });

            // This sets the content of the outer PopupWindow object; what appears on screen is
            // keywordWindow, shown below.
            setContentView(view);
            // The request is sent before the window shows; the grid is filled and made clickable
            // only when the response arrives.
            getKeyWordSearch();
            // 显示窗口
            keywordWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }

        /**
         * 获取关键字搜索集合
         */

        private void getKeyWordSearch() {
            progressDialog.progressDialog();
            HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.query_findKeyword,
                    HttpPostParams.getInstance().baseParams(preferenceUtil.getUID(), preferenceUtil.getGUID()),
                    CourseKeyWordListDAO.class,
                    new PostCommentResponseListener() {
                        @Override
                        public void requestCompleted(Object response) throws JSONException {
                            progressDialog.cancleProgress();
                            // Also ends any pull-to-refresh animation on the course list, since
                            // this response shares the same progress dialog flow.
                            pullListView.onRefreshComplete();
                            if (response == null) return;
                            final CourseKeyWordListDAO courseKeyWordListDAO = (CourseKeyWordListDAO) response;

                            SynchCourseFragment.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    //刷新列表根据数据源来刷新
                                    keywordList = courseKeyWordListDAO.getData();
                                    keyWordAdapter.setList(keywordList);
                                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            CourseKeyWordListDAO.CourseKeyWordBean courseKeyWordBean = keywordList.get(position);
                                            // A chosen keyword always starts at page 1, and
                                            // keywordSearch switches onRefresh into keyword mode
                                            // before the window closes.
                                            page = 1;
                                            keywordSearch(courseKeyWordBean.getContent());
                                            keywordWindow.dismiss();
                                        }
                                    });
                                }
                            });
                        }
                    });
        }
    }
}
