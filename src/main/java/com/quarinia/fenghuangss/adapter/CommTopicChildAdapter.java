/*
 * Binds a list of topic posts into rows of the topic_child_item1 layout, showing each post's
 * author avatar and name, its first image, title, content, praise and reply counts and a relative
 * post time. setBeanList stores the caller's list and redraws, and clear empties that same list in
 * place. getView reuses row views through a ViewHolder kept in the view tag. It also attaches a
 * click listener that, once IsLoginUtil.login passes, opens CommTopicDetailsActivity for that post
 * with the join flag given at construction.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CommTopicChildListBean;
import com.quarinia.fenghuangss.home.mycommunity.CommTopicDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.DateUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

/**
 * 社群--话题---子级 Adapter
 */
public class CommTopicChildAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<CommTopicChildListBean.DataBean> beanList;
    /**
     * Join flag passed unchanged to CommTopicDetailsActivity as the "joinFlag" extra on every row
     * click.
     */
    private int flag;
    private SharePreferenceUtil preferenceUtil;

    public CommTopicChildAdapter(Context context, int joinFlag) {
        this.mContext = context;
        this.preferenceUtil = SharePreferenceUtil.getInstance(context);
        this.flag = joinFlag;
        this.inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps a reference to the caller's list, not a copy, so later changes to that list show after
     * the next notifyDataSetChanged, and clear empties the caller's list too.
     */
    public void setBeanList(List<CommTopicChildListBean.DataBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    /**
     * 清空数据集
     */
    public void clear() {
        // With no list set yet there is nothing to clear or redraw.
        if (beanList != null) {
            this.beanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Zero rows until setBeanList supplies a list, so getItem and getView are never asked for
        // a position before then.
        return beanList != null ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow row order rather than the post itself.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        // Child lookups run only when a row view is first inflated; a recycled row brings its
        // ViewHolder back through the tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.topic_child_item1, viewGroup, false);
            holder.header = (RoundedImageView) view.findViewById(R.id.topic_child_item1_header);
            holder.icon = (RoundedImageView) view.findViewById(R.id.topic_child_item1_icon);
            holder.name = (TextView) view.findViewById(R.id.topic_child_item1_name);
            holder.title = (TextView) view.findViewById(R.id.topic_child_item1_title);
            holder.content = (TextView) view.findViewById(R.id.topic_child_item1_content);
            holder.praise = (TextView) view.findViewById(R.id.topic_child_item1_praise);
            holder.comment = (TextView) view.findViewById(R.id.topic_child_item1_comment);
            holder.date = (TextView) view.findViewById(R.id.topic_child_item1_date);
            holder.iconParent = (RelativeLayout) view.findViewById(R.id.topic_child_item1_right_layout);
            holder.webView = (WebView) view.findViewById(R.id.topic_child_item1_webview);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // bean is final so the click listener below can capture it; each rebind sets a new
        // listener, so a click opens the post the row currently shows.
        final CommTopicChildListBean.DataBean bean = beanList.get(i);
        if (bean != null) {
            /**头像信息*/
            if (bean.getUser() != null) {
                // Avatar paths are relative and joined to HttpPath.PicPath; an empty path shows
                // login_head so a recycled row does not keep the previous author's picture.
                if (!StringUtils.isEmpty(bean.getUser().getHead())) {
                    ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getUser().getHead(), holder.header, ImageLoadOptions.getOptions(R.drawable.login_head));
                } else {
                    holder.header.setImageResource(R.drawable.login_head);
                }
            }
            /**图片信息*/
            if (bean.getImgUrls() != null) {
                // Only the first URL is shown; a null or empty list hides the whole image area.
                if (bean.getImgUrls().size() > 0) {
                    holder.iconParent.setVisibility(View.VISIBLE);
                    if (!StringUtils.isEmpty(bean.getImgUrls().get(0))) {
                        // A URL containing the server picture path is loaded by ImageLoader into
                        // the rounded icon; any other URL is shown in the WebView instead, and the
                        // two views are toggled so only one is visible.
                        if (bean.getImgUrls().get(0).contains(HttpPath.PicPath)) {
                            holder.icon.setVisibility(View.VISIBLE);
                            holder.webView.setVisibility(View.GONE);
                            ImageLoader.getInstance().displayImage(bean.getImgUrls().get(0), holder.icon, ImageLoadOptions.getOptions(R.mipmap.comm_topic_item_default));
                        } else {
                            holder.icon.setVisibility(View.GONE);
                            holder.webView.setVisibility(View.VISIBLE);
                            holder.webView.getSettings().setJavaScriptEnabled(true);
                            // 图片宽度限制在 WebView 宽度内
                            String data = "<style>img {max-width: 100%;vertical-align:middle;}</style>" +
                                    "<img src=\"" + TextUtils.htmlEncode(bean.getImgUrls().get(0)) + "\">";
                            // The URL is HTML-escaped before it goes into the src attribute, so a
                            // quote or angle bracket in it cannot end the attribute; the markup is
                            // handed straight to the WebView as UTF-8 text/html with an empty base
                            // URL.
                            holder.webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", null);
                        }
                    }
                } else {
                    holder.iconParent.setVisibility(View.GONE);
                }
            } else {
                holder.iconParent.setVisibility(View.GONE);
            }
            /**名称信息*/
            if (bean.getUser() != null && !StringUtils.isEmpty(bean.getUser().getName())) {
                holder.name.setText(bean.getUser().getName());
            } else {
                holder.name.setText("");
            }
            /**标题信息*/
            if (!StringUtils.isEmpty(bean.getTitle())) {
                holder.title.setText(bean.getTitle());
            }
            /**内容信息*/
            if (!StringUtils.isEmpty(bean.getContent())) {
                holder.content.setText(bean.getContent());
            } else {
                holder.content.setText("");
            }
            /**点赞信息*/
            holder.praise.setText(bean.getPraiseCount() + "赞");
            /**评论信息*/
            holder.comment.setText(bean.getReplyCount() + "评论");
            /**日期信息*/
            if (!StringUtils.isEmpty(bean.getCtime())) {
                // DateUtils.differenceText compares the post's ctime with the current time,
                // formatted by DateUtils.formatDate, and yields the text shown in the date field.
                String str = DateUtils.differenceText(bean.getCtime(), DateUtils.formatDate(System.currentTimeMillis()));
                holder.date.setText(str);
            }
        }
        /**点击事件*/
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When IsLoginUtil.login returns false nothing opens; the post id is sent as a
                // string by concatenating it onto an empty string.
                if (IsLoginUtil.login(mContext)) {
                    Intent mIntent = new Intent();
                    mIntent.putExtra("postId", "" + bean.getId());
                    mIntent.putExtra("postName", bean.getTitle());
                    mIntent.putExtra("joinFlag", flag);
                    mIntent.setClass(mContext, CommTopicDetailsActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an
                    // Activity, such as an application context.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(mIntent);
                }
            }
        });
        return view;
    }

    /**
     * Caches a row's child views so a recycled row is rebound without searching its view tree
     * again.
     */
    private class ViewHolder {
        private RoundedImageView header;
        private RoundedImageView icon;
        private TextView name;
        private TextView title;
        private TextView content;
        private TextView praise;
        private TextView comment;
        private TextView date;
        private RelativeLayout iconParent;
        private WebView webView;
    }
}
