/*
 * Drives a row of tab buttons with matching indicator views, showing one child fragment at a time
 * inside a container of the host fragment's child FragmentManager. btns, views and fragments are
 * parallel arrays: index i in each belongs to the same tab. The constructors add a starting
 * fragment and mark its button selected. After that, onClick deselects the old tab, adds or
 * restarts the new fragment and calls showTab to hide the rest. The static HomeFragment.isIv_like,
 * shared with other screens, makes tab 2 the start tab and is reset to false once used.
 */
package com.quarinia.fenghuangss.home;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.quarinia.fenghuangss.home.course.unuse.CourseClassificationFragment;
import com.quarinia.fenghuangss.home.fragment.HomeFragment;

import java.util.List;

public class FragmentTabChildWitchLineAdapter implements View.OnClickListener {
    public static boolean isFirstShowPop = true;
    private List<Fragment> fragments;                                                   //选项卡页面集合
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;          //接口逻辑监听
    private boolean isShowPop;
    private Context mContext;                                                    //总Activity和Fragment和内容Id
    private Fragment fragment;
    private int fragmentContentId;
    private int[] imgs;
    private Button[] btns;                                                           //选项卡数组，滑块数组
    private View[] views;                                                            //占位数组
    private ImageView cb_drop;                                                      //下拉按钮图片
    private int currentTab;                                                          //当前选项卡位置
    public boolean flag;                                                             //判断是否是我的爱课程，点击我的爱课程，跳转至课程分类页面

    /**
     * mContext must be a HomeActivity, because the casts here throw otherwise. When isIv_like is
     * set, position is ignored, tab 2 is selected through onClick and the flag is cleared.
     * Otherwise the button at position is clicked, so position must be a valid button index.
     */
    public void setFragment(int position) {
        HomeFragment fragment = (HomeFragment) ((HomeActivity) mContext).getFragmentTabAdapter().getFragments().get(0);
        if (HomeFragment.isIv_like) {
            onClick(btns[2]);
            HomeFragment fragment1 = (HomeFragment) ((HomeActivity) mContext).getFragmentTabAdapter().getFragments().get(0);
            HomeFragment.isIv_like = false;
        } else {
            onClick(btns[position]);
        }
    }

    public FragmentTabChildWitchLineAdapter(Context context, Fragment fm, List<Fragment> fragments, int fragmentContentId, Button[] btns, View[] views) {
        this.mContext = context;
        this.fragments = fragments;
        this.btns = btns;
        this.views = views;
        this.fragment = fm;
        this.fragmentContentId = fragmentContentId;

        // flag keeps the value isIv_like had at construction, since the static is cleared further
        // down.
        flag = HomeFragment.isIv_like;
        Log.e("flag", "flag=======" + flag);
        System.out.print(flag);
        if (flag) {
            Log.e("flag", "" + flag);

            FragmentTransaction ft = fm.getChildFragmentManager().beginTransaction();
            // In this branch tab 0 and tab 2 are both added to the child manager, in the same
            // container id.
            ft.add(fragmentContentId, fragments.get(0));
            ft.commit();
            btns[2].setSelected(true);
            views[2].setSelected(true);
            // currentTab must point at a selected tab before any onClick, because onClick first
            // deselects btns[currentTab].
            currentTab = 2;

            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
            HomeFragment.isIv_like = false;
            FragmentTransaction ft1 = fm.getChildFragmentManager().beginTransaction();
            ft1.add(fragmentContentId, fragments.get(2));
            ft1.commit();
            btns[2].setSelected(true);

            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
        } else {
            // Without isIv_like the screen opens on tab 1, with its fragment added to the
            // container.
            FragmentTransaction ft = fm.getChildFragmentManager().beginTransaction();
            ft.add(fragmentContentId, fragments.get(1));
            ft.commit();
            btns[1].setSelected(true);
            views[1].setSelected(true);
            currentTab = 1;

            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
        }
    }

