/*
 * Shows a paged, pull-to-refresh list of the current user's resources of one type, and lets the
 * user download an item or open a copy already saved in a folder named after the user's nickname.
 * The first load and every refresh go through getCommResourcesList, whose response is kept in
 * resourcesBean and merged by setResourcesList into beanList and the adapter, depending on page.
 * Tapping a row builds a file key from the item's id, subject, period, grade and name. If a local
 * file matches that key, the open-mode dialog appears; otherwise a confirm dialog and a storage
 * permission request lead to downLoadCourseWare, creatUriAndDown and sendRequestDownloadFile.
 * fileTitle is shared state: the tap sets it, and the download later reads it as the target file
 * name.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.Manifest;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.UploadRecourcesListAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CommResourcesListBean;
import com.quarinia.fenghuangss.bean.FromMsgEvent;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.IntentUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.TbsVideoUtil;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Registers with EventBus in localOnCreate and unregisters in onDestroy, so a sticky FromMsgEvent
 * posted before creation is still delivered once registered.
 */
public class MyResourcesListFragment extends BaseFragment {

    private String resType = ""; // resType:资源类型
    /**
     * Nothing in this class assigns subject, period or grade, so they stay empty strings and are
     * sent unchanged with every list request.
     */
    private String subject = ""; // subject:学科ID
    private String period = ""; // period:学段ID
    private String grade = ""; //  grade:年级ID
    /**
     * Sent as a string with each list request; nothing in this class changes it from 1.
     */
    private int downloads = 1; // downloads:按下载量排序方式
    /**
     * One-based page number: pull-down resets it to 1 and pull-up increments it, and
     * setResourcesList reads it to choose between replacing and appending rows.
     */
    private int page = 1;
    private CommResourcesListBean resourcesBean;
    private UploadRecourcesListAdapter adapter;
    private CustomPullToRefreshListView listView;
    /**
     * Rows behind the adapter; the position from the right-item listener and the shifted click
     * position are both looked up here.
     */
    private List<CommResourcesListBean.DataBean> beanList;
    private Dialog downDialog;

