/*
 * Binds online book entries to cells that show a cover image and a book name. setList stores the
 * caller's list and redraws, and getCount returns zero while the list is null. getView reuses
 * cells through a ViewHolder in the view tag. It loads the cover from HttpPath.PicPath plus the
 * bean's cover path, and falls back to a default drawable when that path is empty.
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
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页在线图书列表适配器
 */

public class HomeOnLineBookAdapter extends BaseAdapter {
    private List<BookDataBean> list;
    private LayoutInflater inflater;
    private Context mContext;

    public HomeOnLineBookAdapter(Context mContext){
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<BookDataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
        // Only a fresh cell is inflated and has its views looked up; a recycled cell reuses the
        // holder cached in its tag.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_header_online_book_item,parent,false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.online_book_img);
            holder.title = (TextView) convertView.findViewById(R.id.online_book_title);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();

        BookDataBean bean = list.get(position);
        // A null entry skips binding.
        if (bean != null){
            if (!StringUtils.isEmpty(bean.getCoverPhoto())){
                try {
                    // Exceptions from the load call are printed rather than thrown, so the title
                    // still binds.
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getCoverPhoto(), holder.imageView,
                            ImageLoadOptions.getOptions(R.drawable.image_default_head));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else holder.imageView.setImageResource(R.drawable.image_default_head);
            // The title is set to an empty string when the name is missing, so a recycled cell
            // does not keep the previous book's name.
            if (!StringUtils.isEmpty(bean.getBookName()))
                holder.title.setText(bean.getBookName());
            else holder.title.setText("");
        }
        return convertView;
    }

    private class ViewHolder{
        ImageView imageView;
        TextView title;
    }
}
