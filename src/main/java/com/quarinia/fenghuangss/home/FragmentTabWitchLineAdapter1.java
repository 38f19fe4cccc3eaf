/*
 * Drives a row of tab buttons that swap fragments into one container of a FragmentActivity,
 * styling the chosen button and tracking its index in currentTab. A constructor shows the first or
 * a given fragment and registers the adapter as the buttons' click listener. onClick then restyles
 * all buttons, shows or replaces the clicked tab's fragment and notifies an optional listener.
 * Depending on type, it also casts the activity to one of two course detail screens to toggle that
 * screen's bottom bar. switchFragment is a separate tag-based helper that works on any
 * FragmentManager passed to it.
 */
package com.quarinia.fenghuangss.home;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.List;

public class FragmentTabWitchLineAdapter1 implements View.OnClickListener {
    private List<Fragment> fragments; // 一个tab页面对应一个Fragment
    private Button[] btns; // 用于显示不同界面的tab
    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int fragmentContentId; // Activity中所要被替换的区域的id
    private int type; // 1:CourseDetailActivity 2:CourseDetailActivityFromSync
    private int buyType; // 购买状态，为1时在评论页隐藏底部栏

    /**
     * Index into both fragments and btns; onClick reads it to clear the old button's selection
     * before overwriting it, and getCurrentFragment uses it to pick the fragment.
     */
    private int currentTab; // 当前Tab页面索引

    // 用于让调用者在切换tab时候增加新的功能
    public OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    /**
     * Shows fragments.get(0) with add rather than replace and marks button and indicator 0
     * selected; the views array is used only here and is not kept. type and buyType stay 0 with
     * this constructor, so onClick skips the course-screen bottom bar handling.
     */
    public FragmentTabWitchLineAdapter1(FragmentActivity fragmentActivity,
                                        List<Fragment> fragments, int fragmentContentId, Button[] btns,
                                        View[] views) {
        this.fragments = fragments;
        this.btns = btns;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        // With a null activity nothing is shown, no click listener is attached and currentTab
        // stays 0.
        if (fragmentActivity != null) {
            // 默认显示第一页
            FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                    .beginTransaction();
            ft.add(fragmentContentId, fragments.get(0));
            ft.commit();

            // 设置第一页为选中状态
            btns[0].setSelected(true);
            // 设置第一页的指示视图为选中状态
            views[0].setSelected(true);

            currentTab = 0;
            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
        }
    }