    public FragmentTabChildWitchLineAdapter(int[] imgs, ImageView cb_drop, Context mContext, Fragment fragment, List<Fragment> fragments, int fragmentContentId, Button[] btns, View[] views, int postion) {
        this.imgs = imgs;
        this.mContext = mContext;
        this.fragments = fragments;
        this.btns = btns;
        this.views = views;
        this.fragment = fragment;
        this.fragmentContentId = fragmentContentId;
        this.cb_drop = cb_drop;

        if (flag) {
            FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
            ft.add(fragmentContentId, fragments.get(0));
            ft.commit();
            btns[1].setSelected(true);
            views[1].setSelected(true);

            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
            fragments.get(1).isHidden();

            HomeFragment fragment1 = (HomeFragment) ((HomeActivity) mContext).getList().get(0);
            HomeFragment.isIv_like = false;
            FragmentTransaction ft1 = ((FragmentActivity) mContext).getSupportFragmentManager().beginTransaction();
            ft1.add(fragmentContentId, fragments.get(2));
            ft1.commit();
            btns[2].setSelected(true);

            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
        } else {
            // postion must be a valid index into fragments, btns and views; that tab's fragment is
            // added and its button and view are marked selected.
            FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
            ft.add(fragmentContentId, fragments.get(postion));
            ft.commit();
            btns[postion].setSelected(true);
            views[postion].setSelected(true);
            // currentTab follows postion, so the first click deselects the start tab.
            currentTab = postion;

            for (int i = 0; i < btns.length; i++) {
                btns[i].setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The clicked button is found by identity, so a view not in btns matches nothing and the
        // click is ignored. Clicking the current tab reselects it and goes through the same steps.
        for (int i = 0; i < btns.length; i++) {
            if (btns[i] == view) {
                btns[currentTab].setSelected(false);
                views[currentTab].setSelected(false);
                btns[i].setSelected(true);
                views[i].setSelected(true);
                currentTab = i;

                Fragment fragment = fragments.get(i);
                FragmentTransaction ft = obtainFragmentTransaction(i);

                // A fragment that is already added is not added again, since
                // FragmentTransaction.add would throw. Instead its onStart and onResume are called
                // directly. A new fragment is added in ft, which is committed after showTab's own
                // transactions.
                if (fragment.isAdded()) {
                    fragment.onStart(); // 启动目标tab的onStart()
                    fragment.onResume(); // 启动目标tab的onResume()
                } else {
                    ft.add(fragmentContentId, fragment);
                }
                showTab(i); // 显示目标tab
                ft.commit();

                // 如果设置了切换tab额外功能功能接口
                if (null != onRgsExtraCheckedChangedListener) {
                    // The listener receives all the buttons, the clicked view's id and the tab
                    // index, after the commit call.
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(btns, view.getId(), i);
                }
            }
        }
    }

    /**
     * 切换tab
     */
    public void showTab(int idx) {
        // Each fragment gets its own transaction and commit. The fragment at idx is shown and all
        // others are hidden; for example, with three fragments and idx 1, fragments 0 and 2 are
        // hidden. Only visibility and currentTab change here. Button and view selection is left as
        // it is, so onClick is what keeps them in step.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            FragmentTransaction ft = obtainFragmentTransaction(idx);

            if (idx == i) {
                ft.show(fragment);
                if (isShowPop) {
                    ((CourseClassificationFragment) fragment).showPop(cb_drop, imgs);
                }
            } else {
                ft.hide(fragment);
            }
            ft.commit();
        }
        currentTab = idx; // 更新目标tab为当前tab
    }

    /**
     * 获取一个FragmentTransaction
     */
    private FragmentTransaction obtainFragmentTransaction(int index) {
        // Each call begins a fresh transaction on the child manager of the host fragment given to
        // the constructor. A transaction can be committed only once, so each commit needs its own.
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        return ft;
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public Fragment getCurrentFragment() {
        // Returns the fragment paired with currentTab, as last set by a constructor, onClick or
        // showTab.
        return fragments.get(currentTab);
    }

    public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
        return onRgsExtraCheckedChangedListener;
    }

    /**
     * May be null; onClick checks for null before calling it.
     */
    public void setOnRgsExtraCheckedChangedListener(
            OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }
}
