/*
 * Displays one course file as a row with a type icon, title, size and a downloaded mark, and on
 * tap opens the local copy or downloads it. A file is found on disk by its derived name, id + "_"
 * + title + URL extension, inside a per-nickname folder. If no copy exists, a tap checks Wi-Fi,
 * asks for confirmation when there is none, encodes spaces in the URL, then after a 500 ms delay
 * refreshes the folder listing and sends message 0 to the handler. The handler starts a FinalHttp
 * download into a target path that must resolve inside the folder. On success the view marks the
 * file downloaded and prepares the open-with dialog.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoBookDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.IntentUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.TbsVideoUtil;
import com.quarinia.fenghuangss.util.Utils;
import com.quarinia.fenghuangss.view.customview.OpenOfficeDialog;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 单元下文件
 */
public class CourseUnitFileView extends LinearLayout {

    /**
     * Created in getProgressDialog, so onLoading depends on that dialog having been built first.
     */
    private ProgressBar mProgress;
    private TextView percentText;

    private Activity mContext;
    private View line;
    private TextView tv_capacity;
    private TextView title;
    private ImageView iv_pic;
    private ImageView download;
    private SharePreferenceUtil preferenceUtil;
    private List<String> fileList;
    /**
     * Set by setData only when title and URL are both present; click handling ignores taps while
     * it is null.
     */
    private CourseInfoBookDAO.CourseInfoBookInfoDAO.FileData bean;
    private Dialog no_wifi_dialog;
    private OpenOfficeDialog officeDialog;
    /**
     * Path of the file to open: a name taken from the folder listing, or the absolute path after a
     * download.
     */
    private String fileName;

    public CourseUnitFileView(Activity context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.resource_secondview5, this);
        tv_capacity = (TextView) findViewById(R.id.tv_capacity);
        title = (TextView) findViewById(R.id.tv_title);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        download = (ImageView) findViewById(R.id.iv_download);
        line = findViewById(R.id.resource_line);
        setOnClickListener(onClickListener);
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // A missing title or URL means no name can be derived, so the tap does nothing.
            if (bean == null || StringUtils.isEmpty(bean.getTitle()) || StringUtils.isEmpty(bean.getUrl())) {
                return;
            }
            // The extension comes from the last "." in the URL: id 12, title "Unit1", URL
            // ".../a.pdf" gives "12_Unit1.pdf".
            String fileName = bean.getId()
                    + "_" + bean.getTitle() + bean.getUrl().substring(bean.getUrl().lastIndexOf("."));

