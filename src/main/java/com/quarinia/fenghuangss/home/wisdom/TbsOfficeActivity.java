/*
 * Displays a local document whose path arrives as the "filePath" intent extra, in a TbsReaderView
 * that is added full-size to the layout at runtime and stopped when the activity is destroyed.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.RelativeLayout;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.smtt.sdk.TbsReaderView;

public class TbsOfficeActivity extends BaseActivity2 implements TbsReaderView.ReaderCallback {
    private RelativeLayout relativeLayout;
    private String filePath = "";
    private TbsReaderView mTbsReaderView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tbs_office);
        // Tints the status bar with the transparent color resource.
        StatusBarCompat.compat(TbsOfficeActivity.this, getResources().getColor(R.color.transparent));
        initView();
    }

    private void initView() {
        relativeLayout = (RelativeLayout) findViewById(R.id.activity_tbs_office);
        mTbsReaderView = new TbsReaderView(this, this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(mTbsReaderView, layoutParams);
        Intent intent = getIntent();
        // 文件的路径
        filePath = intent.getStringExtra("filePath");
        Log.e("TAG", "filePath:::"+filePath);
        // With no path, the empty reader view is left on screen and nothing is opened.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        openOffice();
    }

    /**
     * 打开文件的方法
     */
    private void openOffice() {
        Bundle localBundle = new Bundle();
        localBundle.putString("filePath", filePath);
        // The external storage root is given to the reader as its temporary folder.
        localBundle.putString("tempPath", Environment.getExternalStorageDirectory().getPath());
        try {
            // The file type is the text after the last dot, so "/x/a.docx" gives "docx". A path
            // without a dot gives lastIndexOf -1, and the whole path is passed. The file is opened
            // only if preOpen accepts the type.
            if (mTbsReaderView.preOpen(filePath.substring(filePath.lastIndexOf(".")+1), false)) {
                if (mTbsReaderView != null) {
                    mTbsReaderView.openFile(localBundle);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCallBackAction(Integer integer, Object o, Object o1) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTbsReaderView != null) {
            // Stops the reader when the activity goes away.
            mTbsReaderView.onStop();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
