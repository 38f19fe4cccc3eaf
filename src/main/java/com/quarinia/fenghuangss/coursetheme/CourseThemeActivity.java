/*
 * Shows all posts as two tabs, newest and hot, under a title bar with a back icon and a search
 * icon. localOnCreate sets up the bar, inflates the layout, then calls initView before initPager.
 * The order matters because initView creates the fragment list, buttons and underline views that
 * initPager fills and hands to FragmentTabWitchLineAdapter. That adapter switches the fragments
 * inside R.id.container.
 */
package com.quarinia.fenghuangss.coursetheme;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.search.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部帖子
 */
public class CourseThemeActivity extends BaseActivity {

    private List<Fragment> fragments;

    private Button[] buttons;

    private View[] views;

    private HotThemeFragment hotThemeFragment;

    private NewThemeFragment newThemeFragment;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setTitle("全部帖子");
        getLeftImageView().setImageDrawable(getResources().getDrawable(
                R.drawable.back));
        getRightImageView().setImageDrawable(
                getResources().getDrawable(R.drawable.courese_searchbtn));
        setContentView(R.layout.activity_teach_resource1);
        initView();
        initPager();
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onRightImageViewClick(View v) {
        super.onRightImageViewClick(v);
        // 搜索界面
        startActivity(new Intent(getApplicationContext(), SearchActivity.class));
    }

    private void initView() {
        fragments = new ArrayList<Fragment>();
        buttons = new Button[2];
        views = new View[2];
        buttons[0] = (Button) findViewById(R.id.btn_hot);
        buttons[1] = (Button) findViewById(R.id.btn_all);
        // The labels are swapped against the view ids: btn_all says hot and btn_hot says newest.
        buttons[1].setText("热门帖子");
        buttons[0].setText("最新帖子");

        views[0] =  findViewById(R.id.line_hot);
        views[1] =  findViewById(R.id.line_all);

    }

    private void initPager() {
        hotThemeFragment = new HotThemeFragment();
        newThemeFragment = new NewThemeFragment();
        // The list order follows the labels from initView: newest first, then hot.
        fragments.add(newThemeFragment);
        fragments.add(hotThemeFragment);
        // The adapter is not stored; it is built only for the wiring its constructor does.
        new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, views);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finish runs after the default back handling, so the activity is closed even if the base
        // class does not close it.
        finish();
    }
}
