/*
 * Binds each CourseInfoMyCourseDAO to an item_my_course row, showing a course icon loaded through
 * ImageLoader and the course name. Tapping either view opens CourseDetailActivity for that course,
 * flagged as a given course. The list, mInflater and mContext come from BaseListAdapter, and the
 * views are looked up through ViewHolder.get.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.BaseListAdapter;
import com.quarinia.fenghuangss.adapter.base.ViewHolder;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 *   Description: 赠送课程
 */
public class GivingCourseAdapter extends BaseListAdapter<CourseInfoMyCourseDAO> {
    /**
     * Holds whichever item was bound last; clicks do not read it, because each listener receives
     * its own item at bind time.
     */
    private CourseInfoMyCourseDAO item;

    public GivingCourseAdapter(Context mContext, List<CourseInfoMyCourseDAO> list) {
        super(mContext, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            // Inflated with a null root, so the layout_ attributes on the row's root element are
            // not applied against the list.
            convertView = mInflater.inflate(R.layout.item_my_course, null);
        }
        ImageView iv = ViewHolder.get(convertView, R.id.iv_course_icon);
        TextView tvName = ViewHolder.get(convertView, R.id.tv_course_name);
        item = list.get(position);
        //set data
        if (!StringUtils.isEmpty(item.getImage())) {
            // The URL is HttpPath.PicPath followed by the item's image path, and image_top_default
            // is passed to ImageLoadOptions; an empty path skips the load.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), iv, ImageLoadOptions.getOptions(R.drawable.image_top_default));
        }
        if (!StringUtils.isEmpty(item.getcName())) {
            tvName.setText(item.getcName());
        }
        MyOnClickListener myOnClickListener = new MyOnClickListener(item);
        iv.setOnClickListener(myOnClickListener); //点击课程
        tvName.setOnClickListener(myOnClickListener);
        return convertView;
    }

    /**
     * The course id is sent as a string, isgive is always true, and FLAG_ACTIVITY_SINGLE_TOP
     * reuses the detail activity if it is already on top.
     */
    protected void gotoCourseDetail(CourseInfoMyCourseDAO courseInfoMyCourseDAO) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", "" + courseInfoMyCourseDAO.getcId());
        intent.putExtra("title", courseInfoMyCourseDAO.getcName());
        intent.putExtra("isSync", courseInfoMyCourseDAO.getIsSync());
        intent.putExtra("isgive", true);
        intent.putExtra("code", courseInfoMyCourseDAO.getCode());
        mContext.startActivity(intent);
    }

    class MyOnClickListener implements View.OnClickListener {
        CourseInfoMyCourseDAO item;

        public MyOnClickListener(CourseInfoMyCourseDAO item) {
            this.item = item;
        }

        @Override
        public void onClick(View view) {
            gotoCourseDetail(item);
        }
    }
}
