/*
 * Fills list rows with post comments: a numbered title, author name, time, praise count and
 * comment count. setList must run before the adapter is attached, because getCount calls
 * list.size() with no null check. Row views are found once, cached in a holder kept in the row's
 * tag, and reused when the list recycles a row.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CoursePostCommentDAO;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class CoursePostCommentAdapter extends BaseAdapter {

    private Context contextActivity;
    private LayoutInflater inflater;
    private List<CoursePostCommentDAO.CoursePostCommentBean> list;
    private CoursePostCommentHolder holder;
    private CoursePostCommentDAO.CoursePostCommentBean coursePostCommentBean;


    public CoursePostCommentAdapter(Context context) {
        this.contextActivity = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Throws NullPointerException if setList has not been called.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_course_post_comment, null);
            holder = new CoursePostCommentHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_post_title);
            holder.auther = (TextView) convertView.findViewById(R.id.tv_post_other_name);
            holder.date = (TextView) convertView.findViewById(R.id.tv_post_other_date);
            holder.praise = (TextView) convertView.findViewById(R.id.tv_post_praise);
            holder.comment = (TextView) convertView.findViewById(R.id.tv_post_comment);
            convertView.setTag(holder);
        } else {
            holder = (CoursePostCommentHolder) convertView.getTag();
        }

        // Each field is written only when StringUtils.isEmpty reports text. An empty field skips
        // setText, so that view keeps whatever text it already holds.
        coursePostCommentBean = list.get(position);
        if (!StringUtils.isEmpty(coursePostCommentBean.getTitle()))
            holder.title.setText(position + 1 + ". " + coursePostCommentBean.getTitle());
        if (!StringUtils.isEmpty(coursePostCommentBean.getName()))
            holder.auther.setText(coursePostCommentBean.getName());
        if (!StringUtils.isEmpty(coursePostCommentBean.getCtime()))
            holder.date.setText(coursePostCommentBean.getCtime());
        if (!StringUtils.isEmpty(coursePostCommentBean.getPraise()))
            holder.praise.setText(coursePostCommentBean.getPraise());
        holder.praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (!StringUtils.isEmpty(coursePostCommentBean.getComment()))
            holder.comment.setText(coursePostCommentBean.getComment());
        holder.comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        return convertView;

    }

    public void setList(List<CoursePostCommentDAO.CoursePostCommentBean> list) {
        this.list = list;
    }

    /**
     * Holds the five text views looked up for one row.
     */
    private class CoursePostCommentHolder {
        TextView title, auther, date, praise, comment;
    }

}
