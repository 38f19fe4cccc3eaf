/*
 * Backs a course detail ViewPager with a caller-supplied, mutable list of fragments that can be
 * added, inserted, replaced or removed at run time. Each fragment's hashCode serves as its item
 * id. Two maps from that id to position, one taken before a change and one after, let
 * getItemPosition tell the pager which pages kept their place. Every change goes through
 * notifyItemChanged, which fills the after map, makes the pager refresh, then copies the new
 * positions into the before map. getItem hands out the listed fragments with course id and detail
 * arguments set.
 */
package com.quarinia.fenghuangss.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;

import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailUnitFragment1;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsDiscussFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsFilesFragment;
import com.quarinia.fenghuangss.home.course.coursefragments.CourseDetailsFragment;

import java.util.List;

/**
 * 课程直播详情adapter
 */

public class CourseDetailsAdapter extends FragmentPagerAdapter {

    private FragmentManager mFragmentManager;
    private List<String> tabTitles;
    private CourseDetailDAO courseDetailDAO;
    /**
     * The caller's own list, not a copy; getFragments returns it too, and changes made to it
     * without notifyItemChanged leave both position maps unchanged.
     */
    private List<Fragment> mFragmentList;
    //用来保存原始的列表中的Fragment对应的位置
    private SparseArray<String> mFragmentPositionMap;
    //用来保存更新后列表中的Fragment对应的位置信息
    private SparseArray<String> mFragmentPositionMapAfterUpdate;
    private String courseId = "";

    public CourseDetailsAdapter(FragmentManager fm, CourseDetailDAO courseDetailDAO, String courseId, List<String> tabTitles, List<Fragment> list) {
        super(fm);
        mFragmentManager = fm;
        this.tabTitles = tabTitles;
        this.courseDetailDAO = courseDetailDAO;
        mFragmentList = list;
        this.courseId = courseId;
        mFragmentPositionMap = new SparseArray<>();
        mFragmentPositionMapAfterUpdate = new SparseArray<>();
        // Both maps start out identical, so until the first change every page reports
        // POSITION_UNCHANGED.
        setFragmentPositionMap();
        setFragmentPositionMapForUpdate();
    }

