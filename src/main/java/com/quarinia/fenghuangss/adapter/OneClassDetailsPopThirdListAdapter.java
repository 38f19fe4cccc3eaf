/*
 * Shows a flat list of chapter names for a popup and highlights the one chapter whose id equals
 * checkedId in res_tab_item_bg, with the rest in community_top_text. Callers hand over the list
 * with setChaptersBeanList and move the highlight with setItemCheckedId; both redraw the list.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ChaptersBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName :OneClassDetailsPopThirdListAdapter
 * 名师堂详情一级的第三级别item列表
 */

public class OneClassDetailsPopThirdListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChaptersBean> chaptersBeanList=new ArrayList<>();
    /**
     * -1 marks no selection; it is compared against ChaptersBean.getId(), not against a list
     * position.
     */
    private int checkedId=-1;
    public OneClassDetailsPopThirdListAdapter(Context context){
        this.mContext=context;
    }
    /**
     * Stores the caller's list rather than a copy.
     */
    public void setChaptersBeanList(List<ChaptersBean> list){
        this.chaptersBeanList=list;
        notifyDataSetChanged();
    }
    public void setItemCheckedId(int id){
        this.checkedId=id;
        notifyDataSetChanged();

    }

    /**
     * Empties the list currently held, which may be the caller's own list.
     */
    public void clear(){
        chaptersBeanList.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return chaptersBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return chaptersBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView==null){
            holder=new ViewHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.one_class_datails_pop_third_item,parent,false);
            holder.childTitle=convertView.findViewById(R.id.excellent_popup_list_child_title);
            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }
        ChaptersBean bean=chaptersBeanList.get(position);
        if (bean!=null){
            if (!StringUtils.isEmpty(bean.getName())){
                holder.childTitle.setText(bean.getName());
            }else {
                holder.childTitle.setText("");
            }
            // Matches by chapter id, so the highlight stays on the same chapter even if the list
            // order changes.
            if (checkedId==bean.getId()){
                holder.childTitle.setTextColor(mContext.getResources().getColor(R.color.res_tab_item_bg));
            }else {
                holder.childTitle.setTextColor(mContext.getResources().getColor(R.color.community_top_text));
            }
        }
        return convertView;
    }
    class ViewHolder{
        private TextView childTitle;
    }
}
