/*
 * Adapter that renders course rows, each with a title, an introduction and a remote image. setList
 * swaps in the caller's list and addList appends to whichever list is current. Both notify the
 * view. Image URLs are HttpPath.PicPath followed by the course's image value, loaded through the
 * ImageLoader singleton, which must already be initialised.
 */
package com.quarinia.fenghuangss.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要订阅/已订阅课程/全部课程
 */

public class MySubscriptionAdapter extends BaseAdapter {
    private Context context;
    private List<CourseInfoMyCourseDAO> list;

    public MySubscriptionAdapter(Context context) {
        this.context = context;
        // Starts empty so getCount returns 0 before any data arrives.
        list=new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself. Later addList calls append into that same object,
     * which the caller still holds.
     */
    public void setList(List<CourseInfoMyCourseDAO> list) {
        this.list = list;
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
        // Every row reports id 0, so callers identify rows by position instead.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            // Inflates only when there is no recycled view. A recycled convertView is reused and
            // just refilled below.
            convertView= LayoutInflater.from(context).inflate(R.layout.item_subscription,null,false);
        }
        CourseInfoMyCourseDAO courseInfoMyCourseDAO=list.get(position);

        ImageView  iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
        TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
        TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
        TextView tv_count = ViewHolder.get(convertView, R.id.tv_count);

        tv_title.setText(courseInfoMyCourseDAO.getcName());
        tv_content.setText(courseInfoMyCourseDAO.getIntroduce());
        // An image value "a.jpg" is requested as PicPath + "a.jpg". The default image is shown
        // while loading or on failure.
        ImageLoader.getInstance().displayImage(HttpPath.PicPath+courseInfoMyCourseDAO.getImage(), iv_pic, ImageLoadOptions.getOptions(R.drawable.image_default_head));


        return convertView;
    }

    public List<CourseInfoMyCourseDAO> getList() {
        return list;
    }

    /**
     * Appends in place to the current list, so page 2's courses follow page 1's in the same
     * object.
     */
    public void addList(List<CourseInfoMyCourseDAO> list1) {
        this.list.addAll(list1);
        notifyDataSetChanged();
    }
}
