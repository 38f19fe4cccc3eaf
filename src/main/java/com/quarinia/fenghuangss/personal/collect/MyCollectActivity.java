/*
 * Hosts the three collection tabs (information, course, theme) in one container, each pairing a
 * button with an underline view. initView finds the buttons and lines. initPager then creates the
 * matching fragments and hands all three, with the container id, to FragmentTabWitchLineAdapter.
 * initView must run first, because the arrays it fills are passed in.
 */
package com.quarinia.fenghuangss.personal.collect;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {
    private Button[] buttons;
    private View[] views;
    private List<Fragment> fragments;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collect);
        setTitle("我的收藏");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView();
        initPager(savedInstanceState);
    }

    private void initView() {
        // Index i of buttons, views and fragments belongs to the same tab, so the order here and
        // in initPager must match: 0 information, 1 course, 2 theme.
        buttons = new Button[3];
        views = new View[3];
        fragments = new ArrayList<Fragment>();

        buttons[0] = (Button) findViewById(R.id.btn_information);
        buttons[1] = (Button) findViewById(R.id.btn_course);
        buttons[2] = (Button) findViewById(R.id.btn_theme);

        views[0] = findViewById(R.id.line_information);
        views[1] = findViewById(R.id.line_course);
        views[2] = findViewById(R.id.line_theme);
    }

    private void initPager(Bundle savedInstanceState) {
        fragments.add(new InformationFragment());
        fragments.add(new CourseFragment());
        fragments.add(new ThemeFragment());
        // The adapter object is not stored; it receives the activity, the fragments, the container
        // id and both arrays.
        new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, views);
    }

    // 标题左边图片点击事件
    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed(); // 退出当前activity
    }

    // 重写手机上的回退键
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

}
