/*
 * Shows the full list of notices that the launching screen passed in the intent as the
 * "noticesDao" extra; this screen makes no request of its own. The list is loaded once when the
 * view is built, and the back icon or back key closes it.
 */
package com.quarinia.fenghuangss.post;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.AllNoticeAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.AllNoticesDao;

import java.util.ArrayList;
import java.util.List;

public class AllNoticesActivity extends BaseActivity {
    private ImageView emptyImg;
    private List<AllNoticesDao.DataBean> list;
    private ListView pullListView;
    private AllNoticeAdapter adapter;
    private AllNoticesDao noticesDao;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_all_notices);
        initView();
    }

    private void initView() {
        getLeftImageView().setImageDrawable(getResources().getDrawable(
                R.drawable.back));
        setTitle("公告");
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        list = new ArrayList<>();
        adapter = new AllNoticeAdapter(this);
        pullListView = (ListView) findViewById(R.id.all_notice_list);
        // The empty image is attached before any data, so it is what shows when no notices arrive.
        pullListView.setEmptyView(emptyImg);
        // If the extra is missing, which the discussion screen can send before its notice request
        // returns, the adapter is never attached and only the empty view is visible.
        noticesDao = (AllNoticesDao) getIntent().getSerializableExtra("noticesDao");
        if (noticesDao != null) {
            // The intent's list is copied into a fresh local list, which the adapter then
            // displays.
            list.clear();
            list.addAll(noticesDao.getData());
            adapter.setList(list);
            pullListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
