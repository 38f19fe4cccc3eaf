/*
 * Feeds a subject picker grid from a list of CourseCategaryTypeInfo, one text cell per entry.
 * setList swaps the data and setSelectCode swaps the chosen name, and both redraw at once. getView
 * compares each cell's code name with the chosen one to pick between two backgrounds and two text
 * colours.
 */
package com.quarinia.fenghuangss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识点列表的学科选择弹窗适配器
 * Grid of subjects; the subject whose name equals the select code is drawn highlighted.
 */
public class KnowledgePointPopupAdapter extends BaseAdapter {
    private Context mContext;
    private List<CourseCategaryTypeInfo> list = new ArrayList<>();
    /**
     * Never null: setSelectCode turns null into "", so no cell matches until a real name is set.
     */
    private String selectCode = "";

    public KnowledgePointPopupAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setList(List<CourseCategaryTypeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Marks the subject with this name as chosen and redraws.
     */
    public void setSelectCode(String selectCode) {
        this.selectCode = selectCode == null ? "" : selectCode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list (after setList(null)) reads as zero cells, so getView is never asked for a
        // position.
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without attaching (false), because the grid adds the returned view itself;
            // the holder kept in the tag lets a recycled cell skip findViewById.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_teach_res_screen_item_title, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.teach_res_item_title_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseCategaryTypeInfo item = list.get(position);
        // A null item or an empty code name gives "", which never counts as selected, even when
        // selectCode is also "".
        String name = item != null && !StringUtils.isEmpty(item.getCodeName()) ? item.getCodeName() : "";
        holder.textView.setText(name);
        // Both background and colour are set in each branch so a recycled cell never keeps the
        // other state's look.
        if (!StringUtils.isEmpty(name) && name.equals(selectCode)) {
            // Example: with selectCode "Math", only the cell showing "Math" takes this branch;
            // every other cell takes the else branch.
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_ok));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
        } else {
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_no));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
