/*
 * Supplies the cells of one course category's sub-type grid, showing each sub-type name. The entry
 * whose name equals the flag is styled as selected. The caller sets the flag at construction and
 * it stays fixed, so a changed selection appears only after a new adapter is created.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.NewCourseTypeBean;

import java.util.List;

public class NewCourseTypeGridAdapter extends BaseAdapter
{

    private List<NewCourseTypeBean.DataBean.SysTypesBeanX.SysTypesBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the selected sub-type name. getView calls equals on this field for every cell, so it
     * must be non-null.
     */
    private String flag;

    public NewCourseTypeGridAdapter(Context mContext, String flag)
    {
        this.mContext = mContext;
        this.flag = flag;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<NewCourseTypeBean.DataBean.SysTypesBeanX.SysTypesBean> list)
    {
        if (list != null)
        {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount()
    {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_type_right_grid_type, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewCourseTypeBean.DataBean.SysTypesBeanX.SysTypesBean tItem = list.get(position);
        if (tItem != null)
        {
            // The name is set without an emptiness check, so a recycled cell never keeps an
            // earlier name.
            viewHolder.textView.setText(tItem.getCodeName());
            // Both branches set the colour and background. For example, with flag "Math" the cell
            // named "Math" gets grid_screen_ok and every other cell gets grid_screen_nor.
            if (flag.equals(tItem.getCodeName()))
            {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                viewHolder.textView.setBackgroundResource(R.mipmap.grid_screen_ok);
            } else
            {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                viewHolder.textView.setBackgroundResource(R.mipmap.grid_screen_nor);
            }
        }
        return convertView;
    }

    public class ViewHolder
    {
        TextView textView;
    }

}
