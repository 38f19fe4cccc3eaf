/*
 * Lists the files in the signed-in user's download folder, with a delete action on each row and a
 * choice of how to open a tapped file. The folder is read again on every onResume, so files added
 * or removed elsewhere appear when the screen returns. A tap records the file name and creates an
 * OpenOfficeDialog. The dialog's callback, onOfficeModeClick, opens that file with either the TBS
 * viewer or another app.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.DownloadedResourcesAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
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

public class MyDownloadedActivity extends BaseActivity implements OpenOfficeDialog.OnOfficeModeClickListener {
    private SharePreferenceUtil preferenceUtil;
    private ListView listView;
    private DownloadedResourcesAdapter adapter;
    /**
     * Rows of the list. It is replaced on each resume, and positions from clicks and deletes index
     * into it.
     */
    private List<String> fileList = new ArrayList<>();
    private ImageView emptyImg;
    private OpenOfficeDialog openOfficeDialog;
    /**
     * Name of the last tapped file. onOfficeModeClick reads it, and it stays empty until a row is
     * tapped.
     */
    private String fileName="";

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

    private void getSDCardFiles() {
        // The folder path is the course-file root followed by the user's nickname, so each
        // nickname has its own folder.
        fileList = FileUtils.getFileList(Contants.MyCourseFile + preferenceUtil.getNickName());

        adapter.setList(fileList);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        //当listview的数据表为空时候，就会展示这个默认的view。
        listView.setEmptyView(emptyImg);

        // The delete listener is attached again on each reload. Its position indexes into fileList
        // as loaded at that moment.
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                try {
                    // A failed delete is only logged, and the row is still removed from the list
                    // below.
                    FileUtils.deleteSDFile(fileList.get(position));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                fileList.remove(position);
                adapter.notifyDataSetChanged();
                // Announces that a download was removed; FromMsgEvent is constructed with true.
                EventBus.getDefault().post(new FromMsgEvent(true));
            }
        });
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    private void initView() {
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));

        setTitle("已下载");
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);

        listView = (ListView) findViewById(R.id.course_listView);
        adapter = new DownloadedResourcesAdapter(MyDownloadedActivity.this);
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isFinishing()) {
                    return;
                }
                // Stores the tapped file so the dialog callback knows which file to open.
                fileName = fileList.get(position);
                openOfficeDialog = new OpenOfficeDialog(MyDownloadedActivity.this);
                openOfficeDialog.setOnOfficeModeClickListener(MyDownloadedActivity.this);

            }
        });


    }

    @Override
    public void onOfficeModeClick(int viewId) {

        // Returns early when no row has been tapped yet.
        if (StringUtils.isEmpty(fileName)){
            return;
        }
        // Only the two open options are handled; any other view id does nothing.
        switch (viewId) {
            case R.id.open_local:
                TbsVideoUtil.openResByTbs(this,fileName);
                break;
            case R.id.open_other:
                IntentUtil.startOfficeIntent(this,fileName);
                break;

        }
    }

}
