/*
 * Shows the student resources of one course chapter: it loads the chapter's units, keeps those of
 * resource type 2 or 3 that have attachments, and turns each unit into a tab. Selecting a tab
 * fetches that unit's grouped attachment catalog and loads its first attachment at once, while the
 * catalog popup lets the user pick any other one. Each attachment's detail response decides the
 * display: a buy button with its price, a BDocView document preview, or an HTML page in a new
 * WebView. The fields wareId, documentId, groupBeanList and wareCount carry the current selection
 * between these steps, and a payment success event reloads the current attachment's details.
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
 * Describe: 精品课【学生资源】
 */

public class ExcellentSubjectStudentFragment extends BaseFragment implements View.OnClickListener {

    private SharePreferenceUtil preferenceUtil;
    /**
     * Filled only with units whose resources type is 2 or 3 and whose attachment list is
     * non-empty. Tab positions index straight into this list.
     */
    private List<CourseDirectoryInfoDAO> studentUnitList = new ArrayList<>(); //学生资源的数据
    /**
     * Tab titles, kept in the same order as studentUnitList so that index m names unit m.
     */
    private List<String> tabs = new ArrayList<>();
    private TextView catalogText;
    /**
     * Read from the fragment arguments in initView and overwritten by each getChapterUnitData call
     * that passes a non-empty id.
     */
    private String chapterId = "";
    private TabLayout tabLayout;
    private LinearLayout webLayout;
    public WebView webView;
    private BDocView mDocView;

    private View popView;
    private PopupWindow popupWindow;
    private TextView leftText, countText, buyText; //查询章节目录、购买
    private ExpandableListView listView;
    private ExcellentSubjectUnitWareAdapter popWareAdapter;
    private List<ExcellentUnitWareBean.DataBean> groupBeanList = new ArrayList<>();
    /**
     * wareId is the attachment whose details were last requested, and the buy button and payment
     * event both reuse it. wareCount is the sum of attachment counts over all catalog groups, and
     * 0 makes the catalog button only show a toast.
     */
    private int wareId, wareCount; //资源的ID，资源的个数
    /**
     * Taken from the selected attachment and needed, together with a file URL, before a document
     * preview is attempted.
     */
    private String documentId = ""; //百度文档ID
    private TextView unitTitleText;
    /**
     * Set when a new catalog arrives, so the next popup opening rebinds the adapter and resets its
     * checked item to the first one. It is cleared once that is done.
     */
    private boolean isPopListRefresh = false;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy and lets receiveEventBus get payment
        // results.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.excellent_subject_res_layout);
        // Must run before the load below, because it reads chapterId from the arguments and
        // creates the views the callbacks write to.
        initView();
        getChapterUnitData(chapterId);
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        progressDialog = MyProgressDialog.getInstance(mActivity);
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments bundle.
        chapterId = getArguments().getString("chapterId");
        unitTitleText = findViewById(R.id.unit_title);
        catalogText = findViewById(R.id.unit_catalog);
        tabLayout = findViewById(R.id.tab_layout);
        catalogText.setOnClickListener(this);
        mDocView = findViewById(R.id.dv_doc);
        webLayout = findViewById(R.id.web_view_linear);

        //购买
        buyText = findViewById(R.id.go_buy_text);
        buyText.setOnClickListener(this);

