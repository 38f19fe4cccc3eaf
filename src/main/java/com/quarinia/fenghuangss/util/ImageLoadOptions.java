package com.quarinia.fenghuangss.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * universal-image-loader 显示配置
 */
public class ImageLoadOptions {

    /**
     * Options that show resId while loading, for an empty URI and on failure, and cache in
     * memory and on disc.
     */
    public static DisplayImageOptions getOptions(int resId) {
        // RGB_565 uses 2 bytes per pixel instead of 4 and drops transparency.
        return new DisplayImageOptions.Builder()
                .showStubImage(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
