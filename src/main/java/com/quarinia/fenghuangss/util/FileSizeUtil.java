package com.quarinia.fenghuangss.util;

import java.io.File;
import java.math.BigDecimal;

/**
 * 文件或文件夹大小
 */
public class FileSizeUtil {
    /** 获取文件大小单位为B */
    public static final int SIZETYPE_B = 1;
    /** 获取文件大小单位为KB */
    public static final int SIZETYPE_KB = 2;
    /** 获取文件大小单位为MB */
    public static final int SIZETYPE_MB = 3;
    /** 获取文件大小单位为GB */
    public static final int SIZETYPE_GB = 4;

    /**
     * Size of the file, or of everything inside the folder, in the unit sizeType (1 B, 2 KB,
     * 3 MB, 4 GB), rounded to two decimals, e.g. 1536 bytes with type 2 gives 1.5. A missing
     * path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long blockSize = 0;
        if (filePath != null) {
            File file = new File(filePath);
            // A missing path is neither a folder nor a file with length, so it gives 0.
            blockSize = file.isDirectory() ? getFileSizes(file) : file.length();
        }
        return formatFileSize(blockSize, sizeType);
    }

    private static long getFileSizes(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        // listFiles gives null for an unreadable folder, and that folder counts as 0.
        if (files == null) {
            return 0;
        }
        for (File f : files) {
            size += f.isDirectory() ? getFileSizes(f) : f.length();
        }
        return size;
    }

    private static double formatFileSize(long fileS, int sizeType) {
        double value;
        switch (sizeType) {
            case SIZETYPE_KB:
                value = fileS / 1024.0;
                break;
            case SIZETYPE_MB:
                value = fileS / 1048576.0;
                break;
            case SIZETYPE_GB:
                value = fileS / 1073741824.0;
                break;
            case SIZETYPE_B:
            // Any unknown sizeType counts as bytes.
            default:
                value = fileS;
                break;
        }
        // Rounds half up to two places, e.g. 1000 bytes as KB is 0.9765625, giving 0.98.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }
}
