/*
 * Shows the second level of course categories as rows, each with a small title and a grid of its
 * sub-types drawn by NewCourseTypeGridAdapter. The course type name stored in SharePreferenceUtil
 * is read on every bind and given to that grid adapter as the selected name. Tapping a grid cell
 * saves that sub-type name, opens CourseNewListActivity with the name and id, and refreshes the
 * list so the rebuilt grids highlight the new choice.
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
import com.quarinia.fenghuangss.bean.NewCourseTypeBean;
import com.quarinia.fenghuangss.home.course.CourseNewListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class NewCourseTypeRightAdapter extends BaseAdapter
{

    private List<NewCourseTypeBean.DataBean.SysTypesBeanX> list;
    private LayoutInflater inflater;
    private Context mContext;

    private SharePreferenceUtil preferenceUtil;

    public NewCourseTypeRightAdapter(Context mContext)
    {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
    }

    /**
     * Null is ignored and the previous list stays.
     */
    public void setList(List<NewCourseTypeBean.DataBean.SysTypesBeanX> list)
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

        // Views are inflated and cached once per row; recycled rows reuse the holder stored in the
        // tag.
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_type_right_item, parent, false);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.course_type_right_item_text);
            viewHolder.gridView = (GridView) convertView.findViewById(R.id.course_type_right_item_grid);
            convertView.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final NewCourseTypeBean.DataBean.SysTypesBeanX tItem = list.get(position);
        if (tItem != null)
        {
            viewHolder.textView.setTextSize(12);
            viewHolder.textView.setText(tItem.getCodeName());

        }
        // The grid adapter is rebuilt on every bind, so a recycled row shows this category's
        // sub-types and the current stored selection.
        final List<NewCourseTypeBean.DataBean.SysTypesBeanX.SysTypesBean> typesList = list.get(position).getSysTypes();
        // An empty stored value is passed on as "". In that case no non-empty sub-type name
        // matches, so no cell is highlighted.
        final NewCourseTypeGridAdapter adapter = new NewCourseTypeGridAdapter(mContext, StringUtils.isEmpty(preferenceUtil.getCourseType()) ? "" : preferenceUtil.getCourseType());
        adapter.setList(typesList);
        viewHolder.gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int itemPosition, long id)
            {
                // The name is stored before the activity starts and before the refresh, so rows
                // rebuilt after notifyDataSetChanged read the new value. For example, tapping
                // "Finance" makes "Finance" the highlighted cell in the rebuilt grids.
                preferenceUtil.setCourseType(typesList.get(itemPosition).getCodeName());
                Intent intent = new Intent();
                intent.setClass(mContext, CourseNewListActivity.class);
                intent.putExtra("keyWord", typesList.get(itemPosition).getCodeName());
                // Concatenating the id with an empty string sends it as a String extra.
                intent.putExtra("typeId", "" + typesList.get(itemPosition).getId());
                mContext.startActivity(intent);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    private class ViewHolder
    {
        TextView textView;
        GridView gridView;
    }

}
