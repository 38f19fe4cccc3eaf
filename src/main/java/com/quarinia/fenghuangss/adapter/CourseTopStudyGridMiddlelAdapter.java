/*
 * Backs a grid of selectable text cells, one per CourseNewStudySectionInfoBean, each labelled with
 * the bean's code name. Data arrives through setBeenList and the chosen cell through setPosition,
 * and each call redraws the grid. In getView, the selected or unselected colour and background is
 * applied depending on whether a cell's index equals the stored position.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseNewStudySectionInfoBean;

import java.util.List;

/**
 * 在线课程 课本目录顶部选择器的 课程适配器
 */
public class CourseTopStudyGridMiddlelAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<CourseNewStudySectionInfoBean> beenList;

    /**
     * Highlighted cell index. It starts at -1 so that no cell matches before a selection is made.
     */
    private int position = -1;

    public CourseTopStudyGridMiddlelAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Null input leaves the current list in place and does not redraw.
     */
    public void setBeenList(List<CourseNewStudySectionInfoBean> beenList) {
        if (beenList != null) {
            this.beenList = beenList;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beenList != null ? beenList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return beenList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Expects a cell index into the list. Any value outside 0..count-1, such as -1, leaves every
     * cell unselected.
     */
    public void setPosition(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // The row layout is inflated anew on each call instead of reusing convertView, so the
        // styling below never inherits another cell's state.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.course_top_pop_grid_item, parent,
                false);
        holder.textView = (TextView) convertView.findViewById(R.id.text);
        convertView.setTag(holder);

        if (position == index) {//选中的样式
            holder.textView
                    .setTextColor(mContext.getResources().getColor(
                            R.color.wisdom_tank_fication_list));
            holder.textView.setBackgroundResource(R.mipmap.wisdom_stype_ok);
        } else {//未选中样式
            holder.textView.setBackgroundResource(R.mipmap.wisdom_stype_nor);
            holder.textView.setTextColor(mContext.getResources().getColor(
                    R.color.wisdom_nor_text));
        }

        CourseNewStudySectionInfoBean bean = beenList.get(index);
        if (bean != null) {
            holder.textView.setText(bean.getCodeName());
        }

        return convertView;
    }

    public class ViewHolder {
        TextView textView;
    }
}