    private ImageView emptyImg;
    /**
     * Re-read from the nickname folder before each lookup, so files added or deleted since the
     * last tap are seen.
     */
    private List<String> fileList; //本地缓存地址列表
    /**
     * Key of the most recently tapped item, reused by sendRequestDownloadFile as the local file
     * name.
     */
    private String fileTitle = "";
    private ProgressBar mProgress;
    private TextView percentText;
    private OpenOfficeDialog openOfficeDialog;
    private SharePreferenceUtil preferenceUtil;
    @Override protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_modular_detailsentry_layout);
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * initViews reads resType back from these arguments, so creating the fragment any other way
     * leaves getArguments() without the value it expects.
     */
    public static MyResourcesListFragment newInstance(String resType){
        Bundle bundle = new Bundle();
        bundle.putString("resType",resType);
        MyResourcesListFragment fragment = new MyResourcesListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initViews(){
        progressDialog = MyProgressDialog.getInstance(mActivity);
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        resType = getArguments().getString("resType");
        beanList = new ArrayList<>();
        adapter = new UploadRecourcesListAdapter(mActivity);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting page before the request makes setResourcesList replace the list
                // instead of appending to it.
                page = 1;
                getCommResourcesList(resType,subject,period,grade,page,downloads);
            }

            @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is incremented before the request, so the response is appended as the next
                // page.
                page++;
                getCommResourcesList(resType,subject,period,grade,page,downloads);
            }
        });
        listView.setAdapter(adapter);
        // First load: page 1, empty filters, and the resType taken from the arguments.
        getCommResourcesList(resType,subject,period,grade,page,downloads);
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override public void onRightItemClick(View v, int position) {
                CommResourcesListBean.DataBean bean = beanList.get(position);
                // Key format example: id 12, subject "Math", empty period, grade "G3", name
                // "a.pdf" gives "12@#Math@#@#G3@#a.pdf"; an empty field leaves two separators side
                // by side.
                String fileKey = bean.getId() + "@#" + (StringUtils.isEmpty(bean.getSubjectStr())?"":bean.getSubjectStr())
                        +"@#"+(StringUtils.isEmpty(bean.getPeriodStr())?"":bean.getPeriodStr())
                        +"@#"+(StringUtils.isEmpty(bean.getGradeStr())?"":bean.getGradeStr()) +"@#"+(StringUtils.isEmpty(bean.getName())?"":bean.getName());
                try {
                    // The file is deleted only when the key, resolved canonically, stays under the
                    // nickname folder; the row is then removed whether or not a local file
                    // existed.
                    if (isInsideFolder(Contants.MyCourseFile+preferenceUtil.getNickName(), fileKey)) {
                        FileUtils.deleteSDFile(Contants.MyCourseFile+preferenceUtil.getNickName() + "/"+fileKey);
                    }
                    if(beanList != null){
                        beanList.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                }catch (Exception e){}
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                fileList = FileUtils.getFileList(Contants.MyCourseFile+preferenceUtil.getNickName());
                // Click positions here run one higher than beanList indexes, hence position-1; the
                // right-item listener uses its position unshifted.
                CommResourcesListBean.DataBean item = beanList.get(position-1);
                fileTitle = item.getId() + "@#" + (StringUtils.isEmpty(item.getSubjectStr())?"":item.getSubjectStr())
                        +"@#"+(StringUtils.isEmpty(item.getPeriodStr())?"":item.getPeriodStr())
                        +"@#"+(StringUtils.isEmpty(item.getGradeStr())?"":item.getGradeStr()) +"@#"+(StringUtils.isEmpty(item.getName())?"":item.getName());
                // isExistInList gives the index of the matching name in fileList, or -1 when there
                // is none.
                int index = FileUtils.isExistInList(fileTitle,fileList);
                //如果已经下载过了，就直接打开
                if(index!=-1){
                    if(index < fileList.size()){//存在已下载文件，选择打开方式
                        String name = fileList.get(index);
                        showOpenOfficeDialog(name);
                    }
                }else {//表示本地不存在，要先下载
                    // One dialog is reused across taps; its content view is replaced each time, so
                    // the buttons act on the item from the latest tap.
                    if (downDialog == null) {
                        downDialog = new Dialog(getContext(), R.style.Theme_dialog);
                    }
                    View dialogView = View.inflate(getContext(), R.layout.dialog_course_bookmarks, null);
                    // 设置显示信息
                    ((TextView) dialogView.findViewById(R.id.tv_show_content)).setText("您确定要下载该文件?");
                    dialogView.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            downDialog.cancel();
                        }
                    });
                    dialogView.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The download starts only once write access to external storage is
                            // granted; if it is denied, a toast is shown and the confirm dialog
                            // stays open.
                            Acp.getInstance(mActivity).request(new AcpOptions.Builder()
                                            .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                                            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(),
                                    new AcpListener() {
                                        @Override
                                        public void onGranted() {
                                            downDialog.cancel();
                                            downLoadCourseWare(item);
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
    }

    /**
     * Returns without any action when the item is null or has an empty name or file URL.
     */
    private void downLoadCourseWare(CommResourcesListBean.DataBean item) {
        if (item == null) return;
        if(StringUtils.isEmpty(item.getName()) || StringUtils.isEmpty(item.getFileUrl())){
            return;
        }
        if (item != null && !StringUtils.isEmpty(item.getFileUrl())) {
            creatUriAndDown(item);
        }
    }
    /**
     * 校验下载地址并下载
     */
    private void creatUriAndDown( CommResourcesListBean.DataBean item) {
        try {
            // Spaces are encoded in the item itself, e.g. "a b.pdf" becomes "a%20b.pdf", so
            // URI.create and the download see the same URL.
            if(item.getFileUrl().contains(" ")){
                item.setFileUrl(item.getFileUrl().replace(" ","%20"));
            }
            // Used only as a check: a malformed URL makes URI.create throw, and the outer catch
            // turns that into the address-error toast.
            URI.create(item.getFileUrl());
            // Downloading requires mounted external storage; otherwise only the no-SD-card toast
            // is shown.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) // 判断是否插入SD卡
            {
                fileList = FileUtils.getFileList(Contants.MyCourseFile+preferenceUtil.getNickName());
                try {
                    if (fileList != null && fileList.size() > 0) {//有本地缓存
                        sendRequestDownloadFile(item);//下载
                    }else{
                        sendRequestDownloadFile(item);//下载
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
     * 下载进度条
     * @return
     */
    private Dialog getProgressDialog(){
        // Each call builds a new dialog and repoints mProgress and percentText, which onLoading
        // updates, so progress goes to the dialog built most recently.
        Dialog dialog = new Dialog(getContext(), R.style.Theme_dialog);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.fenghuang_progress ,null);
        mProgress = (ProgressBar) contentView.findViewById(R.id.progress);
        percentText = (TextView) contentView.findViewById(R.id.progress_percent);
        dialog.setContentView(contentView);
        return dialog;
    }

    private void sendRequestDownloadFile( final CommResourcesListBean.DataBean item) {
        if (item == null) return;
        // The path check uses fileTitle from the last tap, not the item passed in, so it relies on
        // onItemClick having set fileTitle for this same item.
        if (!isInsideFolder(Contants.MyCourseFile+preferenceUtil.getNickName(), fileTitle)) {
            showToast("课件地址异常");
            return;
        }
        // The folder is created before the download so the target path has an existing parent
        // directory.
        FileUtils.MakeFolder(Contants.MyCourseFile+preferenceUtil.getNickName());
        final Dialog progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp fh = new FinalHttp();
        if(StringUtils.isEmpty(item.getFileUrl()) || StringUtils.isEmpty(item.getName()) ){
            return;
        }
        // Target path is the nickname folder plus "/" plus fileTitle, which is the same name that
        // isExistInList matches on later taps.
        fh.download(item.getFileUrl(), Contants.MyCourseFile+preferenceUtil.getNickName()+"/"+fileTitle, new AjaxCallBack<File>() {
            @Override public void onFailure(Throwable t, int errorNo, String strMsg){
                t.printStackTrace();
                super.onFailure(t, errorNo, strMsg);
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                showToast("下载异常");
            }

            @Override public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // The product is computed in long before the cast, so large files do not overflow
                // int; e.g. 250 of 1000 bytes gives 25.
                mProgress.setProgress((int) (current*100/ count));
                percentText.setText((int) (current*100/ count) + "%");
            }

            // On success the progress dialog is closed, the saved file is offered for opening, the
            // rows are redrawn and the download is reported to the server.
            @Override public void onSuccess(File file) {
                super.onSuccess(file);
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                showOpenOfficeDialog(file.getAbsolutePath());
                adapter.notifyDataSetChanged();
                addDownLoads(item.getId());
            }
        });
    }

    /**
     * Canonical paths resolve ".." and links before comparing, and the trailing separator keeps a
     * sibling such as "/x/abc2" from matching base "/x/abc". An empty name resolves to the base
     * itself and gives false, as does any IOException.
     */
    private static boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Posts the item id, as a string, to the addDownloads endpoint.
     */
    private void addDownLoads(int id) {
        HttpResponseUtils httpResponseUtils = HttpResponseUtils.getInstace(AppContext, null);
        httpResponseUtils.postJson(HttpPath.addDownloads, HttpPostParams.getInstance().addDownLoads(id + ""), BaseData.class, new PostCommentResponseListener() {
            @Override public void requestCompleted(Object response) throws JSONException {
                if (response == null) return;
                BaseData resourcesBean = (BaseData) response;
                resourcesBean.getStatus();
            }
        });
    }

    /**
     * 选择文件打开方式
     */
    private void showOpenOfficeDialog(final String fileName) {
        // Skips creating the dialog when the host activity is finishing.
        if(mActivity.isFinishing()) return;
        // The dialog shows itself when created; its listener is set here.
        openOfficeDialog = new OpenOfficeDialog(mActivity);
        openOfficeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int id) {
                if(StringUtils.isEmpty(fileName)) return;
                // open_local opens the file through TbsVideoUtil, open_other hands it to
                // IntentUtil; any other id does nothing.
                switch (id){
                    case R.id.open_local:
                        TbsVideoUtil.openResByTbs(mActivity,fileName);
                        break;
                    case R.id.open_other:
                        IntentUtil.startOfficeIntent(getContext(), fileName);
                        break;
                }
            }
        });
    }



    /**
     * The int arguments are sent as strings. The progress dialog shown here is closed in the
     * callback, and the refresh spinner is stopped even when the response is null.
     */
    private void getCommResourcesList(final String resType, final String subject, final String period, final String grade, final int page, final int downloads) {
        if(progressDialog != null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils httpResponseUtils = HttpResponseUtils.getInstace(AppContext, progressDialog);
        httpResponseUtils.postJson(HttpPath.getCommResourcesList, HttpPostParams.getInstance().getMyResourceList(preferenceUtil.getUID(),resType,subject,period,grade,page+"",downloads+""), CommResourcesListBean.class, new PostCommentResponseListener() {
            @Override public void requestCompleted(Object response) throws JSONException {
                cancelProDialog();
                if(listView != null){
                    listView.onRefreshComplete();
                }
                if (response == null) return;
                resourcesBean = (CommResourcesListBean) response;
                if(resourcesBean.getData() != null){
                    // setResourcesList changes the adapter and list views, so it is posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            setResourcesList();
                        }
                    });
                }
            }
        });
    }

    private void setResourcesList() {
        // Uses the page field rather than the callback's page argument: page 1 replaces beanList
        // with the server list.
        if(page<=1){
            beanList = resourcesBean.getData();
            if(beanList != null){
                if(beanList.size()>0){
                    adapter.clear();
                    adapter.setBeanList(beanList);
                }else {
                    // An empty first page clears the adapter, so the empty view set below becomes
                    // visible.
                    adapter.clear();
                 }
            }
        }else {
            // Later pages are appended to the existing beanList; an empty page only shows the
            // no-more-data toast.
            if(resourcesBean.getData().size()>0){
                beanList.addAll(resourcesBean.getData());
                adapter.setBeanList(beanList);
             }else {
                showToast("没有更多数据");
             }
        }
        // The empty image is set as the empty view after each update and shows whenever the
        // adapter has no rows.
        listView.setEmptyView(emptyImg);
    }
    /**
     * Sticky delivery on the main thread; an event whose isBool() is true redraws the current rows
     * without fetching again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveEventBus(FromMsgEvent event){
        if(event == null) return;
        if(event.isBool()){//更新列表数据
            adapter.notifyDataSetChanged();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
