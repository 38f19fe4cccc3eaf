/*
 * Renders course style names as selectable grid cells, with one cell highlighted. setList supplies
 * the entries and setSelect records which index is highlighted. Both call notifyDataSetChanged, so
 * every visible cell is rebound. getView compares each row's index with the stored selection to
 * choose between the pressed and normal background, text color and font weight.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseLibraryTypeDao;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 首页课程风格适配器
 */

public class HomeCourseStyleAdapter extends BaseAdapter {
    private List<CourseLibraryTypeDao.DataBean> list;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * Index of the highlighted cell. It starts at 0, so the first entry is highlighted until
     * setSelect is called.
     */
    private int position;

    public HomeCourseStyleAdapter(Context mContext){
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<CourseLibraryTypeDao.DataBean> list){
        this.list = list;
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

    /**
     * Any int is accepted; an index outside the list leaves no cell highlighted, because no row
     * matches it.
     */
    public void setSelect(int position){
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_header_courses_style_grid,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.home_course_style_title);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        if (!StringUtils.isEmpty(list.get(position).getCodeName()))
            holder.title.setText(list.get(position).getCodeName());
        // The parameter shadows the field, so this.position is needed to read the selection. Both
        // branches set the background, color and typeface, so a recycled cell that was highlighted
        // is reset when it shows another entry.
        if (position == this.position){
            holder.title.setBackgroundResource(R.mipmap.home_course_style_pres);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.home_course_style_title));
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }else {
            holder.title.setBackgroundResource(R.mipmap.home_course_style_nor);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.order_gray));
            holder.title.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        }
        return convertView;
    }

    private class ViewHolder{
        TextView title;
    }
}
