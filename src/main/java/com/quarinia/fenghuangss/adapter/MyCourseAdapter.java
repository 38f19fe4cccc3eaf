/*
 * Binds a list of ordered courses to list rows and reuses row views through a holder kept in each
 * view's tag. Each row shows the course image and name. When orderType is 1 it also shows a score
 * block, and the name goes in the name view. For any other orderType the score block is hidden and
 * the name goes in the order_name view. Tapping a row calls gotoCourseWareList, which opens
 * MyCourseNewWareListActivity with the course id, name and order type as extras.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.ViewHolder;
import com.quarinia.fenghuangss.bean.MyOrderCourseDao;
import com.quarinia.fenghuangss.course.professych.MyCourseNewWareListActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter {

    /**
     * The list may be null; getCount then reports zero rows, so getView and getItem are not
     * reached.
     */
    private List<MyOrderCourseDao.MyOrderCourseBean> list;
    private Context context;

    public MyCourseAdapter(Context context,List<MyOrderCourseDao.MyOrderCourseBean> list) {
        this.context = context;
        this.list = list;
    }

    // 获取list的长度
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    // 获取item对象
    public Object getItem(int position) {
        return list.get(position);
    }

    // 获取item的索引
    public long getItemId(int position) {
        return position;
    }

    //获取item的样式
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderCourseViewHolder holder;
        if (convertView == null) {
            holder = new MyOrderCourseViewHolder();
            convertView = View.inflate(context, R.layout.item_my_course1, null);
            holder.icon = (ImageView) ViewHolder.get(convertView, R.id.iv_course_icon);
            holder.name = (TextView) ViewHolder.get(convertView, R.id.tv_course_name);
            holder.order_name = (TextView) ViewHolder.get(convertView, R.id.tv_course_order_name);
            holder.progress = (TextView) convertView.findViewById(R.id.tv_course_progress);
            holder.score = (TextView) convertView.findViewById(R.id.tv_course_score);
            holder.score_linear=(LinearLayout)convertView.findViewById(R.id.score_linear);
            // The holder is stored in the tag so that the recycled branch below can skip the view
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (MyOrderCourseViewHolder) convertView.getTag();
        }
        MyOrderCourseDao.MyOrderCourseBean item = list.get(position);
        if (!StringUtils.isEmpty(item.getImage())) {
            // The full URL is HttpPath.PicPath followed by the item's image path, and
            // image_top_default is passed in the load options.
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.icon, ImageLoadOptions.getOptions(R.drawable.image_top_default));
        }
        if (!StringUtils.isEmpty(item.getCName())) {
            // The name is written into both text views so that whichever one the orderType branch
            // leaves visible shows it.
            holder.order_name.setText(item.getCName());
            holder.name.setText(item.getCName());
        }
        // Each branch sets visibility for all three views. This is needed because a recycled row
        // may last have been bound to an item of the other type.
        if(item.getOrderType()==1){
            holder.score_linear.setVisibility(View.VISIBLE);
            holder.name.setVisibility(View.VISIBLE);
            holder.order_name.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(item.getScore())) {
                // The score is shown after a fixed label, for example a score of 85 becomes
                // "当前得分:85".
                holder.score.setText("当前得分:" + item.getScore());
            }
        }else{
            holder.score_linear.setVisibility(View.GONE);
            holder.name.setVisibility(View.GONE);
            holder.order_name.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind so that a recycled view opens the item it now
        // shows, not the one it showed before.
        convertView.setOnClickListener(new MyOnClickListener(item));
        return convertView;
    }

    class MyOnClickListener implements View.OnClickListener{

        MyOrderCourseDao.MyOrderCourseBean item;
        public MyOnClickListener(MyOrderCourseDao.MyOrderCourseBean item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            gotoCourseWareList(item);
        }
    }

    /**
     * SINGLE_TOP reuses the activity if it is already on top of the task. The id is made a string
     * by concatenation, for example 42 becomes "42", while orderType is passed in its own numeric
     * type.
     */
    protected void gotoCourseWareList(MyOrderCourseDao.MyOrderCourseBean item) {
        Intent intent = new Intent(context, MyCourseNewWareListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("cid", "" + item.getCId());
        intent.putExtra("title", item.getCName());
        intent.putExtra("orderType", item.getOrderType());
        context.startActivity(intent);
    }

    /**
     * view hold类
     */
    public static class MyOrderCourseViewHolder {
        ImageView icon;  //课程图标
        TextView name;  //课程名
        TextView order_name;
        TextView progress;  //进度
        TextView score;
        LinearLayout score_linear;
    }
}
