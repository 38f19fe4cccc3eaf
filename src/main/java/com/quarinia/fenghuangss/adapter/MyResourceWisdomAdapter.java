/*
 * Shows a list of wisdom categories, each row holding a title and a nested grid of its sub-types.
 * Every bind builds a fresh MyResourceWisdomGridAdapter and seeds it with the sub-type name stored
 * in SharePreferenceUtil, so the grid highlights that entry. Tapping a grid cell opens
 * WisdomListActivity for that sub-type, saves its name as the new stored value and refreshes the
 * list so later binds highlight it.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class MyResourceWisdomAdapter extends BaseAdapter
{

    private List<WisdomBigTypeDao.DataBean> list;
    private LayoutInflater inflater;
    private Context mContext;

    private SharePreferenceUtil preferenceUtil;

    public MyResourceWisdomAdapter(Context mContext)
    {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
    }

    /**
     * A null argument is ignored, which keeps the previous list and skips the refresh. A non-null
     * list is held by reference.
     */
    public void setList(List<WisdomBigTypeDao.DataBean> list)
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
        // Assumes setList has already supplied a list; the position goes straight to List.get.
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

        // A new row is inflated once and its title and grid views are cached in the tag, so
        // recycled rows skip the lookups.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_type_right_item, parent, false);
            viewHolder.title = (TextView) convertView.findViewById(R.id.course_type_right_item_text);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.course_type_right_item_grid);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final WisdomBigTypeDao.DataBean tItem = list.get(position);
        if (tItem != null)
        {
            viewHolder.title.setTextSize(14);
            if (!StringUtils.isEmpty(tItem.getCodeName()))
            {
                viewHolder.title.setText(tItem.getCodeName());
            }
            final List<CourseCategaryTypeInfo> sysTypes = tItem.getSysTypes();
            // The stored sub-type name is read on every bind, so each row's grid reflects the
            // latest tap in any row.
            final MyResourceWisdomGridAdapter adapter = new MyResourceWisdomGridAdapter(mContext, preferenceUtil.getWisdomStype());

            adapter.setList(sysTypes);
            // Replacing the adapter and the listener on each bind ties a recycled grid to this
            // row's sub-types.
            viewHolder.gridView.setAdapter(adapter);
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int itemPosition, long id)
                {
                    Intent intent = new Intent(mContext, WisdomListActivity.class);
                    intent.putExtra("keyWord", sysTypes.get(itemPosition).getCodeName());
                    intent.putExtra("typeId", "" + sysTypes.get(itemPosition).getId());
                    mContext.startActivity(intent);
                    notifyDataSetChanged();
                    // Saving the tapped name makes it the flag for grid adapters built by later
                    // binds. For example, tapping a cell named A stores A, and the rebuilt grids
                    // draw A in the selected style.
                    preferenceUtil.setWisdomStype(sysTypes.get(itemPosition).getCodeName());
                }
            });

        }
        return convertView;
    }

    private class ViewHolder
    {

        TextView title;
        GridView gridView;
    }
}
