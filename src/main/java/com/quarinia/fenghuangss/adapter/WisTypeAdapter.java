/*
 * Fills a grid of category cells, each with an image loaded from the server and a name. The list
 * starts as an empty ArrayList, so counting and binding work before setList is called. setList
 * keeps the caller's list, and clear() empties whichever list is held, in place.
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
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WisTypeAdapter extends BaseAdapter {

    private List<WisdomBigTypeDao.DataBean> list = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    public WisTypeAdapter(Context context){
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear(){
        list.clear();
        this.notifyDataSetChanged();
    }
    public void setList(List<WisdomBigTypeDao.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Equivalent to list.size(); an empty list gives 0 cells.
        return list.size() > 0 ?list.size() : 0;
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
        View view;
        // A new cell inflates the layout and keeps both views in a holder tag; a recycled cell
        // reuses it.
        if (convertView == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.header_wis_type_grid_layout, parent, false);
            holder.img = (ImageView) view.findViewById(R.id.wis_type_img);
            holder.txt = (TextView) view.findViewById(R.id.wis_type_text);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        if (position < list.size()){
            if (!StringUtils.isEmpty(list.get(position).getImgUrl())){
                try {
                    // The image URL is HttpPath.PicPath followed by the item's relative path, and
                    // the display options are built from home_wis_type_img. An exception thrown by
                    // the loader is only printed.
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + list.get(position).getImgUrl(),holder.img, ImageLoadOptions.getOptions(R.mipmap.home_wis_type_img));

                }catch (Exception e){
                    e.printStackTrace();
                }
            }else {
                // With no image path the default image is set directly, so a recycled cell does
                // not keep the previous cell's image.
                holder.img.setImageResource(R.mipmap.home_wis_type_img);
            }

            if (!StringUtils.isEmpty(list.get(position).getCodeName())){
                holder.txt.setText(list.get(position).getCodeName());
            }
        }
        return view;
    }

    private class ViewHolder{
        ImageView img;
        TextView txt;
    }
}
