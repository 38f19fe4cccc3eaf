/*
 * Shows course resources in swipeable rows and lets the user download them into a per-user folder,
 * open them afterwards, or confirm their deletion. fillValues works out each row's state by
 * building a name from the item's id, subject, period, grade and name and looking it up in that
 * folder's listing; the same name is used as the download target. A download runs through
 * downLoadCourseWare, an optional no-Wi-Fi confirmation, creatUriAndDown and
 * sendRequestDownloadFile. On success it stores the file path in fileName, offers an open-with
 * dialog and reports the download to the server. The progress views and fileName are shared fields
 * that the most recent download writes.
 */
package com.quarinia.fenghuangss.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CommResourcesListBean;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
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

import org.json.JSONException;

/**
 * 校内资源扩展自BaseSwipeAdapter
 */
public class CommRecourcesAdapter extends BaseSwipeAdapter {
    private Context mContext;
    private List<CommResourcesListBean.DataBean> beanList;
    private LayoutInflater inflater;
    /**
     * Created on the first delete tap and reused after that; each tap only swaps in a freshly
     * inflated content view.
     */
    private Dialog clearResDialod;

    /**
     * Listing of the current user's download folder, re-read at each bind and before each
     * download.
     */
    private List<String> fileList;
    /**
     * Point at the views of the most recently created progress dialog; getProgressDialog
     * overwrites them, so onLoading always updates the newest dialog.
     */
    private ProgressBar mProgress;
    private TextView percentText;
    /**
     * Absolute path of the last successfully downloaded file. onSuccess sets it, and it is read
     * when the user picks an open mode; it stays empty until the first success.
     */
    private String fileName = "";
    private OpenOfficeDialog openOfficeDialog; // 弹出文件打开方式对话框
    /**
     * Stays null until setOnRightItemClickListener is called; in that state, confirming a delete
     * only closes the row and refreshes.
     */
    private OnDeleteClickListener mListener = null;
    private SharePreferenceUtil preferenceUtil;

    public CommRecourcesAdapter(Context context) {
        this.mContext = context;
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public void setBeanList(List<CommResourcesListBean.DataBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (null != beanList) {
            beanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Zero until setBeanList supplies a list, so the adapter can be attached before data
        // arrives.
        return null != beanList ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getSwipeLayoutResourceId(int i) {
        // Every row uses the same swipe layout id, so the position is ignored.
        return R.id.comm_res_item_layout_swipe;
    }

    @Override
    public View generateView(int i, ViewGroup viewGroup) {
        // Only inflates the row; all data binding happens in fillValues.
        return inflater.inflate(R.layout.comm_recources_item_layout, viewGroup, false);
    }

    /**
     * 若之前已下载，将状态改为已下载
     *
     * @param i
     * @param view
     */
    @Override
    public void fillValues(final int i, View view) {
        // Re-read on every bind so rows reflect files downloaded or removed since the last
        // refresh; the folder is the course-file root plus the user's nickname.
        fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
        final CommResourcesListBean.DataBean item = beanList.get(i);
        final SwipeLayout swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(i));
        //指定一个可以拉出的View
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        ImageView typeImage = view.findViewById(R.id.comm_resources_item_type);
        TextView titleText = view.findViewById(R.id.comm_resources_item_title);
        TextView sizeText = view.findViewById(R.id.comm_resources_item_size);
        TextView downTimesText = view.findViewById(R.id.comm_resources_item_downloads);
        TextView dateText = view.findViewById(R.id.comm_resources_item_time);
        TextView sbjectText = view.findViewById(R.id.comm_resources_item_subject);
        TextView termText = view.findViewById(R.id.comm_resources_item_peroid);
        TextView gradeText = view.findViewById(R.id.comm_resources_item_grade);

        ImageView arrowIV = (ImageView) view.findViewById(R.id.comm_res_item_swipe_layout_down);
        ImageView delArrowIV = (ImageView) view.findViewById(R.id.comm_res_item_swipe_layout_delete);

        //先重置所有条目的下载状态
        for (int p = 0; p < beanList.size(); p++) {
            // Only the item being bound gets its flag set again below, so between binds every
            // other item reads as not downloaded until its own row is bound.
            beanList.get(p).setDwon(false);
        }
        arrowIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Closes the swipe first so the row returns to its resting state while the
                // download proceeds.
                swipeLayout.close();
                downLoadCourseWare(item);
            }
        });

        delArrowIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                if (clearResDialod == null) {
                    clearResDialod = new Dialog(mContext, R.style.Theme_dialog);
                }

                View outerView = View.inflate(mContext, R.layout.dialog_course_bookmarks, null);
                TextView message = (TextView) outerView.findViewById(R.id.tv_show_content);

                message.setText("您是否要删除该文件?");

                outerView.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        clearResDialod.cancel();
                    }
                });
                outerView.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View okView) {
                        swipeLayout.close();

                        if (mListener != null) {
                            // Receives the row view that was tapped and the bound position i; the
                            // actual removal is left entirely to the listener.
                            mListener.onRightItemClick(v, i);
                        }
                        // Refreshes so the row re-reads the folder listing and switches back to
                        // the download icon if the file is gone.
                        notifyDataSetChanged();
                        clearResDialod.cancel();
                    }
                });
                clearResDialod.setContentView(outerView);
                clearResDialod.show();
            }
        });

        if (null != item) {

            // Type "2" gets the video icon; any other value gets the course icon.
            if (item.getAttachmentType().equals("2")) {
                typeImage.setImageResource(R.mipmap.comm_resources_video);
            } else {
                typeImage.setImageResource(R.mipmap.comm_resources_course);
            }

            if (!StringUtils.isEmpty(item.getName())) {
                titleText.setText(item.getName());
            }

            // Below 1 MiB the byte count is integer-divided by 1024 first, so 1536 bytes becomes 1
            // and shows as "1.00KB". From 1 MiB up the division uses doubles, so 2621440 bytes
            // shows as "2.50M".
            if (item.getFileSize() < 1024 * 1024) {
                int current = item.getFileSize() / 1024;

                sizeText.setText((new BigDecimal(current).setScale(2, BigDecimal.ROUND_HALF_UP)) + "KB");
            } else {
                double current = Double.valueOf(item.getFileSize());
                current = current / (1024 * 1024);
                sizeText.setText((new BigDecimal(current).setScale(2, BigDecimal.ROUND_HALF_UP)) + "M");
            }


            //文件已下载
            String downloaded = item.getId() + "@#" + (StringUtils.isEmpty(item.getSubjectStr()) ? "" : item.getSubjectStr()) + "@#" + (StringUtils.isEmpty(item.getPeriodStr()) ? "" : item.getPeriodStr()) + "@#" + (StringUtils.isEmpty(item.getGradeStr()) ? "" : item.getGradeStr()) + "@#" + (StringUtils.isEmpty(item.getName()) ? "" : item.getName());
            // The name joins the parts with "@#", using an empty string for each missing part: id
            // 7 with only the name "a.pdf" gives "7@#@#@#@#a.pdf". It must match the name
            // sendRequestDownloadFile saves under; any result other than -1 counts as found.
            if (FileUtils.isExistInList(downloaded, fileList) != -1) {
                item.setDwon(true);
                // A downloaded row offers delete instead of download, so exactly one of the two
                // swipe actions is visible.
                arrowIV.setVisibility(View.GONE);
                delArrowIV.setVisibility(View.VISIBLE);
            } else {
                item.setDwon(false);
                arrowIV.setVisibility(View.VISIBLE);
                delArrowIV.setVisibility(View.GONE);
            }

            if (item.isDwon()) {
                Drawable temp_drawable = mContext.getResources().getDrawable(R.mipmap.comm_res_down_ok);
                sizeText.setCompoundDrawablesWithIntrinsicBounds(temp_drawable, null, null, null);
            } else {
                sizeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }

            downTimesText.setText(item.getDownloads() + "");

            if (!StringUtils.isEmpty(item.getSubjectStr())) {
                sbjectText.setText(item.getSubjectStr());
            } else {
                sbjectText.setText("");
            }

            if (!StringUtils.isEmpty(item.getPeriodStr())) {
                termText.setText("| " + item.getPeriodStr() + " |");
            } else {
                termText.setText("");
            }

            if (!StringUtils.isEmpty(item.getGradeStr())) {
                gradeText.setText(item.getGradeStr() + " |");
            } else {
                gradeText.setText("");
            }

            if (!StringUtils.isEmpty(item.getCreatedDate())) {
                // Shows only the part before the first space.
                String times[] = item.getCreatedDate().split(" ");
                dateText.setText(times[0] + "");
            }
        }
    }

    /**
     * 根据网络状态下载课件，非WiFi时先提示
     */
    private void downLoadCourseWare(CommResourcesListBean.DataBean item) {
        if (item == null) {
            return;
        }
        // Both a name and a URL are required: the name becomes part of the saved file name, and
        // the URL is the download source.
        if (StringUtils.isEmpty(item.getName()) || StringUtils.isEmpty(item.getFileUrl())) {
            return;
        }

        if (null != item && !StringUtils.isEmpty(item.getFileUrl())) {
            // On Wi-Fi the download starts at once; otherwise the user must first confirm in
            // showNoWifiDialog.
            if (Utils.isWifiEnabled(mContext)) {
                creatUriAndDown(item);
            } else {
                showNoWifiDialog(item);
            }
        }
    }

    /**
     * 显示无Wifi时的弹窗提示信息
     */
    private void showNoWifiDialog(final CommResourcesListBean.DataBean item) {
        // 点击下载未连WI-FI时弹出
        final Dialog no_wifi_dialog;
        // A new dialog is built for each tap and cannot be dismissed by touching outside it, so
        // the user must pick OK or cancel.
        no_wifi_dialog = new Dialog(mContext, R.style.Theme_dialog);
        View no_wifi_view = View.inflate(mContext, R.layout.dialog_no_wifi_warning, null);
        TextView tv = (TextView) no_wifi_view.findViewById(R.id.down_warning);
        tv.setText("您确定下载该课件？");
        no_wifi_view.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
                creatUriAndDown(item);
            }
        });
        no_wifi_view.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(no_wifi_view);
        no_wifi_dialog.setCanceledOnTouchOutside(false);
        no_wifi_dialog.show();
    }

    /**
     * 创建Uri后请求服务器下载
     */
    private void creatUriAndDown(CommResourcesListBean.DataBean item) {
        try {
            String url = item.getFileUrl();
            // Spaces are encoded as %20 and the encoded URL is stored back on the item, so the
            // check below, the download and any later tap all use it. If the address is still
            // malformed, the outer catch shows the address-error toast.
            if (url.contains(" ")) {
                url = url.replace(" ", "%20");
                item.setFileUrl(url);
            }
            // 校验地址格式，异常时提示地址异常
            URI.create(item.getFileUrl());
            // 外部存储可用时才下载
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
                try {
                    if (fileList != null && fileList.size() > 0) {
                        sendRequestDownloadFile(item);

                    } else {
                        sendRequestDownloadFile(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without mounted external storage nothing is downloaded, and the user is told no
                // SD card is present.
                Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "课件地址异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 提示打开方式
     */
    private void showOpenOfficeDialog() {
        // mContext is cast to Activity, so this adapter must be constructed with an Activity; the
        // check avoids showing a dialog over a finishing screen.
        if (((Activity) mContext).isFinishing()) {
            return;
        }
        // The dialog shows itself when created; its listener is set here.
        openOfficeDialog = new OpenOfficeDialog(mContext);
        openOfficeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {

            @Override
            public void onOfficeModeClick(int msg) {

                // fileName stays empty until a download succeeds, so open requests before that are
                // ignored.
                if (StringUtils.isEmpty(fileName)) {
                    return;
                }
                // msg is the id of the option the user picked: open_local opens the file through
                // TbsVideoUtil, open_other hands it to IntentUtil, and any other id does nothing.
                switch (msg) {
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

    /**
     * 请求下载课件
     */

    private void sendRequestDownloadFile(final CommResourcesListBean.DataBean item) {

        if (item == null) {
            return;
        }

        // Makes sure the per-user folder exists before the target path is checked and written.
        FileUtils.MakeFolder(Contants.MyCourseFile + preferenceUtil.getNickName());
        final Dialog progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp finalHttp = new FinalHttp();
        if (StringUtils.isEmpty(item.getFileUrl()) || StringUtils.isEmpty(item.getName())) {
            return;
        }
        String url = item.getFileUrl();
        // This local name shadows the field. It is the same "@#"-joined name fillValues looks for,
        // so a finished download is recognised as downloaded on the next bind.
        String fileName = item.getId() + "@#" + (StringUtils.isEmpty(item.getSubjectStr()) ? "" : item.getSubjectStr()) + "@#" + (StringUtils.isEmpty(item.getPeriodStr()) ? "" : item.getPeriodStr()) + "@#" + (StringUtils.isEmpty(item.getGradeStr()) ? "" : item.getGradeStr()) + "@#" + (StringUtils.isEmpty(item.getName()) ? "" : item.getName());
        String folder = Contants.MyCourseFile + preferenceUtil.getNickName();
        String target = folder + "/" + fileName;
        // Rejects a name whose parts resolve to a path outside the user's folder; such a download
        // is dropped with the error toast.
        if (!isInsideFolder(folder, target)) {
            progressDialog.dismiss();
            Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // FinalHttp writes the response to target and reports progress and the result through the
        // callback below.
        finalHttp.download(url, target, new AjaxCallBack<File>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Dismisses the progress dialog and shows the error toast; no file name is
                // recorded, so the row keeps its download icon.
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
                // Multiplying in long before dividing keeps the percentage exact, so 512 of 2048
                // bytes gives 25 and shows "25%".
                int res = (int) (current * 100 / count);
                mProgress.setProgress(res);
                percentText.setText(res + "%");
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Written to the adapter field, not the local name, so the open-mode dialog can
                // open this exact file.
                CommRecourcesAdapter.this.fileName = t.getAbsolutePath();
                showOpenOfficeDialog();
                // The refresh lets the row find the new file and switch to the downloaded state.
                notifyDataSetChanged();

                // 请求增加下载次数
                addDownLoads(item.getId());
            }
        });

    }


    /**
     * 请求增加下载次数
     *
     * @param id
     */
    private void addDownLoads(int id) {

        // Posts the resource id as a string to the addDownloads endpoint and parses the reply as
        // BaseData; a null response is ignored.
        HttpResponseUtils.getInstace(mContext, null).postJson(HttpPath.addDownloads, HttpPostParams.getInstance().addDownLoads(id + ""), BaseData.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                    return;
                }
                BaseData intResult = (BaseData) response;
                int t = intResult.getStatus();

            }
        });
    }

    /**
     * Compares canonical paths, which resolve "..", so a target that climbs out of the folder is
     * rejected. The target must start with the folder plus a separator: for base "/base", the
     * folder itself or a sibling such as "/base2" fails. Any IOException also counts as outside.
     */
    private boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private Dialog getProgressDialog() {
        // Each call creates a new dialog and rebinds mProgress and percentText to its views, which
        // onLoading then updates.
        Dialog glass_dialog = new Dialog(mContext, R.style.Theme_dialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.fenghuang_progress, null);

        mProgress = (ProgressBar) inflate.findViewById(R.id.progress);
        percentText = (TextView) inflate.findViewById(R.id.progress_percent);

        glass_dialog.setContentView(inflate);
        return glass_dialog;
    }

    public void setOnRightItemClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }
}
