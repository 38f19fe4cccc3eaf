/*
 * Lists the third-level chapters under one second-level entry of OneClassCatalogAdapter, which
 * builds a new instance on each bind and passes in the chapter list and the highlighted id. Each
 * row shows a chapter name, colored res_tab_item_bg when its id equals checkedId and
 * base_color_text_3 otherwise. Every setter calls notifyDataSetChanged, so a change shows on the
 * next layout pass.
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
import com.quarinia.roundimageutils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName :OneClassThirdExpandAdapter
 * 名师堂一级详情第三级别
 */

public class OneClassThirdExpandAdapter extends BaseAdapter {
    private Context mContext;
    private List<ChaptersBean> chaptersBeanList=new ArrayList<>();
    /**
     * -1 means no chapter is highlighted; the value is a ChaptersBean id, not a row index.
     */
    private int checkedId=-1;
    public OneClassThirdExpandAdapter(Context context){
        this.mContext=context;
    }
    public void setItemCheckedId(int id){
        this.checkedId=id;
        notifyDataSetChanged();

    }

    public void clear(){
        chaptersBeanList.clear();
        notifyDataSetChanged();
    }
    /**
     * Keeps the given list itself; clear() would therefore empty the caller's list.
     */
    public void setChaptersBeanList(List<ChaptersBean> list){
        this.chaptersBeanList=list;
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
        ChapterHolder holder;
        if (convertView==null){
            holder=new ChapterHolder();
            convertView= LayoutInflater.from(mContext).inflate(R.layout.one_class_datails_pop_third_item,parent,false);
            holder.title=convertView.findViewById(R.id.excellent_popup_list_child_title);
            convertView.setTag(holder);
        }else {
            holder= (ChapterHolder) convertView.getTag();
        }
        // A null entry leaves the recycled row showing whatever text and color it last had.
        ChaptersBean bean=chaptersBeanList.get(position);
        if (bean!=null){
            if (!StringUtils.isEmpty(bean.getName())){
                holder.title.setText(bean.getName());
            }else {
                holder.title.setText("");
            }
            // The id comparison lets OneClassCatalogAdapter pass one id to every inner list, and
            // only the list that holds that chapter shows a highlight.
            if (checkedId==bean.getId()){
                holder.title.setTextColor(mContext.getResources().getColor(R.color.res_tab_item_bg));
            }else {
                holder.title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_3));
            }
        }
        return convertView;
    }

    private class ChapterHolder{
        private TextView strokeView;
        private TextView title;
        private TextView time;
        private RoundedImageView imageView;
    }
}
