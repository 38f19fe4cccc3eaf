/*
 * Backs an adapter-view list of live-class members and reuses row views through a ViewHolder kept
 * in each row's tag. setMemberList replaces the data and addMember appends to it, and both trigger
 * a redraw. getView binds the avatar and nickname, and marks the group owner, found through
 * SharePreferenceUtil, in red with a "(讲师)" suffix.
 */
package com.quarinia.fenghuangss.liveclass.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class LiveClassMemberAdapter extends BaseAdapter {

    private List<LiveChatMsgBean> memberList = new ArrayList<>();
    private SharePreferenceUtil preferenceUtil;

    public LiveClassMemberAdapter(Context context) {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public void setMemberList(List<LiveChatMsgBean> lists) {
        // The caller's list is kept as it is, so addMember later appends into that same list
        // object.
        memberList = lists;
        notifyDataSetChanged();
    }
    public void addMember(List<LiveChatMsgBean> lists) {
        memberList.addAll(lists);
        notifyDataSetChanged();
    }
    /**
     * The list is emptied without calling notifyDataSetChanged, so the view shows the change only
     * when something else triggers a redraw.
     */
    public void clear() {
        memberList.clear();
    }
    @Override
    public int getCount() {
        return memberList.size() > 0 ? memberList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return memberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to reuse, so one is inflated, its views are
        // looked up once and the holder is stored in its tag. Otherwise the holder comes back from
        // the tag.
        if (convertView==null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.live_calss_member_item_layout,parent,false);
            holder.icon = convertView.findViewById(R.id.chat_list_head_img);
            holder.userName = convertView.findViewById(R.id.user_name_text);
            holder.defaultNameColor = holder.userName.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveChatMsgBean bean = memberList.get(position);
        if (bean!=null) {
            if (!StringUtils.isEmpty(bean.getHeadUrl())) {
                String old =  bean.getHeadUrl();
                // The icon's tag holds the URL last loaded into it, so a reused row showing the
                // same avatar skips the loader. An empty URL restores the default image and clears
                // the tag.
                if (!old.equals(holder.icon.getTag())) {
                    ImageLoader.getInstance().displayImage(bean.getHeadUrl(), holder.icon,
                            ImageLoadOptions.getOptions(R.drawable.login_head));
                    holder.icon.setTag(bean.getHeadUrl());
                }
            } else {
                holder.icon.setImageResource(R.drawable.login_head);
                holder.icon.setTag(null);
            }
            holder.userName.setTextColor(holder.defaultNameColor);
            if (!StringUtils.isEmpty(bean.getNikeName())) {
                if (bean.getUserId().equals(preferenceUtil.getGroupOwner())) {
                    // The owner's name colour is set here; every row resets it to the layout's
                    // colour first, so a reused row never keeps the red for another member.
                    holder.userName.setTextColor(parent.getContext().getResources().getColor(R.color.color_red_bg));
                    SpannableString spanString = new SpannableString(bean.getNikeName()+"(讲师)");
                    ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(parent.getContext(), R.color.color_bg_1));
                    // Only the 4-character "(讲师)" suffix is coloured, from the nickname's length
                    // to that length plus 4, for example indices 3 to 7 for a 3-character name.
                    spanString.setSpan(span, bean.getNikeName().length(), bean.getNikeName().length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    holder.userName.setText(spanString);
                } else {
                    holder.userName.setText(bean.getNikeName());
                }
            }

        }
        return convertView;
    }

    class ViewHolder{
        private RoundedImageView icon;
        private TextView userName;
        private ColorStateList defaultNameColor;
    }
}
