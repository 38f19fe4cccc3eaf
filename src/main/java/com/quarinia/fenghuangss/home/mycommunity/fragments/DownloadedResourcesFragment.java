/*
 * Shows the files stored in a per-user download folder and lets the user delete one or choose how
 * to open it. Each onResume rereads the folder into fileList and rebinds the adapter, so the list
 * reflects files added or removed while the screen was away. Deleting removes the file, drops the
 * row and posts a FromMsgEvent so subscribers can update the downloaded count. Tapping a row
 * stores its path in fileName, which the open-mode handler reads.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.DownloadedResourcesAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.FromMsgEvent;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.util.FileUtils;
import com.quarinia.fenghuangss.util.IntentUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.TbsVideoUtil;
import com.quarinia.fenghuangss.view.customview.OpenOfficeDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadedResourcesFragment extends BaseFragment {

    private List<String> fileList = new ArrayList<>();
    private DownloadedResourcesAdapter adapter;
    private ListView listView;
    private ImageView emptyImg;
    private SharePreferenceUtil preferenceUtil;
    private OpenOfficeDialog openOfficeDialog;
    /**
     * Path of the last tapped row; the open-mode handler reads it when a mode is chosen, not when
     * the row is tapped.
     */
    private String fileName = "";

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.course_listview);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSDCardFiles();
    }

    /**
     * 获取本地存储的资源文件集合
     */
    private void getSDCardFiles() {
        // The folder path is Contants.MyCourseFile followed by the user's nickname, so each
        // nickname gets its own folder.
        fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());
        adapter.setList(fileList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.setEmptyView(emptyImg);
        // The delete handler is set again on every resume; it removes the file at the tapped index
        // and then the same index from fileList.
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                try {
                    // The row is still removed when deleting the file throws IOException, which is
                    // only printed.
                    FileUtils.deleteSDFile(fileList.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileList.remove(position);
                adapter.notifyDataSetChanged();

                // 更新已下载的个数
                EventBus.getDefault().post(new FromMsgEvent(true));
            }
        });


    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        listView = (ListView) findViewById(R.id.course_listView);
        adapter = new DownloadedResourcesAdapter(getContext());
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        // listView的item事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Taps are ignored while the activity is finishing.
                if (mActivity.isFinishing())
                    return;

                fileName = fileList.get(i);

                // 选择用什么方法打开
                openOfficeDialog = new OpenOfficeDialog(getContext());
                openOfficeDialog.setOnOfficeModeClickListener(new OpenOfficeDialog.OnOfficeModeClickListener() {
                    @Override
                    public void onOfficeModeClick(int viewId) {
                        // An empty fileName means no path was picked, so neither opener runs.
                        if (StringUtils.isEmpty(fileName))
                            return;

                        // open_local opens the file through TbsVideoUtil in this activity, and
                        // open_other hands it to IntentUtil.startOfficeIntent.
                        switch (viewId) {
                            case R.id.open_local: // 本地打开
                                TbsVideoUtil.openResByTbs(mActivity, fileName);
                                break;

                            case R.id.open_other: // 第三方打开
                                IntentUtil.startOfficeIntent(getContext(), fileName);
                                break;
                        }
                    }
                });
            }
        });
    }
}
