/*
 * Launch screen. On the first run, or after new guide images have been flagged, it shows the image
 * files from the guide directory in a pager and opens the home screen when the last page is
 * tapped. Otherwise it waits SPLASH_DELAY milliseconds and then opens home. Both paths end in
 * goHome, which starts HomeActivity and finishes this screen. onDestroy cancels the pending timer
 * so leaving early opens nothing.
 */
package com.quarinia.fenghuangss.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.fragment.ViewPageradapter;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 启动页：显示启动图片后进入主页。
 * 第一次进入程序，或主页下载了新的引导页（HomeActivity.checkIsHaveGuide把图片存到
 * Contants.PICTURE_GUIDE_PATH并setGuide(true)）时，先显示引导页，点击最后一页进入主页。
 */
public class IndexActivity extends Activity {
    /**
     * Splash time before the home screen opens.
     */
    private static final int SPLASH_DELAY = 1000;
    private SharePreferenceUtil preferenceUtil;
    private ViewPager guidePager;
    /**
     * Runs goHomeRunnable on the main thread. onDestroy must remove it.
     */
    private Handler handler = new Handler();

    private Runnable goHomeRunnable = new Runnable() {
        @Override
        public void run() {
            goHome();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        guidePager = (ViewPager) findViewById(R.id.index_guide_viewpager);

        List<File> guideFiles = getGuideFiles();
        // The flags alone are not enough: if the guide directory has no usable files, the normal
        // splash delay is used.
        boolean showGuide = (preferenceUtil.isFirstIn() || preferenceUtil.getIsGuide()) && guideFiles.size() > 0;
        // Both flags are cleared here, so the guide pages are shown once per first run or per new
        // set of guide pages.
        preferenceUtil.setNoFirstIn();
        preferenceUtil.setGuide(false);
        if (showGuide) {
            showGuidePages(guideFiles);
        } else {
            handler.postDelayed(goHomeRunnable, SPLASH_DELAY);
        }
    }

    /**
     * 引导页图片：引导页目录下的文件，按文件名排序
     */
    private List<File> getGuideFiles() {
        List<File> list = new ArrayList<>();
        // listFiles returns null when the directory does not exist, and that leaves the list
        // empty.
        File[] files = new File(Contants.PICTURE_GUIDE_PATH).listFiles();
        if (files != null) {
            // Sorted by path name as text, so "guide10" sorts before "guide2".
            Arrays.sort(files);
            for (File file : files) {
                // Subdirectories and empty files are skipped.
                if (file.isFile() && file.length() > 0) {
                    list.add(file);
                }
            }
        }
        return list;
    }

    private void showGuidePages(List<File> guideFiles) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < guideFiles.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setImageBitmap(BitmapFactory.decodeFile(guideFiles.get(i).getAbsolutePath()));
            // 点击最后一页进入主页
            if (i == guideFiles.size() - 1) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goHome();
                    }
                });
            }
            views.add(imageView);
        }
        guidePager.setAdapter(new ViewPageradapter(views));
        guidePager.setVisibility(View.VISIBLE);
    }

    private void goHome() {
        // Stops a second tap on the last page from starting HomeActivity again after finish has
        // been called.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(IndexActivity.this, HomeActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, pressing back during the splash delay would still open home a second
        // later.
        handler.removeCallbacks(goHomeRunnable);
    }
}
