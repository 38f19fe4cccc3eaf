/*
 * Shows a course unit's attachments as an expandable list, with one group per unit and one child
 * row per file, and lets the user open a downloaded file or download a missing one. Unit names and
 * unit ids sit in the parallel lists units and ccids. For each id a server query is posted, and
 * each non-null answer appends one entry to fileList, which the adapter reads by group position
 * alongside units. On creation the list is filled from the host activity's directory info, and a
 * UnitFraToFileFra event received over EventBus replaces the unit lists and queries again. A child
 * click looks for the file under the user's course folder and either launches a viewer intent
 * chosen by extension or offers a download, which writes into that folder and rebinds the rows so
 * the icon shows the file as downloaded.
 */
package com.quarinia.fenghuangss.home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseFileDAO;
import com.quarinia.fenghuangss.bean.CourseWareAttachmentDao;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.home.eventmsg.UnitFraToFileFra;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

public class CourseFileFragmentFromSynch extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Confirmation dialog built by showFileDialog, kept in a field so MyCourseFileListener can
     * dismiss or cancel it.
     */
    private Dialog delete_file_dialog;
    private SharePreferenceUtil preferenceUtil;
    /**
     * One entry per answered unit query, in the order the answers are handled. A null entry stands
     * for a unit without files, so positions still line up with units for the adapter.
     */
    private ArrayList<CourseWareAttachmentDao> fileList = new ArrayList<>();
    private MyExpandableListViewAdapter exbanAdapter;
    /**
     * Bar inside the current download dialog; getProgressDialog sets it and the download
     * callback's onLoading updates it.
     */
    private ProgressBar mProgress;
    /**
     * Unit id for the next query. findCourseWareAttachment reads this field when it builds the
     * request, so callers assign it right before each call.
     */
    private int ccId;
    private CourseWareAttachmentDao courseWareAttachmentDao;
    private CourseDetailDAO courseInfo;
    private CourseFileDAO courseFileDAO;
    /**
     * Group titles for the adapter; getGroupCount returns its size, so it must hold the unit names
     * before the adapter is attached.
     */
    private ArrayList<String> units;
    /**
     * Unit ids matched by index to the names in units.
     */
    private ArrayList<Integer> ccids;
    private int count;
    private CourseDetailActivityFromSync contextActivity;
    /**
     * Viewer intent built by the last click on a downloaded file; onResume sets it back to null.
     */
    private Intent fileIntent;
    private ExpandableListView expandableListView;

    /**
     * Registration on the default bus lasts from construction until onDestroy unregisters.
     */
    public CourseFileFragmentFromSynch() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drops the intent built by an earlier click each time the fragment resumes.
        fileIntent = null;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The cast requires the host to be CourseDetailActivityFromSync; getAttachFile later reads
        // its directory info.
        contextActivity = (CourseDetailActivityFromSync) getActivity();
        setContentView(R.layout.listview);
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        // When login() returns false, the list gets no listeners and no adapter, and no query is
        // sent.
        if (login()) {
            expandableListView = (ExpandableListView) findViewById(R.id.listview);
            expandableListView.setGroupIndicator(null);//去掉展开的标签
            // Returning false leaves the tap to ExpandableListView itself, so group taps expand
            // and collapse as usual.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @SuppressLint("NewApi")
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    return false;
                }
            });
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Click positions index fileList directly. A null group reports zero children,
                    // so a child click always points into a non-null entry.
                    CourseWareAttachmentDao.TeachResourceInfoDAO courseWareAttachment = fileList.get(groupPosition).getData().get(childPosition);

                    // The local name is the title plus the extension taken from the URL's last
                    // dot; a URL without a dot gives no extension. The same rule is
                    // repeated in showFileDialog and getChildView and must stay identical for the
                    // downloaded check to find files.
                    String filename = courseWareAttachment.getTitle() + urlExtension(courseWareAttachment.getUrl());
                    // Local path is MyCourseFile, then the nickname, then the file name. For
                    // example, title "Lesson1" with a URL ending "slides.ppt" gives MyCourseFile +
                    // nickname + "/Lesson1.ppt".
                    String fileName = Contants.MyCourseFile + preferenceUtil.getNickName() + "/" + filename;
                    if (new File(fileName).exists()) {
                        // Suffix tests are case-sensitive and checked in order. Word and Excel
                        // files (.doc, .docx, .xls, .xlsx) all go through getWordFileIntent,
                        // images through getimageIntent, and archives through getrarIntent.
                        if (fileName.endsWith(".ppt") || fileName.endsWith(".pptx")) {
                            fileIntent = getPptFileIntent(fileName);
                        } else if (fileName.endsWith(".doc")) {
                            fileIntent = getWordFileIntent(fileName);
                        } else if (fileName.endsWith(".docx")) {
                            fileIntent = getWordFileIntent(fileName);
                        } else if (fileName.endsWith(".txt")) {
                            fileIntent = getTextFileIntent(fileName, false);
                        } else if (fileName.endsWith(".png")) {
                            fileIntent = getimageIntent(fileName);
                        } else if (fileName.endsWith(".jpg")) {
                            fileIntent = getimageIntent(fileName);
                        } else if (fileName.endsWith(".gif")) {
                            fileIntent = getimageIntent(fileName);
                        } else if (fileName.endsWith(".rar")) {
                            fileIntent = getrarIntent(fileName);
                        } else if (fileName.endsWith(".zip")) {
                            fileIntent = getrarIntent(fileName);
                        } else if (fileName.endsWith(".xls")) {
                            fileIntent = getWordFileIntent(fileName);
                        } else if (fileName.endsWith(".xlsx")) {
                            fileIntent = getWordFileIntent(fileName);
                        } else {
                            // Any other extension only gets the toast saying no app to open the
                            // file is installed.
                            Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
                        }
                        // startActivity throws ActivityNotFoundException when no installed app
                        // accepts the intent's data and type; the same toast is shown then.
                        if (fileIntent != null) {
                            try {
                                startActivity(fileIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(contextActivity, "您手机没有安装打开此文件的软件", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // A missing local file leads to the download confirmation instead of
                        // opening anything.
                        showFileDialog(courseWareAttachment);
                    }
                    // Returning true marks the child click as handled.
                    return true;
                }
            });
            // The adapter is created here but attached to the list only when a query returns a
            // unit that has files.
            exbanAdapter = new MyExpandableListViewAdapter(getActivity());
            // Queries the host activity's current unit; the result fills fileList asynchronously.
            getAttachFile();
            Log.e("执行", "11111111111111111");
        }
    }

    public static Intent getPptFileIntent(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        return intent;
    }

    /**
     * Same shape as getPptFileIntent with the Word MIME type. The click handler also routes .xls
     * and .xlsx here, so spreadsheets are offered to apps that accept this type.
     */
    public static Intent getWordFileIntent(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "application/msword");
        return intent;
    }

    public static Intent getimageIntent(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "image/*");
        return intent;
    }

    public static Intent getrarIntent(String filePath) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, "*/*");
        return intent;
    }

    public static Intent getTextFileIntent(String filePath, boolean paramBoolean) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (paramBoolean) {
            Uri uri1 = Uri.parse(filePath);
            intent.setDataAndType(uri1, "text/plain");
        } else {
            Uri uri2 = Uri.fromFile(new File(filePath));
            intent.setDataAndType(uri2, "text/plain");
        }
        return intent;
    }

    /**
     * With no threadMode given, EventBus delivers this on the posting thread. Each call replaces
     * units and ccids with the event's lists and sends one query per id. The answers are appended
     * to whatever fileList already holds.
     */
    @Subscribe
    public void onEventMainThread(UnitFraToFileFra fra) {
        units = new ArrayList<>();
        ccids = new ArrayList<>();
        units = fra.getUnits();
        ccids = fra.getCcids();
        for (int i = 0; i < ccids.size(); i++) {
            // ccId must be assigned before each call because findCourseWareAttachment takes the id
            // from this field, not from a parameter.
            ccId = ccids.get(i);
            findCourseWareAttachment();
        }

    }

    /**
     * 根据单元Id查询课件附件
     */
    private void getAttachFile() {
        Log.e("执行", "0000000000000000");
        // Runs from localOnCreate with the unit the host activity holds, so units and ccids get
        // exactly one element each.
        CourseDirectoryInfoDAO courseDirectoryInfoDAO = contextActivity.getCourseDirectoryInfoDAO();
        Log.e("执行", courseDirectoryInfoDAO.toString());
        units = new ArrayList<>();
        ccids = new ArrayList<>();
        units.add(courseDirectoryInfoDAO.getCcName());
        ccids.add(courseDirectoryInfoDAO.getCcId());
        Log.e("执行", units.toString());
        Log.e("执行", ccids.toString());
        for (int i = 0; i < ccids.size(); i++) {
            ccId = ccids.get(i);
            findCourseWareAttachment();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in the constructor, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    // 单元Id查询工程
    protected void findCourseWareAttachment() {
        //访问服务器，返回CourseWareAttachmentDao类型
        HttpResponseUtils.getInstace(contextActivity, progressDialog).postJson(HttpPath.query_findCourseWareAttachment,
                HttpPostParams.getInstance().query_findCourseWareAttachment("" + ccId),
                CourseWareAttachmentDao.class,
                new PostCommentResponseListener() {
                    // Receives the parsed CourseWareAttachmentDao for the id that was in ccId when
                    // the request was built. A null result returns early and appends nothing, so
                    // that unit gets no fileList entry.
                    @Override
                    public void requestCompleted(final Object obj) throws JSONException {
                        Log.e("filelelel", "00000000000");
                        if (obj == null)
                            return;
                        // Kept in a field so the Runnable below can read it.
                        courseWareAttachmentDao = (CourseWareAttachmentDao) obj;
                        Log.e("执行", "courseWareAttachmentDao" + courseWareAttachmentDao.toString());

                        // The adapter reads fileList on the UI thread and setAdapter must run
                        // there, so the append is posted to it.
                        CourseFileFragmentFromSynch.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A unit with files is appended and the adapter is attached again,
                                // which makes the list re-read all counts; this happens for every
                                // such answer.
                                if (courseWareAttachmentDao.getData().size() > 0) {
                                    fileList.add(courseWareAttachmentDao);
                                    expandableListView.setAdapter(exbanAdapter);
                                } else {   // 该单元没有文件时，fileList里面对应的目录存入空值
                                    // The null placeholder keeps fileList positions aligned with
                                    // units, and the adapter reports zero children for it. The
                                    // adapter is not attached on this path.
                                    fileList.add(null);
                                }
                            }
                        });
                    }
                });
    }

    public void setData(CourseDetailDAO courseInfo) {
        this.courseInfo = courseInfo;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {

    }

    /**
     * 显示文件下载的弹出框
     */
    private void showFileDialog(final CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean) {
        // A new dialog is built for each click and stored in delete_file_dialog so the listener
        // can close it.
        delete_file_dialog = new Dialog(contextActivity, R.style.choose_dialog);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_course_bookmarks, null, false);
        // Uses the same path rule as the click handler, so the download lands exactly where the
        // existence check looks.
        String fileName = Contants.MyCourseFile + preferenceUtil.getNickName() + "/" + courseFileBean.getTitle() + urlExtension(courseFileBean.getUrl());
        MyCourseFileListener courseFileListener = new MyCourseFileListener(courseFileBean, fileName);
        TextView content = (TextView) view.findViewById(R.id.tv_show_content);
        content.setText(contextActivity.getString(R.string.download_course_file));
        // One listener serves both buttons and tells them apart by view id.
        view.findViewById(R.id.tv_bookmarks_cancel).setOnClickListener(courseFileListener);
        view.findViewById(R.id.tv_bookmarks_ok).setOnClickListener(courseFileListener);
        delete_file_dialog.setContentView(view);
        delete_file_dialog.show();
    }

    private void sendRequestDownloadFile(final CourseWareAttachmentDao.TeachResourceInfoDAO courseFile, String fileName) {
        String courseFolder = Contants.MyCourseFile + preferenceUtil.getNickName();
        // A title or URL containing ".." or separators could resolve outside the user folder. Such
        // paths get the failure toast before any folder is made or request sent.
        if (!isInsideFolder(courseFolder, fileName)) {
            Toast.makeText(contextActivity, "下载失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Makes sure the user's course folder exists before the download writes into it.
        FileUtils.MakeFolder(courseFolder);
        // getProgressDialog also sets mProgress, which onLoading updates, so it must run before
        // the download starts.
        final Dialog progressDialog = getProgressDialog();
        progressDialog.setCanceledOnTouchOutside(false);//用户不能手动点击取消
        progressDialog.show();
        FinalHttp finalHttp = new FinalHttp();
        AjaxCallBack<File> callBack = new AjaxCallBack<File>() {

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // On failure the dialog is dismissed and the network error toast is shown; the
                // list is not rebound.
                t.printStackTrace();
                Log.d("一场", t.toString());
                super.onFailure(t, errorNo, strMsg);
                progressDialog.dismiss();
                Toast.makeText(contextActivity, "网络异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Percent done, with count as the total and current as the amount so far. For
                // example, 512 of 2048 gives 512*100/2048 = 25. Multiplying before dividing keeps
                // integer precision, and the long arithmetic holds large sizes until the int cast.
                mProgress.setProgress((int) (current * 100 / count));
            }

            @Override
            public void onSuccess(File t) {
                super.onSuccess(t);
                progressDialog.dismiss();
                // Rebinding makes getChildView list the folder again, so the new file's row
                // switches to the downloaded icon.
                exbanAdapter.notifyDataSetChanged();
                Toast.makeText(contextActivity, "下载成功", Toast.LENGTH_SHORT).show();
            }
        };
        Log.d("down file...", fileName);
        //参数：文件Uri地址，新文件路径，回调接口
        finalHttp.download(HttpPath.PicPath + courseFile.getUrl(), fileName, callBack);
    }

    /**
     * Returns the URL's text from its last dot, dot included: "files/a.pdf" gives ".pdf" and
     * "files/readme" gives "". The dot is searched over the whole URL, so "v1.2/notes" gives
     * ".2/notes".
     */
    private static String urlExtension(String url) {
        int dot = url.lastIndexOf(".");
        return dot < 0 ? "" : url.substring(dot);
    }

    /**
     * 判断文件路径是否位于指定目录之内
     */
    private static boolean isInsideFolder(String folder, String path) {
        // Canonical paths resolve ".", ".." and symbolic links, so both sides are compared in
        // their resolved form.
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            // The trailing separator stops a sibling folder that shares the prefix from passing.
            // With base "/sd/course/u1", "/sd/course/u1/x" passes while "/sd/course/u12/x" fails.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as outside the folder.
            return false;
        }
    }

    /**
     * 下载进度弹出框
     */
    private Dialog getProgressDialog() {
        // Builds a fresh dialog on each call and points mProgress at its bar; the caller shows and
        // dismisses it.
        Dialog dialog = new Dialog(contextActivity, R.style.Theme_dialog);
        View view = LayoutInflater.from(contextActivity).inflate(R.layout.fenghuang_progress, null);
        mProgress = (ProgressBar) view.findViewById(R.id.progress);
        dialog.setContentView(view);
        return dialog;
    }

    /**
     * 判断列表中是否含有某一个值,下载图标显示
     * 判断下载列表是否含有某个名字
     */
    private Boolean isValInList(String val, List<String> myList) {
        Boolean result = false;
        int i;
        // Only the text after each entry's last "/" is compared with val, so full paths and bare
        // names both work. "/sd/c/u1/a.pdf" matches "a.pdf", an entry with no "/" is compared
        // whole, and an empty list gives false.
        for (i = 0; i < myList.size(); i++) {
            if (myList.get(i).substring(myList.get(i).lastIndexOf("/") + 1).equals(val)) {
                result = true;
                break;
            }
        }
        return result;
    }


    /**
     * ExpandableListView 适配器
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter {
        /**
         * Folder listing taken by the latest getChildView call; it is refreshed on every child
         * bind.
         */
        private List<String> fileListtt;

        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        /**
         * Only asks the list to rebind; units and fileList are left as they are.
         */
        public void clear() {
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            // Group count follows units while children come from fileList at the same index, so
            // both must have an entry for each position shown.
            return units.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A null placeholder stands for a unit with no files.
            if (fileList.get(groupPosition) == null) {
                return 0;
            }
            return fileList.get(groupPosition).getData().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return units.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            if (fileList.get(groupPosition) == null)
                return null;
            return fileList.get(groupPosition).getData().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            // View holder: child views are looked up once per inflated row and reused when
            // convertView is recycled.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).inflate(R.layout.expendlist_group3, null);
                holder = new GroupHolder();
                holder.txt = (TextView) convertView.findViewById(R.id.txt);
                holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
                holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
                holder.txt2 = (TextView) convertView.findViewById(R.id.txt2);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }
            holder.txt.setText(units.get(groupPosition));

            //当前项打开状态的切换（展开与不展开时的图标）
            if (!isExpanded) {
                holder.img.setBackgroundResource(R.drawable.expan_close);
            } else {
                holder.img.setBackgroundResource(R.drawable.expan_open);
            }
            // 1-based group number, so group 0 shows "1"; tv_number shows that unit's file count.
            holder.tv_count.setText("" + (groupPosition + 1));
            holder.tv_number.setText("" + this.getChildrenCount(groupPosition));
            return convertView;
        }


        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            Log.e("fjfjjfjfj", "00000000000");
            // A null group reports zero children, so the list has no child rows to bind for it.
            if (fileList.get(groupPosition) == null) return null;

            ItemHolder itemHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_teach_resource2, null);
                itemHolder = new ItemHolder();
                itemHolder.content = (TextView) convertView.findViewById(R.id.tv_title);
                itemHolder.capacity = (TextView) convertView.findViewById(R.id.tv_capacity);
                itemHolder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_pic);
                itemHolder.iv_download = (ImageView) convertView.findViewById(R.id.iv_download);
                convertView.setTag(itemHolder);
            } else {
                itemHolder = (ItemHolder) convertView.getTag();
            }

            // 设置item的信息--------------------------------------------------------------------
            //显示容量词条
            itemHolder.capacity.setVisibility(View.VISIBLE);

            //获取当前文件
            CourseWareAttachmentDao.TeachResourceInfoDAO courseWareAttachment
                    = fileList.get(groupPosition).getData().get(childPosition);
            //设置是否被下载
            String title = courseWareAttachment.getTitle() + urlExtension(courseWareAttachment.getUrl());
            // The user's course folder is listed on every row bind. The row counts as downloaded
            // when an entry's last segment equals title plus URL extension, the same name the
            // click handler and download use.
            fileListtt = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
            Boolean downloaded = isValInList(title, fileListtt);
            Log.e("fjfjjfjfj", "title====" + title + "fileListtt===" + fileListtt.toString());

            Log.e("fjfjjfjfj", "1111111");
            // Exactly one of the two icons is set on every bind, so a recycled row never keeps a
            // stale download state.
            if (downloaded) {
                Drawable ItemDD = context.getResources().getDrawable(R.drawable.downloaded);
                itemHolder.iv_download.setBackgroundDrawable(ItemDD);
            } else {
                Drawable ItemD = context.getResources().getDrawable(R.drawable.download);
                itemHolder.iv_download.setBackgroundDrawable(ItemD);
            }

            //设置词条的filenama信息
            if (!StringUtils.isEmpty(courseWareAttachment.getTitle())) {
                itemHolder.content.setText(childPosition + 1 + ". " + courseWareAttachment.getTitle() + urlExtension(courseWareAttachment.getUrl()));
            }

            //设置词条的容量信息
            if (!StringUtils.isEmpty(courseWareAttachment.getCapacity() + "")) {
                double capacity = Double.parseDouble(courseWareAttachment.getCapacity() + "");
                // Capacity is treated as bytes. Values below 1048576 (1024×1024) show as KB and
                // others as M, both rounded half-up to three decimals. For example, 1000 gives
                // 0.977KB and 3145728 gives 3.000M.
                if (capacity < 1048576) {
                    itemHolder.capacity.setText(new BigDecimal(capacity / 1024).setScale(3, BigDecimal.ROUND_HALF_UP) + "KB");
                } else {
                    itemHolder.capacity.setText(new BigDecimal(capacity / 1048576).setScale(3, BigDecimal.ROUND_HALF_UP) + "M");
                }
            }

            //判断文件后缀名来修改icon
            String url = courseWareAttachment.getUrl();
            // The extension is lowercased before matching, so "A.PDF" picks the PDF icon. A null
            // URL or one with no dot gets the generic icon.
            String fileType = null;
            if (url != null && url.contains(".")) {
                fileType = url.substring(url.lastIndexOf("."));
                if (!TextUtils.isEmpty(fileType))
                    fileType = fileType.toLowerCase();
                // Each known extension sets its type icon and shows the bare title as the label.
                if (".ppt".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_ppt);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".pptx".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_ppt);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".jpg".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_other);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".png".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_other);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".log".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_other);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".doc".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_doc);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".docx".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_doc);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".txt".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_txt);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".rar".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_rar);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".zip".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_rar);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".7z".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_rar);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".xlsx".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_xls);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".xls".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_xls);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".avi".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_avi);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".flv".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_flv);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".mp4".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_mp4);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".rmvb".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_rmvb);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".wmv".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_wmv);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".swf".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_swf);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".pdf".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_pdf);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else if (".mp3".equals(fileType)) {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_mp3);
                    itemHolder.content.setText(courseWareAttachment.getTitle() + "");
                } else {
                    itemHolder.iv_icon.setImageResource(R.drawable.resourse_other);
                    itemHolder.content.setText(courseWareAttachment.getTitle());
                }
            } else {
                itemHolder.iv_icon.setImageResource(R.drawable.resourse_other);
                itemHolder.content.setText(courseWareAttachment.getTitle());
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, or the list would not deliver child clicks to the
            // OnChildClickListener.
            return true;
        }
    }

    /**
     * 分组条目的控件
     */
    class GroupHolder {
        public TextView txt;
        public TextView tv_count;
        public TextView tv_number;
        public TextView txt2;
        public ImageView img;
    }

    /**
     * item类对象
     */
    class ItemHolder {
        TextView content;
        TextView capacity;
        ImageView iv_icon;
        ImageView iv_download;
    }


    /**
     * 下载文件的监听器
     */
    class MyCourseFileListener implements View.OnClickListener {
        /**
         * Item and destination path are captured when the dialog is built, so OK downloads the
         * same file that was clicked.
         */
        CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean;
        private String fileName;

        public MyCourseFileListener(CourseWareAttachmentDao.TeachResourceInfoDAO courseFileBean, String fileName) {
            this.courseFileBean = courseFileBean;
            this.fileName = fileName;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_bookmarks_cancel:
                    // Cancel closes the dialog without starting a download.
                    delete_file_dialog.cancel();
                    break;
                case R.id.tv_bookmarks_ok:
                    // The download starts only while external storage is mounted. Otherwise the
                    // dialog stays open and the no-SD-card toast is shown.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        delete_file_dialog.dismiss();
                        sendRequestDownloadFile(courseFileBean, fileName);
                    } else {
                        Toast.makeText(contextActivity, "没有SD卡", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

}
