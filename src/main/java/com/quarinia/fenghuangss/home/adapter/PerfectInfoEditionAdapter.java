/*
 * Binds a list of CourseCategaryTypeInfo to grid cells that show each item's code name, and draws
 * the cell at selectPosition with the chosen colour and background. Callers pass in the list with
 * setList and move the highlight with setSelect, which redraws the grid.
 */
package com.quarinia.fenghuangss.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善信息：版本选择
 * Grid of choices on the profile-completion screen; the chosen cell is drawn highlighted. The
 * grade and subject grids use the same cells.
 */
public class PerfectInfoEditionAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CourseCategaryTypeInfo> list = new ArrayList<>();
    /**
     * Index of the chosen cell; -1 until the user picks one.
     */
    private int selectPosition = -1;

    public PerfectInfoEditionAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only replaces the reference; the grid redraws on the next notifyDataSetChanged, such as the
     * one setSelect makes.
     */
    public void setList(List<CourseCategaryTypeInfo> list) {
        this.list = list;
    }

    /**
     * Any index outside the list, such as -1, leaves every cell unhighlighted.
     */
    public void setSelect(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list passed to setList counts as empty.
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
        // New cells are inflated once and keep their TextView in a ViewHolder tag, and recycled
        // cells reuse it.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_top_pop_grid_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CourseCategaryTypeInfo item = list.get(position);
        // A null entry shows an empty label.
        holder.textView.setText(item != null ? item.getCodeName() : "");
        // Both text colour and background are set in each branch, so a recycled cell drops the
        // other state's look.
        if (position == selectPosition) {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
            holder.textView.setBackgroundResource(R.mipmap.wisdom_stype_ok);
        } else {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
            holder.textView.setBackgroundResource(R.mipmap.wisdom_stype_nor);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
    }
}
