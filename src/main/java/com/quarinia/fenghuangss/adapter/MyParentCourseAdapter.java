/*
 * Lists a user's courses with an image and a name, reusing rows through a holder kept in the
 * view's tag. Tapping a row opens CourseDetailActivity with the course id and name as extras.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.ViewHolder;
import com.quarinia.fenghuangss.bean.MyOrderCourseDao;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 我的课程
 */
public class MyParentCourseAdapter extends BaseAdapter {

    /**
     * This list may be null, and getCount then reports zero rows.
     */
    private List<MyOrderCourseDao.MyOrderCourseBean> list;
    private Context context;

    public MyParentCourseAdapter(Context context, List<MyOrderCourseDao.MyOrderCourseBean> list) {
        this.context = context;
        this.list = list;
    }


    // 获取list的长度
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    // 获取item对象
    public Object getItem(int position) {
        return list.get(position);
    }

    // 获取item的索引
    public long getItemId(int position) {
        return position;
    }

    //获取item的样式
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderCourseViewHolder holder;
        if (convertView == null) {
            holder = new MyOrderCourseViewHolder();
            // Inflating with a null parent means the root layout attributes of item_my_course are
            // not applied as layout params.
            convertView = View.inflate(context, R.layout.item_my_course, null);
            holder.icon = (ImageView) ViewHolder.get(convertView, R.id.iv_course_icon);
            holder.name = (TextView) ViewHolder.get(convertView, R.id.tv_course_name);
            holder.progress = (TextView) convertView.findViewById(R.id.tv_course_progress);
            convertView.setTag(holder);
        } else {
            holder = (MyOrderCourseViewHolder) convertView.getTag();
        }
        // The listener below captures this item, so each bind ties the row to the course it
        // currently shows.
        final MyOrderCourseDao.MyOrderCourseBean item = list.get(position);
        if (!StringUtils.isEmpty(item.getImage())) {
            // The image loads only for a non-empty path, from HttpPath.PicPath plus that path,
            // with image_top_default passed in the load options.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.icon, ImageLoadOptions.getOptions(R.drawable.image_top_default));
        }
        if (!StringUtils.isEmpty(item.getCName())) {
            holder.name.setText(item.getCName());
        }
        // A new listener is attached on each bind because recycled views must open their current
        // item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CourseDetailActivity.class);
                // SINGLE_TOP reuses CourseDetailActivity if it is already on top instead of
                // stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // The id becomes a string by concatenation, for example 42 becomes "42".
                intent.putExtra("id", "" + item.getCId());
                intent.putExtra("title", item.getCName());
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    public class MyOrderCourseViewHolder {
        ImageView icon;  //课程图标
        TextView name;  //课程名
        TextView progress;  //进度
    }

}
