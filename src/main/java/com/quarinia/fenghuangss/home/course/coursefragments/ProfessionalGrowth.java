/*
 * Shows a pull-to-refresh list of courses, filtered either by subject, period and type drop-downs
 * or by a keyword picked from a popup grid of hot keywords. Tapping a filter bar opens a grid
 * popup (showPopUp). Picking an item stores its code in a field, saves its name in SPCache under
 * "codde1", "codde2" or "codde3", and reloads page 1 through getRecommendCourse. onRefresh sends
 * pull-down and load-more to getRecommendCourse or keywordSearch depending on isKeyWordSearch,
 * with page as the shared cursor. onResume resets every filter, reloads and rebuilds the option
 * lists unless noRefresh was set by opening a course detail; onActivityResult clears that flag on
 * request and result code 1.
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
 * Acts as its own click listener for the three filter bars and the search icon, as the list's
 * refresh listener, and as its item click listener.
 */
public class ProfessionalGrowth extends BaseFragment implements View.OnClickListener, PullListView.OnRefreshListener, AdapterView.OnItemClickListener {

    private HomeActivity homeActivity;
    private SharePreferenceUtil preferenceUtil;
    private PullListView pullListView;
    private ImageView iv_keyword_search;
    private RelativeLayout rela_subject;
    private RelativeLayout rela_period;
    private RelativeLayout rela_ctype;
    private ImageView image_subject;
    private ImageView image_period;
    private ImageView image_ctype;
    private TextView text_subject;
    private TextView text_period;
    private TextView text_ctype;
    private PopWindowAdapter popWindowAdapter;
    /**
     * Name of the latest grid choice, set on item click and read by the dismiss listener to
     * relabel the bar. It is cleared only after a real name is applied, so a later dismissal
     * without a pick leaves the label alone.
     */
    private String topType;
    private CourseAdapter adapter;
    /**
     * Rows currently shown: replaced when page 1 arrives and appended to on later pages before
     * being handed to adapter.setList.
     */
    private List<CourseInfoMyCourseDAO> list;
    /**
     * 1-based page cursor shared by both loaders; onRefresh resets it to 1 on pull-down and adds
     * one on load-more.
     */
    private int page = 1;
    /**
     * An empty code means no filter for that dimension, matching the empty code of the leading
     * "不限" entry in each option list. roleCode is only reset and logged in this class; it is not
     * sent with the course request.
     */
    private String roleCode = "";  //角色
    private String periodCode = ""; //学段
    private String ctypeCode = "";  //分类
    private String subjectCode = "";  //学科
    private Resources resources;
    /**
     * Option lists built by getRecommendType; each begins with the empty-code "不限" entry, so grid
     * position 0 means no filter.
     */
    private List<CourseCategaryTypeInfo> subjectList;
    private List<CourseCategaryTypeInfo> periodList;
    private List<CourseCategaryTypeInfo> cTypeList;
    private List<CourseCategaryTypeInfo> roleList;
    /**
     * Chooses which loader onRefresh calls; keywordSearch sets it true, while getRecommendCourse
     * and onResume set it false.
     */
    private  boolean isKeyWordSearch = false;  //  是否从关键字搜索
    private  String keyword; //关键字搜索内容
    private SPCache spCache;
    /**
     * Set when a course detail is opened so that onResume on return keeps the filters and loaded
     * rows; only onActivityResult with request and result code 1 clears it.
     */
    private boolean noRefresh;
    /**
     * The filter popup most recently shown; each showPopUp call replaces it, and its grid and
     * touch listeners dismiss it.
     */
    private PopupWindow popupWindow;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be in place before initView looks up its views.
        setContentView(R.layout.professionalgrowth);
        // The host is cast to HomeActivity; its resources, window manager and
        // startActivityForResult are used throughout.
        homeActivity = (HomeActivity) getActivity();
        resources = homeActivity.getResources();
        spCache = new SPCache();
        initView();
    }

    /**
     * Looks up views, wires listeners and creates the adapters. The option lists are not built
     * here; getRecommendType builds them from onResume.
     */
    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        list = new ArrayList<>();
        pullListView = (PullListView) findViewById(R.id.pulllistView);
        ImageView empty_img = (ImageView) findViewById(R.id.empty_img);
        // The list shows this image whenever the adapter has no rows.
        pullListView.setEmptyView(empty_img);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(this);
        adapter = new CourseAdapter(getActivity(), 0);
        pullListView.setAdapter(adapter);
        iv_keyword_search = (ImageView) findViewById(R.id.iv_keyword_search); //搜索
        iv_keyword_search.setOnClickListener(this);

        rela_subject = (RelativeLayout) findViewById(R.id.rela_subject);//学科
        text_subject = (TextView) findViewById(R.id.text_subject);
        image_subject = (ImageView) findViewById(R.id.image_subject);

        rela_period = (RelativeLayout) findViewById(R.id.rela_period);//学段
        text_period = (TextView) findViewById(R.id.text_period);
        image_period = (ImageView) findViewById(R.id.image_period);

        rela_ctype = (RelativeLayout) findViewById(R.id.rela_ctype);//类型
        text_ctype = (TextView) findViewById(R.id.text_ctype);
        image_ctype = (ImageView) findViewById(R.id.image_ctype);

        rela_subject.setOnClickListener(this);
        rela_period.setOnClickListener(this);
        rela_ctype.setOnClickListener(this);

        // A single PopWindowAdapter serves all three filter popups; showPopUp swaps its data and
        // highlighted position on each opening.
        popWindowAdapter = new PopWindowAdapter(homeActivity);
    }

    @Override
    public void onClick(View v) {
        // Each bar opens its popup with a type index (0 subject, 1 period, 2 type) and is tinted
        // deepgreen with the dropdown arrow while open; the popup's dismiss listener restores its
        // normal look.
        if (v == rela_subject) {
            showPopUp(rela_subject, 0);  //学科
            text_subject.setTextColor(homeActivity.getResources().getColorStateList(R.color.deepgreen));
            image_subject.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.course_dropdown));
        } else if (v == rela_period) {
            showPopUp(rela_period, 1);  // 学段
            text_period.setTextColor(homeActivity.getResources().getColorStateList(R.color.deepgreen));
            image_period.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.course_dropdown));
        } else if (v == rela_ctype) {
            showPopUp(rela_ctype, 2);  // 类型
            text_ctype.setTextColor(homeActivity.getResources().getColorStateList(R.color.deepgreen));
            image_ctype.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.course_dropdown));
        } else if (v == iv_keyword_search) {
            // Constructing PopupWindows shows the keyword popup and starts fetching keywords; the
            // instance is not kept.
            new PopupWindows(homeActivity, iv_keyword_search);  // 弹出搜索框
        }
    }

    /**
     * Builds a fresh popup each call. type selects both the option list and the SPCache key. The
     * highlighted cell is the index whose name equals the saved name; for example, after onResume
     * writes "不限", position 0 is highlighted. If nothing matches, the adapter keeps its previous
     * selection.
     */
    private void showPopUp(View view, final int type) {
        View popView = View.inflate(homeActivity, R.layout.mycourse_type_pop, null);
        final GridView typeGrid = (GridView) popView.findViewById(R.id.gv_type);
        Log.e("selectitype==", "" + type);

        if (type == 0) { //学科
            popWindowAdapter.setData(subjectList);
            spCache.getString(homeActivity, "codde1");
            for (int i = 0; i < subjectList.size(); i++) {
                if (spCache.getString(homeActivity, "codde1").equals(subjectList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selecti==", "" + i);
                    break;
                }
            }

        } else if (type == 1) {//学段
            popWindowAdapter.setData(periodList);
            for (int i = 0; i < periodList.size(); i++) {
                if (spCache.getString(homeActivity, "codde2").equals(periodList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selectj==", "" + i);
                    break;
                }
            }
        } else if (type == 2) {  //类型
            popWindowAdapter.setData(cTypeList);
            for (int i = 0; i < cTypeList.size(); i++) {
                if (spCache.getString(homeActivity, "codde3").equals(cTypeList.get(i).getCodeName())) {
                    popWindowAdapter.setSeclection(i);
                    Log.e("selectik==", "" + i);
                    break;
                }
            }

        }
        // The adapter is attached only after its data and selection are set for this type.
        typeGrid.setAdapter(popWindowAdapter);
        typeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the chosen code and name, and saves the name so the next opening
                // highlights it. All three current codes are then sent, so the filters combine:
                // picking a subject and then a period sends both codes.
                if (type == 0) {
                    subjectCode = subjectList.get(position).getCode();
                    topType = subjectList.get(position).getCodeName();
                    spCache.putString(homeActivity,"codde1",subjectList.get(position).getCodeName());
                } else if (type == 1) {
                    periodCode = periodList.get(position).getCode();
                    topType = periodList.get(position).getCodeName();
                    spCache.putString(homeActivity,"codde2",periodList.get(position).getCodeName());
                } else if (type == 2) {
                    ctypeCode = cTypeList.get(position).getCode();
                  topType = cTypeList.get(position).getCodeName();
                    spCache.putString(homeActivity,"codde3",cTypeList.get(position).getCodeName());
                }
                // Resetting page lets a later load-more continue from page 2. getRecommendCourse
                // also clears isKeyWordSearch, so choosing a filter leaves keyword mode.
                page = 1;
                getRecommendCourse(subjectCode, ctypeCode, periodCode,1);

                Log.e("coooood", "rolecode==" + roleCode + "periodCode==" + periodCode + "ctypeCode==" + ctypeCode + "subjectCode==" + subjectCode);

                // The selection is updated before dismissal so the adapter reflects the pick the
                // next time the popup opens.
                popWindowAdapter.setSeclection(position);
                popupWindow.dismiss();
            }
        });

        // Full display width. The initial height of 120 is replaced with WRAP_CONTENT below.
        popupWindow = new PopupWindow(popView, homeActivity.getWindowManager().getDefaultDisplay().getWidth(), 120);
        // A touch that reaches the popup's root view, rather than being handled by a grid cell,
        // dismisses the popup; returning false leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return false;
            }
        });

        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focus, outside touchability and a background drawable together let the back key and
        // outside taps dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Shown directly beneath the tapped bar.
        popupWindow.showAsDropDown(view, 0, 0);

        // Restores colour, arrow and white background, then relabels the bar. Choosing "不限" puts
        // back the default label such as "学科"; choosing a named subject shows that name and clears
        // topType.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (type == 0) {
                    text_subject.setTextColor(homeActivity.getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)) {
                        if ("不限".equals(topType)) {
                            text_subject.setText("学科");
                        } else {
                            text_subject.setText(topType);
                            topType = "";
                        }
                    }
                    image_subject.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.btn_course_up));
                    rela_subject.setBackgroundColor(Color.WHITE);
                } else if (type == 1) {
                    text_period.setTextColor(homeActivity.getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)) {
                        if ("不限".equals(topType)) {
                            text_period.setText("学段");
                        } else {
                            text_period.setText(topType);
                            topType = "";
                        }
                    }
                    image_period.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.btn_course_up));
                    rela_period.setBackgroundColor(Color.WHITE);

                } else if (type == 2) {
                    text_ctype.setTextColor(homeActivity.getResources().getColorStateList(R.color.text_coursetype));
                    if (!TextUtils.isEmpty(topType)) {
                        if ("不限".equals(topType)) {
                            text_ctype.setText("类型");
                        } else {
                            text_ctype.setText(topType);
                            topType = "";
                        }
                    }
                    image_ctype.setImageDrawable(homeActivity.getResources().getDrawable(R.drawable.btn_course_up));
                    rela_ctype.setBackgroundColor(Color.WHITE);
                }
            }
        });
    }


    /**
     * Unless returning from a detail screen, this resets the labels, the saved names (to "不限"),
     * the codes and keyword mode, scrolls to the top, reloads page 1 and then rebuilds the option
     * lists. The reload and rebuild run only when the list view exists.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(!noRefresh)
        {
            // Index 0 is the "不限" entry in every option list.
            popWindowAdapter.setSeclection(0);
            text_subject.setText("学科");
            text_period.setText("学段");
            text_ctype.setText("类型");
            spCache.putString(homeActivity,"codde1","不限");
            spCache.putString(homeActivity,"codde2","不限");
            spCache.putString(homeActivity,"codde3","不限");
            isKeyWordSearch = false;
            roleCode = "";
            periodCode = "";
            ctypeCode = "";
            subjectCode = "";
            if (pullListView != null) {
                pullListView.setIsTop(true);
                onRefresh(true);
                getRecommendType();
            }
        }
    }

    //得到课程列表
    public void getRecommendCourse( String subjectCode,String ctypeCode, String periodCode,final int page) {

        // Leaves keyword mode so that the next pull or load-more continues the filtered list.
        isKeyWordSearch = false;
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_getAsynCourse, HttpPostParams.getInstance().getAsynCourse(subjectCode,ctypeCode,periodCode, page + "",preferenceUtil.getLinShiUser()), CourseHomeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                // The progress dialog and refresh indicator stop before the null check, so they
                // stop even when no response object arrives.
                progressDialog.cancleProgress();
                pullListView.onRefreshComplete();
                if (response == null)
                    return;
                final CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Page 1 or lower replaces the rows: a null data field leaves the adapter
                        // untouched and an empty one clears it. Later pages append, or show a
                        // "没有更多数据" toast when nothing comes back.
                        if (page <= 1) {
                            Log.e("refresh1111", "99999999999999"+courseHomeListDAO.toString());
                            list = courseHomeListDAO.getData();
                            if (list != null) {
                                if (list.size() > 0) {
                                    adapter.clearList();
                                    adapter.setList(list);
                                    adapter.notifyDataSetChanged();
                                }else {
                                    adapter.clearList();
                                }
                            }
                        } else {
                            if (courseHomeListDAO.getData().size() > 0) {
                                // list can be null here after a first page whose data field was
                                // null.
                                if (list == null) {
                                    list = new ArrayList<>();
                                }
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

    //根据关键字搜索
    protected void keywordSearch(String keywordTxt) {
        // The request uses the page field, not a parameter, so callers set page first: onRefresh
        // does so, and a hot-keyword tap sets it to 1. The keyword is remembered so that pull-down
        // and load-more repeat the same search.
        isKeyWordSearch = true;
        keyword = keywordTxt;
        progressDialog.progressDialog();
        // Sends the keyword text and the page number as a string.
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_getCourseByKey, HttpPostParams.getInstance().mobel_getCourseByKey(keywordTxt, String.valueOf(page)), CourseHomeListDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted (Object response) throws JSONException {
                progressDialog.cancleProgress();
                pullListView.onRefreshComplete();
                if (response == null)
                    return;
                final CourseHomeListDAO courseHomeListDAO = (CourseHomeListDAO) response;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike getRecommendCourse, a null data field here is treated as an
                        // empty page, and an empty first page clears the adapter and shows a "没有数据"
                        // toast.
                        if (page == 1) {
                            list = courseHomeListDAO.getData();
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            if (list.size() > 0) {
                                adapter.setList(list);
                            } else {
                                adapter.clearList();
                                Toast.makeText(homeActivity, "没有数据", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Later pages append to the rows already held in list.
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

    //得到角色及各筛选条件
    private void getRecommendType() {
        roleList = new ArrayList<>();
        roleList.add(new CourseCategaryTypeInfo("", "不限", ""));

        periodList = new ArrayList<>();
        periodList.add(new CourseCategaryTypeInfo("", "不限", ""));

        cTypeList = new ArrayList<>();
        cTypeList.add(new CourseCategaryTypeInfo("", "不限", ""));

        subjectList = new ArrayList<>();
        subjectList.add(new CourseCategaryTypeInfo("", "不限", ""));
        // Role codes come from the position in R.array.role: index 0 maps to "3", index 1 to "2"
        // and every later index to "1". A three-entry array therefore yields codes "", "3", "2",
        // "1" once the leading entry is counted.
        String[] stringArray = resources.getStringArray(R.array.role);
        for (int i = 0; i < stringArray.length; i++) {
            if(i==0){
                roleList.add(new CourseCategaryTypeInfo(String.valueOf(3), stringArray[i], ""));
            }else if(i==1){
                roleList.add(new CourseCategaryTypeInfo(String.valueOf(2), stringArray[i], ""));
            }else {
                roleList.add(new CourseCategaryTypeInfo(String.valueOf(1), stringArray[i], ""));
            }
        }

        // Subject, type and period options are appended from the lists cached in BaseApplication.
        subjectList.addAll(BaseApplication.getInstance().getSubjectList());
        cTypeList.addAll(BaseApplication.getInstance().getTypeList());
        periodList.addAll(BaseApplication.getInstance().getPeriodList());
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // true is a pull-down, which restarts at page 1; false is a load-more, which advances the
        // page. For example, after two load-mores page is 3, and a pull-down returns it to 1.
        // isKeyWordSearch picks the loader in both cases.
        if (isRefresh) {
            if (!isKeyWordSearch) {
                page = 1;
                getRecommendCourse( subjectCode, ctypeCode,periodCode,page);
                Log.e("refreshlist1", "11111111111111111");
                Log.e("coooood", "rolecode==" + roleCode + "periodCode==" + periodCode + "ctypeCode==" + ctypeCode + "subjectCode==" + subjectCode);
            } else {
                page = 1;
                keywordSearch(keyword);
                Log.e("refreshlist1", "222222222222222222");
            }
        } else {
            if (!isKeyWordSearch) {
                page = page + 1;
                getRecommendCourse( subjectCode,ctypeCode,periodCode,page);
                Log.e("refreshlist1", "3333333333333333333333333");
            } else {
                page = page + 1;
                keywordSearch(keyword);
                Log.e("refreshlist1", "444444444444444444444");
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from the list position to get the adapter index, so list position 1
        // maps to the first course.
        CourseInfoMyCourseDAO courseInfoDAO = adapter.getList().get(position - 1);
        Intent intent = new Intent();
        intent.setClass(homeActivity, CourseDetailActivity.class);
        // The course id is passed as a string, along with the title, the sync flag and the course
        // type.
        intent.putExtra("id", courseInfoDAO.getcId() + "");
        intent.putExtra("title", courseInfoDAO.getcName());
        intent.putExtra("isSync", courseInfoDAO.getIsSync());
        intent.putExtra("courseType", courseInfoDAO.getCourseType());
        // Set before the detail starts so that onResume on return keeps the current filters and
        // rows.
        noRefresh = true;
        homeActivity.startActivityForResult(intent,1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with result code 1 re-enables the reset; any other result leaves
        // noRefresh true, and the state is kept on the next resume.
        if(resultCode==1&&requestCode==1)
        {
            noRefresh = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(roleList!=null&&roleList.size()>0)
        {
            roleList.clear();
        }
        if(periodList!=null&&periodList.size()>0)
        {
            periodList.clear();
        }
        if(cTypeList!=null&&cTypeList.size()>0)
        {
            cTypeList.clear();
        }
        if(subjectList!=null&&subjectList.size()>0)
        {
            subjectList.clear();
        }
    }

    //关键字搜索弹出框
    public class PopupWindows extends PopupWindow {
        private final PopupWindow popupWindow1;
        private final GridView gridView;
        private CourseKeyWordAdapter keyWordAdapter;
        List<CourseKeyWordListDAO.CourseKeyWordBean> keywordList = new ArrayList<CourseKeyWordListDAO.CourseKeyWordBean>();

        public PopupWindows(Activity context, View parent) {
            View view = View.inflate(context,R.layout.popwindow_gridview, null);
            // The fade-in animation runs on the inflated content view.
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            view.setFocusable(true);
            // Full width and content height.
            popupWindow1 = new PopupWindow(view, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            gridView = (GridView) view.findViewById(R.id.hot_gridView);
            View view_back = view.findViewById(R.id.view_back);
            if (keyWordAdapter == null) {
                keyWordAdapter = new CourseKeyWordAdapter(context);
            }
            gridView.setAdapter(keyWordAdapter);
            popupWindow1.setFocusable(true);
            // A transparent background drawable is set together with focus so the window can be
            // dismissed with the back key.
            ColorDrawable dw = new ColorDrawable(0);
            popupWindow1.setBackgroundDrawable(dw);
            popupWindow1.update();
            // Tapping the back area closes the popup without searching.
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow1.dismiss();
                }
            });
            setContentView(view);
            // The keyword fetch starts before the popup is shown; its results fill the grid
            // asynchronously.
            getKeyWordSearch();
            popupWindow1.showAtLocation(parent, Gravity.CENTER, 0, 0);
        }

        /**
         * Posts the stored uid and guid and parses a CourseKeyWordListDAO. On the UI thread it
         * fills the grid and only then attaches the click listener, so a tap always reads the list
         * that was just set.
         */
        private void getKeyWordSearch() {
            progressDialog.progressDialog();
            HttpResponseUtils.getInstace(ProfessionalGrowth.this.getActivity(), progressDialog).postJson(HttpPath.query_findKeyword, HttpPostParams.getInstance().baseParams(preferenceUtil.getUID(), preferenceUtil.getGUID()), CourseKeyWordListDAO.class, new PostCommentResponseListener() {
                @Override
                public void requestCompleted(Object response) throws JSONException {
                    progressDialog.cancleProgress();
                    // Also stops the list's refresh indicator in case a pull was in progress.
                    pullListView.onRefreshComplete();
                    if (response == null)
                        return;
                    final CourseKeyWordListDAO courseKeyWordListDAO = (CourseKeyWordListDAO) response;
                    ProfessionalGrowth.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            keywordList = courseKeyWordListDAO.getData();
                            keyWordAdapter.setList(keywordList) ;
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Tapping a keyword restarts at page 1, runs keywordSearch
                                    // (which switches to keyword mode) and closes the popup.
                                    CourseKeyWordListDAO.CourseKeyWordBean courseKeyWordBean = keywordList.get(position);
                                    page = 1;
                                    keywordSearch(courseKeyWordBean.getContent()); //关键字
                                    popupWindow1.dismiss();
                                }
                            });
                        }
                    });
                }
            });

        }
    }

}
