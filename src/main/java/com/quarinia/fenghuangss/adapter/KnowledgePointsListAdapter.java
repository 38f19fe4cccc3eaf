/*
 * Feeds a two-level expandable list of knowledge points. Each group is a
 * WisdomknownledgeBean.DataBean whose name is the group header, and the entries from its
 * getKnownledges() are the children. Data arrives through setGroupList, and the list starts empty.
 * Tapping a child opens KnowledgePointDeatlsActivity, passing the child's name and its id as a
 * string.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomknownledgeBean;
import com.quarinia.fenghuangss.home.wisdom.KnowledgePointDeatlsActivity;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点列表的ExpandableListView适配器
 */

public class KnowledgePointsListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<WisdomknownledgeBean.DataBean> groupList;
    private LayoutInflater inflater;

    /**
     * Starts with an empty list so all counts are 0 before setGroupList is called.
     */
    public KnowledgePointsListAdapter(Context context) {
        super();
        groupList = new ArrayList<>();
        this.context = context;
        // The inflater is fetched once here and reused for every group and child view.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list object; it must not be null, because getGroupCount calls size() on
     * it.
     */
    public void setGroupList(List<WisdomknownledgeBean.DataBean> groupList) {
        this.groupList = groupList;
        notifyDataSetChanged();//添加完数据后刷新数据
    }

    @Override
    public int getGroupCount() {
        return groupList.size() > 0 ? groupList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's getKnownledges() must return a non-null list; the result is simply its
        // size.
        return groupList.get(groupPosition).getKnownledges().size() > 0 ? groupList.get(groupPosition).getKnownledges().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupList.get(groupPosition).getKnownledges().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only the index inside its group, so children of different groups share
        // ids.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.knowledge_points_list_group_item_layout, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.knowledge_points_list_group_title);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final WisdomknownledgeBean.DataBean dataBeanbean = groupList.get(groupPosition);
        // A null bean or empty name leaves the header unset, so a recycled view keeps its previous
        // title.
        if (dataBeanbean != null && !StringUtils.isEmpty(dataBeanbean.getName())) {
            holder.title.setText(dataBeanbean.getName());
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.knowledge_points_list_child_item_layout, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.knowledge_points_list_child_title);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The bean is final so the click listener below can capture it.
        final WisdomknownledgeBean.DataBean.KnowledgeBean bean = groupList.get(groupPosition).getKnownledges().get(childPosition);
        if (bean != null && !StringUtils.isEmpty(bean.getName())) {
            holder.title.setText(bean.getName());
        }
        // The listener is replaced on each bind, so a recycled view opens the knowledge point it
        // currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //**------跳转到知识点详情页--------**//
                Intent intent = new Intent();
                intent.putExtra("name", bean.getName());
                // The id is turned into a String, so the detail screen must read it as a string
                // extra.
                intent.putExtra("id", bean.getId() + "");
                // The adapter's context starts the activity, and no new-task flag is added, so
                // that context is expected to be an Activity.
                intent.setClass(context, KnowledgePointDeatlsActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and receive their clicks.
        return true;
    }

    class GroupViewHolder {
        private TextView title;
    }

    class ChildViewHolder {
        private TextView title;

    }
}
