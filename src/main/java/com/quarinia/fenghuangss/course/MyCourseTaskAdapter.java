/*
 * Adapter that lists course tasks as a numbered, shortened title plus creation time; it is shared
 * by the new-task and history-task fragments. getCount reads the list directly, so setList must be
 * called before the adapter is attached. The list is kept by reference, so clearData empties the
 * caller's list as well.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseTaskDAO;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 任务适配器，公用
 */
public class MyCourseTaskAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context contextActivity;
    private List<CourseTaskDAO.CoruseTaskBean> list;

    public MyCourseTaskAdapter(Context contextActivity) {
        this.contextActivity = contextActivity;
        inflater = LayoutInflater.from(contextActivity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    CourseTaskHolder holder;
    private CourseTaskDAO.CoruseTaskBean coruseTaskBean;

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {


        //优化listview
        if (view == null) {
            view = inflater.inflate(R.layout.item_course_task, null);
            holder = new CourseTaskHolder();
            holder.content = (TextView) view.findViewById(R.id.tv_course_task_content);
            holder.time = (TextView) view.findViewById(R.id.tv_course_task_time);
            view.setTag(holder);
        } else {
            holder = (CourseTaskHolder) view.getTag();
        }

        // Rows are bound from the same index the fragments use in onItemClick, so a tap maps back
        // to this bean.
        coruseTaskBean = list.get(position);
        if (!StringUtils.isEmpty(coruseTaskBean.getTitle())) {
            String content = coruseTaskBean.getTitle();
            // Titles longer than 15 characters are cut to their first 15 and get "...". For
            // example, a 20-character title at position 2 shows as "3. " followed by its first 15
            // characters and "...".
            if (content.length() > 15) {
                content = content.substring(0, 15) + "...";
            }
            holder.content.setText((position + 1) + ". " + content);
        }
        if (!StringUtils.isEmpty(coruseTaskBean.getCtime())) {
            holder.time.setText(coruseTaskBean.getCtime());
        }

        return view;
    }

    public void setList(List<CourseTaskDAO.CoruseTaskBean> list) {
        this.list = list;
    }

    class CourseTaskHolder {
        TextView content, time;
    }

    /**
     * Does not call notifyDataSetChanged; the fragments reattach the adapter to redraw.
     */
    public void clearData() {
        if (list != null) {
            list.clear();
        }

    }
}
