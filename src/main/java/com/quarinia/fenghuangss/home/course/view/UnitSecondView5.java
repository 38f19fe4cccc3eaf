/*
 * Shows one course attachment row with its title, size and file-type icon. On a tap it either
 * offers to open a local copy or downloads the file into a per-user folder. The tap first asks for
 * write-storage permission through Acp. Once granted, it looks for the expected name id_title.ext
 * in the folder listing: a match stores fileName and builds the open-mode dialog, and no match
 * starts a download, at once on Wi-Fi or after a confirm dialog otherwise. creatUriAndDown posts
 * MyRunnable, which refreshes fileList and sends message 0 so that handler calls
 * sendRequestDownloadFile. setData must run before any tap, because the listener reads
 * attachmentBean.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.AttachmentDao;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.IntentUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.TbsVideoUtil;
import com.quarinia.fenghuangss.util.Utils;
import com.quarinia.fenghuangss.view.customview.OpenOfficeDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.net.URI;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class UnitSecondView5 extends LinearLayout {

    /**
     * This is an Activity rather than a plain Context because showOpenOfficeDialog checks
     * isFinishing and the dialogs need an activity window.
     */
    private Activity mContext;
    private TextView tv_title, tv_capacity;
    private AttachmentDao.DataBean attachmentBean;
    private ImageView iv_pic, iv_download;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Cached listing of the per-user download folder. It is reloaded in setData, on each granted
     * tap, and in MyRunnable.
     */
    private List<String> fileList;
    /**
     * Path of the file to open. It is set from the listing when a local copy is found, or to the
     * absolute path after a download, and it is read by the open-mode listener.
     */
    private String fileName;
    /**
     * mProgress and percentText are rebound by getProgressDialog for each download, so onLoading
     * always updates the most recently created dialog.
     */
    private ProgressBar mProgress;
    private Dialog no_wifi_dialog;
    private TextView percentText;
    private OpenOfficeDialog officeDialog;

    public UnitSecondView5(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.resource_secondview5, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_capacity = (TextView) findViewById(R.id.tv_capacity);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_download = (ImageView) findViewById(R.id.iv_download);
        this.setOnClickListener(mOnClickListenner);
    }

    OnClickListener mOnClickListenner = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Acp.getInstance(mContext).request(new AcpOptions.Builder()
            .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
            .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).build(), new AcpListener() {
            @Override
            public void onGranted() {
                if (!StringUtils.isEmpty(attachmentBean.getTitle()) && !StringUtils.isEmpty(attachmentBean.getUrl())) {
                    // The local name is the id, an underscore, the title, and the URL's text from
                    // the last dot. For example, id 7, title Unit1 and a URL ending in a.pdf give
                    // 7_Unit1.pdf. sendRequestDownloadFile and setData build the same name, so the
                    // lookup matches saved files.
                    String s = attachmentBean.getId()+"_"+attachmentBean.getTitle() + attachmentBean.getUrl().substring(attachmentBean.getUrl().lastIndexOf("."));
                    fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
                    // isExistInList returns -1 when there is no match. Any other value is used as
                    // an index into fileList, and the size check guards the get call.
                    int existPos = FileUtils.isExistInList(s, fileList);
                    if (existPos != -1) {
                        if (existPos < fileList.size()) {
                            fileName = fileList.get(existPos);
                            showOpenOfficeDialog();
                        }
                    } else if (attachmentBean != null && !StringUtils.isEmpty(attachmentBean.getUrl())) {
                        // On Wi-Fi the download starts at once. Otherwise a confirm dialog
                        // appears, and its OK button calls creatUriAndDown.
                        if (Utils.isWifiEnabled(mContext)) {
                            creatUriAndDown();
                        } else {
                            showNoWifiDialog();
                        }
                    }
                }
            }
            @Override
            public void onDenied(List<String> permissions) {
                // When permission is denied, the user only sees a toast and nothing is opened or
                // downloaded.
                Toast.makeText(mContext, "本地存储权限未打开，下载功能不能正常使用", Toast.LENGTH_SHORT).show();
            }
        });
        }
    };

    private void showOpenOfficeDialog() {
        // This returns early while the activity is finishing, so no dialog is built against a
        // closing window.
        if (mContext.isFinishing()) {
            return;
        }
        officeDialog = new OpenOfficeDialog(mContext);
        officeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int id) {
                // A choice is ignored when no file path has been recorded.
                if (StringUtils.isEmpty(fileName)) {
                    return;
                }
                // open_local opens the file through TbsVideoUtil and open_other hands it to
                // IntentUtil.startOfficeIntent. Any other id is ignored.
                switch (id) {
                    case R.id.open_local:
                        TbsVideoUtil.openResByTbs(mContext, fileName);
                        break;
                    case R.id.open_other:
                        IntentUtil.startOfficeIntent(mContext, fileName);
                        break;
                }
            }
        });
    }

    private void creatUriAndDown() {
        try {
            // Spaces are encoded as %20 and the result is stored back in the bean, so the later
            // download request uses the encoded URL.
            if (attachmentBean.getUrl().contains(" ")) {
                attachmentBean.setUrl(attachmentBean.getUrl().replace(" ", "%20"));
            }
            // throws on a malformed address
            URI.create(attachmentBean.getUrl());
            String sdStatus = Environment.getExternalStorageState();
            // Without mounted external storage, a toast is shown and no download is scheduled.
            if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
            } else {
                if (handler != null) {
                    // MyRunnable runs on the handler's thread after a 500 ms delay.
                    handler.postDelayed(new MyRunnable(), 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "附件地址异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this view. It acts
     * only on message 0.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (fileList != null && fileList.size() > 0) {
                    // Whatever the listing holds, message 0 starts sendRequestDownloadFile for the
                    // current attachmentBean.
                    sendRequestDownloadFile(attachmentBean);
                } else {
                    sendRequestDownloadFile(attachmentBean);
                }
            }
        }

    };

    public class MyRunnable implements Runnable {
        @Override
        public void run() {
            // The folder is listed again just before the download so that fileList reflects its
            // current contents.
            fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    private void showNoWifiDialog() {
        no_wifi_dialog = new Dialog(mContext, R.style.Theme_dialog);
        View view = View.inflate(mContext, R.layout.dialog_no_wifi_warning, null);
        TextView down_warning = (TextView) view.findViewById(R.id.down_warning);
        down_warning.setText("您确定下载该附件？");
        view.findViewById(R.id.prompt_ok).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                no_wifi_dialog.dismiss();
                creatUriAndDown();
            }
        });
        view.findViewById(R.id.prompt_canle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(view);
        // Touching outside does not close the dialog, so the user has to press OK or cancel.
        no_wifi_dialog.setCanceledOnTouchOutside(false);
        no_wifi_dialog.show();
    }

    private void sendRequestDownloadFile(AttachmentDao.DataBean filesdao) {
        String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
        // The folder is created first so that FinalHttp has a directory to write the target file
        // into.
        FileUtils.MakeFolder(folder);
        String downUrl = filesdao.getUrl();
        String targetUrl = folder + "/" + filesdao.getId() +"_"+filesdao.getTitle() + downUrl.substring(downUrl.lastIndexOf("."));
        // A title containing path segments such as ../ can resolve outside the user folder. Such
        // targets are refused with a toast and nothing is downloaded.
        if (!isInsideFolder(folder, targetUrl)) {
            Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Each download gets a new progress dialog that touching outside cannot dismiss.
        final Dialog progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.download(downUrl, targetUrl,
                new AjaxCallBack<File>() {

                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        t.printStackTrace();
                        Log.e("TAG", t.toString());
                        super.onFailure(t, errorNo, strMsg);
                        // On failure the error is logged, the progress dialog closes, and a toast
                        // is shown.
                        progressDialog.dismiss();
                        Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // The percentage is computed in long arithmetic, multiplying before
                        // dividing to keep integer precision. For example, 512 of 2048 bytes gives
                        // 25.
                        mProgress.setProgress((int) (current * 100 / count));
                        percentText.setText((int) (current * 100 / count) + "%");
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        // On success the dialog closes, the row shows the downloaded icon, and
                        // fileName takes the saved file's absolute path before the open-mode
                        // dialog is built.
                        progressDialog.dismiss();
                        if (iv_download != null) {
                            iv_download.setBackgroundResource(R.drawable.downloaded);
                        }
                        fileName = t.getAbsolutePath();
                        showOpenOfficeDialog();
                    }
                });
    }

    private static boolean isInsideFolder(String folder, String path) {
        try {
            // Canonical paths resolve .. and links. Appending the separator keeps a sibling such
            // as /x/u10 from passing as inside /x/u1. An IOException counts as outside, so the
            // download is refused.
            String base = new File(folder).getCanonicalPath() + File.separator;
            return new File(path).getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    private Dialog getProgressDialog() {
        Dialog progressDialog = new Dialog(mContext, R.style.Theme_dialog);
        View loadingView = LayoutInflater.from(mContext)
                .inflate(R.layout.fenghuang_progress, null);
        // As a side effect, this binds the progress fields that onLoading updates to this dialog's
        // views.
        mProgress = (ProgressBar) loadingView.findViewById(R.id.progress);
        percentText = (TextView) loadingView.findViewById(R.id.progress_percent);
        progressDialog.setContentView(loadingView);
        return progressDialog;
    }

    public void setData(AttachmentDao.DataBean attachmentBean, String cid, String titleName, int position, int size) {
        this.attachmentBean = attachmentBean;
        if (!StringUtils.isEmpty(titleName)) {
            tv_title.setText(titleName);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.richtext));
        }
        // The capacity is treated as a byte count. Below 1,048,576 it is shown in KB, and from
        // there up in M, rounded half up to two decimals. For example, 524288 gives 512.00KB and
        // 3145728 gives 3.00M.
        if (!StringUtils.isEmpty("" + this.attachmentBean.getCapacity())) {
            double size1 = Double.parseDouble("" + this.attachmentBean.getCapacity());
            if (size1 < 1024 * 1024) {
                tv_capacity.setText(new BigDecimal(size1 / 1024).setScale(2, BigDecimal.ROUND_HALF_UP) + "KB");
            } else {
                tv_capacity.setText(new BigDecimal(size1 / (1024 * 1024))
                        .setScale(2, BigDecimal.ROUND_HALF_UP) + "M");
            }
        }
        // Without a title or URL, the row gets neither the downloaded marker nor a file-type icon.
        if (StringUtils.isEmpty(attachmentBean.getTitle()) || StringUtils.isEmpty(attachmentBean.getUrl())) {
            return;
        }
        String downUrl = attachmentBean.getUrl();
        String s = attachmentBean.getId()+"_"+attachmentBean.getTitle() + downUrl.substring(downUrl.lastIndexOf("."));
        fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
        int existPos = FileUtils.isExistInList(s, fileList);
        if (existPos != -1) {
            iv_download.setBackgroundResource(R.drawable.downloaded);
        }
        if (downUrl == null || !downUrl.contains(".")) {
            return;
        }
        // The extension is lowercased, so .PDF matches .pdf. PPT, TXT, PDF and Word types each get
        // their own icon, and anything else gets the generic one.
        String attachmentTitle = downUrl.substring(downUrl.lastIndexOf("."));
        if (!TextUtils.isEmpty(attachmentTitle)) {
            attachmentTitle = attachmentTitle.toLowerCase();
        }
        if (".ppt".equals(attachmentTitle) || ".pptx".equals(attachmentTitle)) {
            iv_pic.setImageResource(R.mipmap.course_file_type_pdf_ppt);
        } else if (".txt".equals(attachmentTitle)) {
            iv_pic.setImageResource(R.mipmap.course_file_type_pdf_txt);
        } else if (".pdf".equals(attachmentTitle)) {
            iv_pic.setImageResource(R.mipmap.course_file_type_pdf);
        } else if (".doc".equals(attachmentTitle) || ".docx".equals(attachmentTitle)) {
            iv_pic.setImageResource(R.mipmap.course_file_type_pdf_word);
        } else {
            iv_pic.setImageResource(R.mipmap.course_file_type_ohter);
        }
    }

    /**
     * Reports a user as logged in when the stored UID is non-empty. It reads preferences through a
     * fresh local instance.
     */
    public boolean login() {
        SharePreferenceUtil preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        String uid = preferenceUtil.getUID();
        if (TextUtils.isEmpty(uid)) {
            return false;
        } else {
            return true;
        }
    }
}
