/*
 * Binds purchased-resource beans into swipeable list rows and handles downloading and opening each
 * row's file. fillValues fills in the title with a type icon, the subject and grade, the view
 * count and date, and the type label. It marks a row as downloaded when a file named with the
 * bean's id, an underscore, its title and the URL's extension is in the per-user folder, built
 * from Contants.MyCourseFile plus the nickname. Tapping the row's download button does one of two
 * things. If the file is found, it sets fileName and builds the open dialog. Otherwise it asks for
 * storage permission and runs downLoadCourseWare, an optional no-Wi-Fi confirmation,
 * creatUriAndDown and sendRequestDownloadFile in that order. The fields fileList, fileName,
 * mProgress and percentText carry state between these steps.
 */
package com.quarinia.fenghuangss.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.PurchasedResBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.IntentUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.TbsVideoUtil;
import com.quarinia.fenghuangss.util.Utils;
import com.quarinia.fenghuangss.view.customview.CenterImageSpan;
import com.quarinia.fenghuangss.view.customview.OpenOfficeDialog;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class MyPurchasedResAdapter extends BaseSwipeAdapter {


    private Context mContext;
    /**
     * Path of the file the open dialog acts on. It is set by the download button when the file
     * already exists, and by a successful download. While it is empty, the dialog's buttons do
     * nothing.
     */
    private String fileName = "";
    private SharePreferenceUtil preferenceUtil;
    private LayoutInflater inflater;
    /**
     * Names of the files in the per-user folder, shared by all rows. It is reread on every bind
     * and again before each download.
     */
    private List<String> fileList;
    private List<PurchasedResBean.DataBean> beanList = new ArrayList<>();
    /**
     * Set by getProgressDialog for each new download. onLoading writes progress into whichever
     * label and bar were created last.
     */
    private TextView percentText;
    private ProgressBar mProgress;
    private OpenOfficeDialog openOfficeDialog;

    public MyPurchasedResAdapter(Context mContext) {
        this.mContext = mContext;
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list object rather than a copy, so clear() later empties that same list.
     */
    public void setBeanList(List<PurchasedResBean.DataBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (beanList != null) {
            beanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beanList.size() > 0 ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every position uses the same id, and the swipe adapter looks up the row's SwipeLayout
        // with it.
        return R.id.my_res_item_parent;
    }

    @Override
    public View generateView(final int position, ViewGroup viewGroup) {

        // Only inflates the row. All binding happens in fillValues, which the swipe adapter calls
        // with this view.
        return inflater.inflate(R.layout.my_resources_item_lauouyt, viewGroup, false);
    }


    @Override
    public void fillValues(final int position, View view) {
        // The folder is re-listed on every bind, so the downloaded marker also picks up files
        // saved since the last bind.
        fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        TextView materialTitle = (TextView) view.findViewById(R.id.my_res_item_main_parent_title);
        TextView subject_name = (TextView) view.findViewById(R.id.my_res_item_main_subject);
        LinearLayout subject_grade_parent = (LinearLayout) view.findViewById(R.id.my_res_item_main_subject_grade_parent);
        TextView grade_name = (TextView) view.findViewById(R.id.my_res_item_main_grade);
        TextView material_info = (TextView) view.findViewById(R.id.my_res_item_main_info);
        TextView material_type = (TextView) view.findViewById(R.id.my_res_item_main_type);
        ImageView down = (ImageView) view.findViewById(R.id.my_res_item_swipe_layout_down);
        // The delete action is hidden, which leaves download as the only swipe action.
        view.findViewById(R.id.my_res_item_swipe_layout_delete).setVisibility(View.GONE);

        final PurchasedResBean.DataBean bean = beanList.get(position);
        // Clears the downloaded flag on every bean. Only the bean bound here gets its flag
        // recomputed below.
        for (int i = 0; i < beanList.size(); i++) {
            beanList.get(i).setDwon(false);
        }

        if (bean != null) {
            //title
            if (!StringUtils.isEmpty(bean.getTitle())) {
                // The two characters before the space are placeholders that the icon span covers,
                // from index 0 to 2. The title is set only when one of the three type names
                // matched. Otherwise a recycled view keeps its earlier title.
                SpannableString ss = new SpannableString("类型 " + bean.getTitle());
                Bitmap bitmap = null;
                if ("条目".equals(ItemTypeEnum.getName(bean.getItemType()))) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.entry_text_icon);
                } else if ("视频".equals(ItemTypeEnum.getName(bean.getItemType()))) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.entry_video_icon);
                } else if ("课件".equals(ItemTypeEnum.getName(bean.getItemType()))) {
                    bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.entry_cource_icon);
                }
                if (bitmap != null) {
                    ss.setSpan(new CenterImageSpan(mContext, bitmap, CenterImageSpan.ALIGN_FONTCENTER), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    materialTitle.setText(ss);
                }
            }
            //subject grade
            if (!StringUtils.isEmpty(bean.getSubjectName()) && !StringUtils.isEmpty(bean.getGradeName())) {
                subject_name.setText(bean.getSubjectName() + "·");
                grade_name.setText(bean.getGradeName());
                subject_grade_parent.setVisibility(View.VISIBLE);
            }
            if (StringUtils.isEmpty(bean.getSubjectName()) && StringUtils.isEmpty(bean.getGradeName())) {
                subject_grade_parent.setVisibility(View.GONE);
            }
            //info
            if (!StringUtils.isEmpty(bean.getCtime())) {
                // Keeps only the part of ctime before the first space. For example, "A B" shows as
                // "A" after the read count.
                material_info.setText("查看" + bean.getReadCount() + " | " + bean.getCtime().split(" ")[0]);
            }
            //type
            if (bean.getTypes() != null && !bean.getTypes().isEmpty() && bean.getTypes().get(0) != null) {
                if (!StringUtils.isEmpty(bean.getTypes().get(0).getCodeName())) {
                    material_type.setText("类型：" + bean.getTypes().get(0).getCodeName());
                } else {
                    material_type.setText("");
                }
            }
            //是否下载
            String addWho = bean.getId() + "_";
            if (StringUtils.isEmpty(bean.getUrl())) {
                addWho += bean.getTitle();
            } else {
                addWho += bean.getTitle() + bean.getUrl().substring(bean.getUrl().lastIndexOf("."));
            }

            // isExistInList returns -1 when the name is not in fileList.
            int downPath = FileUtils.isExistInList(addWho, fileList);
            if (downPath != -1) {
                bean.setDwon(true);
            } else {
                bean.setDwon(false);
            }
            // A downloaded row gets the done icon to the left of its title. Other rows have their
            // icons cleared, since views are reused.
            if (bean.isDwon()) {
                materialTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.mipmap.comm_res_down_ok), null, null, null);
            } else {
                materialTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }

        //是否下载
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The swipe is closed before acting, so the row returns to its normal state.
                swipeLayout.close();
                if (!StringUtils.isEmpty(bean.getUrl())) {
                    // Looks up the id and title without an extension. On a match, fileName is
                    // built with the URL's extension appended before the open dialog is prepared.
                    int downPath = FileUtils.isExistInList(bean.getId() + "_" + bean.getTitle(), fileList);
                    if (downPath != -1) {
                        fileName = Contants.MyCourseFile + preferenceUtil.getNickName() + File.separator + bean.getId() + "_" + bean.getTitle() + bean.getUrl().substring(bean.getUrl().lastIndexOf("."));
                        showOpenOfficeDialog();
                    } else {
                        // Asks for WRITE_EXTERNAL_STORAGE. The download chain starts only in
                        // onGranted. A denial just shows a toast.
                        Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                        .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                        .build(),
                                new AcpListener() {
                                    @Override
                                    public void onGranted() {
                                        downLoadCourseWare(bean);
                                    }


                                    @Override
                                    public void onDenied(List<String> permissions) {
                                        Toast.makeText(mContext, "本地存储权限未打开，下载功能不能正常使用", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                } else {
                    // A bean without a URL cannot be downloaded.
                    Toast.makeText(mContext, "此类型不支持下载", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void showOpenOfficeDialog() {
        // Requires mContext to be an Activity. Returns early when that Activity is finishing, so
        // no dialog is built for a closing window.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        // A new dialog is created on each call. Its listener reads fileName when a button is
        // clicked, not when the dialog is created.
        openOfficeDialog = new OpenOfficeDialog(mContext);
        openOfficeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int whichButton) {

                if (StringUtils.isEmpty(fileName)) {
                    return;
                }
                switch (whichButton) {
                    // The local button opens the file through TbsVideoUtil, and the other button
                    // hands it to an external app through IntentUtil.
                    case R.id.open_local:
                        TbsVideoUtil.openResByTbs(mContext, fileName);
                        break;
                    case R.id.open_other:
                        IntentUtil.startOfficeIntent(mContext, fileName);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    //*****************************************************************下载相关工作*************************************************************//
    private void downLoadCourseWare(PurchasedResBean.DataBean bean) {
        // Stops when the bean, its title or its URL is missing. A title is needed because the
        // saved file name is built from it.
        if (bean == null) {
            return;
        }
        if (StringUtils.isEmpty(bean.getTitle())) {
            return;
        }
        if (StringUtils.isEmpty(bean.getUrl())) {
            return;
        }
        if (bean != null && !StringUtils.isEmpty(bean.getUrl())) {
            // On Wi-Fi the download starts at once. Otherwise the user must confirm first.
            if (Utils.isWifiEnabled(mContext)) {
                creatUriAndDown(bean);
            } else {
                showNoWifiDialog(bean);
            }
        }
    }

    private void showNoWifiDialog(final PurchasedResBean.DataBean item) {
        // The warning dialog cannot be dismissed by touching outside it. OK closes it and starts
        // the download, and cancel only closes it.
        final Dialog no_wifi_dialog = new Dialog(mContext, R.style.Theme_dialog);
        View view = View.inflate(mContext, R.layout.dialog_no_wifi_warning, null);
        ((TextView) view.findViewById(R.id.down_warning)).setText("您确定下载该课件？");
        view.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
                creatUriAndDown(item);
            }
        });
        view.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(view);
        no_wifi_dialog.setCanceledOnTouchOutside(false);
        no_wifi_dialog.show();
    }

    private void creatUriAndDown(PurchasedResBean.DataBean bean) {
        try {
            // Encodes spaces as %20 and writes the result back into the bean, so the download and
            // the later name checks use the encoded URL. URI.create throws on a malformed URL, and
            // the outer catch then shows the address-error toast.
            if (bean.getUrl().contains(" ")) {
                bean.setUrl(bean.getUrl().replace(" ", "%20"));
            }
            URI.create(bean.getUrl());
            // Downloads need mounted external storage.
            if (!Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
                return;
            }
            // Refreshes the folder listing. Both branches of the following check start the
            // download.
            fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());

            try {
                if (fileList != null && fileList.size() > 0) {
                    sendRequestDownloadFile(bean);
                } else {
                    sendRequestDownloadFile(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "地址异常", Toast.LENGTH_SHORT).show();
        }
    }

    private void sendRequestDownloadFile(final PurchasedResBean.DataBean bean) {
        if (bean == null) {
            return;
        }
        // Creates the per-user folder before FinalHttp writes into it.
        FileUtils.MakeFolder(Contants.MyCourseFile + preferenceUtil.getNickName());
        // Must run before the download starts, so that mProgress and percentText point at this
        // dialog when onLoading fires.
        final Dialog progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp finalHttp = new FinalHttp();
        if (!StringUtils.isEmpty(bean.getUrl()) && !StringUtils.isEmpty(bean.getTitle())) {
            String url = bean.getUrl();
            // Uses the same id, underscore, title and extension pattern as fillValues, so the row
            // shows as downloaded after notifyDataSetChanged.
            String saveName = bean.getId() + "_" + bean.getTitle() + url.substring(url.lastIndexOf("."));
            finalHttp.download(url, Contants.MyCourseFile + preferenceUtil.getNickName() + "/" + saveName, new AjaxCallBack<File>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    t.printStackTrace();
                    super.onFailure(t, errorNo, strMsg);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoading(long count, long current) {
                    super.onLoading(count, current);
                    // Computes an integer percentage in long arithmetic before the cast. For
                    // example, 512 of 2048 bytes gives 25.
                    mProgress.setProgress((int) (current * 100 / count));
                    percentText.setText(String.valueOf((int) (current * 100 / count)) + "%");
                }

                @Override
                public void onSuccess(File file) {
                    super.onSuccess(file);
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Points fileName at the saved file, prepares the open dialog, and rebinds the
                    // rows so the downloaded marker updates.
                    fileName = file.getAbsolutePath();
                    showOpenOfficeDialog();
                    notifyDataSetChanged();
                }
            });
        }
    }



    /**
     * Stores the bar and label in fields, because the download callback updates them after this
     * method returns.
     */
    private Dialog getProgressDialog() {
        Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
        View dialogContentView = LayoutInflater.from(mContext).inflate(R.layout.fenghuang_progress, null);
        mProgress = (ProgressBar) dialogContentView.findViewById(R.id.progress);
        percentText = (TextView) dialogContentView.findViewById(R.id.progress_percent);
        dialog.setContentView(dialogContentView);
        return dialog;
    }

}
