/*
 * Lists top-level course categories in a column and highlights one row chosen by index. The caller
 * picks the row with setSelect, which stores the index and redraws. getView then compares each
 * row's position with that index to choose the selected or normal colour and background.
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

public class NewCourseTypeLeftAdapter extends BaseAdapter
{

    private List<NewCourseTypeBean.DataBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. Its default of 0 highlights the first row until setSelect is
     * called. The method parameters named position shadow it, so getView reads it as
     * this.position.
     */
    private int position;

    public NewCourseTypeLeftAdapter(Context mContext)
    {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<NewCourseTypeBean.DataBean> list)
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

    /**
     * The index is not range-checked. A value outside 0 to getCount()-1 leaves every row in the
     * normal style.
     */
    public void setSelect(int position)
    {
        this.position = position;
        notifyDataSetChanged();
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = null;

        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.new_course_type_left_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.course_left_item_text);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewCourseTypeBean.DataBean tItem = list.get(position);
        if (tItem != null)
        {
            viewHolder.textView.setText(tItem.getCodeName());
        }
        // The style is applied outside the null check, so every row gets a definite style. After
        // setSelect(2), row 2 gets course_type_ok and the rest get course_type_nor.
        if (this.position == position)
        {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
            viewHolder.textView.setBackgroundResource(R.mipmap.course_type_ok);
        } else
        {
            viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_coursetype));
            viewHolder.textView.setBackgroundResource(R.mipmap.course_type_nor);
        }
        return convertView;
    }

    public class ViewHolder
    {
        TextView textView;
    }
}
