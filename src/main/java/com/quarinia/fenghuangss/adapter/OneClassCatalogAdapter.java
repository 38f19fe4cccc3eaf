/*
 * Backs a three-level expandable chapter catalogue: each group is a ChaptersBean, its children are
 * that bean's getChapters(), and a child that has its own chapters shows them in an inner
 * MyListView driven by a fresh OneClassThirdExpandAdapter. Highlighting is driven by four fields:
 * group and child positions for second-level rows, one chapter id for a group with an empty
 * chapter list, and one chapter id for third-level rows. Callers load data with setGroupBeanList
 * and mark selections with setSelcetPosition or setGroupSelect, each of which redraws the whole
 * list. Tapping a third-level chapter that has attachments opens ExcellentSubjectDetailsActivity
 * when login passes, then moves the highlight to that chapter.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.quarinia.fenghuangss.bean.OneClassCourseBean;
import com.quarinia.fenghuangss.home.excellentsubject.ExcellentSubjectDetailsActivity;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName :OneClassCatalogAdapter
 * 名师堂一级详情目录
 */

public class OneClassCatalogAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Starts as an empty list so the count methods work before setGroupBeanList; afterwards it
     * holds the caller's own list, so clear() empties that list too.
     */
    private List<ChaptersBean> groupList=new ArrayList();
    /**
     * Sent unchanged as the "oneClassBean" extra when a third-level chapter is opened; null until
     * setGroupBeanList is called.
     */
    private OneClassCourseBean classCourseBean;
    /**
     * All four selection fields use -1 for "nothing selected"; positions index groupList and its
     * children, while the two ids are compared with ChaptersBean.getId().
     */
    private int mGroupPosition=-1;
    private int mChildPosition=-1;
    private int thirdItemCkeckId=-1;
    private int groupItemCkeckId=-1;
    public OneClassCatalogAdapter(Context context){
        this.mContext=context;
    }
    /**
     * Marks a second-level row by group and child position plus a third-level chapter by id, and
     * drops any group-id highlight. The inner click handler calls it as (-1, -1, id) so only the
     * third-level id stays highlighted.
     */
    public void setSelcetPosition(int groupPosition,int childPosotion,int thirdCheckedId){
        this.mGroupPosition=groupPosition;
        this.mChildPosition=childPosotion;
        this.thirdItemCkeckId=thirdCheckedId;
        this.groupItemCkeckId=-1;
        notifyDataSetChanged();
    }
    /**
     * Highlights a group that has an empty chapter list, but only when both the position and the
     * id match in getGroupView; mChildPosition and thirdItemCkeckId are left as they were.
     */
    public void setGroupSelect(int groupPosition,int groupItemClick){
        this.mGroupPosition=groupPosition;
        this.groupItemCkeckId=groupItemClick;
        notifyDataSetChanged();
    }
    public void clear(){
        groupList.clear();
        notifyDataSetChanged();
    }
    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show on
     * the next redraw.
     */
    public void setGroupBeanList(List<ChaptersBean> groupBeans, OneClassCourseBean classCourseBeans){
        this.groupList=groupBeans;
        this.classCourseBean=classCourseBeans;
        notifyDataSetChanged();
    }
    @Override
    public int getGroupCount() {
        return groupList.size()>0?groupList.size():0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group with a null getChapters() has no children, as in getGroupView.
        return groupList.get(groupPosition).getChapters()!=null?groupList.get(groupPosition).getChapters().size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Only reached for child positions counted by getChildrenCount, which reports 0 when
        // getChapters() is null.
        return groupList.get(groupPosition).getChapters().get(childPosition);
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
        final GroupHolder holder;
        // Inflates and caches the views once per recycled row; reused rows get their holder back
        // from the tag.
        if (convertView==null){
            holder=new GroupHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.excellent_subject_popup_group_layout,parent,false);
            holder.title=convertView.findViewById(R.id.excellent_popup_list_group_title);
            holder.arrowIcon=convertView.findViewById(R.id.excellent_popup_list_group_arrow);
            convertView.setTag(holder);
        }else {
            holder= (GroupHolder) convertView.getTag();
        }
        final ChaptersBean bean=groupList.get(groupPosition);
        if (bean!=null){
            if (!StringUtils.isEmpty(bean.getName())){
                holder.title.setText(bean.getName());
            }else {
                holder.title.setText("");
            }
            // The arrow appears only for groups with children, and its icon follows the list's own
            // expanded state.
            if (bean.getChapters()!=null&&bean.getChapters().size()>0){
                holder.arrowIcon.setVisibility(View.VISIBLE);
                if (isExpanded){
                    holder.arrowIcon.setImageResource(R.mipmap.group_open_icon);
                }else {
                    holder.arrowIcon.setImageResource(R.mipmap.group_retract_icon);
                }
            }else {
                holder.arrowIcon.setVisibility(View.GONE);

            }
            // A group can be highlighted only when its chapter list is non-null and empty. For
            // example, after setGroupSelect(2, 57), the group at position 2 turns res_tab_item_bg
            // only if its id is 57; every other group, including one with a null list, is drawn in
            // base_color_text_3.
            if (bean.getChapters()!=null&&bean.getChapters().size()<=0){
                if (mGroupPosition==groupPosition&&groupItemCkeckId==bean.getId()){
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.res_tab_item_bg));
                }else {
                    holder.title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_3));
                }
            }else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_3));
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildHolder childHolder;
        if (convertView==null){
            childHolder=new ChildHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.excellent_subject_popup_child_layout,parent,false);
            childHolder.arrowView=convertView.findViewById(R.id.excellent_popup_list_group_arrow);
            childHolder.childTitle=convertView.findViewById(R.id.excellent_popup_list_child_title);
            childHolder.thirdParent=convertView.findViewById(R.id.excellent_popup_list_third_item_parent);
            childHolder.secondTitle=convertView.findViewById(R.id.excellent_popup_list_second_child_title);
            childHolder.listView=convertView.findViewById(R.id.excellent_popup_list_third_list_view);
            convertView.setTag(childHolder);
        }else {
            childHolder= (ChildHolder) convertView.getTag();
        }
        final ChaptersBean bean=groupList.get(groupPosition).getChapters().get(childPosition);
        if (bean!=null){
            // A child with nested chapters becomes a foldable header over an inner list; any other
            // child is a plain title.
            if (bean.getChapters()!=null&&bean.getChapters().size()>0){
                childHolder.childTitle.setVisibility(View.GONE);
                childHolder.thirdParent.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(bean.getName())){
                    childHolder.secondTitle.setText(bean.getName());
                }else {
                    childHolder.secondTitle.setText("");
                }
                // Set again on every bind because holders are reused. The open or closed state
                // lives only in the inner list's visibility and the arrow icon, not in the
                // adapter.
                childHolder.secondTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(childHolder.listView.getVisibility()==View.GONE){
                            childHolder.arrowView.setImageResource(R.mipmap.group_open_icon);
                            childHolder.listView.setVisibility(View.VISIBLE);
                        }else {
                            childHolder.arrowView.setImageResource(R.mipmap.group_retract_icon);
                            childHolder.listView.setVisibility(View.GONE);
                        }
                    }
                });
                // A new inner adapter is built on each bind and seeded with thirdItemCkeckId, so
                // the third-level highlight survives redraws triggered by notifyDataSetChanged.
                final OneClassThirdExpandAdapter adapter=new OneClassThirdExpandAdapter(mContext);
                adapter.setChaptersBeanList(bean.getChapters());
                adapter.setItemCheckedId(thirdItemCkeckId);
                childHolder.listView.setAdapter(adapter);
                childHolder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // position indexes the same bean.getChapters() list that the inner adapter
                        // was given.
                        ChaptersBean chaptersBean=bean.getChapters().get(position);
                        if (bean!=null){
                            // Chapters whose attachment count is 0 or less ignore the tap
                            // entirely: no navigation and no highlight change.
                            if (chaptersBean.getHasAttachs()>0){
                                Intent intent=new Intent(mContext, ExcellentSubjectDetailsActivity.class);
                                intent.putExtra("oneClassBean",classCourseBean);
                                // The id is passed as a String, built by concatenating it onto an
                                // empty string.
                                intent.putExtra("chapterId",""+chaptersBean.getId());
                                intent.putExtra("chapterName",chaptersBean.getName());
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is
                                // not an Activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The details screen opens only when IsLoginUtil.login returns
                                // true; the highlight below is updated either way.
                                if (IsLoginUtil.login(mContext)){
                                    mContext.startActivity(intent);
                                }
                                if (adapter!=null){
                                    adapter.setItemCheckedId(chaptersBean.getId());
                                    // Updates this inner list at once, then clears the
                                    // second-level position highlight and redraws the outer list
                                    // so every rebuilt inner adapter takes the new id.
                                    setSelcetPosition(-1,-1,chaptersBean.getId());
                                }
                            }
                        }
                    }
                });
            }else {
                childHolder.childTitle.setVisibility(View.VISIBLE);
                childHolder.thirdParent.setVisibility(View.GONE);
                if (!StringUtils.isEmpty(bean.getName())){
                    childHolder.childTitle.setText(bean.getName());
                }else {
                    childHolder.childTitle.setText("");
                }
                // A plain child is highlighted only when both its group and child positions equal
                // the stored pair.
                if (mGroupPosition==groupPosition&&mChildPosition==childPosition){
                    childHolder.childTitle.setTextColor(mContext.getResources().getColor(R.color.res_tab_item_bg));
                }else {
                    childHolder.childTitle.setTextColor(mContext.getResources().getColor(R.color.base_color_text_3));
                }
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
    private class ChildHolder{
        private ImageView arrowView;
        private TextView childTitle,secondTitle;
        private LinearLayout thirdParent;
        private TextView time;
        private TextView strokeView;
        private TextView title;
        private MyListView listView;
    }
    private class GroupHolder{
        private TextView  title;
        private ImageView arrowIcon;
    }
}
