/*
 * Shows at most the first three purchased courses from the given list, each with an image, a
 * trimmed name and a time text. Tapping a row opens CourseDetailActivity with the course id and
 * name as extras.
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
import com.quarinia.fenghuangss.bean.MyOrderCourseDao;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**家长购买的课程，最多显示三条
 */
public class MyParentBuyAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context mContext;
    /**
     * getCount calls size on this list directly, so it must be non-null.
     */
    private List<MyOrderCourseDao.MyOrderCourseBean> list;

    public MyParentBuyAdapter(Context mContext, List<MyOrderCourseDao.MyOrderCourseBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // The row count is capped at three, so a list of 5 gives 3 rows and a list of 2 gives 2.
        return list.size()<=3?list.size():3;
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
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.parent_course_senced_list, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.parent_senced_list_img);
            holder.title = (TextView) convertView.findViewById(R.id.sencend_list_title);
            holder.count = (TextView) convertView.findViewById(R.id.sencend_list_Count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyOrderCourseDao.MyOrderCourseBean item = list.get(position);

        // The image is requested on every bind, always prefixed with HttpPath.PicPath, with
        // courese_default_head passed in the load options.
        ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.imageView,ImageLoadOptions.getOptions(R.drawable.courese_default_head));

        // trim drops leading and trailing whitespace and needs a non-null name.
        String str = item.getCName().trim();
        holder.title.setText(str);
        holder.count.setText(item.getCtime());
        // The click listener captures this reference, so each row opens the course it showed when
        // it was bound.
        final MyOrderCourseDao.MyOrderCourseBean finalItem = item;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CourseDetailActivity.class);
                // The id is sent as a string under the key "id", for example 7 becomes "7".
                intent.putExtra("id", "" + finalItem.getCId());
                intent.putExtra("title", finalItem.getCName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView count;
    }
}
