/*
 * Fills the knowledge-area grid and lets the user pick at most one area, toggling it off with a
 * repeated tap. setList supplies the items, a page number and the id of an area to show
 * preselected, and getView highlights the cell whose id matches code. A tap restyles every visible
 * cell and updates code and count to decide whether the tapped cell is now selected. It then
 * passes the cell's id, or an empty string when the cell is cleared, to the activity's
 * setKnowLedgeId.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomknownledgeBean;
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 知识领域菜单中gridview列表数据的适配器对象
 */

public class WisdomKnowledgeAdapter extends BaseAdapter {
    private List<WisdomknownledgeBean.DataBean> list;
    private LayoutInflater inflater;
    private WisdomListActivity mContext;
    private int page = 0;
    /**
     * Id of the preselected or last tapped area, held as a string. setList sets it and each tap
     * overwrites it, and it is read both when binding cells and when deciding a tap's toggle.
     */
    private String code;
    /**
     * Taps counted on the area named by code; odd counts mean selected.
     */
    private int count = 1;

    public WisdomKnowledgeAdapter(WisdomListActivity mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<WisdomknownledgeBean.DataBean> list, int page, String code) {
        this.list = list;
        this.page = page;
        this.code = code;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Returns the same value as getCount: zero before setList, otherwise the list size.
     */
    public int getListSize(){
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_knowledge_item_layout, viewGroup, false);
            holder.title = (TextView) convertView.findViewById(R.id.wisdom_knowledge_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The null check covers the item only; the list itself is already set, since getView runs
        // only for positions that getCount reported.
        if(list.get(position) !=null && !StringUtils.isEmpty(list.get(position).getName())){
            holder.title.setText(list.get(position).getName());
        }
        // Ids are compared as strings, so an id of 12 matches a code of "12"; when code is empty,
        // no highlight styling is applied at all.
        if (!StringUtils.isEmpty(code)) {
            if (code.equals(list.get(position).getId() + "")) {
                holder.title.setBackgroundResource(R.mipmap.wisdom_knowledge_ok);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
            } else {
                holder.title.setBackgroundResource(R.mipmap.wisdom_knowledge_nor);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
            }
        }
            final ViewHolder itemHolder = holder;
            // The listener sits on the title view rather than the row, and is replaced on every
            // bind so it captures the current position.
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets every visible cell first. This assumes each child of the grid is a
                    // LinearLayout whose first child is the TextView.
                    for (int i = 0; i < viewGroup.getChildCount(); i++) {
                        LinearLayout ll = (LinearLayout) viewGroup.getChildAt(i);
                        TextView textView = (TextView) ll.getChildAt(0);
                        textView.setBackgroundResource(R.mipmap.wisdom_knowledge_nor);
                        textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                    }
                    // Clicking the same item again toggles its selection on and off
                    if (StringUtils.isEmpty(code)) {
                        itemHolder.title.setTag(R.id.tag, "1");
                    }else {
                        // Trace from count 1 with code "12": a tap on area 12 makes count 2 and
                        // clears it, and a further tap makes count 3 and selects it. A tap on area
                        // 7 instead selects 7 and resets count to 1.
                        if (code.equals(list.get(position).getId() + "")) {
                            count = count + 1;
                            if (isOdd(count)) {
                                itemHolder.title.setTag(R.id.tag, "1");
                            } else {
                                itemHolder.title.setTag(R.id.tag, "0");
                            }
                        } else {
                            itemHolder.title.setTag(R.id.tag, "1");
                            count = 1;
                        }
                    }
                    code = list.get(position).getId() + "";
                    // Each branch above has just written "1" or "0", so this check passes. The
                    // value written back after styling is replaced on the next tap.
                    if (!StringUtils.isEmpty(itemHolder.title.getTag(R.id.tag).toString())) {
                        if (itemHolder.title.getTag(R.id.tag).toString().equals("1")) {
                            itemHolder.title.setBackgroundResource(R.mipmap.wisdom_knowledge_ok);
                            itemHolder.title.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                            itemHolder.title.setTag(R.id.tag, "0");
                            // The activity receives the selected id as a string; the other branch
                            // passes an empty string instead.
                            mContext.setKnowLedgeId(list.get(position).getId() + "");
                        } else {
                            itemHolder.title.setBackgroundResource(R.mipmap.wisdom_knowledge_nor);
                            itemHolder.title.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                            itemHolder.title.setTag(R.id.tag, "1");
                            mContext.setKnowLedgeId("");
                        }
                    }
                }
            });

        return convertView;
    }

    /**
     * Empties the caller's list object in place and redraws; it has no effect before setList.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();

        }
    }

    private boolean isOdd(int count) {
        if (1 == count % 2) {
            return true;
        } else {
            return false;
        }
    }

    class ViewHolder {
        TextView title;
    }
}
