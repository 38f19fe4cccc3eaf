/*
 * Switches one content area between pages when their tab buttons are clicked, pairing btns[i] with
 * fragments.get(i). The constructor adds page 0 and makes this object the click listener of every
 * button. onClick finds the clicked button's index, calls showTab, then tells the optional extra
 * listener. currentTab is the shared state: showTab reads it to clear the old button and then
 * moves it to the new index.
 */
package com.quarinia.fenghuangss.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * Fragment切换工具：一组tab按钮对应一组Fragment，按钮i显示fragments.get(i)，
 * 已添加过的Fragment只做显示/隐藏，不重新创建
 */
public class FragmentTabAdapter implements View.OnClickListener {
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment
    private Button[] btns; // 用于切换页面的tab按钮
    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int fragmentContentId; // Activity中放Fragment的区域的id
    private int currentTab; // 当前Tab页面索引

    // 用于让调用者在切换tab时候增加新的功能
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * btns and fragments must line up by index, and each needs at least one element, because index
     * 0 is used at once and onClick passes button indexes to fragments.get.
     */
    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                              int fragmentContentId, Button[] btns) {
        this.fragments = fragments;
        this.btns = btns;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;

        // 默认显示第一页
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.add(fragmentContentId, fragments.get(0));
        // commitAllowingStateLoss does not throw if the activity has already saved its state, but
        // the change may then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
        btns[0].setSelected(true);
        currentTab = 0;
        for (int i = 0; i < btns.length; i++) {
            btns[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < btns.length; i++) {
            // Buttons are matched by identity, so a view that is not in btns changes nothing.
            if (btns[i] == v) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    // The extra listener runs after the switch, so getCurrentTab already returns
                    // i.
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(btns, v.getId(), i);
                }
                break;
            }
        }
    }

    /**
     * Adds the fragment on first use, then only hides the others and shows this one, so each tab
     * keeps its state.
     */
    public void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(index);
        if (!fragment.isAdded()) {
            ft.add(fragmentContentId, fragment);
        }
        // Example: with pages 0 and 2 added, showTab(1) adds page 1 and hides pages 0 and 2; pages
        // that were never added are skipped.
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index && fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        ft.show(fragment);
        ft.commitAllowingStateLoss();
        // Clearing the old button before selecting the new one keeps the current tab selected when
        // it is clicked again.
        btns[currentTab].setSelected(false);
        btns[index].setSelected(true);
        currentTab = index; // 更新目标tab为当前tab
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        return fragments.get(currentTab);
    }

    public void setOnRgsExtraCheckedChangedListener(
            OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }
}
