/*
 * Hosts two points tabs, the balance summary and the points history, under a title bar whose back
 * arrow closes the screen.
 */
package com.quarinia.fenghuangss.personal.integral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyIntegralActivity extends BaseActivity {

    private Button[] btns;
    private View[] views;
    private List<Fragment> fragments;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_integral);

        setTitle("我的积分");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initView(savedInstanceState);
    }

    /**
     * Buttons, underline views and fragments are filled in the same index order: index 0 pairs the
     * my-points button and line with MyIntegralFragment, and index 1 pairs the detail button and
     * line with IntegralDetailFragment. The tab adapter receives them together with the container
     * id that holds the fragments.
     */
    private void initView(Bundle savedInstanceState) {
        btns = new Button[2];
        views = new View[2];

        btns[0] = (Button) findViewById(R.id.btn_integral_my);
        btns[1] = (Button) findViewById(R.id.btn_integral_detail);

        views[0] = findViewById(R.id.line_integral_my);
        views[1] = findViewById(R.id.line_integral_detail);

        fragments = new ArrayList<Fragment>();

        fragments.add(new MyIntegralFragment());
        fragments.add(new IntegralDetailFragment());

        new FragmentTabWitchLineAdapter(MyIntegralActivity.this, fragments,
                R.id.container, btns, views);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        // Both the title-bar arrow and the system back key end in onBackPressed, which calls
        // finish after the default back handling.
        this.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
