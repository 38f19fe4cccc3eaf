/*
 * Shows one user's shared teaching resources as a paged, filterable list and lets the user
 * download, open or locally delete each file. Pull-to-refresh, the sort toggle and the four filter
 * popups all write into shared fields (page, downloads and the filter strings) and then call
 * getCommResourcesList, whose callback hands the response to setResourcesList on the UI thread. A
 * tap on a row builds a folder-safe file name into the shared fileTitle field, looks it up among
 * files already saved under the user's course folder, and either passes the saved path to
 * showOpenOfficeDialog or asks to download. After the storage permission is granted, the download
 * runs through creatUriAndDown and sendRequestDownloadFile, which then reports the download count
 * to the server.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.Manifest;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommRecourcesAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CommResourcesListBean;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.course.PopWindowAdapter;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.IntentUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.TbsVideoUtil;
import com.quarinia.fenghuangss.view.LandingPageView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.OpenOfficeDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;

/**
 * The class is its own click listener for the five header buttons (type, subject, period, grade
 * and download sort), which onClick dispatches by view id.
 */
public class CommResourcesFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout typeLinear;
    private LinearLayout subjectLinear;
    private LinearLayout peroidLinear;
    private LinearLayout gradeLinear;
    private LinearLayout downsLinear;
    private TextView typeText;
    private TextView subjectText;
    private TextView peroidText;
    private TextView gradeText;
    private TextView downsText;
    private ImageView typeImg;
    private ImageView subjectImg;
    private ImageView peroidImg;
    private ImageView gradeImg;
    private ImageView downsImg;
    private ImageView emptyImg;
    /**
     * One adapter serves all four filter popups; showScreenPopup swaps its data to the list for
     * the filter being opened.
     */
    private PopWindowAdapter popWindowAdapter;
    /**
     * Each of the four option lists starts with a sentinel entry (code "", id -1, label 不限)
     * meaning no restriction, followed by the real choices.
     */
    private List<CourseCategaryTypeInfo> cTypeList;
    private List<CourseCategaryTypeInfo> subjectList;
    private List<CourseCategaryTypeInfo> peroidList;
    private List<CourseCategaryTypeInfo> gradeList;
    private CustomPullToRefreshListView listView;
    private View view;
    private CommRecourcesAdapter adapter;
    /**
     * The list shown by the adapter. setResourcesList replaces it on page 1 and appends to it on
     * later pages, and both click handlers index into it.
     */
    private List<CommResourcesListBean.DataBean> beanList;
    private PopupWindow popupWindow;
    private GridView gridView;
    private LinearLayout screenLayout;
    /**
     * User id taken from the fragment arguments in initViews and sent with every list request.
     */
    private String oid = "";
    /**
     * Filter values sent to the server; an empty string means the filter is off and is what the 不限
     * sentinel maps to.
     */
    private String resType = "";
    private String subject = "";
    private String period = "";
    private String grade = "";
    /**
     * Sort direction for download counts, sent as the request's desc value: 1 is descending (the
     * starting state) and 0 is ascending.
     */
    private int downloads = 1;
    /**
     * Page of results to ask for next. Pull-down and any filter or sort change reset it to 1,
     * pull-up increments it, and setResourcesList reads it to choose between replacing and
     * appending.
     */
    private int page = 1;
    /**
     * Tracks which sort direction is active so the sort button can toggle; true pairs with
     * downloads == 1.
     */
    private boolean isReverse = true;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Paths of files already saved in the user's course folder, re-read before each lookup so
     * earlier downloads and deletions are reflected.
     */
    private List<String> fileList;
    private Dialog downDialog;
    private ProgressBar mProgress;
    private TextView percentText;
    /**
     * Name of the file the last tapped row maps to. The row click sets it before the download
     * starts, and sendRequestDownloadFile builds its target path from it, so that order has to
     * hold.
     */
    private String fileTitle = "";
    private OpenOfficeDialog openOfficeDialog;
    private LandingPageView landingPageView;
    private CommResourcesListBean resourcesBean;
    /**
     * Carries the label of the option just picked from the item click to the popup's dismiss
     * listener, which clears it after using it.
     */
    private String topStr = "";
    /**
     * Codes of the currently chosen option per filter; they start as "", so the 不限 sentinel is
     * highlighted until something else is picked.
     */
    private String screenTypeCode = "";
    private String screenSubjectCode = "";
    private String screenPeroidCode = "";
    private String screenGradeCode = "";

    /**
     * Stores the user id under ARG_OID. initViews reads it back with getArguments, so the fragment
     * must be created here or given the same arguments.
     */
    public static CommResourcesFragment newInstance(int oid) {
        Bundle args = new Bundle();
        args.putInt("ARG_OID", oid);
        CommResourcesFragment fragment = new CommResourcesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initViews looks up its views, and initViews must run
        // before the first request because that request needs oid, the adapter and the progress
        // dialog.
        setContentView(R.layout.fragment_comm_resources_layout);
        initViews();
        getCommResourcesList(resType,subject,period,grade,page,downloads);
    }

    /**
     * Sets up the helpers, views and list listeners, then fills the four filter option lists, each
     * with its 不限 sentinel in first place.
     */
    private void initViews(){
        progressDialog = MyProgressDialog.getInstance(getContext());
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        landingPageView = new LandingPageView(mActivity);
        landingPageView.setTitle2("请移步PC端上传共享资源");
        landingPageView.setTitle1("尚未发布资源");

        // Converts the int argument to a string because the request parameters take strings.
        oid = getArguments().getInt("ARG_OID") + "";
        // Reads the saved-file list once at start-up; each click handler reads it again before
        // using it.
        fileList = FileUtils.getFileList(Contants.MyCourseFile +preferenceUtil.getNickName());
        adapter = new CommRecourcesAdapter(getContext());
        popWindowAdapter = new PopWindowAdapter(AppContext);
        screenLayout = (LinearLayout) findViewById(R.id.fragment_comm_resources_screen);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A refresh starts again from page 1 so setResourcesList replaces the list instead
                // of appending to it.
                page=1;
                getCommResourcesList(resType,subject,period,grade,page,downloads);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // Moves to the next page; the response is appended because page is now above 1.
                page++;
                getCommResourcesList(resType,subject,period,grade,page,downloads);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                fileList = FileUtils.getFileList(Contants.MyCourseFile +
                        preferenceUtil.getNickName());
                // The clicked position is one past the bean index, so position 1 maps to
                // beanList.get(0).
                CommResourcesListBean.DataBean bean = beanList.get(i-1);
                //将文件夹的名字定义为：课程id@#科目@#学期@#年级@#文件名   FileUtils.isExistInList()
                //进行截取字符然后显示    @#不能更改，不然取数据会受影响
                fileTitle = bean.getId() + "@#"
                        + (StringUtils.isEmpty(bean.getSubjectStr())?"":bean.getSubjectStr()) + "@#"
                        + (StringUtils.isEmpty(bean.getPeriodStr())?"":bean.getPeriodStr()) + "@#"
                        + (StringUtils.isEmpty(bean.getGradeStr())?"":bean.getGradeStr()) + "@#"
                        + (StringUtils.isEmpty(bean.getName())?"":bean.getName());
                // Lists the folder's current files so a file downloaded or deleted since the last
                // read is matched correctly.
                fileList = FileUtils.getFileList(Contants.MyCourseFile +
                        preferenceUtil.getNickName());
                // Looks fileTitle up among the saved paths, returning its index or -1 when the
                // file has not been downloaded.
                int index = FileUtils.isExistInList(fileTitle,fileList);
                //index == -1 表示本地没有该文件，需要下载
                if(index != -1){//已下载，不再下载
                    // Bounds check before reading the path at the returned index.
                    if (index < fileList.size()) {
                        String filePath = fileList.get(index);
                        //调用第三方打开
                        showOpenOfficeDialog(filePath);
                    }
                }else {//点击弹出提示是否下载
                    // The confirmation dialog is created once and reused; its content view is
                    // inflated again on every tap so the buttons' listeners capture the current
                    // bean.
                    if (downDialog == null){
                        downDialog = new Dialog(getContext(),R.style.Theme_dialog);
                    }
                    View dialogView = View.inflate(getContext(),R.layout.dialog_course_bookmarks,null);
                    ((TextView)dialogView.findViewById(R.id.tv_show_content)).setText("您确定要下载该文件?");
                    dialogView.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downDialog.cancel();
                        }
                    });
                    dialogView.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Writing the file needs external storage access, so the download
                            // starts only after Acp reports the permission as granted.
                            Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                                            .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                            .build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            // Closes the confirmation before the download's own
                                            // progress dialog appears.
                                            downDialog.cancel();
                                            downLoadCourseWare(bean);
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions) {
                                            showToast("本地存储权限未打开，下载功能不能正常使用");
                                        }
                                    });
                        }
                    });
                    downDialog.setContentView(dialogView);
                    downDialog.show();
                }
            }
        });
        // Swipe-side delete: it removes the saved file, if any, and drops the row from the
        // displayed list.
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                // Unlike the row click, this adapter callback's position indexes beanList
                // directly, with no offset.
                CommResourcesListBean.DataBean bean = beanList.get(position);
                //将文件夹的名字定义为：课程id@#科目@#学期@#年级@#文件名
                //进行截取字符然后显示    @#不能更改，不然取数据会受影响
                String fileTitle = bean.getId() + "@#"
                        + (StringUtils.isEmpty(bean.getSubjectStr())?"":bean.getSubjectStr()) + "@#"
                        + (StringUtils.isEmpty(bean.getPeriodStr())?"":bean.getPeriodStr()) + "@#"
                        + (StringUtils.isEmpty(bean.getGradeStr())?"":bean.getGradeStr()) + "@#"
                        + (StringUtils.isEmpty(bean.getName())?"":bean.getName());
                try {
                    String courseFolder = Contants.MyCourseFile + preferenceUtil.getNickName();
                    String deletePath = courseFolder + "/" + fileTitle;
                    // Deletes only when the resolved path stays inside the user's course folder,
                    // so a name containing path segments like "../" cannot reach a file elsewhere.
                    if (isInsideFolder(courseFolder, deletePath)) {
                        FileUtils.deleteSDFile(deletePath);
                    }
                    if(beanList != null){
                        // The row is removed from the list whether or not a local file existed.
                        beanList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        typeLinear = (LinearLayout) findViewById(R.id.fragment_comm_resources_type);
        subjectLinear = (LinearLayout) findViewById(R.id.fragment_comm_resources_subject);
        peroidLinear = (LinearLayout) findViewById(R.id.fragment_comm_resources_period);
        gradeLinear = (LinearLayout) findViewById(R.id.fragment_comm_resources_grade);
        downsLinear = (LinearLayout) findViewById(R.id.fragment_comm_resources_down);

        typeText = (TextView) findViewById(R.id.fragment_comm_resources_type_text);
        subjectText = (TextView) findViewById(R.id.fragment_comm_resources_subject_text);
        peroidText = (TextView) findViewById(R.id.fragment_comm_resources_period_text);
        gradeText = (TextView) findViewById(R.id.fragment_comm_resources_grade_text);
        downsText = (TextView) findViewById(R.id.fragment_comm_resources_down_text);

        typeImg = (ImageView) findViewById(R.id.fragment_comm_resources_type_arrow);
        subjectImg = (ImageView) findViewById(R.id.fragment_comm_resources_subject_arrow);
        peroidImg = (ImageView) findViewById(R.id.fragment_comm_resources_period_arrow);
        gradeImg = (ImageView) findViewById(R.id.fragment_comm_resources_grade_arrow);
        downsImg = (ImageView) findViewById(R.id.fragment_comm_resources_down_arrow);

        typeLinear.setOnClickListener(this);
        subjectLinear.setOnClickListener(this);
        peroidLinear.setOnClickListener(this);
        gradeLinear.setOnClickListener(this);
        downsLinear.setOnClickListener(this);

        cTypeList = new ArrayList<>();
        subjectList = new ArrayList<>();
        peroidList = new ArrayList<>();
        gradeList = new ArrayList<>();

        // The type filter offers the sentinel plus two ids, 1 and 2; the item click turns id -1
        // into an empty resType and any other id into its decimal string.
        cTypeList.add(new CourseCategaryTypeInfo("",-1,"不限"));
        cTypeList.add(new CourseCategaryTypeInfo("1",1,"其他"));
        cTypeList.add(new CourseCategaryTypeInfo("2",2,"视频"));

        subjectList.add(new CourseCategaryTypeInfo("",-1,"不限"));
        peroidList.add(new CourseCategaryTypeInfo("",-1,"不限"));
        gradeList.add(new CourseCategaryTypeInfo("",-1,"不限"));
        // Subject, period and grade choices come from lists the application object provides, added
        // after the sentinels.
        subjectList.addAll(BaseApplication.getInstance().getSubjectList());
        peroidList.addAll(BaseApplication.getInstance().getPeriodList());
        gradeList.addAll(BaseApplication.getInstance().getGradeList());
    }

    /**
     * Returns without doing anything when the bean is null or its name or file URL is empty, so
     * only complete entries reach the download code.
     */
    private void downLoadCourseWare(CommResourcesListBean.DataBean bean){
        if (bean == null) {
            return;
        }
        if (StringUtils.isEmpty(bean.getName()) || StringUtils.isEmpty(bean.getFileUrl())) {
            return;
        }
        if(bean != null && !StringUtils.isEmpty(bean.getFileUrl())){
            creatUriAndDown(bean);
        }
    }

    /**
     * Validates the file URL and checks storage before starting the download; a URL that
     * URI.create rejects is caught by the outer handler and shows the 课件地址异常 toast.
     */
    private void creatUriAndDown(CommResourcesListBean.DataBean bean) {
        try {
            // Encodes spaces as %20 on the bean itself, so URI.create accepts URLs like "a b.pdf"
            // and the later download uses the encoded form.
            if (bean.getFileUrl().contains(" ")) {
                bean.setFileUrl(bean.getFileUrl().replace(" ", "%20"));
            }
            URI uri = URI.create(bean.getFileUrl());
            // Downloads only when external storage is mounted; otherwise the user sees the 没有SD卡
            // toast.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                // Refreshes the saved-file list before the download is requested.
                fileList = FileUtils.getFileList(Contants.MyCourseFile
                        + preferenceUtil.getNickName());
                try {
                    if (fileList != null && fileList.size() > 0) {
                        //发送请求 进行下载课件
                        sendRequestDownloadFile(bean);
                    } else {
                        sendRequestDownloadFile(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showToast("没有SD卡");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("课件地址异常");
        }
    }

    /**
     * 得到进度条对话框
     */
    private Dialog getProgressDialog() {
        // A new dialog is built on each call, and the mProgress and percentText fields are pointed
        // at its widgets, so onLoading always updates the dialog of the latest download.
        Dialog savePannerProgressDialog = new Dialog(getContext(), R.style.Theme_dialog);
        View dialogView = LayoutInflater.from(getContext()).inflate(
                R.layout.fenghuang_progress, null);
        mProgress = (ProgressBar) dialogView.findViewById(R.id.progress);
        percentText = (TextView) dialogView.findViewById(R.id.progress_percent);
        savePannerProgressDialog.setContentView(dialogView);
        return savePannerProgressDialog;
    }

    /**
     * 下载文件
     */
    private void sendRequestDownloadFile(final CommResourcesListBean.DataBean bean){
        if (bean == null) {
            return;
        }
        // Creates the user's course folder, which the folder check and the download need to exist.
        FileUtils.MakeFolder(Contants.MyCourseFile +preferenceUtil.getNickName());
        final String courseFolder = Contants.MyCourseFile + preferenceUtil.getNickName();
        // The target name comes from the shared fileTitle field set by the last row tap, not from
        // this bean.
        final String targetPath = courseFolder + "/" + fileTitle;
        // Refuses a target path that resolves outside the course folder and shows the
        // address-error toast.
        if (!isInsideFolder(courseFolder, targetPath)) {
            showToast("课件地址异常");
            return;
        }
        final Dialog progressDialog = getProgressDialog();
        // Touches outside the progress dialog do not close it; only the failure and success
        // callbacks dismiss it.
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp http = new FinalHttp();
        if(StringUtils.isEmpty(bean.getFileUrl())){
            return;
        }
        if(StringUtils.isEmpty(bean.getName())){
            return;
        }
            // FinalHttp writes the response straight to targetPath and reports progress and the
            // result through the callback below.
            http.download(bean.getFileUrl(),
                    targetPath,
                    new AjaxCallBack<File>() {

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            // On failure the progress dialog is closed and a 下载异常 toast is shown;
                            // the stack trace is only printed.
                            t.printStackTrace();
                            super.onFailure(t, errorNo, strMsg);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showToast("下载异常");
                        }

                        @Override
                        public void onLoading(long count, long current) {
                            super.onLoading(count, current);
                            // Percent is computed in long arithmetic before the int cast: 512
                            // bytes of 2048 gives 512 * 100 / 2048 = 25.
                            mProgress.setProgress((int) (current * 100 / count));
                            percentText.setText((int) (current * 100 / count) + "%");
                        }

                        @Override
                        public void onSuccess(File t) {
                            // On success the dialog is closed, the saved file's path is passed on
                            // for opening, rows are redrawn, and the server's download count for
                            // this id is increased.
                            super.onSuccess(t);
                            if (progressDialog != null) {
                                progressDialog.dismiss();
                            }
                            showOpenOfficeDialog(t.getAbsolutePath());
                            adapter.notifyDataSetChanged();
                            addDownLoads(bean.getId());
                        }
                    });
    }


    /**
     * Canonicalizing both paths resolves ".." segments and links before comparing. The appended
     * separator means a sibling such as /sd/nick2 does not pass for base /sd/nick, and neither
     * does the folder itself. Any IOException counts as outside.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 下载量统计接口
     * @param courseID
     */
    private void addDownLoads(int courseID){
        // Posts the resource id to the download-count endpoint. The reply is only cast to
        // BaseData, and a null reply returns early.
        HttpResponseUtils.getInstace(AppContext,null).postJson(
                HttpPath.addDownloads,
                HttpPostParams.getInstance().addDownLoads(courseID+""),
                BaseData.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if(response == null){
                            return;
                        }
                        BaseData baseData = (BaseData)response;
                        int status = baseData.getStatus();
                    }
                });
    }



    /**
     * 弹出打开文档的dialog
     * @param fileName
     */
    private void showOpenOfficeDialog(final String fileName){
        // Does nothing once the activity is finishing.
        if(mActivity.isFinishing()){
            return;
        }
        // A new OpenOfficeDialog is built on every call, and its listener captures this call's
        // file path.
        openOfficeDialog = new OpenOfficeDialog(getContext());
        openOfficeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int resId) {
                // An empty path ignores the choice.
                if(StringUtils.isEmpty(fileName)){
                    return;
                }
                switch (resId){
                    // One choice opens the file with TbsVideoUtil inside the app; the other hands
                    // it to an external app through IntentUtil.
                    case R.id.open_local:
                        TbsVideoUtil.openResByTbs(mActivity,fileName);
                        break;
                    case R.id.open_other:
                        IntentUtil.startOfficeIntent(getContext(),fileName);
                        break;
                }
            }
        });
    }



    /**
     * 获取资源列表
     * oid	int	用户ID
     * resType	int	类型
     * subject	int	科目
     * period	int	学段
     * grade	int	年级
     * downloads	int	下载排序（0代表升序，1代表降序
     * page	int	页数
     * @param resType
     * @param subject
     * @param period
     * @param grade
     * @param page
     * @param desc
     */
    private void getCommResourcesList(String resType,String subject,
                                      String period,String grade ,final int page,final int desc){
        // Starts the progress indicator; the response callback closes it with cancelProDialog.
        if(progressDialog != null){
            progressDialog.progressDialog();
        }
        // Sends the user id, the four filter strings (empty meaning unfiltered), the page and the
        // sort direction, all as strings, and parses the reply into CommResourcesListBean.
        HttpResponseUtils.getInstace(AppContext,progressDialog).postJson(
                HttpPath.getCommResourcesList,
                HttpPostParams.getInstance().getCommResourcesList(oid,resType,subject,period,grade,page+"",desc+""),
                CommResourcesListBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The spinner and the pull-to-refresh animation are stopped before the
                        // data is checked, so they end even when the reply has no data.
                        cancelProDialog();
                        if(listView != null){
                            listView.onRefreshComplete();
                        }
                        // The parsed reply is kept in a field because setResourcesList reads it
                        // from there on the UI thread.
                        resourcesBean = (CommResourcesListBean)response;
                        if(resourcesBean.getData() != null){
                            // The adapter is touched only on the UI thread, and only when the
                            // reply carries a data list.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setResourcesList();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * Reads the current page field: at page 1 or below the reply replaces beanList, above 1 it is
     * appended.
     */
    private void setResourcesList(){
        if(page <= 1){
            beanList = resourcesBean.getData();
            if(beanList != null){
                if(beanList.size() > 0){
                    // At page 1 the adapter is cleared first so rows from an earlier filter or
                    // sort do not remain; an empty reply just clears it.
                    adapter.clear();
                    adapter.setBeanList(beanList);
                    adapter.notifyDataSetChanged();
                }else {
                    adapter.clear();
                }
            }
        }else {
            // An empty later page leaves the list as it is and shows the 没有更多数据 toast.
            if(resourcesBean.getData().size() > 0){
                beanList.addAll(resourcesBean.getData());
                adapter.setBeanList(beanList);
            }else {
                showToast("没有更多数据");
            }
        }

        // Attaches the landing view as the list's empty view, so its "no resources yet" message
        // appears when no rows are left.
        landingPageView.mustCallInitWay(listView);
        listView.setEmptyView(landingPageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fragment_comm_resources_down:
                // Toggles the sort: descending (1) becomes ascending (0) with the order icon, and
                // back again with the other icon.
                if (isReverse) {
                    downloads = 0;
                    downsImg.setImageResource(R.mipmap.resources_order);
                    isReverse = false;
                }else {
                    downloads = 1;
                    downsImg.setImageResource(R.mipmap.resources_dao);
                    isReverse = true;
                }
                // A new sort order restarts at page 1 so the reply replaces the list.
                page = 1;
                getCommResourcesList(resType,subject,period,grade,page,downloads);
                break;
            case R.id.fragment_comm_resources_grade:
                // Each filter button is highlighted and its arrow turned down before the popup
                // opens; the dismiss listener restores them.
                gradeText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                gradeImg.setImageResource(R.mipmap.resources_arrow_lower);
                // The popup type numbers are 0 for type, 1 for subject, 2 for period and 3 for
                // grade.
                showScreenPopup(3);
                break;
            case R.id.fragment_comm_resources_period:
                peroidText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                peroidImg.setImageResource(R.mipmap.resources_arrow_lower);
                showScreenPopup(2);
                break;
            case R.id.fragment_comm_resources_subject:
                subjectText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                subjectImg.setImageResource(R.mipmap.resources_arrow_lower);
                showScreenPopup(1);
                break;
            case R.id.fragment_comm_resources_type:
                typeText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                typeImg.setImageResource(R.mipmap.resources_arrow_lower);
                showScreenPopup(0);
                break;
        }
    }

    /**
     * Builds the drop-down filter popup on first use and reuses it afterwards. Each call loads the
     * options for the given type, marks the current choice, and registers new item and dismiss
     * listeners tied to that type.
     */
    private void showScreenPopup(final int type){
        // The view, grid and popup are created only once; later calls reuse the same instances.
        if (popupWindow == null) {
            view = View.inflate(AppContext, R.layout.mycourse_type_pop, null);
            gridView = (GridView) view.findViewById(R.id.gv_type);
            popupWindow = new PopupWindow(getContext());
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // With a background drawable set and outside touch enabled, tapping outside the popup
            // closes it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(view);
        }
        //在筛选栏下方显示
        PopupShowUtil.showAsDropDown(popupWindow,screenLayout,0,0);

        //视图的触摸事件监听
        view.setOnTouchListener(new View.OnTouchListener() {

            // Any touch on the popup's root view closes it; returning false leaves the event
            // unconsumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //触摸消失
                popupWindow.dismiss();

                return false;
            }
        });

        // Highlights the option whose code matches the stored code for this filter. With the
        // initial "" code that is the 不限 sentinel at index 0.
        if(type == 0){
            popWindowAdapter.setData(cTypeList);
            for(int i=0;i<cTypeList.size();i++){
                if(screenTypeCode.equals(cTypeList.get(i).getCode())){
                    popWindowAdapter.setSeclection(i);
                }
            }
        }else if(type == 1){
            popWindowAdapter.setData(subjectList);
            for(int i=0;i<subjectList.size();i++){
                if(screenSubjectCode.equals(subjectList.get(i).getCode())){
                    popWindowAdapter.setSeclection(i);
                }
            }
        }else if(type == 2){
            popWindowAdapter.setData(peroidList);
            for(int i=0;i<peroidList.size();i++){
                if(screenPeroidCode.equals(peroidList.get(i).getCode())){
                    popWindowAdapter.setSeclection(i);
                }
            }
        }else {
            popWindowAdapter.setData(gradeList);
            for (int i = 0; i < gradeList.size(); i++) {
                if(screenGradeCode.equals(gradeList.get(i).getCode())){
                    popWindowAdapter.setSeclection(i);
                }
            }
        }

        // The adapter is set again after its data is swapped, so the grid shows the list for this
        // type.
        gridView.setAdapter(popWindowAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if(type == 0){
                    // The sentinel's id -1 turns the filter off (""); any other id is sent as its
                    // decimal string, so picking video (id 2) sets resType to "2".
                    resType =  cTypeList.get(i).getId() == -1? "": "" + cTypeList.get(i).getId();
                    // Saves the picked label for the dismiss listener and the picked code for
                    // highlighting the next time this popup opens.
                    topStr = cTypeList.get(i).getCodeName();
                    screenTypeCode = cTypeList.get(i).getCode();
                }else if(type == 1){
                    subject = subjectList.get(i).getId() == -1? "": "" + subjectList.get(i).getId();
                    topStr = subjectList.get(i).getCodeName();
                    screenSubjectCode = subjectList.get(i).getCode();
                }else if(type == 2){
                    period = peroidList.get(i).getId() == -1? "": "" + peroidList.get(i).getId();
                    topStr = peroidList.get(i).getCodeName();
                    screenPeroidCode = peroidList.get(i).getCode();
                }else {
                    grade = gradeList.get(i).getId() == -1? "": "" + gradeList.get(i).getId();
                    topStr = gradeList.get(i).getCodeName();
                    screenGradeCode = gradeList.get(i).getCode();
                }
                // Any filter change restarts at page 1 so the new results replace the list.
                page = 1;
                getCommResourcesList(resType,subject,period,grade,page,downloads);

                // Marks the selection before closing, which triggers the dismiss listener below.
                popWindowAdapter.setSeclection(i);
                popupWindow.dismiss();
            }
        });
        //弹窗关闭时恢复筛选按钮的样式
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(type == 0){
                    typeImg.setImageResource(R.mipmap.resources_arrow_normal);
                    // The 不限 label or an empty topStr puts back the filter's default title and
                    // normal color; a real choice shows its label in the highlight color and
                    // clears topStr so a later dismiss does not reuse it.
                    if("不限".equals(topStr) || "".equals(topStr)){
                        typeText.setText("类型");
                        typeText.setTextColor(getResources().getColor(R.color.topic_comment_text));
                    }else {
                        typeText.setText(topStr);
                        topStr = "";
                        typeText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                    }
                }else if(type == 1){
                    subjectImg.setImageResource(R.mipmap.resources_arrow_normal);
                    if("不限".equals(topStr) || "".equals(topStr)){
                        subjectText.setTextColor(getResources().getColor(R.color.topic_comment_text));
                        subjectText.setText("学科");
                    }else {
                        subjectText.setText(topStr);
                        topStr = "";
                        subjectText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                    }
                }else if(type == 2){
                    peroidImg.setImageResource(R.mipmap.resources_arrow_normal);
                    if("不限".equals(topStr) || "".equals(topStr)){
                        peroidText.setTextColor(getResources().getColor(R.color.topic_comment_text));
                        peroidText.setText("学段");
                    }else {
                        peroidText.setText(topStr);
                        topStr = "";
                        peroidText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                    }
                }else {
                    gradeImg.setImageResource(R.mipmap.resources_arrow_normal);
                    if("不限".equals(topStr) || "".equals(topStr)){
                        gradeText.setTextColor(getResources().getColor(R.color.topic_comment_text));
                        gradeText.setText("年级");
                    }else {
                        gradeText.setText(topStr);
                        topStr = "";
                        gradeText.setTextColor(getResources().getColor(R.color.wisdom_tank_fication_list));
                    }
                }
            }
        });
    }
 }
