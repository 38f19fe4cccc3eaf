/*
 * Switches one content area between pages when tab buttons are clicked, marking the chosen button
 * and, where present, its indicator view. The main constructor first removes fragments left in the
 * container that are not in the list, then shows or adds the starting page in the same transaction
 * and selects its tab. onClick maps the clicked button to its index and calls showTab, which hides
 * every other added page, shows the chosen one and moves currentTab. removeRestoredPages is public
 * and static, so other screens can run the same clean-up on their own transaction.
 */
package com.quarinia.fenghuangss.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import java.util.List;

/**
 * 带下划线指示器的tab切换：btns[i]、views[i]（指示器，可为null）和fragments.get(i)属于同一个tab，
 * 三者顺序必须一致。已添加的Fragment切换时只做显示/隐藏。
 */
public class FragmentTabWitchLineAdapter implements View.OnClickListener {
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment
    private Button[] btns; // 用于显示不同界面的tab
    private View[] views; // 跟按钮一一对应的指示器
    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int fragmentContentId; // Activity中所要被替换的区域的id
    private int currentTab; // 当前Tab页面索引

    // 用于让调用者在切换tab时候增加新的功能
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * 默认显示第一页
     */
    public FragmentTabWitchLineAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                                       int fragmentContentId, Button[] btns, View[] views) {
        this(fragmentActivity, fragments, fragmentContentId, btns, views, 0, 0);
    }

    /**
     * 显示指定的页面
     */
    public FragmentTabWitchLineAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                                       int fragmentContentId, Button[] btns, View[] views, int currentTab) {
        this(fragmentActivity, fragments, fragmentContentId, btns, views, 0, currentTab);
    }

    /**
     * 没有指示器，选中状态只体现在按钮上
     */
    public FragmentTabWitchLineAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                                       int fragmentContentId, Button[] btns, int currentTab) {
        // With views null, setSelected leaves out every indicator.
        this(fragmentActivity, fragments, fragmentContentId, btns, null, 0, currentTab);
    }

    /**
     * @param type       页面类型，普通tab传0（课程详情页的底部栏联动在FragmentTabWitchLineAdapter1中）
     * @param currentTab 默认显示的条目
     */
    public FragmentTabWitchLineAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments,
                                       int fragmentContentId, Button[] btns, View[] views, int type,
                                       int currentTab) {
        this.fragments = fragments;
        this.btns = btns;
        this.views = views;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // currentTab is set first, so the selection below and the first showTab both act on this
        // tab.
        this.currentTab = currentTab;

        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        // The removals go into the same transaction as the add or show below, so both take effect
        // in one commit.
        removeRestoredPages(fragmentActivity, fragments, fragmentContentId, ft);
        // currentTab must be a valid index into both fragments and btns.
        Fragment fragment = fragments.get(currentTab);
        // A caller may build the adapter again over fragments it already added, so an added
        // fragment is only shown.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(fragmentContentId, fragment);
        }
        // commit() throws IllegalStateException if the activity has already saved its state, so
        // the adapter has to be built before that.
        ft.commit();

        setSelected(currentTab, true);
        for (int i = 0; i < btns.length; i++) {
            btns[i].setOnClickListener(this);
        }
    }

    /**
     * Indicators are optional per tab: a null views array, a views array shorter than btns, or a
     * null entry only leaves the indicator out.
     */
    private void setSelected(int index, boolean selected) {
        btns[index].setSelected(selected);
        if (views != null && index < views.length && views[index] != null) {
            views[index].setSelected(selected);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < btns.length; i++) {
            // Buttons are matched by identity, and the extra listener runs after the switch.
            if (btns[i] == v) {
                showTab(i);
                // 如果设置了切换tab额外功能功能接口
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(btns, v.getId(), i);
                }
                break;
            }
        }
    }

    /**
     * 显示对应的Tab：第一次显示时添加，其余已添加的页面隐藏
     */
    private void showTab(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        Fragment fragment = fragments.get(index);
        if (!fragment.isAdded()) {
            ft.add(fragmentContentId, fragment);
        }
        // Example: with pages 0 and 1 added and index 2, page 2 is added and pages 0 and 1 are
        // hidden in one transaction.
        for (int i = 0; i < fragments.size(); i++) {
            if (i != index && fragments.get(i).isAdded()) {
                ft.hide(fragments.get(i));
            }
        }
        ft.show(fragment);
        ft.commit();

        // Deselecting before selecting keeps the current tab selected when it is clicked again.
        setSelected(currentTab, false);
        setSelected(index, true);
        currentTab = index; // 更新目标tab为当前tab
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

    /**
     * Pages that the fragment manager restored into the container when the activity was recreated
     * are not this adapter's; they are removed so they don't stay under its own pages.
     */
    public static void removeRestoredPages(FragmentActivity fragmentActivity, List<? extends Fragment> fragments,
                                           int fragmentContentId, FragmentTransaction ft) {
        // Example: if the container holds restored fragments A and B and the list holds B, only A
        // is removed. f.getId() is the container id the fragment was added to, so fragments
        // elsewhere in the activity are left alone, and null entries or a null list are skipped.
        // The removals are only queued on ft and take effect when the caller commits it.
        List<Fragment> added = fragmentActivity.getSupportFragmentManager().getFragments();
        if (added != null) {
            for (Fragment f : added) {
                if (f != null && f.getId() == fragmentContentId && !fragments.contains(f)) {
                    ft.remove(f);
                }
            }
        }
    }
}
