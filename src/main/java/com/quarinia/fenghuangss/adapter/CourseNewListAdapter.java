/*
 * Shows the course list, where each row has a cover image, name, author, a price formatted to two
 * decimals and a sales count. Data comes in through setList, which ignores null, and clearList
 * empties the held list in place. Tapping a row opens CourseDetailActivity1 with the course id,
 * name and isSync flag, but only when IsLoginUtil.login returns true.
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
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 慧教学课程列表
 */
public class CourseNewListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference, so clearList empties the same list object the caller passed to setList.
     */
    private List<CourseInfoMyCourseDAO> list;
    private Context mContext;

    public CourseNewListAdapter(Context context) {
        mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<CourseInfoMyCourseDAO> list) {
        // A null list is ignored and the current rows stay.
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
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

    public void clearList() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder ;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_new_list_item_layout, parent, false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.course_list_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.course_list_item_title);
            holder.author = (TextView) convertView.findViewById(R.id.course_list_item_author);
            holder.price = (TextView) convertView.findViewById(R.id.course_list_item_price);
            holder.volume = (TextView) convertView.findViewById(R.id.course_list_item_volume);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CourseInfoMyCourseDAO item = list.get(position);
        if (item != null) {
            // The URL is HttpPath.PicPath joined with the item's image field; image_default_head
            // is the resource passed to ImageLoadOptions.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.imageView, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            if (!StringUtils.isEmpty(item.getcName())) {
                holder.title.setText(item.getcName());
            }
            if (!StringUtils.isEmpty(item.getAuthor())) {
                holder.author.setText(item.getAuthor());
            }
            // For example, a price of 12.5 shows as "¥ 12.50" and 3 as "¥ 3.00".
            holder.price.setText("¥ " + doubleToString(item.getPrice()));
            holder.price.setTextColor(mContext.getResources().getColor(R.color.text_course_price));
            holder.volume.setText("销量：" + item.getBuyCount() + "套");
        }
        // Set on each bind so the click uses the item of the row's current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsLoginUtil.login(mContext)) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, CourseDetailActivity1.class);
                    // The course id is passed as a string extra.
                    intent.putExtra("id", item.getcId() + "");
                    intent.putExtra("title", item.getcName());
                    intent.putExtra("isSync",item.getIsSync());
                    mContext.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    private String doubleToString(double d) {
        // The "0.00" pattern always gives two decimals and at least one whole digit, e.g. 0.5
        // becomes "0.50".
        DecimalFormat format = new DecimalFormat("0.00");
        String s = format.format(d);
        return s;
    }


    private class ViewHolder {
        ImageView imageView;
        TextView title;
        TextView author;
        TextView price;
        TextView volume;
    }
}
