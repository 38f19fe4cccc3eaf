/*
 * Fetches e-books and course files on request, then opens them, after Acp has obtained
 * write-storage permission. Each public entry builds a local file name, checks whether that file
 * already exists and opens it if so. Otherwise it downloads it with FinalHttp, first asking for
 * confirmation when Wi-Fi is off. Downloaded books are looked up through a bound
 * BookCollectionShadow and opened in KooReader, while resources go to an OpenOfficeDialog. Static
 * fields hold the current no-Wi-Fi dialog, the progress views, the preference helper and a success
 * listener, and these are shared by every call.
 */
package com.quarinia.fenghuangss.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseResourceBean;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.callback.BaseCallListener;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.view.customview.OpenOfficeDialog;
import com.koolearn.android.kooreader.KooReader;
import com.koolearn.android.kooreader.libraryService.BookCollectionShadow;
import com.koolearn.kooreader.book.Book;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * description: 下载资源工具类
 */
public class DownloadResourcesUtil {
    /**
     * Shared by both confirmation dialogs. Each show replaces it, and the button handlers read the
     * field, so they dismiss whichever dialog was created most recently.
     */
    private static Dialog no_wifi_dialog;
    /**
     * Assigned in downloadResource's onGranted. sendRequestDownloadResFile is reached only after
     * that, so it reads an initialised value.
     */
    private static SharePreferenceUtil preferenceUtil;
    /**
     * Repointed by every getProgressDialog call, so loading callbacks from an earlier download
     * write into the views of the newest progress dialog.
     */
    private static ProgressBar mProgress;
    private static TextView percentText;

    /**
     * An instance setter that writes the static field, so a listener set through any instance is
     * notified after every resource download.
     */
    public void setCallBackListener(BaseCallListener listener) {
        this.listener = listener;
    }

    private static BaseCallListener listener;