        popWareAdapter = new ExcellentSubjectUnitWareAdapter(getActivity());
    }


    /**
     * 获取单元数据【学生资源】
     */
    public void getChapterUnitData(final String chapterId) {
        // A null or empty id leaves the current tabs and content untouched.
        if (StringUtils.isEmpty(chapterId)) {
            return;
        }
        this.chapterId = chapterId;

        if (progressDialog != null) progressDialog.progressDialog();
        // Cleared before the request so units from an earlier chapter never mix with the new
        // result.
        studentUnitList.clear();
        HttpResponseUtils.getInstace(mActivity, progressDialog).postJson(HttpPath.findCoursewaresByChapterId,
                HttpPostParams.getInstance().findCoursewaresByChapterIdFromMyCourse(chapterId, preferenceUtil.getUID()),
                CourseDirectoryDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(final Object response) {
                        try {
                            if (progressDialog != null) progressDialog.cancleProgress();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (response == null) return;
                        final CourseDirectoryDAO unitListBean = (CourseDirectoryDAO) response;
                        // Tab and view updates are posted to the UI thread because the response
                        // listener is not assumed to run on it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // For example, items of types 1, 2 and 3 where the type 3 item has
                                // no attachments leave only the type 2 item, giving a single tab.
                                if (unitListBean.getData().size() > 0) {
                                    for (int m = 0; m < unitListBean.getData().size(); m++) {
                                        if (unitListBean.getData().get(m).getResourcesType() == 2 ||
                                                unitListBean.getData().get(m).getResourcesType() == 3) {
                                            if (unitListBean.getData().get(m).getAttachments().size() > 0) {
                                                studentUnitList.add(unitListBean.getData().get(m));
                                            }
                                        }
                                    }
                                }
                                Log.e("TAG", "获取单元列表--------学生资源的个数是：：" + studentUnitList.size());
                                setTeacherUnitsTabData(studentUnitList);
                                // The first tab is added already selected before any listener
                                // exists, so its catalog has to be requested here explicitly.
                                // Without this the first unit would show nothing until the user
                                // changed tabs.
                                if (studentUnitList.size() > 0) {
                                    getUnitWareCatalogData("" + studentUnitList.get(0).getCcId());
                                } else {
                                    setNullView();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Clears the title, hides the document, web, buy and catalog views, and resets wareCount so
     * the catalog button reports that there is no catalog.
     */
    private void setNullView() {
        unitTitleText.setText("");
        wareCount = 0;
        if (mDocView != null) mDocView.setVisibility(View.GONE);
        if (webLayout != null) {
            webLayout.removeAllViews();
            webLayout.setVisibility(View.GONE);
        }
        if (buyText != null) buyText.setVisibility(View.GONE);
        if (catalogText != null) catalogText.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the tab strip from the given units, each tab using a custom view with a title and
     * an indicator icon. Only the first tab starts styled as selected.
     */
    private void setTeacherUnitsTabData(final List<CourseDirectoryInfoDAO> unitList) {
        if (tabs != null) tabs.clear();
        // Old tabs are removed so a reload does not append to the previous chapter's tabs.
        if (tabLayout != null) tabLayout.removeAllTabs();
        if (unitList.size() <= 0) return;
        for (int i = 0; i < unitList.size(); i++) {
            tabs.add(unitList.get(i).getCcName());
        }
        for (int m = 0; m < unitList.size(); m++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View view = LayoutInflater.from(mActivity).inflate(R.layout.excellent_subject_res_tabs_layout, null);
            TextView titleText = view.findViewById(R.id.excellent_subject_tab_title);
            TextView iconView = view.findViewById(R.id.excellent_subject_tab_icon);
            titleText.setText(tabs.get(m)); //设置tab名称
            tab.setCustomView(view);
            // Selection styling is set by hand for the first tab, since the selection listener is
            // attached only after all tabs are added.
            if (m == 0) {
                tabLayout.addTab(tab, true);
                titleText.setTextColor(getResources().getColor(R.color.excellent_res_tab_select_bg));
                titleText.getPaint().setFakeBoldText(true);
                iconView.setVisibility(View.VISIBLE);
            } else {
                iconView.setVisibility(View.GONE);
                titleText.setTextColor(getResources().getColor(R.color.community_top_text));
                titleText.getPaint().setFakeBoldText(false);
                tabLayout.addTab(tab);
            }
        }

        //监听tab选项
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                try {
                    if (unitList.size() > 0) {
                        TextView titleText = tab.getCustomView().findViewById(R.id.excellent_subject_tab_title);
                        titleText.setTextColor(getResources().getColor(R.color.excellent_res_tab_select_bg));
                        titleText.getPaint().setFakeBoldText(true);

                        tab.getCustomView().findViewById(R.id.excellent_subject_tab_icon).setVisibility(View.VISIBLE);
                        // The tab position maps to the unit at the same index in unitList, whose
                        // ccId identifies the catalog to request.
                        getUnitWareCatalogData("" + unitList.get(tab.getPosition()).getCcId());
                    }
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                try {
                    if (unitList.size() > 0) {
                        TextView titleText = tab.getCustomView().findViewById(R.id.excellent_subject_tab_title);
                        titleText.setTextColor(getResources().getColor(R.color.community_top_text));
                        titleText.getPaint().setFakeBoldText(false);
                        tab.getCustomView().findViewById(R.id.excellent_subject_tab_icon).setVisibility(View.GONE);
                    }
                } catch (Resources.NotFoundException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * 获取资源目录
     */

    private void getUnitWareCatalogData(String ccId) {
        // Cleared at once so the popup cannot list the previous unit's groups while the request is
        // pending.
        groupBeanList.clear();
        HttpResponseUtils.getInstace(getContext(), null).postJson(HttpPath.getUnitWareCatalogData,
                HttpPostParams.getInstance().query_findCourseWareAttachment(ccId),
                ExcellentUnitWareBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(final Object response) {
                        if (response == null) return;
                        ExcellentUnitWareBean bean = (ExcellentUnitWareBean) response;
                        if (bean.getData() != null) {
                            if (bean.getData().size() > 0) {
                                if (catalogText != null) catalogText.setVisibility(View.VISIBLE);
                                isPopListRefresh = true;
                                // The list is replaced by the response's own list, not copied into
                                // the existing one.
                                groupBeanList = bean.getData();
                                wareCount = 0;
                                // Groups with a null attachment list add nothing, so groups of 3,
                                // null and 2 attachments give wareCount 5.
                                for (int m = 0; m < groupBeanList.size(); m++) {
                                    if (bean.getData().get(m).getAttachmentList() != null)
                                        wareCount = wareCount + bean.getData().get(m).getAttachmentList().size();
                                }
                                // If the first group has no attachments, nothing is loaded and the
                                // previous content stays on screen, even when later groups have
                                // attachments.
                                if (groupBeanList.get(0).getAttachmentList() != null) {
                                    if (groupBeanList.get(0).getAttachmentList().size() > 0) {
                                        if (!StringUtils.isEmpty(groupBeanList.get(0).getAttachmentList().get(0).getTitle())) {
                                            unitTitleText.setText(groupBeanList.get(0).getAttachmentList().get(0).getTitle());
                                        }
                                        // wareId and documentId are stored before the detail
                                        // request, because setDocOrWebview and the buy button read
                                        // them from the fields rather than from the response.
                                        wareId = groupBeanList.get(0).getAttachmentList().get(0).getId();
                                        documentId = groupBeanList.get(0).getAttachmentList().get(0).getDocumentId();
                                        getItemDetailsData(groupBeanList.get(0).getAttachmentList().get(0).getId());
                                    }
                                }
                            } else {
                                setNullView();
                            }
                        } else {
                            setNullView();
                        }
                    }
                });
    }

    /**
     * Posts the attachment id with the user id and the stored home version period, and hands any
     * non-null data to setDocOrWebview. The progress dialog passed to the HTTP helper is cancelled
     * again in the callback.
     */
    private void getItemDetailsData(int wareId) {
        try {
            if (progressDialog != null) progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.getInstace(getContext(), progressDialog).postJson(HttpPath.getItemDetail,
                HttpPostParams.getInstance().getItemDetail("" + wareId, preferenceUtil.getUID(), preferenceUtil.getHomeVersionPeriod()),
                WisdomDetailsDataBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) progressDialog.cancleProgress();
                        if (response == null) return;
                        WisdomDetailsDataBean dataBean = (WisdomDetailsDataBean) response;
                        if (dataBean.getData() != null) {
                            setDocOrWebview(dataBean.getData());
                        }
                    }
                });
    }

    /**
     * Details of the attachment last shown. The buy button reads its title and price from here.
     */
    private ResourceDataBean wareBean;

    /**
     * 追加页面
     */
    private void setDocOrWebview(ResourceDataBean itemBean) {
        if (itemBean != null) {
            wareBean = itemBean;
            try {
                // Previous content is cleared first, so switching attachments never leaves an old
                // page or document visible under the new one.
                if (webLayout != null) {
                    if (webLayout.getChildCount() > 0) {
                        webLayout.removeAllViews();
                        if (webView != null) webView.clearHistory();
                    }
                }
                if (mDocView != null) mDocView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (itemBean.getShowButton() == 1) {
                buyText.setVisibility(View.VISIBLE);
                buyText.setText("购买：¥ " + itemBean.getPrice());
            } else {
                buyText.setVisibility(View.GONE);
                if (itemBean.getItemType() == 2) {
                    if (!StringUtils.isEmpty(documentId) && !StringUtils.isEmpty(itemBean.getFileUrl())) {
                        // Any upload status other than 2 shows a toast instead of a preview. When
                        // documentId or fileUrl is empty, nothing is shown at all.
                        if (itemBean.getUploadStatus() != 2) {
                            showToast("暂不支持预览，请稍后再试！");
                        } else if (itemBean.getUploadStatus() == 2 && !StringUtils.isEmpty(itemBean.getFileUrl())) {
                            // The type is the text after the last dot, so "files/notes.pdf" gives
                            // "pdf". A URL without a dot yields the whole URL, because lastIndexOf
                            // returns -1 and the substring starts at 0.
                            initBDoc(documentId, itemBean.getFileUrl().substring(itemBean.getFileUrl().lastIndexOf(".") + 1));
                        }
                    }
                } else {
                    initWebView(itemBean);
                }
            }
        }
    }

    /**
     * 百度文档在线预览
     *
     * @param docId 文档ID
     * @param type  文件扩展名
     */
    private void initBDoc(String docId, String type) {
        mDocView.setVisibility(View.VISIBLE);
        Log.e("TAG", "百度在线预览docId::" + docId + "-----type::" + type);
        BDocInfo info = new BDocInfo("BCEDOC", docId, type, "TOKEN")
                .setLocalFileDir("")
                .setDocTitle("百度智能云文档服务")
                .setStartPage(1);
        mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
            @Override
            public void onDocLoadComplete() {
                Log.e("test", "onDocLoadComplete");
            }

            @Override
            public void onDocLoadFailed(String errorDesc) {
                Log.e("test", "onDocLoadFailed errorDesc=" + errorDesc);
            }

            @Override
            public void onCurrentPageChanged(int pageNo) {
                Log.e("test", "currentPage = " + pageNo);
            }
        });
        mDocView.loadDoc(info);
    }

    //加载网页
    private void initWebView(ResourceDataBean itemBean) {
        // A null content would be formatted as the text "null" in the body, so it is replaced by
        // an empty string first.
        if (itemBean.getContent() == null) itemBean.setContent("");
        if (webLayout != null) webLayout.removeAllViews();
        webLayout.setVisibility(View.VISIBLE); //webView显示
        webView = new WebView(getContext());
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true); //支持js
        String head = "<style> img {max-width: 100%;vertical-align:middle;}body{word-break:break-word;font-family:Times New Roman;}table{max-width: auto!important;height: auto!important;width: 100%!important;float:left;align:center;}.table{ width:100%!important}p{\n" +
                "font-size:12pt !important;\n" +
                "font-family:”Microsoft YaHei” !important;\n" +
                "line-height:150% !important;\n" +
                "}\n" +
                "span{\n" +
                "font-size:12pt !important;\n" +
                "font-family:”Microsoft YaHei” !important;\n" +
                "line-height:150% !important;\n" +
                "}</style> ";
        // Script run on page ready that makes any image wider than 300 pixels fill the page width.
        // It waits for onload when the image has not finished loading.
        String tail = "$(function(){$('img').each(function(){var imgSrc=$(this).attr('src');var picObj=$(this); getImageWidth(imgSrc,function(w,h){ if(w>300){$(picObj).attr('style','max-width: 100%;height: auto!important;float: left;align:center;padding-bottom: 10px;width: 100% !important;');}}); });}); function getImageWidth(url,callback){var img = new Image(); img.src = url; if(img.complete){ callback(img.width, img.height); }else{  img.onload = function(){ callback(img.width, img.height); }}}\n";
        //解决视频播放互斥
        String options = "<script type=\"text/javascript\"> \n" +
                "%s" +
                "$(document).ready(function(){$('video').each(function(i,n){var event = function(e){n.addEventListener(e,function(){var c = this;$('video').each(function(i,n){if(n != c){n.pause();}});},false);};event('play');});});</script> \n";
        // The three arguments fill the placeholders in order: the style block in the head, the
        // content in the body, and the image script in the options block.
        String html = String.format("<html> \n<head> %s<script src='https://cdn.example/js/jquery.min.js'></script></head> \n<body>%s</body> \n" + options + "</html>", head, itemBean.getContent(), tail);
        if (!StringUtils.isEmpty(html) && webView != null)
            webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", null);
        webLayout.addView(webView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.unit_catalog: //目录
                showCataLogPopup();
                break;
            case R.id.go_buy_text:
                // Does nothing until some attachment details have arrived. The order uses wareId
                // as the course id and the ENTRY order type index as a string.
                if (wareBean != null) {
                    Intent intent1 = new Intent(getContext(), PaySelectWaysActivityCourse.class);
                    intent1.putExtra("picUrl", "");
                    intent1.putExtra("cname", wareBean.getItemTitle());
                    intent1.putExtra("price", wareBean.getPrice());
                    intent1.putExtra("cid", wareId);
                    intent1.putExtra("ordertype", "" + OrderTypeEnum.ENTRY.getIndex());
                    startActivity(intent1);
                }
                break;
        }
    }


    /**
     * 资源目录弹窗
     */
    private void showCataLogPopup() {
        // wareCount is 0 after setNullView or before any catalog has loaded, so the popup is never
        // shown empty.
        if (wareCount <= 0) {
            showToast("暂无目录");
            return;
        }
        // Dims the activity window while the popup is open. The dismiss listener below restores
        // full opacity.
        PopupShowUtil.setWindowsAlpha(getActivity(), 0.5f);
        if (popupWindow == null) {
            popView = View.inflate(getActivity(), R.layout.excellent_subject_popup_layout, null);
            leftText = popView.findViewById(R.id.excellent_subject_left_text);
            leftText.setText("目录");
            countText = popView.findViewById(R.id.excellent_subject_chapter_count_text);
            listView = popView.findViewById(R.id.excellent_subject__exlist);
            popupWindow = new PopupWindow(getActivity());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so that outside touches and the back key can dismiss
            // the popup.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popView);
            popView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    PopupShowUtil.setWindowsAlpha(getActivity(), 1f);
                }
            });
            listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    if (popupWindow != null) popupWindow.dismiss();
                    if (popWareAdapter != null)
                        popWareAdapter.setCheckedPosition(groupPosition, childPosition);
                    // Picking a child does what loading the first attachment does in
                    // getUnitWareCatalogData: it updates the title, stores wareId and documentId,
                    // then requests the details.
                    if (groupBeanList.get(groupPosition).getAttachmentList() != null) {
                        if (groupBeanList.get(groupPosition).getAttachmentList().size() > 0) {
                            ResourceDataBean datMode = groupBeanList.get(groupPosition).getAttachmentList().get(childPosition);
                            if (datMode != null) {
                                if (!StringUtils.isEmpty(datMode.getTitle())) {
                                    unitTitleText.setText(datMode.getTitle());
                                }
                                wareId = datMode.getId();
                                documentId = datMode.getDocumentId();
                                getItemDetailsData(datMode.getId());
                            }
                        }
                    }
                    return true;
                }
            });
        }

        // The adapter is rebound only after a new catalog has arrived, so reopening the popup for
        // the same unit keeps the user's checked item.
        if (isPopListRefresh) {
            isPopListRefresh = false;
            popWareAdapter.setCheckedPosition(0, 0);
            popWareAdapter.setGroupBeanList(groupBeanList);
            listView.setAdapter(popWareAdapter);
        }
        try {
            // Each group is expanded on every opening so that all attachments are listed without
            // extra taps.
            for (int i = 0; i < popWareAdapter.getGroupCount(); i++) {
                listView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        countText.setText("共" + wareCount + "篇");
        PopupShowUtil.showAtLocation(popupWindow, popView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            try {
                // WebView's own onResume and onPause are called through reflection, and any
                // failure is only logged.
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
                webView.getClass().getMethod("onPause").invoke(webView, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 隐藏或者显示
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 购买成功，刷新权限
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(PaySuccessEvent event) {
        try {
            if (event != null && event.isSuccess()) {
                //请求数据
                getItemDetailsData(wareId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops payment events from reaching a destroyed fragment.
        EventBus.getDefault().unregister(this);
        if (webView != null) {
            // Loads an empty page and clears history before destroying the WebView.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            if (webLayout != null) {
                // The WebView is detached from its parent before destroy is called.
                webLayout.removeAllViews();
                webView.destroy();
                webView = null;
            }
        }
    }
}
