package com.quarinia.fenghuangss.home.course;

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
 * 筛选弹窗的分类适配器
 * One grid of filter choices (type, subject, period, grade, version...) shared by the filter
 * popups; setData swaps in the list of the filter being shown and setSeclection marks the chosen
 * cell.
 */
public class PopWindowAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CourseCategaryTypeInfo> list = new ArrayList<>();
    /**
     * Index of the highlighted cell; -1 highlights nothing.
     */
    private int clickTemp = -1;
    /**
     * Name of the choice to highlight after the popup switched to another filter list; used while
     * changedType is true, because the index saved for the old list means nothing in the new one.
     */
    private String selectName = "";
    private boolean changedType = false;

    public PopWindowAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference.
     */
    public void setData(List<CourseCategaryTypeInfo> list) {
        // A null list is ignored and the previous one stays, but the grid is still redrawn.
        if (list != null) {
            this.list = list;
        }
        notifyDataSetChanged();
    }

    /**
     * Highlights the cell at this index.
     */
    public void setSeclection(int position) {
        // Does not redraw, and switches back to matching by index.
        clickTemp = position;
        changedType = false;
    }

    /**
     * Highlights the cell whose name equals codeName (the label saved for this filter). When
     * changedType is true the popup has just switched to another filter list, so the match is made
     * by name while drawing.
     */
    public void setSeclection(String codeName, boolean changedType) {
        // null becomes empty so the equals() call below always has a receiver.
        this.selectName = codeName == null ? "" : codeName;
        this.changedType = changedType;
        // Reset first so that a name missing from the list highlights nothing instead of the old
        // index.
        clickTemp = -1;
        // Searches the current list, so call this after setData. With duplicate names the first
        // index wins.
        for (int i = 0; i < list.size(); i++) {
            if (selectName.equals(list.get(i).getCodeName())) {
                clickTemp = i;
                break;
            }
        }
    }

    /**
     * Switches between matching by name and by index without changing either stored value.
     */
    public void setChangedType(boolean changedType) {
        this.changedType = changedType;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_top_pop_grid_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseCategaryTypeInfo bean = list.get(position);
        if (bean != null) {
            holder.textView.setText(bean.getCodeName());
        }

        boolean selected;
        // In name mode, every cell with that name is highlighted, not just one index.
        if (changedType) {
            selected = bean != null && selectName.equals(bean.getCodeName());
        } else {
            selected = position == clickTemp;
        }
        // Both colour and background are set in each branch so a recycled cell never keeps the
        // other state's look.
        if (selected) {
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
