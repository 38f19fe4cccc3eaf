/*
 * Notice data flows one way, from the MessageManager singleton into NoticeAdapter. The activity
 * never edits entries; it only replaces the adapter's whole list, first with the stored notices
 * and after a clear with an empty list. Each change to the store is followed by a
 * "chat.newmessageCount" broadcast, so receivers can refresh the unread count.
 */
package com.quarinia.fenghuangss.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.dao.im.NoticeInfo;
import com.quarinia.fenghuangss.manager.MessageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统通知
 * The system notices (follows, join requests, invitations, acceptances) that IMChatService stored;
 * opening the screen marks them read, and the right button clears them.
 */
public class NoticeActivity extends BaseActivity {

	private ListView listView;
	private NoticeAdapter adapter;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("系统通知");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setRight("清空");
		setContentView(R.layout.listview);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new NoticeAdapter();
		listView.setAdapter(adapter);

		// Fetched before updateNotice runs, so the rows show the store as it was when the screen
		// opened.
		adapter.setList(MessageManager.getInstance(this).getNoticeList());
		// 标记为已读并刷新未读数
		MessageManager.getInstance(this).updateNotice();
		sendBroadcast(new Intent("chat.newmessageCount"));
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		MessageManager.getInstance(this).clearNotice();
		// The adapter receives a fresh empty list rather than a reload, so no second read of the
		// store is needed after clearing.
		adapter.setList(new ArrayList<NoticeInfo>());
		sendBroadcast(new Intent("chat.newmessageCount"));
	}

	/**
	 * Same wording as the notification IMChatService shows for each notice type.
	 */
	private String noticeText(NoticeInfo info) {
		// Type 3, like any unlisted type, falls to the default branch and shows the notes or an
		// empty string.
		switch (info.getType()) {
			case 0:
				return info.getSname() + "关注了你";
			case 1:
				// An aid above 0 selects the activity wording. For example, aid 0 with gname "X"
				// falls through and gives sname + "申请入群X".
				if (info.getAid() > 0) {
					return info.getSname() + "申请加入活动" + info.getAname();
				}
				return info.getSname() + "申请入群" + info.getGname();
			case 2:
				if (info.getAid() > 0) {
					return info.getSname() + "邀请加入活动" + info.getAname();
				}
				return info.getSname() + "邀请您加入群" + info.getGname();
			case 4:
				// For an acceptance, a positive gid means a group join was accepted; otherwise the
				// friend-acceptance wording is used.
				if (info.getGid() > 0) {
					return info.getSname() + "同意加入" + info.getGname() + "群";
				}
				return info.getSname() + "同意加您为好友";
			default:
				// Null notes become "", so a row never shows the text "null".
				return info.getNotes() != null ? info.getNotes() : "";
		}
	}

	private class NoticeAdapter extends BaseAdapter {
		private List<NoticeInfo> list = new ArrayList<NoticeInfo>();

		public void setList(List<NoticeInfo> list) {
			// A null list is replaced with an empty one, so getCount and getView never dereference
			// null.
			this.list = list != null ? list : new ArrayList<NoticeInfo>();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the item id, so ids change whenever the list is replaced.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled. A view is inflated only when none is supplied, and both text
			// fields are set on every call so text from a reused row does not linger.
			if (convertView == null) {
				convertView = LayoutInflater.from(NoticeActivity.this).inflate(R.layout.chat_notice_item, parent, false);
			}
			TextView content = (TextView) convertView.findViewById(R.id.chat_notice_item_content);
			TextView time = (TextView) convertView.findViewById(R.id.chat_notice_item_time);
			NoticeInfo info = list.get(position);
			content.setText(noticeText(info));
			// A null creation time is shown as an empty string instead of "null".
			time.setText(info.getCreateTime() != null ? info.getCreateTime() : "");
			return convertView;
		}
	}
}