    /**
     * 用来保存原始的列表中的Fragment对应的位置
     */
    private void setFragmentPositionMap() {
        mFragmentPositionMap.clear();
        for (int i = 0; i < mFragmentList.size(); i++) {
            // Keys are getItemId values, fragment hash codes narrowed back to int; positions are
            // stored as strings and compared with equals in getItemPosition.
            mFragmentPositionMap.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    /**
     * 用来保存更新后列表中的Fragment对应的位置信息
     */
    private void setFragmentPositionMapForUpdate() {
        mFragmentPositionMapAfterUpdate.clear();
        for (int i = 0; i < mFragmentList.size(); i++) {
            mFragmentPositionMapAfterUpdate.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // The pager passes the fragment object it holds; its hashCode is the key getItemId
        // produced, so it can be looked up in both maps.
        int intHashKey = object.hashCode();
        String position = mFragmentPositionMapAfterUpdate.get(intHashKey);
        // A fragment missing from the after map was removed or replaced, so the pager destroys its
        // page.
        if (position == null) {
            return PagerAdapter.POSITION_NONE;
        }

        // Example: A, B, C sit at 0, 1, 2 and B is removed, giving an after map of A→0 and C→1. A
        // keeps 0 and stays, C moved from 2 to 1 and gets POSITION_NONE so it is rebuilt in its
        // new place, and B is absent and dropped.
        for (int i = 0, length = mFragmentPositionMap.size(); i < length; i++) {
            int key = mFragmentPositionMap.keyAt(i);

            if (key == intHashKey) {
                String pos = mFragmentPositionMap.get(key);
                if (position.equals(pos)) {
                    return PagerAdapter.POSITION_UNCHANGED;
                } else {
                    return PagerAdapter.POSITION_NONE;
                }
            }
        }

        // A key absent from the before map belongs to a fragment added by this change and is
        // reported as unchanged.
        return PagerAdapter.POSITION_UNCHANGED;
    }

    /**
     * 替换指定的Fragment
     */

    public void replaceFragment(Fragment oldFragment, Fragment newFragment) {
        // An old fragment that is not in the list leaves the adapter as it was.
        int index = mFragmentList.indexOf(oldFragment);
        if (index == -1) {
            return;
        }

        // The old fragment leaves the FragmentManager before its slot is overwritten, so the pager
        // reloads the position without it.
        removeFragmentInternal(oldFragment);
        mFragmentList.set(index, newFragment);

        notifyItemChanged();
    }

    /**
     * 替换指定位置的Fragment
     */
    public void replaceFragment(int index, Fragment newFragment) {
        // index must be within the list; List.get throws otherwise.
        Fragment oldFragment = mFragmentList.get(index);
        removeFragmentInternal(oldFragment);
        mFragmentList.set(index, newFragment);

        notifyItemChanged();
    }

    /**
     * 移除指定Fragment
     */
    public void removeFragment(Fragment fragment) {
        // Removes the first equal entry from the list, then takes the fragment out of the
        // FragmentManager.
        mFragmentList.remove(fragment);

        removeFragmentInternal(fragment);

        notifyItemChanged();
    }

    /**
     * 移除指定位置的Fragment
     */
    public void removeFragment(int index) {
        Fragment fragment = mFragmentList.get(index);
        // Removal is by object, not by index, so if the same fragment sits in the list twice its
        // first occurrence goes.
        mFragmentList.remove(fragment);

        removeFragmentInternal(fragment);

        notifyItemChanged();
    }

    /**
     * 添加Fragment
     */
    public void addFragment(Fragment fragment) {
        // The fragment is appended with no transaction; the pager adds it when it calls getItem
        // for that position.
        mFragmentList.add(fragment);
        notifyItemChanged();
    }

    /**
     * 在指定位置添加Fragment
     */
    public void insertFragment(int position, Fragment fragment) {
        mFragmentList.add(position, fragment);

        notifyItemChanged();
    }

    /**
     * The order is required: the after map must hold the new positions when notifyDataSetChanged
     * makes the pager call getItemPosition, and only afterwards is the before map brought up to
     * date for the next change.
     */
    private void notifyItemChanged() {
        setFragmentPositionMapForUpdate();
        notifyDataSetChanged();
        setFragmentPositionMap();
    }

    private void removeFragmentInternal(Fragment fragment) {
        // commitNow applies the removal at once instead of scheduling it, so it is finished before
        // notifyDataSetChanged runs.
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        ft.remove(fragment);
        ft.commitNow();
    }

    @Override
    public long getItemId(int position) {
        // 获取当前的Fragment的hash值来作为id值
        Fragment fragment = mFragmentList.get(position);

        // FragmentPagerAdapter builds each fragment's tag from this id, so a replacement fragment
        // with a different hash gets a new tag instead of matching the cached old one.
        return fragment.hashCode();
    }

    /**
     * 获取当前显示的Fragment列表
     */
    public List<Fragment> getFragments() {
        return mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {

        // Each position is cast to a fixed class, so the list must hold CourseDetailUnitFragment1,
        // CourseDetailsFragment, CourseDetailsDiscussFragment and CourseDetailsFilesFragment in
        // that order. Any other class at a position throws ClassCastException, and every position
        // from 3 up is treated as the files fragment.
        if (position == 0) {
            final CourseDetailUnitFragment1 unitFragment = (CourseDetailUnitFragment1) mFragmentList.get(position);
            Bundle bundle1 = new Bundle();
            bundle1.putString("id", courseId);
            bundle1.putSerializable("courseDetailDAO", courseDetailDAO);
            // Arguments are set on the listed instance each time the pager asks for it; the unit
            // tab is the one that gets both the course id and the detail data.
            unitFragment.setArguments(bundle1);
            return unitFragment;
        } else if (position == 1) {
            final CourseDetailsFragment fragment1 = (CourseDetailsFragment) mFragmentList.get(position);
            Bundle bundle2 = new Bundle();
            bundle2.putSerializable("courseDetailDAO", courseDetailDAO);
            fragment1.setArguments(bundle2);
            return fragment1;
        } else if (position == 2) {
            final CourseDetailsDiscussFragment fragment2 = (CourseDetailsDiscussFragment) mFragmentList.get(position);
            Bundle bundle3 = new Bundle();
            bundle3.putSerializable("courseDetailDAO", courseDetailDAO);
            fragment2.setArguments(bundle3);
            return fragment2;
        } else {
            final CourseDetailsFilesFragment fragment3 = (CourseDetailsFilesFragment) mFragmentList.get(position);
            Bundle bundle4 = new Bundle();
            // The files tab receives only the course id.
            bundle4.putString("id", courseId);
            fragment3.setArguments(bundle4);
            return fragment3;
        }
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabTitles needs at least as many entries as the fragment list, because getCount follows
        // the list.
        return tabTitles.get(position);
    }
}
