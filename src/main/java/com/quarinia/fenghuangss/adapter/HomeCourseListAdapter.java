/*
 * Binds course entries to grid cells that show a cover image, a name, a two-decimal price and a
 * purchase count. setList swaps in a new list and redraws. getCount reports zero while no list is
 * set, so getView is never asked for rows before the first setList. getView reuses recycled cells
 * through a ViewHolder kept in the view tag, and it builds image URLs by joining HttpPath.PicPath
 * with the bean's image path.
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
import com.quarinia.fenghuangss.bean.CourseLibraryListDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 课程列表
 */

public class HomeCourseListAdapter extends BaseAdapter {
    /**
     * The caller's list, held by reference; it is null until setList is called.
     */
    private List<CourseLibraryListDao.DataBean> list;
    private LayoutInflater inflater;

    public HomeCourseListAdapter(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<CourseLibraryListDao.DataBean> list){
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
        // A null convertView means no recycled cell is available, so a fresh one is inflated and
        // its child views are looked up once and cached in the tag; otherwise the cached holder is
        // read back.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.home_course_list_grid_layout,parent,false);
            holder.img = (ImageView) convertView.findViewById(R.id.course_list_img);
            holder.title = (TextView) convertView.findViewById(R.id.course_list_title);
            holder.price = (TextView) convertView.findViewById(R.id.course_list_price);
            holder.num = (TextView) convertView.findViewById(R.id.course_list_num);
            convertView.setTag(holder);
        }else holder = (ViewHolder) convertView.getTag();
        CourseLibraryListDao.DataBean bean = list.get(position);
        if (bean != null){
            if (!StringUtils.isEmpty(bean.getImage())){
                try {
                    // Any exception from the image load is printed, and the rest of the row still
                    // binds.
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getImage(), holder.img,
                            ImageLoadOptions.getOptions(R.drawable.image_default_head));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else holder.img.setImageResource(R.drawable.image_default_head);
            if (!StringUtils.isEmpty(bean.getCName()))
                holder.title.setText(bean.getCName());
            // The price gets a ¥ prefix and two decimals from doubleToString, so 12.5 shows as ¥
            // 12.50.
            holder.price.setText("¥ " + doubleToString(bean.getPrice()));
            // Concatenating with an empty string turns the buy count into its text form.
            holder.num.setText("" + bean.getBuyCount());
        }
        return convertView;
    }

    class ViewHolder{
        ImageView img;
        TextView title,price,num;
    }

    //保留两位小数
    private String doubleToString(double num) {
        // The pattern 0.00 always gives exactly two decimals: 3 becomes 3.00 and 0.456 becomes
        // 0.46. The decimal separator follows the default locale.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(num);
    }
}
