/*
 * Previews a courseware document with the BDocView reader, using a ResourceDataBean passed in the
 * launching Intent. Loading starts only when the resource's upload status is 2 and it has both a
 * document id and a file URL; status other than 2 shows a toast instead. The document format is
 * taken from the file URL's extension, and load events are only logged. On destroy the reader view
 * is detached and destroyed.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.bdocreader.BDocInfo;
import com.baidu.bdocreader.BDocView;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.ResourceDataBean;
import com.quarinia.fenghuangss.util.StringUtils;

/**
 * 课件预览
 */

public class PreviewCoursewareActivity extends BaseActivity {
    private BDocView mDocView;
    private ResourceDataBean bean;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_courseware);
        initView();
    }

    private void initView() {
        setTitle("课件预览");
        // The base class's left image view serves as the back button, and its click handler below
        // calls onBackPressed.
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

        mDocView = (BDocView) findViewById(R.id.wisdom_details_dv_doc);
        // The resource arrives as a Serializable extra under the key "ResourceDataBean"; without
        // it the screen stays blank.
        bean = (ResourceDataBean) getIntent().getSerializableExtra("ResourceDataBean");
        if (bean != null) {
            initBDoc(bean);
        }
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    private void initBDoc(ResourceDataBean bean) {
        // Only upload status 2 is previewable; any other value shows a toast and loads nothing.
        if (bean.getUploadStatus() != 2) {
            showToast("暂不支持预览，请稍后再试！");
            return;
        }
        if (!StringUtils.isEmpty(bean.getDocumentId()) && !StringUtils.isEmpty(bean.getFileUrl())) {
            // The format is the text after the last dot, e.g. ".../notes.pdf" gives "pdf"; a URL
            // with no dot gives lastIndexOf -1, so the whole URL is used.
            Log.e("TAG", "百度在线预览docId::" + bean.getDocumentId() + "-----type::" + bean.getFileUrl().substring(bean.getFileUrl().lastIndexOf(".") + 1));

            // The document starts on page 1, and an empty local file directory is passed.
            BDocInfo info = new BDocInfo("BCEDOC",//文档类型
                    bean.getDocumentId(),//文档id
                    bean.getFileUrl().substring(bean.getFileUrl().lastIndexOf(".") + 1),//文档格式，取文件扩展名
                    "TOKEN")//访问令牌
                    .setLocalFileDir("")//本地存储路径
                    .setDocTitle("百度智能云文档服务")//文件名称
                    .setStartPage(1);//从第几页开始浏览
// 设置文档加载状态回调函数
            mDocView.setOnDocLoadStateListener(new BDocView.OnDocLoadStateListener() {
                // The load-state callbacks only write logs; a failed load gives the user no
                // message.
                @Override
                public void onDocLoadComplete() {
                    Log.e("test", "onDocLoadComplete");
                }

                @Override
                public void onDocLoadFailed(String errDesc) {
                    Log.e("test", "onDocLoadFailed errorDesc=" + errDesc);
                }

                @Override
                public void onCurrentPageChanged(int currentPage) {
                    Log.e("test", "currentPage = " + currentPage);
                }
            });
// 打开文件

            mDocView.loadDoc(info);


        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mDocView != null) {
                // The view is removed from its parent before being destroyed, and the whole
                // cleanup sits in a try block so an exception from the reader is only printed
                // during teardown.
                ViewGroup parent = (ViewGroup) mDocView.getParent();
                if (parent != null) {
                    parent.removeView(mDocView);
                }
                mDocView.removeAllViews();
                mDocView.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
