/*
 * Feeds the drawer's left-hand list of screening categories, one row per ScreenTypeBean.DataBean,
 * showing each category's code name as a header above a grid. The owning activity passes the data
 * through setList, which triggers a redraw. Until then the list is null, so getCount reports zero
 * rows and nothing is drawn.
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
import com.quarinia.fenghuangss.home.wisdom.WisdomListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.List;

/**
 *智慧赣菜单左侧列表的适配器对象
 */

public class WisdomDrawerListAdapter extends BaseAdapter {
    private List<ScreenTypeBean.DataBean> list;
    private LayoutInflater inflater;
    private WisdomListActivity mContext;
    private SharePreferenceUtil preferenceUtil;
    private List<ScreenTypeBean.DataBean.SysTypesBean> sysTypes;

    public WisdomDrawerListAdapter(WisdomListActivity mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
    }

    /**
     * Keeps the caller's list by reference rather than copying it, so later changes to that list
     * appear after the next notifyDataSetChanged.
     */
    public void setList(List<ScreenTypeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list !=null ? list.size() : 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so each row gets its
        // own holder; the tag is set but not read back by this adapter.
        ViewHolder holder = new ViewHolder();
        convertView = inflater.inflate(R.layout.wisdom_drawer_screen_item_layout,parent,false);
        holder.typeTitle = (TextView) convertView.findViewById(R.id.drawer_csreen_item_title);
        holder.gridView = (GridView) convertView.findViewById(R.id.drawer_csreen_item_gridview);
        convertView.setTag(holder);
        if(list != null) {
            // Only the category title is bound here, taken from the code name of the item at this
            // position.
            holder.typeTitle.setText(list.get(position).getCodeName());
        }
        return convertView;
    }

    private class ViewHolder{
        TextView typeTitle;
        GridView gridView;
    }
}
