/*
 * Binds course category items to grid cells, each showing an icon and a name, and opens
 * ResourceCourseMoreActivity for the tapped category. setList replaces the backing list and clear
 * empties it, and both refresh the grid; getView recycles cells through a ViewHolder kept in the
 * view's tag.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.home.course.ResourceCourseMoreActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ResourceCourseGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Starts empty, so getCount is 0 before setList. It must not be set to null, since getCount
     * and getView read it directly. setList stores the caller's list itself, so clear empties that
     * same list.
     */
    private List<CourseCategaryTypeInfo> list = new ArrayList<>();
    private LayoutInflater inflater;

    public ResourceCourseGridAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setList(List<CourseCategaryTypeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Equal to list.size(); an empty list gives 0 either way.
        return list.size() > 0 ? list.size() : 0;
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
        ViewHolder holder;
        // With no cell to reuse, the layout is inflated once and both child views are looked up
        // once and kept in the tag, so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.header_wis_type_grid_layout, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.wis_type_img);
            holder.txt = (TextView) convertView.findViewById(R.id.wis_type_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A non-empty path is appended to HttpPath.PicPath and loaded with the default icon as
        // placeholder. An empty path sets the default icon directly, so a reused cell shows no
        // earlier icon. Exceptions from the loader are only printed.
        if (!StringUtils.isEmpty(list.get(position).getImgUrl())) {
            try {
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + list.get(position).getImgUrl(), holder.img, ImageLoadOptions.getOptions(R.mipmap.home_wis_type_img));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.img.setImageResource(R.mipmap.home_wis_type_img);
        }
        if (!StringUtils.isEmpty(list.get(position).getCodeName())) {
            holder.txt.setText(list.get(position).getCodeName());
        }
        // The listener is set on every bind so it matches this position, and it reads list at
        // click time. It sends the code name as keyWord and the id as a string typeId, so an id of
        // 7 goes as "7".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("keyWord", list.get(position).getCodeName());
                intent.putExtra("typeId", list.get(position).getId() + "");
                intent.setClass(mContext, ResourceCourseMoreActivity.class);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView img;
        TextView txt;
    }
}
