/*
 * Shows one conversation on top of state inherited from AChating: one-to-one when groupId is 0, a
 * group otherwise. localOnCreate reads the extras, calls the base and builds the list and the send
 * button. For one-to-one it opens an XMPP chat; it then sets the title from the cached friend or
 * the group request, loads the stored messages and registers a receiver. Incoming messages that
 * pass isThisChat go to receiveNewMessage, which appends them to message_pool, redraws and marks
 * them read, as loadMessages does for the stored ones. onDestroy unregisters the receiver.
 */
package com.quarinia.fenghuangss.im.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.GroupDetailAboutDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.chat.chatset.ChatSetActivity;
import com.quarinia.fenghuangss.chat.chatset.GroupSetActivity;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.dao.im.Notice;
import com.quarinia.fenghuangss.im.adapter.MessageChatAdapter;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;

/**
 * 聊天界面
 * Started with "to" (the peer's user id) and "group" (the group id, 0 for a one-to-one chat). The
 * stored conversation is shown first; messages that IMChatService receives arrive through the
 * "chat.newmessage" broadcast. The title bar's right button opens the chat or group settings.
 */
public class ChatActivity extends AChating {

	private ListView listView;
	private EditText editText;
	private Button sendBtn;
	private MessageChatAdapter adapter;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		to = getIntent().getStringExtra("to");
		groupId = getIntent().getLongExtra("group", 0);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		// AChating marks the stored notices of this peer, so to must be set first.
		super.localOnCreate(savedInstanceState);

		setContentView(R.layout.activity_chat);
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.set));

		listView = (ListView) findViewById(R.id.chat_listview);
		editText = (EditText) findViewById(R.id.chat_edit);
		sendBtn = (Button) findViewById(R.id.chat_send);
		adapter = new MessageChatAdapter(this);
		listView.setAdapter(adapter);
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Input is trimmed, so blank text only shows a warning.
				String content = editText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					showToast("请输入内容");
					return;
				}
				try {
					sendMessage(content);
					// The box is cleared only when sendMessage returns normally; on an exception
					// the text stays for another try.
					editText.setText("");
				} catch (Exception e) {
					e.printStackTrace();
					showToast("发送失败");
				}
			}
		});

		try {
			connection = XmppConnectionManager.getInstance(this).getConnection();
			// Only a one-to-one chat gets a Chat object, addressed as the peer id plus the service
			// name, e.g. to 15 on service S gives 15@S. An exception leaves chat unset, but the
			// screen still opens.
			if (groupId == 0 && connection != null) {
				chat = connection.getChatManager().createChat(to + "@" + connection.getServiceName(), null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (groupId == 0) {
			findFriend();
			// user is looked up by findFriend, and a null name falls back to 聊天.
			setTitle(user.getName() != null ? user.getName() : "聊天");
		} else {
			setTitle("群聊");
			// The title stays 群聊 until the group request answers.
			getGroupInfo();
		}

		loadMessages();

		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				MessageInfo info = (MessageInfo) intent.getSerializableExtra("com.immessage.success");
				Notice notice = (Notice) intent.getSerializableExtra("notice");
				if (info == null) {
					return;
				}
				// Flag 0 carries a notice, which is shown whatever conversation it is for. Other
				// flags are messages, and they are kept only when they belong to this
				// conversation.
				if (info.getFlag() == 0) {
					if (notice != null) {
						receiveNotice(notice);
					}
				} else if (isThisChat(info)) {
					receiveNewMessage(info);
				}
			}
		};
		registerReceiver(receiver, new IntentFilter("chat.newmessage"));
	}

	/**
	 * A group message belongs here when its group matches; a private one when it comes from the
	 * peer outside any group.
	 */
	private boolean isThisChat(MessageInfo info) {
		if (groupId != 0) {
			return info.getGid() == groupId;
		}
		// Example: with groupId 0 and to "15", a message with gid 0 and suid 15 matches, while one
		// with gid 3 does not.
		return info.getGid() == 0 && ("" + info.getSuid()).equals(to);
	}

	/**
	 * The peer of a one-to-one chat is looked up among the cached friends, for the title and the
	 * history entry.
	 */
	private void findFriend() {
		List<UserInfoDAO> friends = BaseApplication.getInstance().getMyFriends();
		if (friends == null) {
			return;
		}
		for (UserInfoDAO friend : friends) {
			// Ids are compared as strings; no match leaves user as it was.
			if (friend != null && to != null && to.equals(friend.getId())) {
				user = friend;
				return;
			}
		}
	}

	private void getGroupInfo() {
		HttpResponseUtils.getInstace(this, null).postJson(HttpPath.openfire_findGroupInfo,
				HttpPostParams.getInstance().openfire_findGroupInfo(preferenceUtil.getGUID(), preferenceUtil.getUID(), "" + groupId),
				GroupDetailAboutDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						if (response == null) {
							return;
						}
						GroupDetailAboutDAO dao = (GroupDetailAboutDAO) response;
						if (dao.getData() != null) {
							groupDetailDAO = dao.getData();
							setTitle(groupDetailDAO.getName());
						}
					}
				});
	}

	/**
	 * Shows the newest stored messages of this conversation, oldest first, and marks them read.
	 */
	private void loadMessages() {
		// Reads at most pageSize messages for this user, peer and group.
		List<MessageInfo> stored = MessageManager.getInstance(this).getMessageListByFrom(preferenceUtil.getUID(), to, "" + groupId, pageSize);
		message_pool.clear();
		if (stored != null) {
			Collections.reverse(stored);
			message_pool.addAll(stored);
		}
		refreshMessage(message_pool);
		// Marks the conversation read in storage, then announces the change with the
		// chat.newmessageCount broadcast.
		MessageManager.getInstance(this).updateStatus("" + groupId, to, preferenceUtil.getUID());
		sendBroadcast(new Intent("chat.newmessageCount"));
	}

	@Override
	protected void receiveNewMessage(MessageInfo info) {
		message_pool.add(info);
		refreshMessage(message_pool);
		// Each arriving message is marked read at once, since the conversation is on screen.
		MessageManager.getInstance(this).updateStatus("" + groupId, to, preferenceUtil.getUID());
		sendBroadcast(new Intent("chat.newmessageCount"));
	}

	@Override
	protected void receiveNotice(Notice no) {
		if (no.getContent() != null) {
			showToast(no.getContent());
		}
	}

	@Override
	protected void refreshMessage(List<MessageInfo> messages) {
		adapter.setList(messages);
		if (messages.size() > 0) {
			// Scrolls to the last, newest message; an empty list is left alone.
			listView.setSelection(messages.size() - 1);
		}
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		Intent intent;
		if (groupId == 0) {
			intent = new Intent(this, ChatSetActivity.class);
			intent.putExtra("userId", to);
		} else {
			intent = new Intent(this, GroupSetActivity.class);
			// groupDetailDAO is set only by getGroupInfo, so a tap before that request answers
			// passes whatever AChating held.
			intent.putExtra("groupDetail", groupDetailDAO);
		}
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
