/*
 * Activity with two tabs: index 0 is MyFocusFragment and index 1 is FocusMeFragment. The
 * "followType" intent extra picks the starting tab and which buttons respond to clicks. initViews
 * must run before initPager, because initPager uses preferenceUtil, the fragments list and the
 * buttons array that initViews creates. The tab adapter links the buttons to the fragments inside
 * R.id.container.
 */
package com.quarinia.fenghuangss.fans;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class MyFansActivity extends BaseActivity2 {

    private RadioButton myFuceBtn;
    private RadioButton fuceMeBtn;
    private ImageView back;
    private List<Fragment> fragments;

    /**
     * Index-aligned with fragments: element 0 of each array belongs to the first tab.
     */
    private RadioButton[] buttons;
    private View[] views;

    private SharePreferenceUtil preferenceUtil;


    private int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_my_follow_and_fans);
        initViews();
        initPager(savedInstanceState);
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        // A missing extra defaults to 0, which opens the first tab.
        fromType = getIntent().getIntExtra("followType", 0);
        myFuceBtn = (RadioButton) findViewById(R.id.my_bookshelf_per);
        fuceMeBtn = (RadioButton) findViewById(R.id.my_bookshelf_common);

        back = (ImageView) findViewById(R.id.include_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        fragments = new ArrayList<>();
        buttons = new RadioButton[2];
        views = new View[2];
        buttons[0] = myFuceBtn;
        buttons[1] = fuceMeBtn;

        buttons[0].setText("我关注的");
        buttons[1].setText("关注我的");

        views[0] = findViewById(R.id.line_per);
        views[1] = findViewById(R.id.line_class);

        // For 0, the first button is checked and the second cannot be clicked. Any other value
        // makes the first button unclickable and the second clickable.
        if (fromType == 0) {
            myFuceBtn.setChecked(true);
            fuceMeBtn.setClickable(false);
        }else {
            myFuceBtn.setClickable(false);
            fuceMeBtn.setClickable(true);
        }
    }

    private void initPager(Bundle savedInstanceState) {
        FocusMeFragment focusMeFragment = new FocusMeFragment();
        Bundle bundle = new Bundle();
        // FocusMeFragment reads this key in initViews, so the list it shows is for the signed-in
        // user's own UID.
        bundle.putString("targetId", preferenceUtil.getUID());
        focusMeFragment.setArguments(bundle);
        // Insertion order must match buttons: MyFocusFragment first, focusMeFragment second.
        fragments.add(new MyFocusFragment());
        fragments.add(focusMeFragment);

        // The adapter is created only on a fresh start, not when the activity is re-created with
        // saved state. Its last argument is the starting tab: 0 when followType is 0, otherwise 1.
        if (null == savedInstanceState) {
            if (fromType == 0) {
                new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, 0);
            }else {
                new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, 1);
            }
        }
    }

}
