/*
 * Shows a chapter's teacher resources, one tab per unit, and the content of one selected
 * attachment. getChapterUnitData fetches the chapter's courseware, keeps the entries of type 1 or
 * 3 that have attachments, and builds the tabs. Selecting a unit calls getUnitWareCatalogData,
 * which fills the catalog popup data and auto-loads the first attachment through
 * getItemDetailsData. setDocOrWebview then shows one of three things: a buy label, a document
 * preview, or HTML in a WebView. The methods share chapterId, groupBeanList, wareCount, wareId,
 * documentId and wareBean, and a payment-success event reloads the details for wareId.
 */
package com.quarinia.fenghuangss.home.excellentsubject.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.ExcellentSubjectUnitWareAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDirectoryDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.ExcellentUnitWareBean;
import com.quarinia.fenghuangss.bean.PaySuccessEvent;
import com.quarinia.fenghuangss.bean.ResourceDataBean;
import com.quarinia.fenghuangss.bean.WisdomDetailsDataBean;
import com.quarinia.fenghuangss.enums.OrderTypeEnum;
import com.quarinia.fenghuangss.home.course.buycourse.PaySelectWaysActivityCourse;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own click listener for the buy label and the catalog label, both wired in initView.
 */
public class ExcellentSubjectTeacherFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Supplies the user id, and for detail requests the home version period, that go with the
     * network requests.
     */
    private SharePreferenceUtil preferenceUtil;

    //内容的webview
    public WebView webView;
    /**
     * Buy label, made visible only when a loaded detail has showButton equal to 1.
     */
    private TextView buyText;
    private LinearLayout webLayout;
    /**
     * Document preview surface, made visible only by initBDoc and hidden again each time new
     * details arrive.
     */
    private BDocView mDocView;
    /**
     * Detail most recently passed to setDocOrWebview; onClick reads its title and price when
     * starting a purchase.
     */
    private ResourceDataBean wareBean;

    /**
     * Set from the fragment arguments in initView, then overwritten by each non-empty call to
     * getChapterUnitData.
     */
    private String chapterId = "";
    /**
     * Document id of the selected attachment, set before its details are requested;
     * setDocOrWebview needs it non-empty to preview a document.
     */
    private String documentId = "";

    /**
     * Units kept after filtering the chapter response; tab i is built from element i, so tab
     * positions index this list.
     */
    private List<CourseDirectoryInfoDAO> teacherUnitList = new ArrayList<>();
    /**
     * Tab titles in the same order as teacherUnitList.
     */
    private List<String> tabs = new ArrayList<>();
    private TabLayout tabLayout;

    private TextView unitTitleText;

    private TextView catalogText;

    //全部目录显示条条数
    private int wareCount;
    /**
     * Catalog list inside the popup, found when the popup is first built.
     */
    private ExpandableListView listView;
    private PopupWindow popupWindow;
    private View popView;
    private ExcellentSubjectUnitWareAdapter popWareAdapter;
    /**
     * Catalog groups of the selected unit, replaced by the response list; the popup's child-click
     * handler indexes it by group and child position.
     */
    private List<ExcellentUnitWareBean.DataBean> groupBeanList = new ArrayList<>();
    private TextView leftText, countText;

    /**
     * Set when a new catalog arrives, so that the next popup show rebinds the adapter and resets
     * the checked item to the first one.
     */
    private boolean isPopListRefresh = false;

    /**
     * Id of the attachment whose details were last requested; it becomes the purchase cid and is
     * reloaded after a successful payment.
     */
    private int wareId;

    /**
     * Registration is paired with unregister in onDestroy; because the subscriber is sticky,
     * registering also delivers the latest sticky PaySuccessEvent.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //注册订阅者
        EventBus.getDefault().register(this);
    }

    /**
     * initView must run first: it reads chapterId from the arguments and creates preferenceUtil
     * and the views that getChapterUnitData relies on.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.excellent_subject_res_layout);

        initView();

        getChapterUnitData(chapterId);

    }

    private void initView(){

        // progressDialog is inherited and shared by the chapter and detail requests, which each
        // show it and cancel it in their callbacks.
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        progressDialog = MyProgressDialog.getInstance(mActivity);

        Bundle bundle = getArguments();
        // An empty chapterId here leaves the screen unfilled, since getChapterUnitData returns at
        // once for it.
        chapterId = bundle.getString("chapterId");

        unitTitleText = (TextView) findViewById(R.id.unit_title);
        catalogText = (TextView) findViewById(R.id.unit_catalog);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        catalogText.setOnClickListener(this);

        mDocView = (BDocView) findViewById(R.id.dv_doc);
        webLayout = (LinearLayout) findViewById(R.id.web_view_linear);

        buyText = (TextView) findViewById(R.id.go_buy_text);
        buyText.setOnClickListener(this);

        popWareAdapter = new ExcellentSubjectUnitWareAdapter(getActivity());

    }

    //获取教师的课程单元列表
    public void getChapterUnitData(String chapterId){

        // Public so a caller can switch chapters; an empty id returns before any state or view
        // changes, keeping the current tabs and content.
        if(StringUtils.isEmpty(chapterId)){
            return;
        }
        this.chapterId = chapterId;

        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        // Cleared before the request so units from an earlier chapter are not merged in; the tab
        // listener holds this same list object.
        teacherUnitList.clear();
        // Posts the chapter id and user id and parses the reply as CourseDirectoryDAO; the list
        // change and view updates below run inside runOnUiThread.
        HttpResponseUtils.getInstace(mActivity, progressDialog).postJson(HttpPath.findCoursewaresByChapterId, HttpPostParams.getInstance().findCoursewaresByChapterIdFromMyCourse(chapterId,preferenceUtil.getUID()), CourseDirectoryDAO.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {

                // Dismissal is wrapped so that an error hiding the dialog does not stop the
                // response from being handled.
                try {
                    if (progressDialog != null) {
                        progressDialog.cancleProgress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A null response ends handling with teacherUnitList already empty, while the
                // existing tabs stay on screen.
                if (response == null) return;

                final CourseDirectoryDAO unitListBean = (CourseDirectoryDAO) response;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(unitListBean.getData().size() > 0){
                            for(int i=0;i<unitListBean.getData().size();i++){
                                // Keeps only resource types 1 and 3 that have at least one
                                // attachment; for entries of type 1 with 2 attachments, type 2,
                                // and type 3 with none, only the first is kept.
                                if(unitListBean.getData().get(i).getResourcesType() == 1 || unitListBean.getData().get(i).getResourcesType() == 3 ){
                                    if(unitListBean.getData().get(i).getAttachments().size() > 0){
                                        teacherUnitList.add(unitListBean.getData().get(i));
                                    }
                                }
                            }
                        }

                        Log.e("TAG","获取单元列表--------教师资源的个数是：："+teacherUnitList.size());
                        //设置课程目录的数据
                        setTeacherUnitsTabData(teacherUnitList);

                        // The first unit is loaded here directly because its tab is selected
                        // before the listener is attached, so onTabSelected never fires for it.
                        if(teacherUnitList.size() > 0){
                            getUnitWareCatalogData(teacherUnitList.get(0).getCcId()+"");
                        }else{

                            setNullView();

                        }
                    }
                });
            }
        });

    }

    /**
     * Blanks the title and hides every content surface; wareCount 0 also makes the catalog popup
     * show a toast instead of opening.
     */
    private void setNullView(){
        unitTitleText.setText("");
        wareCount = 0;
        if(mDocView != null){
            mDocView.setVisibility(View.GONE);
        }
        if(webLayout != null){
            webLayout.removeAllViews();
            webLayout.setVisibility(View.GONE);
        }
        if(buyText != null){
            buyText.setVisibility(View.GONE);
        }
        if(catalogText != null){
            catalogText.setVisibility(View.GONE);
        }
    }

    //设置目录
    private void setTeacherUnitsTabData(final List<CourseDirectoryInfoDAO> unitList) {

        // Tabs are rebuilt from scratch; an empty list returns after clearing, leaving the bar
        // empty and attaching no listener.
        if(tabs != null){
            tabs.clear();
        }
        if(tabLayout != null){
            tabLayout.removeAllTabs();
        }

        if(unitList.size()<=0)return;

        for(int i=0;i<unitList.size();i++){
            tabs.add(unitList.get(i).getCcName());
        }

        for (int i = 0; i < unitList.size(); i++) {
            //获取Tab
            TabLayout.Tab tab = tabLayout.newTab();

            // Each tab uses a custom title-and-icon view, so selected and unselected styling is
            // applied by hand here and in the listener.
            View tabView = LayoutInflater.from(mActivity).inflate(R.layout.excellent_subject_res_tabs_layout, null);
            TextView titleText = (TextView) tabView.findViewById(R.id.excellent_subject_tab_title);
            TextView titleIcon = (TextView) tabView.findViewById(R.id.excellent_subject_tab_icon);

            titleText.setText(tabs.get(i));

            tab.setCustomView(tabView);

            // The first tab is added already selected and styled directly, since no listener
            // exists yet to style it.
            if(i==0){
                //给初次加载的选项布局赋值
                tabLayout.addTab(tab,true);

                titleText.setTextColor(getResources().getColor(R.color.excellent_res_tab_select_bg));
                titleText.getPaint().setFakeBoldText(true);
                titleIcon.setVisibility(View.VISIBLE);

            }else{
                titleIcon.setVisibility(View.GONE);
                titleText.setTextColor(getResources().getColor(R.color.community_top_text));
                titleText.getPaint().setFakeBoldText(false);

                tabLayout.addTab(tab);
            }

        }

        // Attached after all tabs are added, so building the tabs triggers no catalog request.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                try {
                    if(unitList.size() > 0){
                        // Highlights the new tab's title with the selected color and bold, and
                        // shows its icon.
                        TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.excellent_subject_tab_title);
                        titleText.setTextColor(getResources().getColor(R.color.excellent_res_tab_select_bg));
                        titleText.getPaint().setFakeBoldText(true);

                        View titleIcon = tab.getCustomView().findViewById(R.id.excellent_subject_tab_icon);
                        titleIcon.setVisibility(View.VISIBLE);
                        // tab.getPosition() indexes unitList because the tabs were created from it
                        // in order; ccId is turned into a string by concatenation.
                        getUnitWareCatalogData(unitList.get(tab.getPosition()).getCcId()+"");

                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                try {
                    if(unitList.size() > 0){
                        // Restores the unselected color and weight and hides the icon on the tab
                        // being left.
                        TextView titleText = (TextView) tab.getCustomView().findViewById(R.id.excellent_subject_tab_title);
                        titleText.setTextColor(getResources().getColor(R.color.community_top_text));
                        titleText.getPaint().setFakeBoldText(false);

                        View titleIcon = tab.getCustomView().findViewById(R.id.excellent_subject_tab_icon);
                        titleIcon.setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }

            // Reselecting the current tab does nothing, so the catalog is not fetched again.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {  //重复选择

            }
        });
    }

    //获取教师单元的内容附件的目录
    private void  getUnitWareCatalogData(String uId){

        // The list is cleared before the request and replaced when it returns; this request passes
        // no progress dialog.
        groupBeanList.clear();
        HttpResponseUtils.getInstace(getContext(), null).postJson(HttpPath.getUnitWareCatalogData, HttpPostParams.getInstance().query_findCourseWareAttachment(uId), ExcellentUnitWareBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {

                // A null response ends handling with groupBeanList already empty.
                if(response == null)return;

                ExcellentUnitWareBean bean = (ExcellentUnitWareBean) response;

                if(bean.getData() != null){
                    if(bean.getData().size() > 0){

                        if(catalogText != null){
                            catalogText.setVisibility(View.VISIBLE);
                        }

                        // Tells showCataLogPopup to rebind its adapter to the new groups on its
                        // next show.
                        isPopListRefresh = true; //标记刷新数据

                        // Keeps the response's own list object, which the popup adapter is later
                        // given.
                        groupBeanList = bean.getData();

                        wareCount = 0;
                        //给pop的数据赋值
                        for(int i=0;i<groupBeanList.size();i++){
                            // The total counts every attachment in every group. For example,
                            // groups with 3 and 2 attachments give wareCount = 5, shown as "共5篇".
                            // A group whose attachment list is null adds nothing.
                            if(bean.getData().get(i).getAttachmentList() != null){
                                wareCount = wareCount + bean.getData().get(i).getAttachmentList().size();
                            }
                        }

                        // Only the first group's first attachment is auto-selected; if that group
                        // is empty, nothing new loads even when later groups have items.
                        if(groupBeanList.get(0).getAttachmentList() != null
                                && groupBeanList.get(0).getAttachmentList().size() > 0){

                            //给标题显示赋值
                            if(!StringUtils.isEmpty(groupBeanList.get(0).getAttachmentList().get(0).getTitle())){
                                unitTitleText.setText(groupBeanList.get(0).getAttachmentList().get(0).getTitle());
                            }

                            // wareId and documentId are set before the detail request, so the buy
                            // screen, the payment event and setDocOrWebview all see the new
                            // selection.
                            wareId = groupBeanList.get(0).getAttachmentList().get(0).getId();

                            //默认赋值第一个
                            documentId = groupBeanList.get(0).getAttachmentList().get(0).getDocumentId();

                            getItemDetailsData(groupBeanList.get(0).getAttachmentList().get(0).getId());

                        }
                    }else{

                        // An empty or null catalog hides all content through setNullView.
                        setNullView();
                    }
                }else{

                    setNullView();
                }
            }
        });

    }

    //私有获取item详情数据
    private void getItemDetailsData(int itemId) {

        // Shows the shared progress dialog; the detail callback cancels it.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Sends the item id as a string with the user id and home version period; the reply is
        // parsed as WisdomDetailsDataBean.
        HttpResponseUtils.getInstace(getContext(),progressDialog).postJson(HttpPath.getItemDetail, HttpPostParams.getInstance().getItemDetail(""+itemId, preferenceUtil.getUID(), preferenceUtil.getHomeVersionPeriod()), WisdomDetailsDataBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }

                if(response == null) return;

                final WisdomDetailsDataBean bean = (WisdomDetailsDataBean) response;

                // Only non-null detail data is shown; otherwise the previous content stays.
                if(bean.getData() != null){

                    setDocOrWebview(bean.getData());
                }

            }
        });

    }

    //显示百度文档服务或者加载webview
    private void setDocOrWebview(ResourceDataBean dataBean) {

        // A null detail changes nothing, including wareBean.
        if (dataBean != null) {

            this.wareBean = dataBean;

            // Removes any earlier WebView and hides both surfaces first, so that at most one
            // surface is visible after the branch below.
            try {
                if (webLayout != null) {
                    if (webLayout.getChildCount() > 0) {
                        webLayout.removeAllViews();
                        if (webView != null) {
                            webView.clearHistory();
                        }

                    }

                    webLayout.setVisibility(View.GONE);
                }

                if (mDocView != null){
                    mDocView.setVisibility(View.GONE);
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // A showButton of 1 shows only the price label and loads no content; for a price of
            // 9.9 the label reads "购买：¥ 9.9".
            if(dataBean.getShowButton() == 1){
                buyText.setVisibility(View.VISIBLE);
                buyText.setText("购买：¥ "+dataBean.getPrice());
            }else{
                buyText.setVisibility(View.GONE);

                // itemType 2 goes to the document preview, and every other type renders its HTML
                // content.
                if (dataBean.getItemType() == 2) {

                    // Both documentId and fileUrl must be non-empty; otherwise the area stays
                    // blank and no message is shown.
                    if(!StringUtils.isEmpty(documentId) && !StringUtils.isEmpty(dataBean.getFileUrl())){
                        // Any uploadStatus other than 2 gets a toast instead of a preview.
                        if(dataBean.getUploadStatus() != 2){
                            showToast("暂不支持预览，请稍后再试！");
                        }else if(dataBean.getUploadStatus() == 2 && !StringUtils.isEmpty(dataBean.getFileUrl())){
                            // The file type is the text after the last dot, so "a/b/report.pdf"
                            // gives "pdf"; with no dot, lastIndexOf returns -1 and the whole URL
                            // is used.
                            String type = dataBean.getFileUrl().substring(dataBean.getFileUrl().lastIndexOf(".")+1);
                            //百度文档预览
                            initBDoc(documentId, type);
                        }
                    }


                } else {
                    //加载webview
                    initWebView(dataBean);
                }

            }

        }

    }

    //百度预览
    private void  initBDoc(String docId,String type){

        // Made visible before loading because setDocOrWebview hid it.
        mDocView.setVisibility(View.VISIBLE);

        Log.e("TAG","百度在线预览docId::"+docId+"-----type::"+type);

        // The document id and file type come from setDocOrWebview; the preview opens at page 1
        // with an empty local file dir.
        BDocInfo info = new BDocInfo("BCEDOC", docId, type, "TOKEN")
                .setLocalFileDir("")
                .setDocTitle("百度智能云文档服务")
                .setStartPage(1);    // 设置起始页

        // onload回调
        mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
            @Override
            public void onDocLoadComplete() {
                Log.e( "test", "onDocLoadComplete" );
            }

            @Override
            public void onDocLoadFailed(String errorDesc) {
                Log.e( "test", "onDocLoadFailed errorDesc=" + errorDesc );
            }

            @Override
            public void onCurrentPageChanged(int nPage) {
                Log.e( "test", "currentPage = " + nPage );
            }
        });

        mDocView.loadDoc(info);

    }

    /**
     * 加载webview
     *
     */
    private void initWebView(final ResourceDataBean dataBean) {
        Log.e("TAG","设置webview走了加载webview了吗");

        // A null content becomes "" so that String.format puts an empty body into the page instead
        // of the text "null".
        if(dataBean.getContent() == null){
            dataBean.setContent("");
        }

        if (webLayout != null) {
            // A fresh WebView is built for each load, and the old one is removed first so the
            // layout holds one child.
            webLayout.removeAllViews();
        }
        webLayout.setVisibility(View.VISIBLE);
        webView = new WebView(getContext());
        webView.clearHistory();
        // JavaScript is needed by the jQuery scripts in the page built below.
        webView.getSettings().setJavaScriptEnabled(true);// 支持js

        // The first %s puts the style block into head, the second puts the content into body, and
        // the third puts the image script before the video script. Content passed as an argument
        // is not parsed for format codes. Images wider than 300 px get full-width styling, and
        // playing any video pauses all the others.
        String editor_value = String
                .format("<html> \n<head> %s<script src='https://cdn.example/js/jquery.min.js'></script></head> \n<body>%s</body> \n<script type=\"text/javascript\"> \n%s"
                                + "$(document).ready(function(){"
                                + "$('video').each(function(i,n){"
                                + "var event = function(e){"
                                + "n.addEventListener(e,function(){"
                                + "var c = this;"
                                + "$('video').each(function(i,n){"
                                + "if(n != c){"
                                + "n.pause();"
                                + "}"
                                + "});"
                                + "},false);"
                                + "};"
                                + "event('play');"
                                + "});"
                                + "});"
                                + "</script> \n</html>",
                        "<style> img {max-width: 100%;vertical-align:middle;}"
                                + "body{word-break:break-word;font-family:Times New Roman;}"
                                + "table{max-width: auto!important;height: auto!important;width: 100%!important;float:left;align:center;}"
                                + ".table{ width:100%!important}"

                                + "p{\n" +
                                "font-size:12pt !important;\n" +
                                "font-family:”Microsoft YaHei” !important;\n" +
                                "line-height:150% !important;\n" +
                                "}\n" +
                                "span{\n" +
                                "font-size:12pt !important;\n" +
                                "font-family:”Microsoft YaHei” !important;\n" +
                                "line-height:150% !important;\n" +
                                "}"

                                + "</style> ", dataBean.getContent(),
                        "$(function(){"
                                + "$('img').each(function(){"
                                + "var imgSrc=$(this).attr('src');"
                                + "var picObj=$(this); "
                                + "getImageWidth(imgSrc,function(w,h){ "
                                + "if(w>300){"
                                + "$(picObj).attr('style','max-width: 100%;height: auto!important;float: left;align:center;padding-bottom: 10px;"
                                + "width: 100% !important;');"
                                + "}"
                                + "}); "
                                + "});"
                                + "}); "
                                + "function getImageWidth(url,callback){"
                                + "var img = new Image(); "
                                + "img.src = url; "
                                + "if(img.complete){ "
                                + "callback(img.width, img.height); "
                                + "}else{ "
                                + " img.onload = function(){ "
                                + "callback(img.width, img.height); "
                                + "}"
                                + "}"
                                + "}\n");

        // Loads the built page as UTF-8 HTML with an empty base URL.
        if (!StringUtils.isEmpty(editor_value) && webView!=null) {
            webView.loadDataWithBaseURL("", editor_value, "text/html", "UTF-8", null);
        }

        // Attached after the load call; webLayout was made visible above.
        webLayout.addView(webView);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.go_buy_text :

                // wareBean is null until a detail loads, so a tap before then does nothing; cid
                // carries wareId and ordertype the entry order index as a string.
                if(wareBean != null){
                    Intent buyIntent = new Intent(getContext(),PaySelectWaysActivityCourse.class);
                    buyIntent.putExtra("picUrl","");
                    buyIntent.putExtra("cname",wareBean.getItemTitle());
                    buyIntent.putExtra("price",wareBean.getPrice());
                    buyIntent.putExtra("cid",wareId);
                    buyIntent.putExtra("ordertype",""+ OrderTypeEnum.ENTRY.getIndex());

                    startActivity(buyIntent);
                }

                break;
            case R.id.unit_catalog :
                showCataLogPopup();
                break;
        }
    }

    private void showCataLogPopup() {

        // With no catalog items the toast shows and the method returns before the window is
        // dimmed.
        if (wareCount <= 0) {
            showToast("暂无目录");
            return;
        }

        // Dims the host window to half opacity; the dismiss listener below sets it back to 1.
        PopupShowUtil.setWindowsAlpha(getActivity(), 0.5f);

        // The popup, its views and its listeners are built once, on the first show, and reused
        // afterwards.
        if (popupWindow == null) {

            popView = View.inflate(getActivity(), R.layout.excellent_subject_popup_layout, null);

            leftText = (TextView) popView.findViewById(R.id.excellent_subject_left_text);
            leftText.setText("目录");

            countText = (TextView) popView.findViewById(R.id.excellent_subject_chapter_count_text);
            listView = (ExpandableListView) popView.findViewById(R.id.excellent_subject__exlist);

            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable along with focusable and outside-touchable lets a tap outside
            // the popup close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popView);

            // A tap on the popup's root view also closes it.
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            // Every dismissal path restores full window opacity here.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupShowUtil.setWindowsAlpha(getActivity(), 1f);
                }
            });
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                    //单元标记的位置
                    if (popWareAdapter != null) {
                        // Records the chosen item so the adapter can mark it as checked.
                        popWareAdapter.setCheckedPosition(groupPosition, childPosition);
                    }

                    // Groups with a null or empty attachment list are skipped; childPosition
                    // indexes the group's attachment list.
                    if(groupBeanList.get(groupPosition).getAttachmentList() != null
                            && groupBeanList.get(groupPosition).getAttachmentList().size() > 0){

                        // This local shadows the wareBean field, which is updated only when the
                        // details arrive in setDocOrWebview.
                        ResourceDataBean wareBean = groupBeanList.get(groupPosition).getAttachmentList().get(childPosition);
                        if(wareBean != null){

                            //给标题显示赋值
                            if(!StringUtils.isEmpty(wareBean.getTitle())){
                                unitTitleText.setText(wareBean.getTitle());
                            }

                            wareId = wareBean.getId();
                            documentId = wareBean.getDocumentId();

                            getItemDetailsData(wareBean.getId());
                        }

                    }


                    // Returning true reports the child click as handled.
                    return true;
                }
            });

        }

        // The adapter is rebound only after a new catalog arrives; otherwise the earlier checked
        // item is kept across shows.
        if (isPopListRefresh) {
            isPopListRefresh = false;
            popWareAdapter.setCheckedPosition(0, 0);
            popWareAdapter.setGroupBeanList(groupBeanList);
            listView.setAdapter(popWareAdapter);
        }
        try {
            // Expands every group on each show, so all attachments are visible without opening
            // group headers.
            for (int i = 0; i < popWareAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The count covers all groups of the current unit.
        countText.setText("共" + wareCount + "篇");
        // Shown anchored at the bottom of the screen.
        PopupShowUtil.showAtLocation(popupWindow, popView, Gravity.BOTTOM, 0, 0);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                // The WebView's onResume is called by reflection; any failure is printed and
                // ignored.
                webView.getClass().getMethod("onResume").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            try {
                // The WebView's onPause is called by reflection, matching onResume.
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * A sticky subscription delivered on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(PaySuccessEvent event) {
        try {
            if (event != null) {
                // A successful payment reloads the details for wareId so the buy label and content
                // reflect the purchase; unsuccessful events are ignored.
                if (event.isSuccess()) { //更改是否支付过的状态
                    getItemDetailsData(wareId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first, so no payment event can start a detail load while the WebView is
        // being torn down.
        EventBus.getDefault().unregister(this);

        //退出时载入空页面并销毁webview
        if (webView != null){
            // Loads an empty page and clears history before the view is removed and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (webLayout != null){
                webLayout.removeAllViews();
                // destroy runs only when webLayout exists, after the view has been removed from
                // it.
                webView.destroy();
                webView = null;
            }
        }
    }
}
