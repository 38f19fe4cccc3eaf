package com.quarinia.fenghuangss.personalinformation;

import java.io.File;

/**
 * 缓存文件工具：清除缓存时删除目录下的全部文件
 */
public class GetFileSize {

    /**
     * Deletes everything inside the folder, sub-folders included, and keeps the folder itself so
     * later downloads can write into it again. A missing path or a plain file does nothing.
     */
    public void delAllFile(String path) {
        File dir = new File(path);
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles returns null on an I/O error, and then nothing is deleted.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The sub-folder is emptied first, because File.delete removes only an empty
                // directory.
                delAllFile(file.getAbsolutePath());
            }
            // A failed delete is not reported; the loop moves on to the next entry.
            file.delete();
        }
    }
}
