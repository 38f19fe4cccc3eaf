/*
 * Shows discussion posts as rows with the author's avatar, nickname, title, excerpt, relative
 * time, praise and comment counts, and an administrator badge. The list reference passed to
 * setList is kept as is, so clear empties that same list object before redrawing. Clicking a row
 * opens CourseThemeDetailActivity with the post's id and title, plus a cid read from
 * SharePreferenceUtil.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.DiscussListDao;
import com.quarinia.fenghuangss.coursetheme.CourseThemeDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.DateUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 在线课程--》备课园地--》Item内目录Adapter
 */
public class DiscussMainAdapter extends BaseAdapter {

    private Context context;
    private List<DiscussListDao.DataBean> itemList;
    private SharePreferenceUtil preferenceUtil;
    private LayoutInflater inflater;

    public DiscussMainAdapter(Context context) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Kept for the click handler, which reads the post cid from it each time a row is opened.
        preferenceUtil = SharePreferenceUtil.getInstance(context);

    }

    /**
     * Accepts null, in which case getCount reports 0 and no rows are drawn.
     */
    public void setList(List<DiscussListDao.DataBean> itemList) {
        this.itemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so the caller's own list handed to setList is emptied as well.
     */
    public void clear() {
        if (itemList != null) {
            itemList.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return itemList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // On first inflation the views are looked up once and kept in the tag, and recycled rows
        // reuse them. This is why every field below is either set or reset for each row.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.discuss_main_list, parent, false);

            viewHolder.headImg = (RoundedImageView) convertView.findViewById(R.id.post_list_head);
            viewHolder.Author = (TextView) convertView.findViewById(R.id.post_list_author);
            viewHolder.title = (TextView) convertView.findViewById(R.id.post_list_title);
            viewHolder.manageImg = (ImageView) convertView.findViewById(R.id.post_list_Administrators);
            viewHolder.content = (TextView) convertView.findViewById(R.id.post_list_content);
            viewHolder.data = (TextView) convertView.findViewById(R.id.post_list_data);
            viewHolder.praise = (TextView) convertView.findViewById(R.id.post_list_praise);
            viewHolder.comment = (TextView) convertView.findViewById(R.id.post_list_comment);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final DiscussListDao.DataBean item = itemList.get(position);
        // The avatar path is appended to HttpPath.PicPath to form the image address. login_head is
        // given to the loader options and is set directly when the path is empty, so a recycled
        // row never keeps another user's picture.
        if (!StringUtils.isEmpty(item.getHeadImg())) {
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getHeadImg(), viewHolder.headImg, ImageLoadOptions.getOptions(R.drawable.login_head));
        } else {
            viewHolder.headImg.setImageResource(R.drawable.login_head);
        }
        if (!StringUtils.isEmpty(item.getNickName())) {
            viewHolder.Author.setText(item.getNickName());
        } else {
            viewHolder.Author.setText("");
        }

        // Title, content and time are only written when present; otherwise they are cleared so a
        // reused row never keeps its earlier text.
        if (!StringUtils.isEmpty(item.getTitle())) {
            viewHolder.title.setText(item.getTitle());
        } else {
            viewHolder.title.setText("");
        }
        if (!StringUtils.isEmpty(item.getContent())) {
            viewHolder.content.setText(item.getContent());
        } else {
            viewHolder.content.setText("");
        }
        if (!StringUtils.isEmpty(item.getCtime())) {
            // The creation time and the current time, formatted by DateUtils.formatDate, are both
            // passed to DateUtils.differenceText, and its text is shown in place of the raw
            // timestamp.
            viewHolder.data.setText(DateUtils.differenceText(item.getCtime(), DateUtils.formatDate(System.currentTimeMillis())));
        } else {
            viewHolder.data.setText("");
        }
        // Each count is concatenated with its label, so a praise count of 3 shows "3赞".
        viewHolder.praise.setText(item.getPraise() + "赞");
        viewHolder.comment.setText(item.getComment()+"评论");
        // Any non-zero level shows the administrator badge. Level 0 hides it with GONE, so the
        // badge takes no space in the row.
        if (item.getLevel()!=0) {
            viewHolder.manageImg.setVisibility(View.VISIBLE);
        }else{
            viewHolder.manageImg.setVisibility(View.GONE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转帖子详情页面
                Intent intent = new Intent(context, CourseThemeDetailActivity.class);
                // The id is sent as a string, built by appending an empty string to getId.
                intent.putExtra("id", item.getId() + "");
                intent.putExtra("title", item.getTitle());
                intent.putExtra("cid", preferenceUtil.getPostCid());
                context.startActivity(intent);
            }
        });


        return convertView;
    }


    public class ViewHolder {
        private RoundedImageView headImg;
        private TextView Author;
        private TextView title;
        private ImageView manageImg;
        private TextView content;
        private TextView data;
        private TextView praise;
        private TextView comment;
    }
}
