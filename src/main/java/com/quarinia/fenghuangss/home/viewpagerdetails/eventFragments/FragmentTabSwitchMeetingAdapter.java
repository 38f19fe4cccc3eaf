package com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.home.viewpagerdetails.BaseFragmentInner;

import java.util.List;

/**
 * 活动详情页（简介、须知、日程、专家）的tab切换。
 * 所有页面在创建时一次性加入R.id.meeting_container并隐藏非当前页，因为活动数据返回后
 * EventActivity会直接调用每个页面的setData写入其视图，此时各页面的视图都必须已经创建。
 */
public class FragmentTabSwitchMeetingAdapter implements View.OnClickListener {
    private List<BaseFragmentInner> fragments; // 一个tab页面对应一个Fragment
    private Button[] btns; // 用于显示不同界面的tab
    private FragmentActivity fragmentActivity; // Fragment所属的Activity
    private int currentTab; // 当前Tab页面索引

    public FragmentTabSwitchMeetingAdapter(FragmentActivity fragmentActivity, List<BaseFragmentInner> fragments,
                                           int currentTab, Button[] btns) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.btns = btns;
        this.currentTab = currentTab;

        FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            ft.add(R.id.meeting_container, fragments.get(i));
            if (i != currentTab) {
                ft.hide(fragments.get(i));
            }
        }
        ft.commit();

        btns[currentTab].setSelected(true);
        for (int i = 0; i < btns.length; i++) {
            btns[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < btns.length; i++) {
            if (btns[i] == v && i != currentTab) {
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                ft.hide(fragments.get(currentTab));
                ft.show(fragments.get(i));
                ft.commit();
                btns[currentTab].setSelected(false);
                btns[i].setSelected(true);
                currentTab = i; // 更新目标tab为当前tab
                break;
            }
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }
}
