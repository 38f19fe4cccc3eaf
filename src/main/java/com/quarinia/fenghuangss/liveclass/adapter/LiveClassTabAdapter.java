/*
 * Supplies the live-class tab pages to a ViewPager and picks each page's fragment from its
 * position and the live status. Status "1" gives chat, broadcast, members and courseware pages,
 * and any other status gives chat followed by courseware. The page count and titles both come from
 * the tab title list, so its length must match the pages for the status.
 */
package com.quarinia.fenghuangss.liveclass.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.quarinia.fenghuangss.liveclass.fragment.LiveBroadFragment;
import com.quarinia.fenghuangss.liveclass.fragment.LiveChatFragment;
import com.quarinia.fenghuangss.liveclass.fragment.LiveClassCoursewareFragment;
import com.quarinia.fenghuangss.liveclass.fragment.LiveClassMembersFragment;

import java.util.List;

/**
 * 直播课堂   tab adapter
 */
public class LiveClassTabAdapter extends FragmentPagerAdapter {

    // 直播房间号，章节编号，直播状态
    private int roomId, chapterId;
    /**
     * The status must be non-null, because getItem calls equals on it; the chat page also receives
     * it.
     */
    private String liveStatus;

    private List<String> mTabs;

    public LiveClassTabAdapter(FragmentManager fm, List<String> mTabs, int roomId, int chapterId, String liveStatus) {
        super(fm);
        this.mTabs = mTabs;
        this.roomId = roomId;
        this.chapterId = chapterId;
        this.liveStatus = liveStatus;
    }

    @Override
    public Fragment getItem(int position) {
        // In live mode any position past 2 gives the courseware page, and otherwise any position
        // past 0 does, so extra titles would repeat that page.
        if (liveStatus.equals("1")) {
            if (position == 0) {
                // The room id goes to the chat and members pages as a string, but to the broadcast
                // page as an int.
                return LiveChatFragment.newInstens("" + roomId, liveStatus);
            } else if (position == 1) {
                return LiveBroadFragment.newInstens(roomId);
            } else if (position == 2) {
                return LiveClassMembersFragment.newInstens(roomId + "");
            } else {
                return LiveClassCoursewareFragment.newInstens(chapterId + "");
            }

        } else {
            if (position == 0) {
                return LiveChatFragment.newInstens("" + roomId, liveStatus);
            } else {
                return LiveClassCoursewareFragment.newInstens(chapterId + "");
            }


        }

    }

    @Override
    public int getCount() {
        return mTabs != null ? mTabs.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Both overrides only delegate to FragmentPagerAdapter, which reuses a fragment already
        // added for a position instead of calling getItem again.
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.destroyItem(container, position, object);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The title list is read directly. It is only asked for positions below getCount, which is
        // 0 when the list is null.
        return mTabs.get(position);
    }

}
