/*
 * Binds conversation rows for a message list. Rows with flag 1 are chats: they show the sender's
 * or the group's avatar and name, a one-line preview chosen by message style, and that
 * conversation's unread count. Every other row is a notification row whose text is built from the
 * notice type and which shows the total unread notice count. Unread counts are read from
 * MessageManager on each bind, not taken from the list. Each row's right-hand area is sized to the
 * width passed to the constructor, and its clicks are forwarded with the row position to the
 * listener set through setOnRightItemClickListener.
 */
package com.quarinia.fenghuangss.chat.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.quarinia.fenghuangss.util.WeekTimeUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Starts empty; setList may replace it with null, which getCount reports as zero rows.
	 */
	private List<MessageInfo> list;
	private Context context;
	/**
	 * Width applied to every row's right-hand area; rows are re-sized on each bind.
	 */
	private int mRightWidth = 0;
	private MessageManager messageManager;
	private OnDeleteClickListener mListener = null;

	public ChatMessageAdapter(Context contextActivity, int rightWidth) {
		context = contextActivity;
		mRightWidth = rightWidth;
		list = new ArrayList<>();
		messageManager = MessageManager.getInstance(context);
	}

	public void setList(List<MessageInfo> infoList) {
		list = infoList;
		// The caller's list is kept as is, so later changes to it show only after another
		// notifyDataSetChanged.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_chat_message, null, false);
		}
		ImageView attrIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_attr);
		TextView name = (TextView) ViewHolder.get(convertView, R.id.tv_name);
		TextView time = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		TextView content = (TextView) ViewHolder.get(convertView, R.id.tv_content);
		TextView messageCount = (TextView) ViewHolder.get(convertView,R.id.tv_message_count);
		// Both branches below overwrite this, with a per-conversation count or the notice total.
		int unReadCount = 0;
		// 1 表示聊天消息，其余为通知消息
		if (list.get(position).getFlag() == 1) {
			String imagePath = HttpPath.PicPath;

			// A gid of 0 marks a one-to-one chat and shows the sender's head and name; any other
			// gid shows the group's head and name.
			if (list.get(position).getGid() == 0) {
				imagePath = imagePath + list.get(position).getShead();
				name.setText(list.get(position).getSname());
			} else {
				imagePath = imagePath + list.get(position).getGhead();
				name.setText(list.get(position).getGname());
			}
			// The avatar URL is HttpPath.PicPath with the relative head path appended, trimmed
			// before loading, with personal_center_head as the display option.
			ImageLoader.getInstance().displayImage(imagePath.trim(), attrIcon,
					ImageLoadOptions.getOptions(R.drawable.personal_center_head));

			String contentStr = "";
			MessageInfo personalMessageInfo = list.get(position);
			// Styles 0 to 3 are handled; any other style leaves contentStr as "", so the preview
			// line is blank.
			switch (personalMessageInfo.getStyle()) {
			case 0:
				contentStr = personalMessageInfo.getContent();
				break;
			case 1:
				contentStr = "[语音]";
				break;
			case 2:
				contentStr = "[图片]";
				break;
			case 3:
				contentStr = "[位置]";

				break;

			}
			//填装内容
			content.setText(contentStr);
			//读取消息数量
			unReadCount = messageManager.getUnReadPersonal(
					list.get(position).getGid(), list.get(position).getSuid());
		} else {
			name.setText("通知消息");
			MessageInfo personNotice = list.get(position);
			content.setText(list.get(position).getNotes());
			String noticeContent = "";
			// Types 1, 2 and 4 build a sentence from the sender and group names; any other type
			// leaves noticeContent as "", and that empty string is what the row shows.
			switch (personNotice.getType()) {
			case 1:
				// Type 1 with gid 0 is a friend request; with a group id it is a request to join
				// that group.
				if (personNotice.getGid() == 0) {
					noticeContent = personNotice.getSname() + "请求加您为好友";
				} else {
					noticeContent = personNotice.getSname() + "申请加入群"
							+ personNotice.getGname();
				}
				break;
			case 2:
				noticeContent = personNotice.getSname() + "邀请您加入群"
						+ personNotice.getGname();
				break;
			case 4:
				// This branch tests gid > 0, while the other branches test gid == 0, so a negative
				// gid gets the friend wording here.
				if (personNotice.getGid() > 0)
					noticeContent = personNotice.getSname() + "同意加"
							+ personNotice.getGname() + "入群";
				else
					noticeContent = personNotice.getSname() + "同意加您为好友";
				break;
			}
			ImageLoader.getInstance().displayImage(HttpPath.PicPath, attrIcon,
					ImageLoadOptions.getOptions(R.drawable.information_system));
			//填装系统通知
			content.setText(noticeContent);
			// Every notification row shows the same total notice count, whatever that row's type.
			unReadCount = messageManager.getUnReadNoticCount();
		}
		//填充时间
		if (!StringUtils.isEmpty(list.get(position).getCreateTime()))
			time.setText(WeekTimeUtils.getTime(list.get(position)
					.getCreateTime()));
		//展示未阅读消息数量
		messageCount.setText(unReadCount + "");
		// A zero count is hidden with INVISIBLE rather than GONE, so the badge keeps its space and
		// row layout does not shift.
		if (unReadCount > 0) {
			messageCount.setVisibility(View.VISIBLE);
		} else {
			messageCount.setVisibility(View.INVISIBLE);
		}
		//填充右边删除功能
		final RelativeLayout item_right = (RelativeLayout) ViewHolder.get(convertView,R.id.item_right);
		// New params on every bind keep recycled rows at the constructor's width and at full row
		// height.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		item_right.setLayoutParams(params);
		item_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks before a listener is set are ignored; position is the value captured when
				// this row was bound.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}

	/**
	 * 设置滑动listview点击事件.
	 * 
	 * @param mListener
	 *            the new on right item click listener
	 */
	public void setOnRightItemClickListener(OnDeleteClickListener mListener) {
		this.mListener = mListener;
	}
}
