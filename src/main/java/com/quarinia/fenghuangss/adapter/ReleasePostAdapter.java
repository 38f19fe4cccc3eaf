/*
 * Shows the user's own posts as swipeable rows whose hidden menu deletes a post. BaseSwipeAdapter
 * splits row work in two. generateView inflates a row and wires its delete button once. fillValues
 * binds a position's post into that row each time and tags the button with the post. A delete
 * sends the stored GUID and UID plus the post id to the server. Once a non-null reply arrives, the
 * adapter shows the reply's message, removes that post object from the list and refreshes.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.DiscussListDao;
import com.quarinia.fenghuangss.db.DeletePostDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DateUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;

public class ReleasePostAdapter extends BaseSwipeAdapter {

    private LayoutInflater inflater;
    private List<DiscussListDao.DataBean> itemList;
    private Context context;
    private MyProgressDialog progressDialog;
    private SharePreferenceUtil preferenceUtil;

    public ReleasePostAdapter(Context context) {
        this.context = context;
        progressDialog = MyProgressDialog.getInstance(context);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        inflater = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Empties the current list in place; when there is no list yet it only refreshes. Because
     * setList keeps the caller's list itself, that caller's list is emptied too.
     */
    public void clear() {
        if (itemList != null)
            itemList.clear();
        notifyDataSetChanged();
    }

    public void setList(List<DiscussListDao.DataBean> list) {
        itemList = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the list the adapter shows, not a copy, so changes made through it appear after the
     * next refresh.
     */
    public List<DiscussListDao.DataBean> getList() {
        return itemList;
    }

    @Override
    public int getCount() {
        return itemList != null ? itemList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return itemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * This is the id of the SwipeLayout inside release_post_swipe. The swipe base class and
     * generateView both use it to find the row's SwipeLayout.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.fragment_release_post;
    }

    @Override
    public View generateView(int position, ViewGroup viewGroup) {
        // Runs only when a new row view is needed. The click listener set here stays with that
        // view for its whole life, across rebinds.
        View v = inflater.inflate(R.layout.release_post_swipe, viewGroup, false);
        final SwipeLayout swipeLayout = (SwipeLayout) v.findViewById(getSwipeLayoutResourceId(position));
        View layout = v.findViewById(R.id.ll_menu);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteReleasePost((DiscussListDao.DataBean) v.getTag());
                // The swipe menu closes as soon as the request is sent, without waiting for the
                // reply.
                swipeLayout.close();
            }
        });
        return v;
    }

    @Override
    public void fillValues(int position, View convertView) {
        DiscussListDao.DataBean item = itemList.get(position);
        // the delete button reads the item it currently belongs to, as views are reused
        convertView.findViewById(R.id.ll_menu).setTag(item);
        RoundedImageView head = (RoundedImageView) convertView.findViewById(R.id.post_list_head);
        TextView author = (TextView) convertView.findViewById(R.id.post_list_author);
        TextView title = (TextView) convertView.findViewById(R.id.post_list_title);
        ImageView administrators = (ImageView) convertView.findViewById(R.id.post_list_Administrators);
        TextView content = (TextView) convertView.findViewById(R.id.post_list_content);
        TextView data = (TextView) convertView.findViewById(R.id.post_list_data);
        TextView praise = (TextView) convertView.findViewById(R.id.post_list_praise);
        TextView comment = (TextView) convertView.findViewById(R.id.post_list_comment);
        // With no head image path, the default head drawable is set directly, so a recycled row
        // drops the previous post's picture.
        if (!StringUtils.isEmpty(item.getHeadImg()))
            ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getHeadImg(),
                    head, ImageLoadOptions.getOptions(R.drawable.login_head));
        else
            head.setImageResource(R.drawable.login_head);
        // Empty text fields are cleared, so a recycled row never shows the previous post's
        // author, title, content or time.
        if (!StringUtils.isEmpty(item.getNickName()))
            author.setText(item.getNickName());
        else
            author.setText("");
        if (!StringUtils.isEmpty(item.getTitle()))
            title.setText(item.getTitle());
        else
            title.setText("");
        if (!StringUtils.isEmpty(item.getContent()))
            content.setText(item.getContent());
        else
            content.setText("");
        // The shown time is DateUtils.differenceText of the post's ctime against the current time,
        // formatted by DateUtils.formatDate.
        if (!StringUtils.isEmpty(item.getCtime()))
            data.setText(DateUtils.differenceText(item.getCtime(), DateUtils.formatDate(System.currentTimeMillis())));
        else
            data.setText("");
        // The praise and comment counts are shown with a fixed text suffix and no empty check.
        praise.setText(item.getPraise() + "赞");
        comment.setText(item.getComment() + "评论");
        // Levels 1 and 2 show the administrator badge and every other level hides it, so a
        // recycled row never keeps an old badge.
        if (item.getLevel() ==1 || item.getLevel() == 2) {
            administrators.setVisibility(View.VISIBLE);
        } else {
            administrators.setVisibility(View.GONE);
        }
    }

    /**
     * 删除发表
     */
    private void deleteReleasePost(final DiscussListDao.DataBean dataBean) {
        // The dialog is shown before the request and closed in the callback.
        progressDialog.progressDialog();
        // GUID and UID are read from preferences on each call, and the post id is sent as text.
        HttpResponseUtils.getInstace(context, progressDialog)
                .postJson(HttpPath.mobel_deletePost, HttpPostParams.getInstance().mobel_deletePost(preferenceUtil.getGUID(),
                        preferenceUtil.getUID(), dataBean.getId() + ""), DeletePostDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        // A null reply leaves the post in the list; the dialog has already been
                        // closed.
                        if (response == null)
                            return;
                        DeletePostDao deletePostDao = (DeletePostDao) response;
                        Toast.makeText(context, deletePostDao.getMsg(), Toast.LENGTH_SHORT).show();
                        // List.remove(Object) finds the entry by equals rather than by position,
                        // so the tapped post is removed even if the rows shifted meanwhile. If the
                        // post is already gone, nothing is removed.
                        itemList.remove(dataBean);
                        notifyDataSetChanged();
                    }
                });
    }
}
