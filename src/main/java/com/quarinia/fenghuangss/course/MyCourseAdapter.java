/*
 * Adapter for the user's course list; each row has a cover image, name, progress percentage and a
 * right-hand action area. getView reuses rows through CourseHolder, takes the course out of each
 * CourseInfoDAO entry and binds per-row click handlers. The image opens the course detail screen,
 * the name opens the course's list screen, and the right area reports its row position to the
 * listener given to setOnRightItemClickListener. The list is held by reference as passed to
 * setList, so clear() empties the caller's list too.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoDAO;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习课程适配器
 */
public class MyCourseAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context contextActivity;
    private List<CourseInfoDAO> list;
    private CourseHolder holder;
    private CourseInfoMyCourseDAO item;

    /**
     * Width in pixels applied to each row's right area; the fragment passes 0, which gives that
     * area no width.
     */
    private int mRightWidth = 0;
    private OnDeleteClickListener mListener = null;

    public MyCourseAdapter(Context contextActivity, int rightWidth) {
        this.contextActivity = contextActivity;
        this.mRightWidth = rightWidth;
        list = new ArrayList<CourseInfoDAO>();
        inflater = LayoutInflater.from(contextActivity);
    }

    /**
     * Stores the given list itself, not a copy, and does not call notifyDataSetChanged, so callers
     * attach or reattach the adapter afterwards.
     */
    public void setList(List<CourseInfoDAO> list) {
        this.list = list;
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        //优化listview
        if (view == null) {
            // Each row view is inflated once and its child views cached in a CourseHolder tag, so
            // recycled rows skip the findViewById lookups.
            view = inflater.inflate(R.layout.item_my_course, null);
            holder = new CourseHolder();
            holder.icon = (ImageView) view.findViewById(R.id.iv_course_icon);
            holder.name = (TextView) view.findViewById(R.id.tv_course_name);
            holder.progress = (TextView) view.findViewById(R.id.tv_course_progress);
            holder.item_right = (RelativeLayout) view.findViewById(R.id.item_right);
            view.setTag(holder);
        } else {
            holder = (CourseHolder) view.getTag();
        }

        // This field is overwritten for every row bound. For that reason each row gets its own
        // MyOnClickListener that keeps this row's course, rather than reading the field at click
        // time.
        item=list.get(position).getCourse();
        //图片下载
        if (!StringUtils.isEmpty(item.getImage())) {
            // Image paths are appended to HttpPath.PicPath. Nothing is requested when the path is
            // empty.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.icon,
                    ImageLoadOptions.getOptions(R.drawable.image_top_default));
        }
        MyOnClickListener onClickListener=new MyOnClickListener(item);
        holder.icon.setOnClickListener(onClickListener);

        if (!StringUtils.isEmpty(item.getcName())) {
            holder.name.setText(item.getcName());
        }
        holder.name.setOnClickListener(onClickListener);
        if (!StringUtils.isEmpty(list.get(position).getSpeed()+"")){
            // Speed is multiplied by 100 and cast to int, so 0.456 shows as "45%": the fraction is
            // dropped, not rounded.
            holder.progress.setText((int)(list.get(position).getSpeed()*100)+"%");
        }
        // The width is reapplied on every bind, so recycled rows always take the adapter's current
        // mRightWidth.
        LinearLayout.LayoutParams item2Params = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        holder.item_right.setLayoutParams(item2Params);
        // position is final, so this listener reports the row it was bound for, even after the
        // view is reused for another row.
        holder.item_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onRightItemClick(view, position);
                }
            }
        });

        return view;
    }

    class CourseHolder {
        ImageView icon;
        TextView name, progress;

        RelativeLayout item_right;
    }

    public void setOnRightItemClickListener(OnDeleteClickListener listener) {
        mListener = listener;
    }
    class MyOnClickListener implements View.OnClickListener{
        CourseInfoMyCourseDAO item;
        public MyOnClickListener(CourseInfoMyCourseDAO item){
            this.item=item;
        }
        @Override
        public void onClick(View v) {
            // One listener serves both the image and the name, telling them apart by view id; a
            // click from any other view does nothing.
            switch (v.getId()){
                case R.id.iv_course_icon:
                    Intent intent1 = new Intent(contextActivity, CourseDetailActivity.class);
                    intent1.putExtra("courseInfoMyCourseDAO", item);
                    // The course id travels as a string, so 12 becomes "12".
                    intent1.putExtra("id", item.getcId() + "");
                    intent1.putExtra("title", item.getcName());
                    contextActivity.startActivity(intent1);
                    break;
                case R.id.tv_course_name:
                    Intent intent2 = new Intent(contextActivity, CourseListActivity.class);
                    intent2.putExtra("CourseInfo", item);
                    contextActivity.startActivity(intent2);
                    break;

            }
        }
    }
}
