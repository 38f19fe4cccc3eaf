/*
 * Binds a list of course comment beans to rows inflated from item_course_detail_comment, filling
 * in the name, content, date and user photo for each row. The list arrives through setList, and
 * getCount, getItem and getView all read it directly, so setList has to be called before the
 * adapter is attached to a list view. Each row's photo is loaded with Glide from the bean's image
 * URL.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDetailCommentDAO;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.quarinia.roundimageutils.RoundedImageView;

import java.util.List;

public class CourseDetailAdapter extends BaseAdapter {
    /**
     * This list is held by reference, not copied, so later changes the caller makes to it show up
     * after notifyDataSetChanged or after the adapter is set again.
     */
    private List<CourseDetailCommentDAO.CourseDetailCommentBean> list;
    private Context contextActivity;
    private LayoutInflater inflater;
    /**
     * This is overwritten on every getView call and holds only the bean of the row drawn last.
     */
    private CourseDetailCommentDAO.CourseDetailCommentBean bean;

    private View convertView;

    public CourseDetailAdapter(Context contextActivity) {
        this.contextActivity = contextActivity;
        inflater = LayoutInflater.from(contextActivity);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id names a slot in the list rather than a
        // particular comment.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Recycled rows keep their old texts: a text field whose value is empty is not
        // cleared, so it can show the previous comment's value.
        if (view == null) {
            view = inflater.inflate(R.layout.item_course_detail_comment, null);
        }

        RelativeLayout rlComment = (RelativeLayout)ViewHolder.get(view,R.id.rl_comment);

        TextView tvName = (TextView) ViewHolder.get(view,R.id.tv_course_comment_name);
        TextView tvContent = (TextView) ViewHolder.get(view,R.id.tv_course_comment_content);
        TextView tvDate = (TextView) ViewHolder.get(view,R.id.tv_course_comment_date);
        RoundedImageView ivUserPhoto = (RoundedImageView) ViewHolder.get(view, R.id.iv_userPhoto);

        // The index comes straight from the list view and is only in range while the list still
        // has the size getCount reported.
        bean = list.get(i);

        if (!StringUtils.isEmpty(bean.getContent())) {
            tvContent.setText(bean.getContent());
        }
        if (!StringUtils.isEmpty(bean.getCtime())) {
            tvDate.setText(bean.getCtime());
        }
        if (!StringUtils.isEmpty(bean.getName())) {
            tvName.setText(bean.getName()+"");
        }
        // Without an image URL, any pending load is cleared and the default head image is shown.
        if (!StringUtils.isEmpty(bean.getUserImage())) {
            // The login_head drawable is shown while the image loads or if the load fails, and
            // crossFade fades the loaded image in over it.
            Glide.with(contextActivity).load(bean.getUserImage()).placeholder(R.drawable.login_head).crossFade().into(ivUserPhoto);
        } else {
            Glide.clear(ivUserPhoto);
            ivUserPhoto.setImageResource(R.drawable.login_head);
        }
        return view;
    }

    public void setList(List<CourseDetailCommentDAO.CourseDetailCommentBean> list) {
        this.list = list;
    }
}
