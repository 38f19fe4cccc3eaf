/*
 * Switches the event-detail pages inside R.id.meeting_container by hiding and showing fragments.
 * Each page is added lazily the first time its tab is chosen. currentTab and the selected button
 * are changed together in the constructor and in onClick.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.home.viewpagerdetails.BaseFragmentInner;

import java.util.List;

/**
 * 活动详情页（简介、须知、日程、专家）的tab切换。
 * 当前页在创建时加入R.id.meeting_container（简介页的setData直接写入其视图，须先建好）；
 * 其余页面在其tab第一次显示时才加入，这样须知、日程、专家页在setData之后才在initView里建出内容。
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
        // Runs in the same transaction, with the same container id, before the first page is
        // added.
        FragmentTabWitchLineAdapter.removeRestoredPages(fragmentActivity, fragments, R.id.meeting_container, ft);
        ft.add(R.id.meeting_container, fragments.get(currentTab));
        ft.commit();

        btns[currentTab].setSelected(true);
        for (int i = 0; i < btns.length; i++) {
            btns[i].setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < btns.length; i++) {
            // A tap on the tab already shown is ignored.
            if (btns[i] == v && i != currentTab) {
                FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
                ft.hide(fragments.get(currentTab));
                // Example: the first visit to tab 2 adds it; coming back to it later only shows
                // it, so its view and state are kept.
                if (fragments.get(i).isAdded()) {
                    ft.show(fragments.get(i));
                } else {
                    ft.add(R.id.meeting_container, fragments.get(i));
                }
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
