/*
 * Shows a course's homework as two tabs, latest and history. Each tab is backed by a fragment that
 * gets the ccId taken from the launching intent. Index 0 and index 1 of the button array, the
 * underline array and the fragment list belong together, and all three are handed to
 * FragmentTabWitchLineAdapter with R.id.container as the host.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 功能描述：课程作业最新 历史
 */

public class CourseTaskActivity extends BaseActivity {

    private Button[] btns;
    private View[] views;
    private List<Fragment> fragments;
    private int ccId;
    private String ccName;
    private Context contextActivity;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setTitle("作业");
        contextActivity = CourseTaskActivity.this;
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        // ccId defaults to 0 when the intent lacks it, and both fragments then receive 0.
        this.ccId = getIntent().getIntExtra("ccId", 0);
        this.ccName = getIntent().getStringExtra("cname");
        // The layout must be set before initView, whose findViewById calls need it. The
        // teach-resource layout is reused here with its button labels replaced.
        setContentView(R.layout.activity_teach_resource);
        initView();
    }

    private void initView() {

        btns = new Button[2];
        views = new View[2];
        fragments = new ArrayList<>();
        btns[0] = (Button) findViewById(R.id.btn_hot);
        btns[1] = (Button) findViewById(R.id.btn_all);
        btns[0].setText("最新作业");
        btns[1].setText("历史作业");
        views[0] = findViewById(R.id.line_hot);
        views[1] = findViewById(R.id.line_all);

        // Fragments are added in button order, so latest is index 0 and history is index 1.
        NewsTaskFragment newsFragment = new NewsTaskFragment();
        newsFragment.setCCID(this.ccId);
        fragments.add(newsFragment);
        HistoryTaskFragment historyFragment=new HistoryTaskFragment();
        historyFragment.setCCID(this.ccId);
        fragments.add(historyFragment);
        new FragmentTabWitchLineAdapter(this, fragments, R.id.container, btns, views);

    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        // The back icon closes the screen just like a back press.
        onBackPressed();
    }
}
