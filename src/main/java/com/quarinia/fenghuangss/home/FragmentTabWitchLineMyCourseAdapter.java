/*
 * Switches fragments in one container of a FragmentActivity from a row of buttons with matching
 * indicator views, keeping currentTab in step with the selected pair. Either constructor adds the
 * starting fragment and registers the adapter as every button's click listener. onClick first lets
 * login() block tab 1 for a user without an account ID, then adds the target fragment if needed
 * and calls showTab to show it and hide the others, finally notifying an optional listener.
 */
package com.quarinia.fenghuangss.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.List;

public class FragmentTabWitchLineMyCourseAdapter implements View.OnClickListener {
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment
    private Button[] btns; // 用于显示不同界面的tab
    private View[] views;
    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int fragmentContentId; // Activity中所要被替换的区域的id

    private int currentTab; // 当前Tab页面索引

    // 用于让调用者在切换tab时候增加新的功能
    public OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * Starts on tab 0 with add, and currentTab keeps its default 0. btns and views are indexed in
     * parallel, so views needs at least as many entries as btns for onClick.
     */
    public FragmentTabWitchLineMyCourseAdapter(FragmentActivity fragmentActivity,
                                               List<Fragment> fragments, int fragmentContentId, Button[] btns,
                                               View[] views) {
        this.fragments = fragments;
        this.btns = btns;
        this.views = views;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;

        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(fragmentContentId, fragments.get(0));
        ft.commit();

        btns[0].setSelected(true);
        views[0].setSelected(true);
        for (int i = 0; i < btns.length; i++) {
            btns[i].setOnClickListener(this);
        }
    }

    /**
     * Like the first constructor but starts on currentTab, which must be a valid index into
     * fragments, btns and views.
     */
    public FragmentTabWitchLineMyCourseAdapter(FragmentActivity fragmentActivity,
                                               List<Fragment> fragments, int fragmentContentId, Button[] btns,
                                               View[] views, int currentTab) {
        this.fragments = fragments;
        this.btns = btns;
        this.views = views;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;

        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        ft.add(fragmentContentId, fragments.get(currentTab));
        ft.commit();

        btns[currentTab].setSelected(true);
        views[currentTab].setSelected(true);
        this.currentTab = currentTab;
        for (int i = 0; i < btns.length; i++) {
            btns[i].setOnClickListener(this);
        }
    }

    /**
     * 显示对应的Tab
     *
     * @param index
     */
    private void showTab(int index) {
        // Commits one transaction per fragment; for three fragments and index 1 that is hide 0,
        // show 1 and hide 2 as three separate commits. Buttons and indicators are not touched
        // here.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(index);

            if (index == i) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = index; // 更新目标tab为当前tab
    }

    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        return ft;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    public void setOnRgsExtraCheckedChangedListener(
            OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    @Override
    public void onClick(View v) {
        // Requires at least two buttons and, on this path, that the first two are RadioButtons;
        // login() has already started the login screen, and the check states go back to tab 0
        // without switching fragments.
        if (v == btns[1] && !login()) {
            ((RadioButton) btns[0]).setChecked(true);
            ((RadioButton) btns[1]).setChecked(false);
            return;
        }
        for (int i = 0; i < btns.length; i++) {
            if (btns[i] == v) {
                // Clears the old button and indicator pair before currentTab moves to i.
                btns[currentTab].setSelected(false);
                views[currentTab].setSelected(false);
                btns[i].setSelected(true);
                views[i].setSelected(true);
                currentTab = i;
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = obtainFragmentTransaction(i);

                // An already added fragment gets onStart and onResume called directly; a new one
                // is added to the container in ft.
                if (fragment.isAdded()) {
                    fragment.onStart();
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.add(fragmentContentId, fragment);
                }
                // showTab commits its own transactions before ft is committed.
                showTab(i); // 显示目标tab
                ft.commit();
                // 如果设置了切换tab额外功能功能接口
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(
                            btns, v.getId(), i);
                }
            }
        }

    }

    /**
     * Returns whether an account ID is stored; when none is, it also starts LoginActivity with the
     * boolean extra login set to true before returning false.
     */
    public boolean login() {
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(fragmentActivity)
                .getUID())) {// 没有账户ID
            Intent intent = new Intent(fragmentActivity, LoginActivity.class);
            intent.putExtra("login", true);
            fragmentActivity.startActivity(intent);
            return false;
        }
        return true;
    }
}
