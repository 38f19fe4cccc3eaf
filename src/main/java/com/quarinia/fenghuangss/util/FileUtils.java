package com.quarinia.fenghuangss.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件工具
 */
public class FileUtils {

    /**
     * 创建文件夹(含上级目录)
     */
    public static void MakeFolder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Full paths of the files (not folders) directly inside the folder; an empty list when the
     * folder does not exist.
     */
    public static List<String> getFileList(String folder) {
        List<String> list = new ArrayList<String>();
        // listFiles gives null when the path is missing or not a folder, hence the empty list.
        File[] files = new File(folder).listFiles();
        if (files == null) {
            return list;
        }
        for (File file : files) {
            if (file.isFile()) {
                list.add(file.getAbsolutePath());
            }
        }
        return list;
    }

    /**
     * Full paths of the files in the e-book folder named dirName: the app's external files
     * folder when storage is mounted, otherwise its private folder (the same choice the book
     * download makes).
     */
    public static List<String> getExternalFilesList(Context context, String dirName) {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalFilesDir can return null, e.g. when storage is unavailable; the null
            // check below covers that.
            dir = context.getExternalFilesDir(dirName);
        } else {
            // getDir creates the private folder if it does not exist yet.
            dir = context.getDir(dirName, Context.MODE_PRIVATE);
        }
        if (dir == null) {
            return new ArrayList<String>();
        }
        return getFileList(dir.getAbsolutePath());
    }

    /**
     * Index of the entry (a path) whose file name is fileName, or whose file name without its
     * extension is fileName; -1 when there is none. E.g. "12_Lesson" and "12_Lesson.pdf" both
     * find ".../12_Lesson.pdf".
     */
    public static int isExistInList(String fileName, List<String> list) {
        if (fileName == null || list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            String name = getName(list.get(i));
            if (name.equals(fileName)) {
                return i;
            }
            int dot = name.lastIndexOf(".");
            // dot > 0 stops a name such as ".pdf" from matching an empty fileName. Only the last
            // extension is dropped, so "a.b.pdf" matches "a.b".
            if (dot > 0 && name.substring(0, dot).equals(fileName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Index of the entry (a path) whose file name is exactly fileName, or -1.
     */
    public static int isDataExistInList(String fileName, List<String> list) {
        if (fileName == null || list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            if (getName(list.get(i)).equals(fileName)) {
                return i;
            }
        }
        return -1;
    }

    private static String getName(String path) {
        // Everything after the last slash. Without a slash, lastIndexOf gives -1 and the whole
        // path is returned.
        return path.substring(path.lastIndexOf("/") + 1);
    }

    /**
     * 删除文件; a missing file is not an error.
     */
    public static boolean deleteSDFile(String path) throws IOException {
        File file = new File(path);
        if (!file.exists()) {
            // false means nothing was there; a file that exists but cannot be deleted throws
            // instead.
            return false;
        }
        if (!file.delete()) {
            throw new IOException("delete failed: " + path);
        }
        return true;
    }

    /**
     * 复制文件 from srcPath to destPath, creating the target's folder.
     */
    public static void transferFile(String srcPath, String destPath) throws IOException {
        File dest = new File(destPath);
        if (dest.getParentFile() != null && !dest.getParentFile().exists()) {
            dest.getParentFile().mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(srcPath);
            // An existing destination file is overwritten.
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * 删除文件夹及其中所有内容
     */
    public static void DeleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete fails on a non-empty folder; individual failures
        // are ignored.
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    DeleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }
}
