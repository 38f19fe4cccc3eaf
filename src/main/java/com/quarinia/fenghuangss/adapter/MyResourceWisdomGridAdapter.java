/*
 * Fills a grid of sub-type names for one category. The entry whose name equals the flag given at
 * construction gets a selected colour and background, and every other entry is drawn in the normal
 * style. The flag stays fixed for the adapter's life, so a new selection shows only when the
 * caller builds a new adapter.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 我的资源中的智库分类的gridview的adapter
 *
 */
public class MyResourceWisdomGridAdapter extends BaseAdapter
{

    private List<CourseCategaryTypeInfo> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Holds the name of the selected entry. The constructor overwrites this empty default with
     * whatever the caller passes.
     */
    private String flag = "";
    private SharePreferenceUtil preferenceUtil;

    public MyResourceWisdomGridAdapter(Context mContext, String flag)
    {
        this.mContext = mContext;
        this.flag = flag;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
    }

    /**
     * Null lists are ignored, which leaves the earlier list and the current display in place.
     */
    public void setList(List<CourseCategaryTypeInfo> list)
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
            convertView = inflater.inflate(R.layout.course_type_right_grid_type1, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.grid_text);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final CourseCategaryTypeInfo tItem = list.get(position);
        if (tItem != null)
        {
            // Each bind sets the text size, colour and background in either branch, so a recycled
            // cell never keeps another entry's selected style.
            viewHolder.textView.setTextSize(13);
            if (!StringUtils.isEmpty(tItem.getCodeName()))
            {
                viewHolder.textView.setText(tItem.getCodeName());
            }
            // The match is exact and case-sensitive. With flag "Law", only an entry named "Law"
            // gets grid_screen_ok, while "law" gets grid_screen_nor.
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

    class ViewHolder
    {

        TextView textView;


    }
}