            //判断文件是否存在
            fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
            // -1 means no entry in the folder listing matches; any other value is used as an index
            // into that listing.
            int isExist = FileUtils.isExistInList(fileName, fileList);
            if (isExist != -1) {
                if (isExist < fileList.size()) {
                    // Writes the field, not the local fileName above, because the open dialog
                    // reads the field.
                    CourseUnitFileView.this.fileName = fileList.get(isExist);
                    showOpenOfficeDialog();
                }
            } else {
                //判断网络环境
                if (bean != null && !StringUtils.isEmpty(bean.getUrl())) {
                    // On Wi-Fi the download starts at once; otherwise the user must confirm in a
                    // dialog first.
                    if (Utils.isWifiEnabled(mContext)) {
                        creatUriAndDown();
                    } else {
                        showNoWifiDialog();
                    }
                }
            }
        }
    };

    /**
     * position and size are not read here; a row missing a title or URL is left unchanged.
     */
    public void setData(CourseInfoBookDAO.CourseInfoBookInfoDAO.FileData fileData, int position, int size) {

        if (StringUtils.isEmpty(fileData.getTitle()) || StringUtils.isEmpty(fileData.getUrl())) {
            return;
        }
        bean = fileData;
        if (!StringUtils.isEmpty(fileData.getTitle()))
            title.setText(fileData.getTitle());
        String url = fileData.getUrl();

        String fileName = fileData.getId()
                + "_" + fileData.getTitle() + url.substring(url.lastIndexOf("."));

        //判断文件是否存在
        fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
        // Only the downloaded mark is set here; a row that is not on disk keeps its existing
        // background.
        int exist = FileUtils.isExistInList(fileName, fileList);
        if (exist != -1) {
            if (download != null)
                download.setBackgroundResource(R.drawable.downloaded);
        }
        // The size counts as bytes: below 1048576 it is shown in KB, otherwise in M, each rounded
        // half-up to one decimal.
        if (!StringUtils.isEmpty(fileData.getCapacity() + "")) {
            double capacity = Double.parseDouble(fileData.getCapacity() + "");
            if (capacity < 1024 * 1024) {
                // For example, 2048 bytes gives 2.0KB.
                tv_capacity.setText(new BigDecimal(capacity / 1024).setScale(1, BigDecimal.ROUND_HALF_UP) + "KB");
            } else {
                // For example, 3145728 bytes gives 3.0M.
                tv_capacity.setText(new BigDecimal(capacity / 1024 / 1024).setScale(1, BigDecimal.ROUND_HALF_UP) + "M");
            }
        }

        if (!StringUtils.isEmpty(url) && url.contains(".")) {

            // Extension including the dot, lower-cased so ".PDF" and ".pdf" pick the same icon.
            String substring = url.substring(url.lastIndexOf("."));
            if (!TextUtils.isEmpty(substring)) {
                substring = substring.toLowerCase();
            }
            if (".ppt".equals(substring) || ".pptx".equals(substring)) {//ppt
                iv_pic.setImageResource(R.mipmap.course_file_type_pdf_ppt);
            } else if (".txt".equals(substring)) {//txt
                iv_pic.setImageResource(R.mipmap.course_file_type_pdf_txt);
            } else if (".pdf".equals(substring)) {//pdf
                iv_pic.setImageResource(R.mipmap.course_file_type_pdf);
            } else if (".doc".equals(substring) || ".docx".equals(substring)) {//doc
                iv_pic.setImageResource(R.mipmap.course_file_type_pdf_word);
            } else {
                iv_pic.setImageResource(R.mipmap.course_file_type_ohter);
            }
        } else {
            iv_pic.setImageResource(R.mipmap.course_file_type_ohter);
        }
    }

    private void creatUriAndDown() {
        try {
            // Spaces are replaced with %20 and stored back into bean, so the later download uses
            // the encoded URL.
            if (bean.getUrl().contains(" ")) {
                bean.setUrl(bean.getUrl().replace(" ", "%20"));
            }
            // Only validates: URI.create throws on a malformed address, which the catch turns into
            // an error toast.
            URI.create(bean.getUrl());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // The download is only scheduled when external storage is mounted, after a 500 ms
                // delay.
                if (handler != null)
                    handler.postDelayed(new MyRunnable(), 500);
            } else {
                Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "附件地址异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the handler's thread after the delay, refreshes the folder listing, then signals the
     * handler to start the download.
     */
    public class MyRunnable implements Runnable {

        @Override
        public void run() {
            fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
            if (handler != null)
                handler.sendEmptyMessage(0);
        }
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 starts the download of the current bean; both branches make the same call.
            if (msg.what == 0) {
                if (fileList != null && fileList.size() > 0) {
                    sendRequestDownloadFile(bean);
                } else {
                    sendRequestDownloadFile(bean);
                }
            }
        }
    };

    private void showNoWifiDialog() {
        no_wifi_dialog = new Dialog(mContext, R.style.Theme_dialog);
        View view;
        view = View.inflate(mContext, R.layout.dialog_no_wifi_warning, null);
        TextView down_warning = (TextView) view.findViewById(R.id.down_warning);
        down_warning.setText("您确定下载该课件？");
        view.findViewById(R.id.prompt_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
                // After confirmation the same validate-and-schedule path runs as on Wi-Fi.
                creatUriAndDown();
            }
        });
        view.findViewById(R.id.prompt_canle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(view);
        no_wifi_dialog.setCanceledOnTouchOutside(false);
        no_wifi_dialog.show();
    }

    /**
     * Does nothing once the activity is finishing; the listener returns early when no fileName is
     * set.
     */
    private void showOpenOfficeDialog() {
        if (mContext.isFinishing()) return;
        officeDialog = new OpenOfficeDialog(mContext);
        officeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int resId) {
                if (StringUtils.isEmpty(fileName)) {
                    return;
                }
                switch (resId) {
                    case R.id.open_local:
                        //腾讯通软件进行
                        TbsVideoUtil.openResByTbs(mContext, fileName);
                        break;
                    case R.id.open_other:

                        // Hands the file to another app through IntentUtil.
                        IntentUtil.startOfficeIntent(mContext, fileName);
                        break;
                }
            }
        });
    }

    /**
     * 开始下载文件
     */
    private void sendRequestDownloadFile(final CourseInfoBookDAO.CourseInfoBookInfoDAO.FileData data) {
        String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
        String url = data.getUrl();
        // Same derived name as in the click handler, placed under folder, for example
        // ".../nickname/12_Unit1.pdf".
        String target = folder + "/" + data.getId()
                + "_" + data.getTitle() + url.substring(url.lastIndexOf("."));
        // A title containing path segments such as "../" could resolve outside the folder, so such
        // a target is refused.
        if (!isInsideFolder(new File(folder), new File(target))) {
            Toast.makeText(mContext, "附件地址异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // The folder is created only after the target passes the check.
        FileUtils.MakeFolder(folder);
        final Dialog progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp fh = new FinalHttp();
        fh.download(url, target, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                super.onFailure(t, errorNo, strMsg);
                progressDialog.dismiss();
                Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Percent is current * 100 / count in long arithmetic: 512 of 2048 bytes gives 25.
                mProgress.setProgress((int) (current * 100 / count));
                percentText.setText((int) (current * 100 / count) + "%");
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                if (download != null)
                    download.setBackgroundResource(R.drawable.downloaded);

                // The absolute path of the saved file replaces any earlier fileName, so the open
                // dialog targets this download.
                fileName = t.getAbsolutePath();
                showOpenOfficeDialog();
            }
        });
    }

    /**
     * Both paths are made canonical, and a separator is added to the folder's path, so a sibling
     * such as "/a/files2" does not match the prefix "/a/files/".
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            return false;
        }
    }

    /**
     * Each call builds a new dialog and replaces mProgress and percentText with the views from the
     * new layout.
     */
    private Dialog getProgressDialog() {
        Dialog progressDialog = new Dialog(mContext, R.style.Theme_dialog);
        View inflate = LayoutInflater.from(mContext).inflate(
                R.layout.fenghuang_progress, null);
        mProgress = (ProgressBar) inflate.findViewById(R.id.progress);
        percentText = (TextView) inflate.findViewById(R.id.progress_percent);
        progressDialog.setContentView(inflate);
        return progressDialog;
    }
}
