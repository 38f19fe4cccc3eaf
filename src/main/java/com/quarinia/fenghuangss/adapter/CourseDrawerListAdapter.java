/*
 * Backs the course screen drawer, where each row shows one filter category's title and a GridView
 * of its options, filled by a CourseDrawerListGridAdapter built from that category's SysTypes
 * list. setList replaces the categories and refreshes, and getView reuses rows through a
 * ViewHolder kept as the view tag. The screen selection saved in SharePreferenceUtil, which the
 * grid adapter writes on each click, decides whether a rebound row keeps its grid adapter or gets
 * a new one.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.home.course.CourseNewListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 课程条件筛选adapter
 */
public class CourseDrawerListAdapter extends BaseAdapter {
    /**
     * Typed as CourseNewListActivity because each grid adapter is built with it and reports picks
     * through its setCourseParameter.
     */
    private CourseNewListActivity mContext;
    private LayoutInflater inflater;
    private List<ScreenTypeBean.DataBean> list;
    private SharePreferenceUtil preferenceUtil;

    public CourseDrawerListAdapter(CourseNewListActivity context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public void setList(List<ScreenTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Before the first setList the list is null and the drawer shows no rows.
        return list!=null?list.size():0;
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
        ViewHolder holder ;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_drawer_screen_item_layout, parent, false);
            holder.typeTitle = (TextView) convertView.findViewById(R.id.drawer_csreen_item_title);
            holder.gridView = (GridView) convertView.findViewById(R.id.drawer_csreen_item_gridview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A blank codeName leaves whatever title a recycled row showed last.
        if (list!=null && !StringUtils.isEmpty(list.get(position).getCodeName())) {
            holder.typeTitle.setText(list.get(position).getCodeName());
        }
        List<ScreenTypeBean.DataBean.SysTypesBean> list = this.list.get(position).getSysTypes();
        // 尚无筛选选择时，或网格还未显示本分类的条件时，才给条件网格设置适配器
        if (StringUtils.isEmpty(preferenceUtil.getScreenSelect()) || holder.gridView.getTag() != list) {
            CourseDrawerListGridAdapter adapter = new CourseDrawerListGridAdapter(mContext);
            adapter.setList(list);
            holder.gridView.setAdapter(adapter);
            // The tag holds the category list itself, so the != test above compares identity. A
            // recycled row now showing another category fails it and gets a new adapter with no
            // clicked code, while the same row rebound after a selection keeps its adapter and its
            // click state.
            holder.gridView.setTag(list);
        }
        return convertView;
    }

    class ViewHolder {
        TextView typeTitle;//筛选分类的标题
        GridView gridView;//条件选择

    }
}