    /**
     * After permission is granted, the book either opens from local storage or is downloaded; a
     * null item or an empty path or book name makes the call do nothing.
     */
    public static void downloadEbook(final Context context, final BookDataBean item, final BookCollectionShadow myCollection) {
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                if (item != null) {
                    if (StringUtils.isEmpty(item.getPath()) || StringUtils.isEmpty(item.getBookName())) {
                        return;
                    }
                    //通用书籍类型
                    String filename = item.getBookName() + item.getPath().substring(item.getPath().lastIndexOf("."));
                    List<String> epubfileExit = FileUtils.getExternalFilesList(context, Contants.EpubFile);
                    // isDataExistInList returns -1 when the name is absent from the external
                    // EpubFile listing.
                    if (FileUtils.isDataExistInList(filename, epubfileExit) != -1) {
                        //本地存在epub文件
                        Toast.makeText(context, "正在打开书本", Toast.LENGTH_SHORT).show();
                        try {
                            String bookLocalPath;
                            // Uses the same folder rule as sendRequestDownloadBookFile, so the
                            // path points at the file that the download wrote.
                            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                                bookLocalPath = context.getExternalFilesDir(Contants.EpubFile).getAbsolutePath() + "/" + filename;
                            } else {
                                bookLocalPath = context.getDir(Contants.EpubFile, Context.MODE_PRIVATE).getAbsolutePath() + "/" + filename;
                            }
                            openEpubBook(context, myCollection, bookLocalPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        //下载书本
                        if (item != null) {
                            if (!StringUtils.isEmpty(item.getPath())) {
                                // On Wi-Fi the download starts at once; otherwise a confirmation
                                // dialog decides whether it starts.
                                if (Utils.isWifiEnabled(context)) {
                                    creatBookUriAndDown(context, item, myCollection);
                                } else {
                                    showBookNoWifiDialog(context, item, myCollection);
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                // Nothing is downloaded or opened on denial; only this toast is shown.
                Toast.makeText(context, "本地存储权限未打开，下载功能不能正常使用", Toast.LENGTH_LONG).show();

            }
        });
    }


    /**
     * 将服务器的地址转成uri,找到文件,方便调用
     *
     * @param context
     */
    private static void creatBookUriAndDown(Context context, BookDataBean item, BookCollectionShadow myCollection) {
        // URI.create throws IllegalArgumentException on characters such as a raw space, which
        // lands in the catch and shows the failure toast. When storage is not mounted, nothing
        // happens.
        try {
            String enc = HttpPath.PicPath + "book/" + item.getPath();
            URI uri = URI.create(enc);
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sendRequestDownloadBookFile(context, item, myCollection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "打开失败,请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates a fresh dialog on every call and rebinds the shared progress views to it. The caller
     * must show and dismiss it.
     */
    private static Dialog getProgressDialog(Context context) {
        Dialog progress = new Dialog(context, R.style.Theme_dialog);
        View loading_view = LayoutInflater.from(context).inflate(R.layout.fenghuang_progress, null);
        mProgress = loading_view.findViewById(R.id.progress);
        percentText = loading_view.findViewById(R.id.progress_percent);
        progress.setContentView(loading_view);
        return progress;
    }


    /**
     * OK dismisses and starts the download; cancel only dismisses. Touches outside are disabled,
     * so a tap beside the dialog does not close it.
     */
    private static void showBookNoWifiDialog(final Context context, final BookDataBean item, final BookCollectionShadow myCollection) {
        no_wifi_dialog = new Dialog(context, R.style.Theme_dialog);
        View scheduleView = View.inflate(context, R.layout.dialog_no_wifi_warning, null);
        TextView down_warning = scheduleView.findViewById(R.id.down_warning);
        down_warning.setText("您确定下载该图书？");
        scheduleView.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
                creatBookUriAndDown(context, item, myCollection);
            }
        });

        scheduleView.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(scheduleView);
        no_wifi_dialog.setCanceledOnTouchOutside(false);
        no_wifi_dialog.show();
    }

    /**
     * 发送网络请求下载电子书
     *
     * @param context
     * @param item
     * @param myCollection
     */
    private static void sendRequestDownloadBookFile(final Context context, final BookDataBean item, final BookCollectionShadow myCollection) {
        if (item == null) {
            return;
        }
        final Dialog progressDialog = getProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp fh = new FinalHttp();
        if (StringUtils.isEmpty(item.getBookName()) || StringUtils.isEmpty(item.getPath())) {
            return;
        }

        String head = item.getPath();
        // Built the same way as in downloadEbook so that the next existence check finds this file.
        String filename = item.getBookName() + head.substring(head.lastIndexOf("."));
        String sdPath = "";
        String bookDir = "";
        // When storage is mounted but getExternalFilesDir returns null, sdPath stays empty and the
        // containment check below is skipped.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            if (context.getExternalFilesDir(Contants.EpubFile) != null) {
                String sdCardDir = context.getExternalFilesDir(Contants.EpubFile).getAbsolutePath() + "/";
                bookDir = sdCardDir;
                sdPath = sdCardDir + filename;
            }
        } else {
            String sdCardDir = context.getDir(Contants.EpubFile, Context.MODE_PRIVATE).getAbsolutePath() + "/";
            bookDir = sdCardDir;
            sdPath = sdCardDir + filename;
        }
        // Stops names that resolve outside the book folder: with bookDir "/d/EpubFile/" and name
        // "../../x", the target becomes "/x.epub", which fails the check.
        if (!StringUtils.isEmpty(sdPath) && !isInsideFolder(bookDir, sdPath)) {
            progressDialog.dismiss();
            Toast.makeText(context, "下载异常", Toast.LENGTH_SHORT).show();
            return;
        }

        // The source URL repeats the base plus "book/" plus the stored path used when validating
        // in creatBookUriAndDown.
        fh.download(HttpPath.PicPath + "book/" + item.getPath(), sdPath, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                super.onFailure(t, errorNo, strMsg);
                progressDialog.dismiss();
                Toast.makeText(context, "下载异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                // Multiplies before dividing, in long arithmetic, to keep precision: count 2000
                // and current 500 give 500*100/2000 = 25, shown as "25%".
                mProgress.setProgress((int) (current * 100 / count));
                percentText.setText((int) (current * 100 / count) + "%");
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                progressDialog.dismiss();
                // The context must be an Activity because the cast is unchecked. A finishing
                // Activity skips the toast, but opening is still attempted.
                if (!((Activity) context).isFinishing()) {
                    Toast.makeText(context, "下载成功,正在打开书本", Toast.LENGTH_SHORT).show();
                }
                try {
                    //下载成功的地址
                    String filePath = file.getAbsolutePath();
                    Log.e("TAG", "下载成功后的地址：：：" + filePath);
                    openEpubBook(context, myCollection, filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * 打开书本需要epub格式支持,解析电子书本
     *
     * @param context
     * @param myCollection
     */
    private static void openEpubBook(final Context context, final BookCollectionShadow myCollection, final String path) {
        // Returns silently when there is no path or no collection to look it up in.
        if (StringUtils.isEmpty(path) || myCollection == null) {
            return;
        }
        // The runnable runs once the service is bound, so the book lookup happens only after
        // binding.
        myCollection.bindToService(context, new Runnable() {
            public void run() {
                Book book = myCollection.getBookByFile(path);
                // When the Activity is finishing, neither the reader nor the failure toast
                // appears.
                if (!((Activity) context).isFinishing()) {
                    if (book != null) {
                        openBook(context, book);
                    } else {
                        Toast.makeText(context, "打开失败,请重试", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 打开书本
     */
    private static void openBook(Context context, Book book) {
        // The reader opens first. An exception from the cast or the transition is swallowed, so a
        // non-Activity context still opens the book.
        KooReader.openBookActivity(context, book, null);
        try {
            ((Activity) context).overridePendingTransition(R.anim.tran_fade_in, R.anim.tran_fade_out);
        } catch (Exception e) {
        }
    }

    /**
     * 下载文件
     *
     * @param context
     * @param item
     */
    public void downloadResource(final Context context, final BaseResourceBean.DataBean item) {
        // Same permission flow as downloadEbook, but for course files stored in a folder per
        // nickname.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                .setDeniedMessage("您拒绝了存储权限申请，有些功能将不能正常使用，您可以去设置页面-权限-重新授权")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .build(), new AcpListener() {
            @Override
            public void onGranted() {
                // Must run before the checks below and before sendRequestDownloadResFile, which
                // reads this field.
                preferenceUtil = SharePreferenceUtil.getInstance(context);
                if (item == null) {
                    return;
                }
                if (StringUtils.isEmpty(item.getTitle()) || StringUtils.isEmpty(item.getFileUrl())) {
                    return;
                }
                // Id, title and URL extension form the name, e.g. id 12, title "Notes" and a URL
                // ending "a.pdf" give "12_Notes.pdf".
                String filename = item.getId() + "_" + item.getTitle() + item.getFileUrl().substring(item.getFileUrl().lastIndexOf("."));
                List<String> list = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
                // Returns the index of the matching entry, and the stored entry at that index is
                // passed to the open dialog.
                int positionInlist = FileUtils.isExistInList(filename, list);
                if (positionInlist != -1) {
                    //本地已存在该文件
                    showOpenOfficeDialog(context, list.get(positionInlist));
                } else {
                    //下载文件
                    if (item != null) {
                        if (!StringUtils.isEmpty(item.getFileUrl())) {
                            // On Wi-Fi the download starts at once; otherwise the user must
                            // confirm it first.
                            if (Utils.isWifiEnabled(context)) {
                                creatResUriAndDown(context, item);
                            } else {
                                showResNoWifiDialog(context, item);
                            }
                        }
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions) {
                Toast.makeText(context, "本地存储权限未打开，下载功能不能正常使用", Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Works like showBookNoWifiDialog, but OK leads to the resource download path.
     */
    private static void showResNoWifiDialog(final Context context, final BaseResourceBean.DataBean item) {
        no_wifi_dialog = new Dialog(context, R.style.Theme_dialog);
        View scheduleView = View.inflate(context, R.layout.dialog_no_wifi_warning, null);
        TextView down_warning = scheduleView.findViewById(R.id.down_warning);
        down_warning.setText("您确定下载该课件？");
        scheduleView.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
                creatResUriAndDown(context, item);
            }
        });

        scheduleView.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(scheduleView);
        no_wifi_dialog.setCanceledOnTouchOutside(false);
        no_wifi_dialog.show();
    }

    /**
     * 将服务器的地址转成uri,找到文件,方便调用
     *
     * @param context
     * @param item
     */
    private static void creatResUriAndDown(Context context, BaseResourceBean.DataBean item) {
        try {
            // Writes the encoded URL back into the item, e.g. "my file.pdf" becomes
            // "my%20file.pdf". Later reads of getFileUrl see the encoded form, but the saved file
            // name takes only the extension from it.
            if (item.getFileUrl().contains(" ")) {
                item.setFileUrl(item.getFileUrl().replace(" ", "%20"));
            }
            // Unlike the book path, an unmounted storage state is reported with a toast.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                sendRequestDownloadResFile(context, item);
            } else {
                Toast.makeText(context, "不能使用存储功能", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "附件异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 发送网络请求下载文件
     *
     * @param context
     * @param item
     */
    private static void sendRequestDownloadResFile(final Context context, final BaseResourceBean.DataBean item) {
        if (item == null) {
            return;
        }
        // The per-user folder is created before the download, so the target path's parent exists.
        String fileName = Contants.MyCourseFile + preferenceUtil.getNickName();
        FileUtils.MakeFolder(fileName);
        final Dialog progressDialog = getProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        FinalHttp fh = new FinalHttp();
        if (StringUtils.isEmpty(item.getFileUrl()) || StringUtils.isEmpty(item.getTitle())) {
            return;
        }
        String fileUrl = item.getFileUrl();
        // Matches the name built in downloadResource, so a finished download is found as existing
        // next time.
        String sdCardDir = Contants.MyCourseFile + preferenceUtil.getNickName() + "/" + item.getId() + "_" + item.getTitle() + fileUrl.substring(fileUrl.lastIndexOf(".")); //保存
        // Same containment rule as for books: a title that resolves outside the user folder aborts
        // the download.
        if (!isInsideFolder(fileName, sdCardDir)) {
            progressDialog.dismiss();
            Toast.makeText(context, "下载异常", Toast.LENGTH_SHORT).show();
            return;
        }

        // fileUrl is used as a full address here, with no base prefix as books use.
        fh.download(fileUrl, sdCardDir, new AjaxCallBack<File>() {
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                t.printStackTrace();
                super.onFailure(t, errorNo, strMsg);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Toast.makeText(context, "下载异常", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                mProgress.setProgress((int) (current * 100 / count));
                percentText.setText((int) (current * 100 / count) + "%");
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The listener is notified before the open dialog is built, so it runs even if
                // that dialog returns early.
                if (listener != null) {
                    listener.sussuceCall();
                }
                //下载成功后操作dialog
                showOpenOfficeDialog(context, file.getAbsolutePath());
            }
        });
    }

    /**
     * Canonical paths resolve ".." and symbolic links before comparing. Adding the separator keeps
     * a sibling such as "/a/bc" from counting as inside "/a/b". An IOException returns false, so
     * callers abort the download.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns when the Activity is finishing or the name is empty. The context must be an Activity
     * because of the unchecked cast.
     */
    public static void showOpenOfficeDialog(final Context context, final String fileName) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        if (StringUtils.isEmpty(fileName)) {
            return;
        }

        OpenOfficeDialog officeDialog = new OpenOfficeDialog(context);
        officeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
            @Override
            public void onOfficeModeClick(int id) {
                if (StringUtils.isEmpty(fileName)) {
                    return;
                }
                // open_local opens the file through TbsVideoUtil and open_other hands it to
                // IntentUtil; any other id is ignored.
                switch (id) {
                    case R.id.open_local:
                        TbsVideoUtil.openResByTbs(context, fileName);
                        break;
                    case R.id.open_other:
                        IntentUtil.startOfficeIntent(context, fileName);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
