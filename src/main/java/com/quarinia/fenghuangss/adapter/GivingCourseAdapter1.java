/*
 * Shows the same course rows and click behaviour as GivingCourseAdapter, but stands alone on
 * BaseAdapter with its own view holder. The list is supplied later through setList and is kept by
 * reference. clear empties that same list and redraws. While no list has been set, the adapter
 * reports no rows.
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
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GivingCourseAdapter1 extends BaseAdapter {
    private Context mContext;
    private List<CourseInfoMyCourseDAO> list;
    /**
     * Holds whichever item was bound last; the click path uses the item captured by each listener
     * instead.
     */
    private CourseInfoMyCourseDAO item;


    public GivingCourseAdapter1(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<CourseInfoMyCourseDAO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    protected void gotoCourseDetail(CourseInfoMyCourseDAO courseInfo) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("id", courseInfo.getcId() + "");
        intent.putExtra("title", courseInfo.getcName());
        intent.putExtra("isSync", courseInfo.getIsSync());
        intent.putExtra("isgive", true);
        intent.putExtra("code", courseInfo.getCode());
        mContext.startActivity(intent);
    }

    @Override
    public int getCount() {
        // Before setList is called the list is null, so this returns 0 and getView is never asked
        // for a row.
        return null != list ? list.size() : 0;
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
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            // View.inflate with a null root does not attach the row; the list attaches it after
            // getView returns.
            convertView = View.inflate(mContext, R.layout.item_my_course, null);
            vh.icon = (ImageView) convertView
                    .findViewById(R.id.iv_course_icon);
            vh.name = (TextView) convertView.findViewById(R.id.tv_course_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        item = list.get(position);
        //set data
        if (!StringUtils.isEmpty(item.getImage())) {
            // The image URL is HttpPath.PicPath plus the item's image path, and the load is
            // skipped when that path is empty.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), vh.icon, ImageLoadOptions.getOptions(R.drawable.image_top_default));
        }
        if (!StringUtils.isEmpty(item.getcName())) {
            vh.name.setText(item.getcName());
        }
        // A new listener carrying the current item is made on every bind, so the icon and name of
        // a recycled row open the course that row now shows.
        MyOnClickListener myOnClickListener = new MyOnClickListener(item);
        vh.icon.setOnClickListener(myOnClickListener); //点击课程
        vh.name.setOnClickListener(myOnClickListener);

        return convertView;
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

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }

    /**
     * A null list is skipped, and the view is still redrawn.
     */
    public void clear() {
        if (list != null) {
            this.list.clear();
        }
        notifyDataSetChanged();
    }
}
