/*
 * Opens a local file in another app. startOfficeIntent builds a VIEW intent with a file Uri and
 * the MIME type that getMimeType picks from the file's extension, and shows a toast when no app
 * can handle it.
 */
package com.quarinia.fenghuangss.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.util.Locale;

/**
 * 调用第三方应用打开本地文件
 */
public class IntentUtil {

    /**
     * Opens the local file with an app chosen by the system for its type (from the extension).
     */
    public static void startOfficeIntent(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets this start from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(new File(filePath));
        intent.setDataAndType(uri, getMimeType(filePath));
        try {
            // Only ActivityNotFoundException is caught, and it becomes the toast.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开该文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getMimeType(String filePath) {
        // Takes the text after the last dot, lower-cased with a fixed locale, so "Notes.PDF" gives
        // "pdf"; a path with no dot yields the whole path lower-cased.
        String end = filePath.substring(filePath.lastIndexOf(".") + 1).toLowerCase(Locale.US);
        if (end.equals("ppt") || end.equals("pptx")) {
            return "application/vnd.ms-powerpoint";
        } else if (end.equals("doc") || end.equals("docx")) {
            return "application/msword";
        } else if (end.equals("xls") || end.equals("xlsx")) {
            return "application/vnd.ms-excel";
        } else if (end.equals("pdf")) {
            return "application/pdf";
        } else if (end.equals("txt")) {
            return "text/plain";
        } else if (end.equals("jpg") || end.equals("jpeg") || end.equals("png") || end.equals("gif") || end.equals("bmp")) {
            // Images, video and audio use wildcard types, so any viewer of that kind can offer to
            // open the file.
            return "image/*";
        } else if (end.equals("mp4") || end.equals("3gp") || end.equals("avi") || end.equals("rmvb") || end.equals("flv") || end.equals("mkv")) {
            return "video/*";
        } else if (end.equals("mp3") || end.equals("wav") || end.equals("amr")) {
            return "audio/*";
        } else if (end.equals("epub")) {
            return "application/epub+zip";
        }
        return "*/*";
    }
}
