/*
 * Shows live-class chat messages in a RecyclerView and picks one of two row layouts by comparing
 * each sender id with the logged-in user's id from SharePreferenceUtil. Callers feed messages
 * through the constructor, addMessage, addMsgList, setMsgList or clear, and each of these calls
 * notifyDataSetChanged to redraw every row. onBindViewHolder fills in the avatar, name and text,
 * and draws the group owner's name in red with a differently coloured "(讲师)" suffix.
 */
package com.quarinia.fenghuangss.liveclass.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.LiveChatMsgBean;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class LiveChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view-type codes come from getItemViewType and are read back in onCreateViewHolder,
     * where any value other than MY_SEND gets the other-sender layout.
     */
    private final int MY_SEND = 1;          // 自己发送的消息
    private final int OTHER_SEND = 2;       // 其他人发送的消息

    private Context context;
    private List<LiveChatMsgBean> msgList;
    private SharePreferenceUtil preferenceUtil;

    public LiveChatListAdapter(Context context,List<LiveChatMsgBean> list) {
        this.context = context;
        msgList = new ArrayList<>();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        // The caller's own list object is kept, so later add and clear calls change that same
        // list.
        msgList = list;
        notifyDataSetChanged();
    }

    public void addMessage(LiveChatMsgBean bean) {
        msgList.add(bean);
        notifyDataSetChanged();
    }
    public void addMsgList(List<LiveChatMsgBean> list) {
        msgList.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        msgList.clear();
        notifyDataSetChanged();
    }

    /**
     * The old list is emptied in place before the reference is swapped, so anything else holding
     * that list object sees it cleared.
     */
    public void setMsgList(List<LiveChatMsgBean> list) {
        if (msgList != null) {
            msgList.clear();
        }
        msgList = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view;
        // Both branches build the same holder type and differ only in the inflated layout, so the
        // binding code is shared.
        if (viewType==MY_SEND) {        // 自己发送的消息
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_class_chat_my_layout,parent,false);
            holder = new MyViewHolder(view);
        } else {   // 其它人发送的消息
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_class_chat_other_layout,parent,false);
            holder = new MyViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveChatMsgBean bean = msgList.get(position);
        if (bean!=null) {
            // With no avatar URL, the default head image is set and the tag is cleared, so a later
            // row that has a URL is not skipped by the tag check.
            if (!StringUtils.isEmpty(bean.getHeadUrl())) {
                String old =  bean.getHeadUrl();
                // The view's tag holds the avatar URL last loaded into it, and the loader runs
                // only when this row has a different URL, so rebinding the same row does not
                // reload the image.
                if (!old.equals(((MyViewHolder)holder).headImg.getTag())) {
                    ImageLoader.getInstance().displayImage(bean.getHeadUrl(), ((MyViewHolder)holder).headImg,
                            ImageLoadOptions.getOptions(R.drawable.login_head));
                    ((MyViewHolder)holder).headImg.setTag(bean.getHeadUrl());
                }
            } else {
                ((MyViewHolder)holder).headImg.setImageResource(R.drawable.login_head);
                ((MyViewHolder)holder).headImg.setTag(null);
            }
            ((MyViewHolder)holder).userName.setTextColor(((MyViewHolder)holder).defaultNameColor);
            // The name colour was first reset to the layout's own colour, because a recycled row
            // may still carry the owner's red. Without a nickname, the user id is shown instead.
            if (!StringUtils.isEmpty(bean.getNikeName())) {
                if (bean.getUserId().equals(preferenceUtil.getGroupOwner())) {
                    ((MyViewHolder)holder).userName.setTextColor(context.getResources().getColor(R.color.color_red_bg));
                    SpannableString spanString = new SpannableString(bean.getNikeName()+"(讲师)");
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_bg_1));
                    // The span colours only the 4 characters of "(讲师)". For the nickname "Li"
                    // (length 2) it covers indices 2 to 6, so the name itself keeps the red set on
                    // the whole view.
                    spanString.setSpan(span, bean.getNikeName().length(), bean.getNikeName().length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    ((MyViewHolder)holder).userName.setText(spanString);
                } else {
                    ((MyViewHolder)holder).userName.setText(bean.getNikeName());
                }
            } else {
                ((MyViewHolder)holder).userName.setText(bean.getUserId());
            }
            // An empty text clears the view, so a reused row never shows an earlier message.
            if (!StringUtils.isEmpty(bean.getTextStr())) {
                ((MyViewHolder)holder).msgText.setText(bean.getTextStr());
            } else {
                ((MyViewHolder)holder).msgText.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        return msgList.size() > 0 ? msgList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every message needs a non-null user id, since equals is called on it. Ids equal to the
        // stored UID get the own-message layout.
        if (msgList.get(position).getUserId().equals(preferenceUtil.getUID())) {
            return MY_SEND;
        } else {
            return OTHER_SEND;
        }

    }


    /**
     * One holder serves both layouts, so both layouts must share the three view ids looked up
     * below.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        private RoundedImageView headImg;
        private TextView userName;
        private TextView msgText;
        private ColorStateList defaultNameColor;

        public MyViewHolder(View itemView) {
            super(itemView);
            headImg = itemView.findViewById(R.id.chat_list_head_img);
            userName = itemView.findViewById(R.id.chat_list_user_name);
            // The layout's name colour is captured once, so each bind can restore it before
            // applying the owner's red.
            defaultNameColor = userName.getTextColors();
            msgText = itemView.findViewById(R.id.chat_list_msg_text);
        }
    }
}
