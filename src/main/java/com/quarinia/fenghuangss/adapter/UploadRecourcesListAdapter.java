/*
 * Backs a swipeable list of uploaded resources. Each row shows a title with a type icon, subject
 * and grade, size, download count and date, and its swipe menu offers download and delete.
 * fillValues binds each row and looks in a per-user folder for a file named by the row's key,
 * which marks the row as already downloaded. A download goes through a permission request, a URL
 * check, a confirmation when Wi-Fi is off and a storage check, then fetches the file into that
 * folder; after that the file is offered for opening, the list is refreshed and the download is
 * reported to the server. A delete asks for confirmation, posts to the server and, on status 0,
 * tells the registered listener.
 */
package com.quarinia.fenghuangss.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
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
import com.quarinia.fenghuangss.view.customview.CenterImageSpan;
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

import org.json.JSONException;

public class UploadRecourcesListAdapter extends BaseSwipeAdapter {

    /**
     * Rows to show. This stays null until setBeanList, which keeps the caller's list itself, so
     * clear() empties that same list.
     */
    private List<CommResourcesListBean.DataBean> beanList;
    private SharePreferenceUtil preferenceUtil;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Names of the files in the user's course folder, read again on every row bind and before each
     * download.
     */
    private List<String> fileList;
    /**
     * These point at the views of the progress dialog most recently built by getProgressDialog,
     * and the download callback writes to them.
     */
    private ProgressBar mProgress;
    private TextView percentText;
    /**
     * Absolute path of the last finished download, handed to the open-file dialog.
     */
    private String fileName = "";
    private OpenOfficeDialog openOfficeDialog;
    /**
     * Created on the first delete tap and reused after that; only its content view is replaced.
     */
    private Dialog clearResDialod;
    /**
     * Told about a row after the server confirms its deletion; while it is null, nobody is told.
     */
    private OnDeleteClickListener mListener = null;

