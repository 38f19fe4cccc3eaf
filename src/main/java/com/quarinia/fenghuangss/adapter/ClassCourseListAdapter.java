/*
 * Binds each of the user's course pushes into a list row with the push title, status tag, image,
 * course name, shortened introduction and score. The score's color depends on the push status.
 * Tapping a row opens MyCourseNewWareListActivity as single-top, passing the course id as a
 * string, the course name, order type 1 and the push id.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ClassCourseListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Null until setList receives a non-null list; a null argument keeps the previous list and
     * skips the refresh.
     */
    private List<CourseInfoMyCourseDAO> list ;


    public ClassCourseListAdapter(Context context) {
        super();
        this.mContext = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<CourseInfoMyCourseDAO> list){
        if (list==null){
            return;
        }
        this.list=list;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        final ViewHolder holder;

        if (view ==null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.class_course_list_item_layout1, viewGroup,false);
            holder.pushTitle = (TextView) view.findViewById(R.id.class_course_item_push_title);
            holder.pushTag = (TextView) view.findViewById(R.id.class_course_item_push_tag);
            holder.pushImg = (ImageView) view.findViewById(R.id.class_course_item_img);
            holder.pushCourse = (TextView) view.findViewById(R.id.class_course_item_course_name);
            holder.pushTime = (TextView) view.findViewById(R.id.class_course_item_push_time);
            holder.pushScore = (TextView) view.findViewById(R.id.class_course_item_score);
            // The score's original colors are captured once per inflated view, before any bind
            // changes them, so later binds of a recycled row can restore them.
            holder.defaultScoreColors = holder.pushScore.getTextColors();
            view.setTag(holder);
        }else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listener below captures this row's item; a new listener is set on
        // every bind, so a recycled row opens its current item.
        final CourseInfoMyCourseDAO item = list.get(i);
        if (item !=null){

            ImageLoader.getInstance().displayImage(HttpPath.PicPath+item.getImage(), holder.pushImg, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            // Title, tag, course name and introduction are only written when non-empty, so an
            // empty value leaves that text view as it was.
            if (!StringUtils.isEmpty(item.getPushName())){
                holder.pushTitle.setText(item.getPushName());
            }
            if (!StringUtils.isEmpty(item.getPushStatus())){
                holder.pushTag.setText(item.getPushStatus());
            }

            if (!StringUtils.isEmpty(item.getcName())){
                holder.pushCourse.setText(item.getcName());
            }
            holder.pushCourse.setSelected(true);
            if (!StringUtils.isEmpty(item.getIntroduce())){
                // Only the first 8 characters of the introduction are shown: "abcdefghij" becomes
                // "abcdefgh", while text of 8 characters or fewer is shown unchanged.
                holder.pushTime.setText(item.getIntroduce().length()> 8 ? item.getIntroduce().substring(0,8):item.getIntroduce());
            }
            holder.pushScore.setText(item.getScore()+"");
            // Ended pushes get a separate score color; other rows get the layout's default back.
            if ("已结束".equals(item.getPushStatus())){
                holder.pushScore.setTextColor(mContext.getResources().getColor(R.color.class_course_score));
            } else {
                holder.pushScore.setTextColor(holder.defaultScoreColors);
            }

        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, MyCourseNewWareListActivity.class);
                // SINGLE_TOP reuses an instance already at the top of the task instead of stacking
                // a second one.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("cid", item.getcId()+"");
                intent.putExtra("title", item.getcName());
                // orderType is put as an int while cid is put as a String, so the receiving screen
                // must read each with its matching type.
                intent.putExtra("orderType", 1);
                intent.putExtra("pushId", item.getPushId());
                mContext.startActivity(intent);

            }
        });

        return view;
    }


    class ViewHolder {
        TextView pushTitle;
        TextView pushTag;
        ImageView pushImg;
        TextView pushCourse;
        TextView pushTime;
        TextView pushScore;
        ColorStateList defaultScoreColors;
    }

}
