/*
 * Fills a grid with ParentSubject.DataBean subjects. Each cell shows the subject's code name and
 * an image loaded from HttpPath.PicPath plus its imgUrl, with parent_subject passed to
 * ImageLoadOptions. Tapping anywhere on a cell opens ParentCourseListActivity with that subject's
 * code name and code as extras.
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
import com.quarinia.fenghuangss.bean.ParentSubject;
import com.quarinia.fenghuangss.home.parent.ParentCourseListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Set once in the constructor, with no setter; a null list gives an empty grid through
     * getCount.
     */
    List<ParentSubject.DataBean> list;
    private LayoutInflater inflater;

    public GridViewAdapter(List<ParentSubject.DataBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_gridview_item, viewGroup, false);
            holder.iv = (ImageView) convertView.findViewById(R.id.parent_Course_img);
            holder.name = (TextView) convertView.findViewById(R.id.parent_Course_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //装载数据
        final ParentSubject.DataBean bean = list.get(i);
        holder.name.setText(bean.getCodeName());
        // The URL is always PicPath followed by imgUrl, with no check for an empty path.
        ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getImgUrl(), holder.iv, ImageLoadOptions.getOptions(R.mipmap.parent_subject));

        // The whole cell is clickable. The listener is replaced on every bind, so a recycled cell
        // opens the subject it shows now; bean is final so the listener can read it.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到具体科目的界面
                Intent intent = new Intent(mContext, ParentCourseListActivity.class);
                intent.putExtra("subjectCodeName", bean.getCodeName());
                intent.putExtra("subjectCode", bean.getCode());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView iv;
        TextView name;
    }

}
