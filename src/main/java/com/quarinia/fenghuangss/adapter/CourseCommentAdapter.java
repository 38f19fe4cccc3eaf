/*
 * Lists the comments in a course's detail view using the course_new_comment layout: avatar, author
 * name, relative time, content and praise count. setList stores a new list reference and redraws.
 * getView reuses rows through a ViewHolder held in the view tag and registers the adapter itself
 * as click listener of each row's like icon.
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
import com.quarinia.fenghuangss.bean.CommentListDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.DateUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 课程详情里的评论Adapter
 */

public class CourseCommentAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Package-private and held by reference; it stays null until setList, and getCount returns
     * zero meanwhile.
     */
    List<CommentListDao.DataBean> mlist;
    private LayoutInflater inflater;
    private Context context;
    public CourseCommentAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    public void setList(List<CommentListDao.DataBean> mlist){
        this.mlist = mlist;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return mlist !=null ? mlist.size() :0;
    }
    @Override
    public Object getItem(int i) {
        return mlist.get(i);
    }
    @Override
    public long getItemId(int i) {
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Child views are looked up once when a row is first inflated and read back from the tag
        // on recycled rows.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.course_new_comment, parent, false);
            holder.headImg = (ImageView) convertView.findViewById(R.id.course_comment_Head);
            holder.commentZan = (ImageView) convertView.findViewById(R.id.course_comment_zan);
            holder.author = (TextView) convertView.findViewById(R.id.course_comment_author);
            holder.time = (TextView) convertView.findViewById(R.id.course_comment_time);
            holder.Content = (TextView) convertView.findViewById(R.id.rl_course_comment_content);
            holder.Count = (TextView) convertView.findViewById(R.id.comment_Count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentListDao.DataBean bean = mlist.get(position);
        // A missing bean and an empty photo path both fall back to login_head, so a recycled row
        // never keeps an earlier avatar.
        if (bean != null && !StringUtils.isEmpty(bean.getUserPhoto())) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getUserPhoto(), holder.headImg, ImageLoadOptions.getOptions(R.drawable.login_head));
        } else {
            holder.headImg.setImageResource(R.drawable.login_head);
        }
        if (bean !=null) {
            /**用户名*/
            holder.author.setText(bean.getUserName());
            /**时间*/
            holder.time.setText(DateUtils.differenceText(bean.getCTime(), DateUtils.formatDate(System.currentTimeMillis())));
            /**评论内容*/
            holder.Content.setText(bean.getContent());
            // The praise count is turned into a String by concatenation because TextView.setText
            // with an int treats it as a resource id.
            holder.Count.setText(bean.getPraiseCount()+"");
            // Every like icon shares this adapter as its listener, so onClick receives only the
            // icon view and not the row position.
            holder.commentZan.setOnClickListener(this);
        }
        return convertView;
    }
    public class ViewHolder{
        private  ImageView headImg;
        private  ImageView commentZan; //赞
        private  TextView author; //姓名
        private  TextView time; //时间
        private  TextView Content; //内容
        private  TextView Count;
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
    @Override
    public void onClick(View view) {

    }
}
