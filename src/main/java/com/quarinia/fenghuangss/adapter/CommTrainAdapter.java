/*
 * Shows training entries as rows of comm_train_item_layout: a course image from the server picture
 * path, the time string as received, the course name, the push name and the participant count
 * followed by "人参加". setBeanList keeps the caller's list and redraws, clear empties that list in
 * place, and getView reuses rows through a ViewHolder held in each view's tag.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.TrainListBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 社群--首页--培训 Adapter
 */

public class CommTrainAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<TrainListBean.DataBean> beanList;

    public CommTrainAdapter(Context context) {
        this.mContext = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the held list in place, which empties the caller's list as well since setBeanList
     * stores the same reference; with no list set it does nothing.
     */
    public void clear() {
        if (beanList != null) {
            this.beanList.clear();
            notifyDataSetChanged();
        }
    }

    public void setBeanList(List<TrainListBean.DataBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Zero while no list is set, so getView is not called before setBeanList.
        return beanList != null ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // New rows inflate the layout and cache their child views in a ViewHolder; recycled rows
        // take that holder back from the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.comm_train_item_layout, viewGroup, false);
            holder.icon = (RoundedImageView) view.findViewById(R.id.comm_train_item_icon);
            holder.time = (TextView) view.findViewById(R.id.comm_train_item_time);
            holder.courseName = (TextView) view.findViewById(R.id.comm_train_item_course_name);
            holder.pushName = (TextView) view.findViewById(R.id.comm_train_item_train_name);
            holder.userNum = (TextView) view.findViewById(R.id.comm_train_item_user_num);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        TrainListBean.DataBean bean = beanList.get(i);
        if (bean != null) {
            /**课程图片*/
            if (!StringUtils.isEmpty(bean.getCourseImage())) {
                // The course image path is relative and joined to HttpPath.PicPath;
                // image_default_head is passed to ImageLoader as the fallback image.
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getCourseImage(), holder.icon, ImageLoadOptions.getOptions(R.drawable.image_default_head));
            }
            /**时间*/
            if (!StringUtils.isEmpty(bean.getCtime())) {
                // ctime is shown exactly as received, with no conversion to a relative time.
                holder.time.setText(bean.getCtime());
            }
            /**课程名称*/
            if (!StringUtils.isEmpty(bean.getCourseName())) {
                holder.courseName.setText(bean.getCourseName());
            }
            // An empty push name clears the field so a recycled row shows no earlier text.
            if (!StringUtils.isEmpty(bean.getPushName())) {
                holder.pushName.setText(bean.getPushName());
            } else {
                holder.pushName.setText("");
            }
            /**参加人数*/
            holder.userNum.setText(bean.getUserCount() + "人参加");
        }
        return view;
    }

    class ViewHolder {
        private RoundedImageView icon;
        private TextView time;
        private TextView courseName;
        private TextView pushName;
        private TextView userNum;
    }
}
