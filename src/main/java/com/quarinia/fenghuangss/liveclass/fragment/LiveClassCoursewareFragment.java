/*
 * Lists the course attachments for one chapter and lets the user open or download each one. The
 * chapter id arrives through the arguments set by newInstens. localOnCreate builds the views and
 * then posts the chapter id to fetch the attachment list. That response replaces beanList and
 * binds a fresh adapter on the UI thread. A click builds the expected local file name and searches
 * the user's course folder for it: a match is opened, otherwise a confirmation dialog starts a
 * download and refreshes the list when it succeeds.
 */
package com.quarinia.fenghuangss.liveclass.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseResourceBean;
import com.quarinia.fenghuangss.callback.BaseCallListener;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.liveclass.adapter.LiveClassWareAdapter;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DownloadResourcesUtil;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：直播课程 课件
 */
public class LiveClassCoursewareFragment extends BaseFragment {
    /**
     * Bundle key that newInstens writes the chapter id under and initViews reads it back from.
     */
    private static final String LIVE_WARE_CHAPTER_ID = "live_class_ware_chapter_id";
    private String chapterId = "";
    private ListView listView;
    private LiveClassWareAdapter adapter;
    private ImageView emptyImg;
    /**
     * Positions from the click handler and the dialog index into this list; after each load it is
     * the same instance the current adapter was built from.
     */
    private List<BaseResourceBean.DataBean> beanList = new ArrayList<>();
    private SharePreferenceUtil preferenceUtil;
    /**
     * Re-read on every item click, so files downloaded since the previous click are found.
     */
    private List<String> fileList;

    /**
     * Passing the id through setArguments rather than a field keeps it available when Android
     * recreates the fragment.
     */
    public static LiveClassCoursewareFragment newInstens(String chapterId) {
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_WARE_CHAPTER_ID, chapterId);
        LiveClassCoursewareFragment fragment = new LiveClassCoursewareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.base_list_layout);
        initViews();
        // initViews must run first because it reads chapterId, which getCourseWareList checks
        // before requesting.
        getCourseWareList();
    }

    private void initViews() {
        progressDialog = MyProgressDialog.getInstance(mActivity);

        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        chapterId = getArguments().getString(LIVE_WARE_CHAPTER_ID);
        listView = (ListView) findViewById(R.id.base_list_view);
        emptyImg = (ImageView) findViewById(R.id.base_empty_img);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved files are kept in a folder per user, made by appending the stored nickname
                // to the base course path.
                fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
                if (beanList.size() > 0) {
                    BaseResourceBean.DataBean dataBean = beanList.get(position);
                    if (dataBean != null) {
                        // Both title and URL are needed to build the saved name below, so items
                        // missing either do nothing.
                        if (StringUtils.isEmpty(dataBean.getTitle()) || StringUtils.isEmpty(dataBean.getUrl())) {
                            return;
                        }
                        // The name is id, underscore, title and the URL's extension, e.g. id 12,
                        // title "Intro", URL ending "/doc/a.pdf" gives "12_Intro.pdf".
                        String saveFileName = dataBean.getId() + "_" + dataBean.getTitle() + dataBean.getUrl().substring(dataBean.getUrl().lastIndexOf("."));
                        // -1 means no saved file has that name; any other value is an index into
                        // fileList.
                        int i = FileUtils.isExistInList(saveFileName, fileList);

                        if (i != -1) {
                            DownloadResourcesUtil.showOpenOfficeDialog(mActivity, fileList.get(i));
                        } else {
                            // Only the position is passed, so the dialog reads the bean from
                            // beanList when the user confirms.
                            showDownDialog(position);
                        }
                    }
                }
                Log.e("TAG", "url--" + beanList.get(position).getFileUrl());
            }
        });
    }

    /**
     * Reuses the no-wifi warning layout as a download confirmation, hiding its extra text and
     * replacing the warning line.
     */
    private void showDownDialog(final int position) {
        final Dialog no_wifi_dialog = new Dialog(mActivity, R.style.Theme_dialog);
        View no_wifi_view = View.inflate(mActivity, R.layout.dialog_no_wifi_warning, null);
        TextView down_warning = (TextView) no_wifi_view.findViewById(R.id.down_warning);
        down_warning.setText("您确定下载该课件？");
        no_wifi_view.findViewById(R.id.no_wifi_text).setVisibility(View.GONE);
        no_wifi_view.findViewById(R.id.prompt_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_wifi_dialog.dismiss();

                // Each confirmation creates its own downloader; on success the adapter is told to
                // redraw its rows.
                DownloadResourcesUtil downloadResourcesUtil = new DownloadResourcesUtil();
                if (beanList.get(position) != null) {
                    downloadResourcesUtil.downloadResource(mActivity, beanList.get(position));
                    downloadResourcesUtil.setCallBackListener(new BaseCallListener() {
                        @Override
                        public void sussuceCall() {
                            adapter.notifyDataSetChanged();
                        }
                    });
                }

            }
        });
        no_wifi_view.findViewById(R.id.prompt_canle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                no_wifi_dialog.dismiss();
            }
        });
        no_wifi_dialog.setContentView(no_wifi_view);
        // Tapping outside closes the dialog the same way as the cancel button, without
        // downloading.
        no_wifi_dialog.setCanceledOnTouchOutside(true);
        no_wifi_dialog.show();
    }

    /**
     * 获取课件数据集合列表
     */
    private void getCourseWareList() {
        // Without a chapter id no request is made and no progress spinner is shown.
        if (StringUtils.isEmpty(chapterId)) {
            return;
        }
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        HttpResponseUtils.getInstace(mActivity, progressDialog).postJson(HttpPath.mobel_findAttachmentsByChapterId,
                HttpPostParams.getInstance().findAttachmentsByChapterId(chapterId),
                BaseResourceBean.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) {
                        // The spinner is closed before the null check, so it also closes when the
                        // response is empty.
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) {
                            return;
                        }

                        final BaseResourceBean resourceBean = (BaseResourceBean) response;
                        if (resourceBean != null && resourceBean.getData() != null) {
                            // View and adapter changes are posted to the main thread, where
                            // Android requires them.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    beanList.clear();
                                    beanList = resourceBean.getData();
                                    // A new adapter is built on every load, bound to the list just
                                    // received.
                                    adapter = new LiveClassWareAdapter(mActivity, beanList);
                                    listView.setAdapter(adapter);
                                    // The empty image is attached only after data arrives, so it
                                    // is not shown while loading.
                                    listView.setEmptyView(emptyImg);
                                }
                            });
                        }
                    }
                });
    }
}