    /**
     * Opens on the tab at currentTab and also gives that button the tab_bg_shape background and
     * white text, the same styling onClick gives a chosen tab; for example currentTab 2 replaces
     * the container's contents with fragments.get(2) and highlights btns[2].
     */
    public FragmentTabWitchLineAdapter1(FragmentActivity fragmentActivity,
                                        List<Fragment> fragments, int fragmentContentId, Button[] btns, int currentTab, int type, int buyType) {
        this.fragments = fragments;
        this.btns = btns;
        this.fragmentActivity = fragmentActivity;
        this.fragmentContentId = fragmentContentId;
        this.type = type;
        this.buyType = buyType;
        if (fragmentActivity != null) {
            // 显示指定的页面
            try {
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                        .beginTransaction();
                ft.replace(fragmentContentId, fragments.get(currentTab));
                ft.commit();
                btns[currentTab].setSelected(true);
                // Must be assigned before the next lines, which read it back through
                // getCurrentTab.
                this.currentTab = currentTab;
                for (int i = 0; i < btns.length; i++) {
                    btns[i].setOnClickListener(this);
                }
                btns[getCurrentTab()].setBackgroundResource(R.drawable.tab_bg_shape);
                btns[getCurrentTab()].setTextColor(Color.WHITE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Begins a new transaction on the activity's support fragment manager for each call, so every
     * tab switch commits its own transaction.
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        return ft;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Returns the fragment at currentTab, the tab last chosen through a constructor or onClick.
     */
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
     * Restyles every button, switches to the fragment of the clicked one, then for type 1 or 2
     * adjusts the host activity's bottom bar. A view that matches none of the buttons still resets
     * every button to the unselected look and leaves currentTab unchanged.
     */
    @Override
    public void onClick(View v) {
        for (int i = 0; i < btns.length; i++) {
            // Each button first gets the unselected look, so only the match below ends up
            // highlighted.
            btns[i].setBackgroundColor(Color.WHITE);
            btns[i].setTextColor(fragmentActivity.getResources().getColor(R.color.text_coursetype));
            if (btns[i] == v) {
                // Clears the previous tab's selected state through currentTab before it is
                // overwritten at the end of this branch.
                btns[currentTab].setSelected(false);
                btns[i].setTextColor(Color.WHITE);
                btns[i].setSelected(true);
                btns[i].setBackgroundResource(R.drawable.tab_bg_shape);
                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = obtainFragmentTransaction(i);

                // An already added fragment is only shown; otherwise replace removes whatever is
                // in the container and adds this one.
                if (fragment.isAdded()) {
                    ft.show(fragment);
                } else {
                    ft.replace(fragmentContentId, fragment);
                }
                if (fragmentActivity != null) {
                    ft.commit();
                }
                currentTab = i; // 更新目标tab为当前tab
                // 如果设置了切换tab额外功能功能接口
                if (onRgsExtraCheckedChangedListener != null) {
                    // The listener receives the id of the clicked view and the new index, after
                    // currentTab has already been updated.
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(
                            btns, v.getId(), i);
                }
            }
        }
        // Runs after the loop, so getCurrentTab is the clicked tab. type 1 requires the activity
        // to be a CourseDetailActivity and type 2 a CourseDetailActivityFromSync, or the cast
        // throws.
        if (type == 1) {
            CourseDetailActivity fragmentActivity = (CourseDetailActivity) this.fragmentActivity;
            fragmentActivity.goTop();
            // Any tab not labelled 评论 shows the bottom bar; on that tab it is hidden only for a
            // logged-in user with buyType 1, and in every other case its visibility is left as it
            // was.
            if (!btns[getCurrentTab()].getText().equals("评论")) {
                fragmentActivity.setBottomLayoutVisibility(View.VISIBLE);
            } else {
                if (login() && this.buyType == 1) {
                    fragmentActivity.setBottomLayoutVisibility(View.GONE);
                }
            }
        } else if (type == 2) {
            CourseDetailActivityFromSync fragmentActivity = (CourseDetailActivityFromSync) this.fragmentActivity;
            if (!btns[getCurrentTab()].getText().equals("评论")) {
                fragmentActivity.setBottomLayoutVisibility(View.VISIBLE);
            } else {
                if (login() && this.buyType == 1) {
                    fragmentActivity.setBottomLayoutVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * True when a non-empty account ID is stored in preferences; unlike the other adapter's login,
     * no login screen is opened here.
     */
    public boolean login() {
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(fragmentActivity)
                .getUID())) {// 没有账户ID
            return false;
        }
        return true;
    }

    /**
     * Shows the fragment of class clazz in container, reusing one found under a tag equal to the
     * class's simple name, hides currentFragment and returns the target. When the found fragment
     * already is currentFragment nothing is committed. Commits allow state loss, so they do not
     * throw after the activity saved its state, and addToBack puts each switch on the back stack.
     */
    public Fragment switchFragment(FragmentManager manager, int container,
                                   Fragment currentFragment, Class<? extends Fragment> clazz, boolean addToBack) {
        FragmentTransaction transaction = manager.beginTransaction();
        String targetFragmentTag = clazz.getSimpleName();
        Fragment targetFragment = manager
                .findFragmentByTag(targetFragmentTag);
        if (targetFragment != null) {
            if (targetFragment != currentFragment) {
                if (currentFragment != null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(targetFragment);
                if (addToBack) {
                    transaction.addToBackStack(null);
                }
                transaction.commitAllowingStateLoss();
            }
        } else {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            // This branch runs only when targetFragment is null, so a new instance of clazz is
            // created and added under its tag.
            try {
                // Needs a public no-argument constructor; any reflection failure is rethrown as a
                // RuntimeException before anything is committed.
                targetFragment = clazz.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            transaction.add(container, targetFragment, targetFragmentTag);
            if (addToBack) {
                transaction.addToBackStack(null);
            }
            transaction.commitAllowingStateLoss();
        }

        return targetFragment;
    }
}
