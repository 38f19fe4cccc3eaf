/*
 * Shows the user's courses as rows with an image, a name and the date part of a time string, and
 * clears the author text. setList replaces the data, while clearList empties the current list in
 * place. Each of them refreshes the rows only when there is a list to act on.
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
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**我的课程列表，显示课程图片、名称和日期
 */
public class MyPerCourseAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * This stays null until setList gets a non-null list, and getCount then reports zero rows.
     */
    private List<CourseInfoMyCourseDAO> list;

    private LayoutInflater inflater;

    public MyPerCourseAdapter(Context mContext){
        this.mContext = mContext;
        inflater =(LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null argument is ignored, so the previous list and rows stay as they were.
     */
    public void setList(List<CourseInfoMyCourseDAO> list) {
        if (list!=null){
            this.list = list;
            notifyDataSetChanged();
        }
    }

    /**
     * The stored reference is the caller's own list, so clearing it here empties that list for the
     * caller too.
     */
    public void clearList(){
        if (list!=null){
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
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
        if (convertView== null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_new_list_item_layout,parent,false);
            holder.imageView = (ImageView) convertView.findViewById(R.id.course_list_item_img);
            holder.title = (TextView) convertView.findViewById(R.id.course_list_item_title);
            // The date text is written into the view with the id course_list_item_price.
            holder.time = (TextView) convertView.findViewById(R.id.course_list_item_price);
            holder.author = (TextView) convertView.findViewById(R.id.course_list_item_author);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseInfoMyCourseDAO item = list.get(position);
        if (item!=null){
            // The image is requested for every non-null item, always prefixed with
            // HttpPath.PicPath, with image_default_head passed in the load options.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath+item.getImage(),holder.imageView, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            if (!StringUtils.isEmpty(item.getcName())){
                holder.title.setText(item.getcName());
            }
            // The author text is blanked on every bind, so a recycled row never shows text left
            // from an earlier item.
            holder.author.setText("");
            if (!StringUtils.isEmpty(item.getCtime())){
                // 只显示日期部分
                String[] str = item.getCtime().split(" ");
                // A value that starts with a space gives an empty first piece, so the date view is
                // left unchanged.
                if (!StringUtils.isEmpty(str[0])){
                    holder.time.setText(str[0]);
                }
            }
        }
        return convertView;
    }

    class ViewHolder{
        TextView title;
        TextView time;
        TextView author;
        ImageView imageView;
    }
}