    public UploadRecourcesListAdapter(Context context) {
        this.mContext = context;
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setBeanList(List<CommResourcesListBean.DataBean> beanList) {
        this.beanList = beanList;
        this.notifyDataSetChanged();
    }

    /**
     * Empties the held list in place and refreshes; it does nothing before a list has been set.
     */
    public void clear(){
        if (beanList != null){
            beanList.clear();
            this.notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return beanList != null ? beanList.size() : 0;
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
    public View generateView(int position, ViewGroup parent) {
        return  inflater
                .inflate(R.layout.my_resources_item_lauouyt, parent, false);
    }

    /**
     * Binds one row. It reads the download folder, fills the text fields from the bean, decides
     * from the folder listing whether the row is downloaded, and wires the download and delete
     * buttons to this row's bean and position.
     */
    @Override
    public void fillValues(int position, View convertView) {
        // Read fresh for each row so that a file downloaded since the last bind is seen; the
        // folder is the course folder plus the user's nickname.
        fileList = FileUtils.getFileList(Contants.MyCourseFile
                + preferenceUtil.getNickName());
        SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);//PullOut为全部展现
        TextView title = (TextView) convertView.findViewById(R.id.my_res_item_main_parent_title);
        TextView introduce = (TextView) convertView.findViewById(R.id.my_res_item_main_introduce);
        TextView subject = (TextView) convertView.findViewById(R.id.my_res_item_main_subject);
        LinearLayout subjectAndGradeLayout = (LinearLayout) convertView.findViewById(R.id.my_res_item_main_subject_grade_parent);
        TextView grade = (TextView) convertView.findViewById(R.id.my_res_item_main_grade);
        TextView info = (TextView) convertView.findViewById(R.id.my_res_item_main_info);
        TextView type = (TextView) convertView.findViewById(R.id.my_res_item_main_type);
        ImageView down = (ImageView) convertView.findViewById(R.id.my_res_item_swipe_layout_down);
        ImageView delete = (ImageView) convertView.findViewById(R.id.my_res_item_swipe_layout_delete);

        final CommResourcesListBean.DataBean item = beanList.get(position);
        if (item != null){
            if (!StringUtils.isEmpty(item.getName())){
                // The first two characters are a placeholder that the icon span below covers.
                String titleStr = "类型 " + item.getName();
                SpannableString spanString = new SpannableString(titleStr);
                Bitmap bmp;
                // Attachment type "2" selects the video icon; any other value gets the courseware
                // icon.
                if (item.getAttachmentType().equals("2")){
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.comm_resources_video);
                }else {
                    bmp = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.comm_resources_course);
                }
                if (bmp !=null ){
                    ImageSpan span = new CenterImageSpan(mContext,bmp,CenterImageSpan.ALIGN_FONTCENTER);
                    // The span covers characters 0 to 2, the placeholder prefix, so the icon
                    // replaces it and the name follows the space. If the bitmap fails to decode,
                    // the title text is not set here.
                    spanString.setSpan(span,0,2,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    title.setText(spanString);
                }
            }

            if (!StringUtils.isEmpty(item.getSubjectStr()) && !StringUtils.isEmpty(item.getGradeStr())){
                subject.setText(item.getSubjectStr() + "·");
                grade.setText(item.getGradeStr());
                subjectAndGradeLayout.setVisibility(View.VISIBLE);
            }
            // When either subject or grade is missing, the layout is hidden.
            if (StringUtils.isEmpty(item.getSubjectStr()) || StringUtils.isEmpty(item.getGradeStr())){
                subjectAndGradeLayout.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(item.getIntroduce())){
                introduce.setText(item.getIntroduce());
                introduce.setVisibility(View.VISIBLE);
            }else {
                introduce.setText("");
                introduce.setVisibility(View.GONE);
            }
            // Below 1 MiB the size is in whole kilobytes by integer division, so 1,536 bytes gives
            // 1 and shows 1.0KB. The date is the part of createdDate before its first space.
            if (item.getFileSize() < 1024 * 1024){
                int size = item.getFileSize() / 1024;
                info.setText("大小"+(new BigDecimal(size).setScale(1,BigDecimal.ROUND_HALF_UP)) +"KB | 下载"+item.getDownloads()+" | "+item.getCreatedDate().split(" ")[0]);
            }else {
                // From 1 MiB up the size is shown in MiB with one decimal, rounded half up:
                // 1,572,864 bytes gives 1.5M.
                double size =  item.getFileSize() / (1024 * 1024d);
                info.setText("大小"+(new BigDecimal(size).setScale(1,BigDecimal.ROUND_HALF_UP))+"M | 下载"+item.getDownloads()+" | "+item.getCreatedDate().split(" ")[0]);
            }

            // Key that names the downloaded file: id, subject, period, grade and name joined by
            // @#, with empty parts left blank. For example, id 7, subject Math, no period, grade
            // G3 and name a.pdf give 7@#Math@#@#G3@#a.pdf. It must match the key built in
            // sendRequestDownloadFile, or downloaded rows are not recognised.
            String downPath = item.getId() + "@#" + (StringUtils.isEmpty(item.getSubjectStr()) ? "" : item.getSubjectStr())
                    + "@#" + (StringUtils.isEmpty(item.getPeriodStr()) ? "" : item.getPeriodStr())
                    + "@#" + (StringUtils.isEmpty(item.getGradeStr()) ? "" : item.getGradeStr())
                    + "@#" + (StringUtils.isEmpty(item.getName()) ? "" : item.getName());
            // Any result other than -1 means the key is in the folder listing, so the row is
            // marked downloaded and its download button is hidden.
            int num = FileUtils.isExistInList(downPath, fileList);
            if (num != -1){
                item.setDwon(true);
                down.setVisibility(View.GONE);
            }else {
                item.setDwon(false);
                down.setVisibility(View.VISIBLE);
            }

            // Downloaded rows get a check drawable left of the title. Other rows have it removed,
            // because the view may be recycled from a downloaded row.
            if (item.isDwon()){
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.comm_res_down_ok);
                title.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
            }else {
                title.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
            }

            if (!StringUtils.isEmpty(item.getAttachmentTypeStr())){
                type.setText("类型：" + item.getAttachmentTypeStr());
                type.setVisibility(View.VISIBLE);
            }else {
                type.setVisibility(View.GONE);
            }
        }

        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing to external storage needs this permission first. Only when it is granted
                // is the swipe menu closed and the download chain started.
                Acp.getInstance(mContext).request(new AcpOptions.Builder()
                                .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                .build(),
                        new AcpListener() {
                            @Override
                            public void onGranted() {
                                swipeLayout.close();
                                downLoadCourseWare(item);
                            }

                            @Override
                            public void onDenied(List<String> permissions) {
                                Toast.makeText(mContext, "本地存储权限未打开，下载功能不能正常使用", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除逻辑
                if (clearResDialod == null) {
                    clearResDialod = new Dialog(mContext, R.style.Theme_dialog);
                }
                // The content view is rebuilt on each tap so that its buttons act on this row's
                // item and position, even though the dialog object is shared.
                View view = View.inflate(mContext, R.layout.dialog_course_bookmarks, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_show_content);
                textView.setText("您是否要删除该文件?");
                view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearResDialod.cancel();
                    }
                });

                view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View okView) {
                        swipeLayout.close();
                        clearResDialod.cancel();
                        // Posts the item id to the delete endpoint. A null response is ignored,
                        // and only status 0 counts as success.
                        HttpResponseUtils.getInstace(mContext, null).postJson(HttpPath.deteleResource, HttpPostParams.getInstance().deleteResources(item.getId() + ""), BaseData.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) {
                                if (response == null){
                                    return;
                                }
                                int status = ((BaseData)response).getStatus();
                                if (status == 0){
                                    //删除成功
                                    swipeLayout.close();
                                    if (mListener != null) {
                                        // Passes the delete icon view and the row position. The
                                        // adapter does not remove the row itself, so the listener
                                        // must update the data.
                                        mListener.onRightItemClick(v, position);
                                    }
                                }
                            }
                        });
                    }
                });
                clearResDialod.setContentView(view);
                clearResDialod.show();
            }
        });
    }

    /**
     * Starts a download for one bean. An empty URL shows an unsupported-type toast and stops, and
     * an empty name stops silently. Otherwise the download begins at once on Wi-Fi, or after
     * confirmation without it.
     */
    private void downLoadCourseWare(CommResourcesListBean.DataBean bean) {
        if (bean == null){
            return;
        }
        if (StringUtils.isEmpty(bean.getFileUrl())){
            Toast.makeText(mContext, "不支持下载此类型资源", Toast.LENGTH_SHORT).show();
        }
        if (StringUtils.isEmpty(bean.getName()) || StringUtils.isEmpty(bean.getFileUrl())){
            return;
        }

        if (bean != null && !StringUtils.isEmpty(bean.getFileUrl())){
            if (Utils.isWifiEnabled(mContext)) {
                creatUriAndDown(bean);
            }else {
                showNoWifiDialog(bean);
            }
        }
    }

    /**
     * Confirmation shown when Wi-Fi is off. A new dialog is built each time and outside touches do
     * not close it, so the user must pick a button.
     */
    private void showNoWifiDialog(final CommResourcesListBean.DataBean bean) {
        final Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
        View view = View.inflate(mContext, R.layout.dialog_no_wifi_warning, null);
        TextView textView = (TextView) view.findViewById(R.id.down_warning);
        textView.setText("您确定下载该课件？");
        view.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                creatUriAndDown(bean);
            }
        });

        view.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Spaces in the URL are encoded as %20 on the bean itself before the URL is parsed. A
     * malformed URL makes URI.create throw, which reaches the outer catch and shows the
     * address-error toast. Without mounted external storage nothing is downloaded.
     */
    private void creatUriAndDown(CommResourcesListBean.DataBean bean) {
        try {
            if (bean.getFileUrl().contains(" ")){
                bean.setFileUrl(bean.getFileUrl().replace(" ","%20"));
            }
            // Used only as a check; the parsed URI is discarded.
            URI.create(bean.getFileUrl());
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                fileList = FileUtils.getFileList(Contants.MyCourseFile
                        + preferenceUtil.getNickName());
                try {
                    if (fileList != null && fileList.size() > 0) {
                        //有文件
                        sendRequestDownloadFile(bean);
                    } else {
                        sendRequestDownloadFile(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(mContext, "课件地址异常", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Requires mContext to be an Activity because of the cast, and skips the dialog once that
     * Activity is finishing.
     */
    private void showOpenOfficeDialog(final String fileName) {
        if (((Activity)mContext).isFinishing()) {
            return;
        }
        // The dialog shows itself when built; its listener is given here.
        openOfficeDialog = new OpenOfficeDialog(mContext);
        openOfficeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int modeType) {
                if (StringUtils.isEmpty(fileName)) {
                    return;
                }
                // modeType is the id of the tapped option: open_local opens the file through
                // TbsVideoUtil, open_other hands it to IntentUtil, and anything else does nothing.
                switch (modeType) {
                    case R.id.open_local:
                        //调用腾讯查看
                        TbsVideoUtil.openResByTbs(mContext,fileName);
                        break;
                    case R.id.open_other:
                        IntentUtil.startOfficeIntent(mContext,fileName);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Downloads the item into the user's course folder under its row key while a progress dialog
     * is shown. The folder is created first so that the target path exists.
     */
    private void sendRequestDownloadFile(final CommResourcesListBean.DataBean item) {
        if (item == null){
            return;
        }
        FileUtils.MakeFolder(Contants.MyCourseFile + preferenceUtil.getNickName());
        FinalHttp fin = new FinalHttp();
        // Building the dialog also repoints mProgress and percentText at its views, which
        // onLoading updates.
        final Dialog dialog = getProgressDialog();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        if (StringUtils.isEmpty(item.getFileUrl()) || StringUtils.isEmpty(item.getName())){
           return;
        }
        String downUrl = item.getFileUrl();
        String downPath = item.getId() + "@#" + (StringUtils.isEmpty(item.getSubjectStr()) ? "" : item.getSubjectStr())
                + "@#" + (StringUtils.isEmpty(item.getPeriodStr()) ? "" : item.getPeriodStr())
                + "@#" + (StringUtils.isEmpty(item.getGradeStr()) ? "" : item.getGradeStr())
                + "@#" + (StringUtils.isEmpty(item.getName()) ? "" : item.getName());
        // Rejects a key whose resolved path would leave the course folder, for example because the
        // name contains path separators and parent-directory steps.
        if (!isInsideFolder(Contants.MyCourseFile + preferenceUtil.getNickName(), downPath)) {
            dialog.dismiss();
            Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is saved as the course folder, then a slash, then the key, which is the same
        // key fillValues searches for.
        fin.download(downUrl, Contants.MyCourseFile + preferenceUtil.getNickName() + "/" + downPath,
                new AjaxCallBack<File>() {
                    @Override
                    public void onFailure(Throwable t, int errorNo,
                                          String strMsg) {
                        t.printStackTrace();
                        super.onFailure(t, errorNo, strMsg);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        Toast.makeText(mContext, "下载异常", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        // The percentage is current times 100 divided by count, computed as a long
                        // before the cast: 512 of 2,048 bytes gives 25.
                        mProgress.setProgress((int) (current * 100 / count));
                        percentText.setText((int) (current * 100 / count)
                                + "%");
                    }

                    @Override
                    public void onSuccess(File t) {
                        super.onSuccess(t);
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        // The list is refreshed so that fillValues reads the folder again and
                        // hides this row's download button; then the download is reported to the
                        // server.
                        fileName = t.getAbsolutePath();
                        showOpenOfficeDialog(fileName);
                        notifyDataSetChanged();
                        addDownLoads(item.getId());
                    }
                });
    }

    /**
     * Resolves both paths canonically, which removes . and .. steps and links, and accepts the
     * target only if it lies strictly under the folder. Appending the separator stops a sibling
     * prefix from matching: base /s/abc does not accept /s/abc2/f, and the folder itself is not
     * accepted either. An IOException counts as outside.
     */
    private boolean isInsideFolder(String folder, String name) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(folder, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Posts the resource id to the addDownloads endpoint after a successful download. The response
     * is only checked for null, and nothing is shown to the user.
     */
    private void addDownLoads(int id) {
        HttpResponseUtils.getInstace(mContext, null).postJson(HttpPath.addDownloads, HttpPostParams.getInstance().addDownLoads(id + ""), BaseData.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                    return;
                }
                ((BaseData) response).getStatus();
            }
        });
    }

    /**
     * Builds a new progress dialog on each call and stores its bar and percent views in the shared
     * fields.
     */
    private Dialog getProgressDialog() {
        Dialog dialog = new Dialog(mContext, R.style.Theme_dialog);
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.fenghuang_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        percentText = (TextView) view.findViewById(R.id.progress_percent);
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * Every row uses the same swipe layout id, which fillValues also uses to find the SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.my_res_item_parent;
    }

    //设置监听
    public void setOnRightItemClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }
}
