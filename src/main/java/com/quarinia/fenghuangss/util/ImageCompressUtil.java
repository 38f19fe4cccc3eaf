package com.quarinia.fenghuangss.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quarinia.fenghuangss.global.Contants;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：按尺寸采样后按质量压缩，写入图片缓存目录，返回新文件路径
 */
public class ImageCompressUtil {

    /** Longest sides the picture is sampled down to before the quality pass. */
    private static final float MAX_HEIGHT = 800f;
    private static final float MAX_WIDTH = 480f;

    /**
     * Compresses the picture at srcPath to at most maxKB kilobytes (stepping the JPEG quality
     * down by 10, never below 10) and returns the path of the new file. Throws when the picture
     * cannot be read or the file cannot be written.
     */
    public static String getHeadImage(String srcPath, int maxKB) throws IOException {
        Bitmap bitmap = decodeSampled(srcPath);
        if (bitmap == null) {
            throw new IOException("cannot decode " + srcPath);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Quality steps 100, 90 … 10, and the last result is written even if it is still too big.
        // Sizes are whole KB rounded down, so 102,400 to 103,423 bytes count as 100 and pass a 100
        // KB limit.
        while (baos.toByteArray().length / 1024 > maxKB && quality > 10) {
            baos.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The JPEG bytes are already in baos, so the bitmap can be freed before writing.
        bitmap.recycle();
        FileUtils.MakeFolder(Contants.PICTURE_PATH);
        File out = new File(Contants.PICTURE_PATH, System.currentTimeMillis() + ".jpg");
        FileOutputStream fos = new FileOutputStream(out);
        try {
            baos.writeTo(fos);
            fos.flush();
        } finally {
            fos.close();
        }
        return out.getAbsolutePath();
    }

    /**
     * Compresses the picture to at most 100 KB; when that fails the original path is returned.
     */
    public static String getimage(String srcPath) {
        try {
            // 100 is the limit in KB.
            return getHeadImage(srcPath, 100);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure callers still get a usable path, but it is the uncompressed original.
            return srcPath;
        }
    }

    private static Bitmap decodeSampled(String srcPath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // This first pass reads only width and height, not pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, opts);
        int w = opts.outWidth;
        int h = opts.outHeight;
        int be = 1;
        // The sample factor comes from the longer side and is truncated, e.g. a 1000x600 picture
        // gives 1000/480 = 2 and decodes at 500x300.
        if (w > h && w > MAX_WIDTH) {
            be = (int) (w / MAX_WIDTH);
        } else if (w <= h && h > MAX_HEIGHT) {
            be = (int) (h / MAX_HEIGHT);
        }
        // An unreadable file leaves both sides at -1, so be stays 1. The decode below then returns
        // null, which getHeadImage turns into an IOException.
        if (be <= 0) {
            be = 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = be;
        return BitmapFactory.decodeFile(srcPath, opts);
    }
}
