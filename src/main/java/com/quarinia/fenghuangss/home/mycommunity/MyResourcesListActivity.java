/*
 * Hosts two tabs, uploaded and purchased resources, as fragments in one container, plus a
 * title-bar link to the downloaded-resources screen. The tab buttons and their underline views are
 * paired by index: 0 for uploaded and 1 for purchased. showFragment clears every tab's selection
 * and hides each fragment that exists, then shows the chosen one or creates and adds it on first
 * use. Each fragment is therefore built once and stays alive while hidden. initPager opens the
 * first tab on a fresh start, or rebinds the restored fragments after recreation.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MyPurchasedParentFragment;
import com.quarinia.fenghuangss.home.mycommunity.fragments.MyUploadResParentFragment;
import com.quarinia.fenghuangss.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

public class MyResourcesListActivity extends BaseActivity2 implements View.OnClickListener {
    private List<Fragment> fragments;
    /**
     * Tab buttons indexed like showFragment's argument: 0 is uploaded, 1 is purchased.
     */
    private Button[] buttons;
    /**
     * Underline views for the two tabs, filled at the end of initViews in the same index order.
     */
    private View[] views;

    private ImageView back;

    private RadioButton uploadBtn, purchasedBtn;
    /**
     * Obtained when the activity object is constructed; every transaction in this class goes
     * through this manager.
     */
    private FragmentManager fm = getSupportFragmentManager();
    /**
     * Null until the tab is first shown or a restored instance is found; hideFragments and
     * showFragment check for null before using these.
     */
    private MyUploadResParentFragment uploadResParentFragment;
    private MyPurchasedParentFragment purchasedParentFragment;

    private TextView bookCity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_my_resources_list);
        initViews();
        // initPager reads the buttons array that initViews fills, so initViews must run first.
        initPager(savedInstanceState);
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.include_title_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MyResourcesListActivity.this.finish();
            }
        });
        // The title bar's right-hand text acts as a button that opens the downloaded list.
        bookCity = (TextView) findViewById(R.id.include_top_title_right);

        fragments = new ArrayList<Fragment>();
        buttons = new Button[2];
        views = new View[2];

        uploadBtn = (RadioButton) findViewById(R.id.my_bookshelf_per);
        purchasedBtn = (RadioButton) findViewById(R.id.my_bookshelf_common);

        buttons[0] = uploadBtn;
        buttons[1] = purchasedBtn;

        buttons[0].setText("已上传");
        buttons[1].setText("已购买");
        views = new View[2];

        bookCity.setVisibility(View.VISIBLE);

        bookCity.setText("已下载");

        // All three clickable views share onClick, which dispatches by view id.
        bookCity.setOnClickListener(this);
        uploadBtn.setOnClickListener(this);
        purchasedBtn.setOnClickListener(this);

        views[0] = findViewById(R.id.line_per);
        views[1] = findViewById(R.id.line_class);
    }

    private void initPager(Bundle savedInstanceState) {
        // 默认加载第一个跳转页面
        int index = 0;
        // Only a fresh start adds the first tab; after recreation the fragment manager restores
        // the added fragments itself, and the fields and tab selection are taken back from them.
        if (savedInstanceState == null) {
            showFragment(index);
        } else {
            List<Fragment> restored = fm.getFragments();
            if (restored != null) {
                for (Fragment f : restored) {
                    if (f instanceof MyUploadResParentFragment) uploadResParentFragment = (MyUploadResParentFragment) f;
                    else if (f instanceof MyPurchasedParentFragment) purchasedParentFragment = (MyPurchasedParentFragment) f;
                }
            }
            // Selection is derived from visibility: a tab is highlighted when its restored
            // fragment exists and is not hidden, and it stays unselected if its fragment was not
            // restored.
            buttons[0].setSelected(uploadResParentFragment != null && !uploadResParentFragment.isHidden());
            buttons[1].setSelected(purchasedParentFragment != null && !purchasedParentFragment.isHidden());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_bookshelf_per:
                showFragment(0);
                break;
            case R.id.my_bookshelf_common:
                showFragment(1);
                break;
            case R.id.include_top_title_right:
                // Opens the downloaded screen on top of this one; this activity is not finished.
                startActivity(new Intent(MyResourcesListActivity.this, MyDownloadedActivity.class));
                break;
        }
    }

    private void showFragment(int index) {
        FragmentTransaction transaction = fm.beginTransaction();
        // Clears both tabs first so only the one selected below ends up highlighted.
        restoreTabs();
        // Hiding before showing leaves only the chosen fragment visible; a fragment that has not
        // been created yet is skipped.
        hideFragments(transaction);

        switch (index) {
            case 0:
                buttons[0].setSelected(true);
                if (uploadResParentFragment != null) {
                    transaction.show(uploadResParentFragment);
                } else {
                    uploadResParentFragment = new MyUploadResParentFragment();
                    transaction.add(R.id.container, uploadResParentFragment);
                }
                // commitAllowingStateLoss lets the switch go through even after the activity state
                // has been saved, at the cost that such a change may be lost on recreation.
                transaction.commitAllowingStateLoss();
                break;
            case 1:
                buttons[1].setSelected(true);
                if (purchasedParentFragment != null) {
                    transaction.show(purchasedParentFragment);
                } else {
                    purchasedParentFragment = new MyPurchasedParentFragment();
                    transaction.add(R.id.container, purchasedParentFragment);
                }
                transaction.commitAllowingStateLoss();
                break;
        }

    }

    /**
     * Only adds hide operations to the caller's transaction; the caller commits it.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (uploadResParentFragment != null) {
            transaction.hide(uploadResParentFragment);
        }

        if (purchasedParentFragment != null) {
            transaction.hide(purchasedParentFragment);
        }
    }

    private void restoreTabs() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(false);
        }
    }
}
