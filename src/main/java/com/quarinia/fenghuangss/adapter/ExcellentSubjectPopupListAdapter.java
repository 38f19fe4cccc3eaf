/*
 * Feeds a three-level chapter tree to an ExpandableListView. Top-level ChaptersBean entries are
 * the groups and their chapters are the children. A child that has chapters of its own shows them
 * in a MyListView nested in its row, backed by a fresh OneClassDetailsPopThirdListAdapter. The
 * highlight fields are set by setCheckedPosition for a leaf child or a third-level item, and by
 * setGroupSelect for a group without chapters; each setter redraws through notifyDataSetChanged.
 * Taps on third-level rows are passed to ChildClickListener when one is set.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ChaptersBean;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.MyListView;

import java.util.ArrayList;
import java.util.List;

public class ExcellentSubjectPopupListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<ChaptersBean> groupBeanList = new ArrayList<>();
    /**
     * Group position used by both highlight rules: with mcheckChildPosition for leaf children, and
     * with groupItemCkeckId for groups whose chapter list is empty.
     */
    private int mcheckGroupPosition;
    /**
     * Only compared for children that have no chapters of their own.
     */
    private int mcheckChildPosition;
    /**
     * Handed to every nested third-level adapter built in getChildView; it stays -1 until
     * setCheckedPosition supplies an id.
     */
    private int thirdItemCkeckId = -1;    //三级目录被选中的id
    private int groupItemCkeckId = -1;    //一级目录被选中的id

    public ExcellentSubjectPopupListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * groupItemCkeckId is reset to -1, so a childless group picked earlier through setGroupSelect
     * stops matching, unless some chapter's id is itself -1.
     */
    public void setCheckedPosition(int mcheckGroupPosition, int mcheckChildPosition, int thirdItemCkeckId) {
        this.mcheckGroupPosition = mcheckGroupPosition;
        this.mcheckChildPosition = mcheckChildPosition;
        this.groupItemCkeckId = -1;
        this.thirdItemCkeckId = thirdItemCkeckId;
        notifyDataSetChanged();
    }

    /**
     * 如一级目录无子类，按一级目录的id值进行选中标识
     *
     * @param mcheckGroupPosition
     * @param groupId
     */
    public void setGroupSelect(int mcheckGroupPosition, int groupId) {
        // mcheckChildPosition keeps its old value, but it cannot highlight anything here because a
        // group without chapters has no child rows.
        this.mcheckGroupPosition = mcheckGroupPosition;
        this.groupItemCkeckId = groupId;
        notifyDataSetChanged();
    }

    public void setGroupBeanList(List<ChaptersBean> groupBeanList) {
        // The list is kept by reference, so the caller and the adapter share it from here on.
        this.groupBeanList = groupBeanList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupBeanList.size() > 0 ? groupBeanList.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null chapter list has no children, as getGroupView also treats it.
        return groupBeanList.get(groupPosition).getChapters() != null && groupBeanList.get(groupPosition).getChapters().size() > 0 ?
                groupBeanList.get(groupPosition).getChapters().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupBeanList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groupBeanList.get(groupPosition).getChapters().get(childPosition);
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
        ChaptersBean chaptersBean = groupBeanList.get(groupPosition);
        if (chaptersBean != null) {
            if (!StringUtils.isEmpty(chaptersBean.getName())) {
                holder.groupTitle.setText(chaptersBean.getName());
            } else {
                holder.groupTitle.setText("");
            }
            // The arrow is shown only for groups with at least one chapter, and the open or
            // retract icon is chosen from isExpanded; all other groups hide it with GONE.
            if (chaptersBean.getChapters() != null && chaptersBean.getChapters().size() > 0) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                if (isExpanded) {
                    holder.arrowIcon.setImageResource(R.mipmap.group_open_icon);
                } else {
                    holder.arrowIcon.setImageResource(R.mipmap.group_retract_icon);
                }
            } else {
                holder.arrowIcon.setVisibility(View.GONE);
            }
            // Only a group whose chapter list exists and is empty can be highlighted, and both its
            // position and its id must match. For example, with mcheckGroupPosition 2 and
            // groupItemCkeckId 57, the group at position 2 with id 57 gets res_tab_item_bg. A null
            // list goes to the else branch. Each branch sets a colour because a recycled row keeps
            // its previous colour.
            if (chaptersBean.getChapters() != null && chaptersBean.getChapters().size() <= 0) {
                //如果是无子目录的，则根据id进行标识
                if (mcheckGroupPosition == groupPosition && groupItemCkeckId == chaptersBean.getId()) {
                    holder.groupTitle.setTextColor(context.getResources().getColor(R.color.res_tab_item_bg));
                } else {
                    holder.groupTitle.setTextColor(context.getResources().getColor(R.color.community_top_text));
                }
            } else {
                holder.groupTitle.setTextColor(context.getResources().getColor(R.color.community_top_text));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.excellent_subject_popup_child_layout, parent, false);
            holder.childTitle = (TextView) convertView.findViewById(R.id.excellent_popup_list_child_title);
            holder.secondTitle = (TextView) convertView.findViewById(R.id.excellent_popup_list_second_child_title);
            holder.thirdParent = (LinearLayout) convertView.findViewById(R.id.excellent_popup_list_third_item_parent);
            holder.listView = (MyListView) convertView.findViewById(R.id.excellent_popup_list_third_list_view);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.excellent_popup_list_group_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // This runs only for positions below getChildrenCount, which is 0 when the chapter list is
        // null, so the list is non-null here.
        final ChaptersBean childBean = groupBeanList.get(groupPosition).getChapters().get(childPosition);
        if (childBean != null) {
            // Both visibilities are set in each branch, so a recycled row switches cleanly between
            // the nested-list form and the plain-title form.
            if (childBean.getChapters() != null && childBean.getChapters().size() > 0) {
                holder.childTitle.setVisibility(View.GONE);
                holder.thirdParent.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(childBean.getName())) {
                    holder.secondTitle.setText(childBean.getName());
                } else {
                    holder.secondTitle.setText("");
                }
                // Tapping the second-level title toggles the nested list between VISIBLE and GONE
                // and swaps the arrow to match; this state is held only in the views.
                holder.secondTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (holder.listView.getVisibility() == View.GONE) {
                            holder.arrowView.setImageResource(R.mipmap.group_open_icon);
                            holder.listView.setVisibility(View.VISIBLE);
                        } else {
                            holder.arrowView.setImageResource(R.mipmap.group_retract_icon);
                            holder.listView.setVisibility(View.GONE);
                        }
                    }
                });
                //三级列表显示数据
                final OneClassDetailsPopThirdListAdapter adapter = new OneClassDetailsPopThirdListAdapter(context);
                adapter.setItemCheckedId(thirdItemCkeckId);
                adapter.setChaptersBeanList(childBean.getChapters());
                holder.listView.setAdapter(adapter);
                holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        // Only the nested adapter's checked id changes here, and thirdItemCkeckId
                        // keeps its value. The next outer redraw therefore rebuilds the nested
                        // adapter with the field's id, unless the caller passes the new id back
                        // through setCheckedPosition. The id is sent as text, so 57 becomes "57".
                        adapter.setItemCheckedId(childBean.getChapters().get(i).getId());
                        if (childClickListener != null) {
                            childClickListener.onChildClick("" + childBean.getChapters().get(i).getId(), childBean.getChapters().get(i).getName(),
                                    groupPosition, childPosition, childBean.getChapters().get(i).getHasAttachs());
                        }
                    }
                });
            } else {
                holder.childTitle.setVisibility(View.VISIBLE);
                holder.thirdParent.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(childBean.getName())) {
                    holder.childTitle.setText(childBean.getName());
                } else {
                    holder.childTitle.setText("");
                }
                // Leaf children are matched by position alone. After setCheckedPosition(1, 3, x),
                // only child 3 of group 1 gets res_tab_item_bg.
                if (mcheckGroupPosition == groupPosition && mcheckChildPosition == childPosition) {
                    holder.childTitle.setTextColor(context.getResources().getColor(R.color.res_tab_item_bg));
                } else {
                    holder.childTitle.setTextColor(context.getResources().getColor(R.color.community_top_text));
                }
            }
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
     * While this is null, third-level taps only move the highlight inside the nested list.
     */
    public void setOnChildClickListener(ChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Receives the tapped third-level chapter's id as text, its name, the positions of the
     * second-level row that holds it, and its hasAttachs value.
     */
    public interface ChildClickListener {
        public void onChildClick(String id, String name, int groupPosition, int childPosition, int hasAttachs);
    }

    class GroupViewHolder {
        private TextView groupTitle;
        private ImageView arrowIcon;
    }

    /**
     * arrowView is looked up with the group arrow's id inside the child layout.
     */
    class ChildViewHolder {
        private TextView childTitle;
        private TextView secondTitle;
        private LinearLayout thirdParent;
        private MyListView listView;
        private ImageView arrowView;
    }
}
