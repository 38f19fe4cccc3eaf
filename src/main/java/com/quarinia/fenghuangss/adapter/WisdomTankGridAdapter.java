/*
 * Fills a filter grid with type cells, each showing an item's code name. A cell whose name equals
 * the flag string gets the selected text colour and background; all others get the normal style. A
 * small icon appears on a cell when its id is also in the free-type list. setList, setFreeTypeList
 * and setFlag each redraw the grid, and getView reads whatever state is current, so no call order
 * is needed.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 智慧学堂--资源仓筛选条件GridView适配器
 */

public class WisdomTankGridAdapter extends BaseAdapter {
    //自由资源类型
    private List<CourseCategaryTypeInfo> sysTypeBeanList = new ArrayList<>() ;
    /**
     * Items shown as cells; null gives an empty grid.
     */
    private List<CourseCategaryTypeInfo> datas ;
    private Context mContext;
    private LayoutInflater inflater;
    private int tag = -1 ;
    /**
     * Code name of the selected cell, compared exactly with each item's name; setFlag(null) would
     * make getView throw on the equals call.
     */
    private String flag = "" ;
    public WisdomTankGridAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<CourseCategaryTypeInfo> list) {
        this.datas = list;
        notifyDataSetChanged();
    }
    //设置自由类型列表
    public void setFreeTypeList(List<CourseCategaryTypeInfo> list) {
        // A null list is ignored and the previous free-type list stays in use, so icons follow the
        // last non-null list given.
        if(list != null){
            this.sysTypeBeanList = list;
            notifyDataSetChanged();
        }
    }


    @Override
    public int getCount() {
        // A null list, before setList, gives zero cells.
        return datas != null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public void setFlag(String type) {
        flag = type ;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_tank_type_grid_type, viewGroup, false);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            holder.icon = (ImageView) convertView.findViewById(R.id.grid_free_icon);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null item skips all styling, so a reused cell keeps what it showed before.
        CourseCategaryTypeInfo info = datas.get(i);
        if(info != null){
            if (!StringUtils.isEmpty(info.getCodeName())) {
                holder.textView.setText(info.getCodeName());
            }
            // Matching is by name, not id: flag "Video" marks every cell named "Video", so two
            // cells with that name are both shown as selected.
            if(flag.equals(info.getCodeName())){
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                holder.textView.setBackgroundResource(R.mipmap.grid_screen_ok);
            }else{
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                holder.textView.setBackgroundResource(R.mipmap.grid_screen_nor);
            }

            //设置自由类型图标
            if(sysTypeBeanList.size() > 0){
                // The icon is hidden first and made visible only on an id match, so a recycled
                // cell does not keep a stale icon.
                holder.icon.setVisibility(View.GONE);
                // Linear scan over the free types for every bound cell, so binding costs cells
                // times free types; duplicate ids just set VISIBLE again.
                for(int j = 0 ;j<sysTypeBeanList.size();j++){
                    if(info.getId() == sysTypeBeanList.get(j).getId()){
                        holder.icon.setVisibility(View.VISIBLE);
                    }
                }
            }else{
                // With no free types at all, the icon is hidden.
                holder.icon.setVisibility(View.GONE);
            }

        }
        return convertView;
    }

    private class ViewHolder {
        TextView textView;
        ImageView icon;
    }
}
