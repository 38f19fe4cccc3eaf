/*
 * Shows a meeting's schedules as a two-level list that stays expanded: the first ten characters of
 * each schedule's start time form a group heading, and the schedules sharing that prefix are its
 * children. setData must be called before initView, because initView reads data once and builds
 * group_list and subStrsList from it; when data or its payload is null, the list view gets no
 * adapter. The inner adapter reads those two lists directly, so their indexes must stay aligned:
 * subStrsList.get(i) holds exactly the schedules whose prefix equals group_list.get(i).
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MeetingListDao;
import com.quarinia.fenghuangss.home.viewpagerdetails.BaseFragmentInner;

import java.util.ArrayList;
import java.util.List;

public class MeetingScheduleFragment extends BaseFragmentInner {
    /**
     * Only assigned by setData and only read inside initView, so a new value shows up only when
     * initView runs again.
     */
    private  MeetingListDao data;
    private Activity activity;
    private ExpandableListView expandableListView;
    /**
     * Distinct ten-character start-time prefixes, kept in the order each first appears among the
     * schedules.
     */
    private ArrayList<String> group_list;
    // 每个一级列表项对应的日程
    private ArrayList<ArrayList<MeetingListDao.DataBean.SchedulesBean>> subStrsList;
    private MyExpandableListViewAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();

    }

    @Override
    public View initView() {
        View view = View.inflate(activity, R.layout.meetingschedule_fragment, null);
        expandableListView = (ExpandableListView) view.findViewById(R.id.exbandlistview_schedul);
        // Without data, or with a null payload, the inflated view is returned empty and no adapter
        // or listeners are set.
        if(data != null&&data.getData()!=null){
            //所有的组名称（按日期分组）
            group_list = new ArrayList<String>();
            List<MeetingListDao.DataBean.SchedulesBean> schedules = data.getData().getSchedules();
            String substring1;
            // A null schedule list leaves group_list empty, so the second pass below runs zero
            // times and never touches the schedules.
            if (schedules!=null){
                for (int i = 0; i < data.getData().getSchedules().size(); i++) {
                    substring1 = data.getData().getSchedules().get(i).getStartTime().substring(0, 10);
                    // The contains check drops repeats. For example, start times with prefixes P,
                    // Q, P give group_list [P, Q].
                    if (!group_list.contains(substring1)){
                        group_list.add(substring1);
                    }
                }
            }

            //每组对应的日程
            subStrsList = new ArrayList<ArrayList<MeetingListDao.DataBean.SchedulesBean>>();
            // For each group, the code scans all schedules and keeps the matches in their original
            // order. With schedules A(P), B(Q), C(P) this gives [[A, C], [B]], which lines up
            // index for index with [P, Q].
            for (int i = 0; i < group_list.size(); i++) {
                ArrayList<MeetingListDao.DataBean.SchedulesBean> subs = new ArrayList<MeetingListDao.DataBean.SchedulesBean>();
                subStrsList.add(subs);
                String substring;
                for (int i1 = 0; i1 < data.getData().getSchedules().size(); i1++) {
                    substring = data.getData().getSchedules().get(i1).getStartTime().substring(0, 10);
                    if (group_list.get(i).equals(substring)){
                        subStrsList.get(i).add(data.getData().getSchedules().get(i1));
                    }
                }
            }

            // 去掉默认带的箭头
            expandableListView.setGroupIndicator(null);

            // 一级列表设置点击事件，消费点击使其不能收起
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                @SuppressLint("NewApi")
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {
                    // Every path returns true, which consumes the click so that a tapped group
                    // never collapses.
                    if (subStrsList.get(groupPosition).isEmpty()) {
                        return true;
                    }
                    return true;
                }
            });
            // 二级列表设置点击事件
            expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {
                    // Returning false means child clicks are not consumed here, so the list's
                    // default handling applies.
                    return false;
                }
            });

            // 设置适配器
            adapter = new MyExpandableListViewAdapter(getActivity());
            expandableListView.setAdapter(adapter);
            // 遍历所有的父项，设置默认展开
            int groupCount = group_list.size();
            // Every group is expanded up front, and group clicks are consumed, so the list always
            // stays fully open.
            for (int i = 0; i < groupCount; i++) {
                expandableListView.expandGroup(i);
            }
            adapter.notifyDataSetChanged();


        }
        return view;
    }

    /**
     * Adapter backed by the fragment's group_list and subStrsList rather than its own copies.
     */
    class MyExpandableListViewAdapter extends BaseExpandableListAdapter{
        private Context context;

        public MyExpandableListViewAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes groupPosition is a valid index into subStrsList, which holds as long as it
            // stays aligned with group_list.
            return subStrsList.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return subStrsList.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are just positions, reported as stable through hasStableIds.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            GroupHolder groupHolder = null;
            // A recycled row already carries its GroupHolder as its tag, so the lookup by id
            // happens only when a new row is inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.expendlist_group_meeting_schedule, null);
                groupHolder = new GroupHolder();
                groupHolder.tv_toptime = (TextView) convertView.findViewById(R.id.tv_toptime);

                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupHolder) convertView.getTag();
            }

            groupHolder.tv_toptime.setText(group_list.get(groupPosition));

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            ItemHolder itemHodler = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.expendlist_item_meeting_schedule, null);
                itemHodler = new ItemHolder();
                itemHodler.tv_subtime = (TextView) convertView.findViewById(R.id.tv_subtime);
                itemHodler.tv_subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
                itemHodler.tv_subcontent = (TextView) convertView.findViewById(R.id.tv_subcontent);
                convertView.setTag(itemHodler);
            } else {
                itemHodler = (ItemHolder) convertView.getTag();
            }
            // Shows the start time from index 11 onward, skipping the ten-character group prefix
            // and the character at index 10.
            itemHodler.tv_subtime.setText(subStrsList.get(groupPosition).get(childPosition).getStartTime().substring(11));
            itemHodler.tv_subtitle.setText(subStrsList.get(groupPosition).get(childPosition).getTitle());
            itemHodler.tv_subcontent.setText(subStrsList.get(groupPosition).get(childPosition).getContent());

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }


    }

    class ItemHolder {
        public TextView tv_subtime;
        public TextView tv_subtitle;
        public TextView tv_subcontent;
        public View blueline;
    }

    class GroupHolder {
        public TextView  tv_toptime;
    }
    /**
     * Must be called before initView for the schedule list to be built.
     */
    public void setData(MeetingListDao data){
        this.data = data;
    }
}
