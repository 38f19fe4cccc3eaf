/*
 * Fills one page of a banner grid with up to four teaching resource entries, and opens a details
 * screen when a cell is tapped. setList appends the slice of the given list that belongs to the
 * page index. It does not clear first, so clear must be called before a different page is loaded
 * into the same adapter. getView binds the name and image. Each cell's click handler passes its
 * entry to SpecialModularDetailsActivity as a serializable extra under the key modelarValue.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.TeachResBean;
import com.quarinia.fenghuangss.home.modular.SpecialModularDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 特色模块Banner图片列表
 */

public class HomeSpecialBannerGridAdapter extends BaseAdapter {
    /**
     * This adapter's own list of the current page's entries. setList fills it and clear empties
     * it. It starts empty, so getCount is 0.
     */
    private List<TeachResBean.DataBean> list = new ArrayList<>();
    private Context context;

    public HomeSpecialBannerGridAdapter(Context context){
        this.context = context;
    }

    // 取第 index 页的 4 条数据
    public void setList(List<TeachResBean.DataBean> dataList,int index){
        // The page index maps to the range from index*4 up to, but not including, index*4+4. For
        // example, index 2 over 10 items gives i=8 and num=12, and adds items 8 and 9. The loop
        // walks to the end of dataList but adds only entries below num, and a start past the end
        // adds nothing. dataList must not be null.
        int i = index * 4;
        int num = i + 4;
        for (; i < dataList.size();i++){
            if (i < num)list.add(dataList.get(i));
        }
        notifyDataSetChanged();
    }

    public void clear(){
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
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
        ViewHolder holder;
        if (convertView == null){
            holder = new ViewHolder();
            // A recycled cell skips inflation and reuses the holder from its tag.
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.home_special_banner_grid_item,parent,false);
            holder.imgIcon = (RoundedImageView)convertView.findViewById(R.id.home_special_pager_item_icon);
            holder.title = (TextView)convertView.findViewById(R.id.home_special_pager_item_title);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        final TeachResBean.DataBean bean = list.get(position);
        if (bean != null){
            if (!StringUtils.isEmpty(bean.getName()))
                holder.title.setText(bean.getName());
            if (!StringUtils.isEmpty(bean.getPicurl())){
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getPicurl(), holder.imgIcon,
                        ImageLoadOptions.getOptions(R.drawable.image_default_head));
            }else holder.imgIcon.setImageResource(R.drawable.image_default_head);
        }

        //Logo点击响应
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is built on every bind and captures that bind's bean. Because it
                // replaces the cell's previous listener, a recycled cell opens the entry it
                // currently shows.
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // putSerializable takes a Serializable, so TeachResBean.DataBean is passed as one
                // under the key modelarValue.
                bundle.putSerializable("modelarValue", bean);
                intent.putExtras(bundle);
                intent.setClass(context,SpecialModularDetailsActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder{
        private RoundedImageView imgIcon;
        private TextView title;
    }
}
