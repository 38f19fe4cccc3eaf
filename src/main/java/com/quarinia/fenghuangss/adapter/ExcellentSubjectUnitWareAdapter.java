/*
 * Adapts ExcellentUnitWareBean.DataBean groups to an ExpandableListView, where each group is a
 * type holding an attachment list of ResourceDataBean. Group rows show the type name, or a fixed
 * fallback label, with an open or retract arrow. Child rows show resource titles, and the one at
 * the position pair given to setCheckedPosition is highlighted. A ChildClickListener can be
 * stored, but nothing in this class calls it.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ExcellentUnitWareBean;
import com.quarinia.fenghuangss.bean.ResourceDataBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExcellentSubjectUnitWareAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<ExcellentUnitWareBean.DataBean> groupBeanList = new ArrayList<>();
    /**
     * Both positions start at 0, so the first child of the first group is highlighted until
     * setCheckedPosition is called.
     */
    private int mcheckGroupPosition;
    private int mcheckChildPosition;

    public ExcellentSubjectUnitWareAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setCheckedPosition(int mcheckGroupPosition, int mcheckChildPosition) {
        this.mcheckGroupPosition = mcheckGroupPosition;
        this.mcheckChildPosition = mcheckChildPosition;
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place; setGroupBeanList keeps the caller's reference, so the
     * caller's list is emptied too.
     */
    public void clear() {
        groupBeanList.clear();
        notifyDataSetChanged();
    }

    public void setGroupBeanList(List<ExcellentUnitWareBean.DataBean> groupBeanList) {
        this.groupBeanList = groupBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupBeanList.size() > 0 ? groupBeanList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null attachment list has no children.
        return groupBeanList.get(groupPosition).getAttachmentList() == null ? 0
                : groupBeanList.get(groupPosition).getAttachmentList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupBeanList.get(groupPosition).getAttachmentList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.excellent_subject_popup_group_layout, parent, false);
            holder.groupTitle = (TextView) convertView.findViewById(R.id.excellent_popup_list_group_title);
            holder.arrowIcon = (ImageView) convertView.findViewById(R.id.excellent_popup_list_group_arrow);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        ExcellentUnitWareBean.DataBean chaptersBean = groupBeanList.get(groupPosition);
        if (chaptersBean != null) {
            if (!StringUtils.isEmpty(chaptersBean.getTypeName())) {
                holder.groupTitle.setText(chaptersBean.getTypeName());
            } else {
                // A group without a type name still gets a fixed label instead of blank text.
                holder.groupTitle.setText("暂无分类");
            }

            // Unlike the chapter popup adapter, this one shows the arrow for every group,
            // including groups with no attachments.
            if (isExpanded) {
                holder.arrowIcon.setImageResource(R.mipmap.group_open_icon);
            } else {
                holder.arrowIcon.setImageResource(R.mipmap.group_retract_icon);
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.one_class_unit_ware_pop_item_layout, parent, false);
            holder.childTitle = (TextView) convertView.findViewById(R.id.excellent_popup_list_child_title);
            holder.childLayout = (LinearLayout) convertView.findViewById(R.id.popup_child_layout);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Reached only for positions below getChildrenCount, which is 0 for a null attachment
        // list, so the list is non-null here.
        final ResourceDataBean childBean = groupBeanList.get(groupPosition).getAttachmentList().get(childPosition);
        if (childBean != null) {
            if (!StringUtils.isEmpty(childBean.getTitle())) {
                holder.childTitle.setText(childBean.getTitle());
            }
            // After setCheckedPosition(0, 2), only the third resource of the first group gets
            // res_tab_item_bg. Every other row is set back to community_top_text, because recycled
            // views keep their last colour.
            if (mcheckGroupPosition == groupPosition && mcheckChildPosition == childPosition) {
                holder.childTitle.setTextColor(context.getResources().getColor(R.color.res_tab_item_bg));
            } else {
                holder.childTitle.setTextColor(context.getResources().getColor(R.color.community_top_text));
            }
        } else {
            // A null resource hides the row's layout instead of showing an empty title.
            holder.childLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 子目录点击接口
     */
    public ChildClickListener childClickListener;

    /**
     * Only stored; getChildView and the rest of this class never invoke it.
     */
    public void setOnChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    public interface ChildClickListener {
        /**
         * Hands over the whole resource bean rather than selected fields.
         */
        public void onChildClick(ResourceDataBean resourceBean);
    }

    class GroupViewHolder {
        private TextView groupTitle;
        private ImageView arrowIcon;
    }

    class ChildViewHolder {
        private TextView childTitle;
        private LinearLayout childLayout;
    }
}
