/*
 * Base for chat screens: subclasses supply refreshMessage, receiveNewMessage and receiveNotice,
 * and must set to, groupId, connection, chat and preferenceUtil before anything is sent. Each send
 * builds a MessageInfo from the user's preferences and wraps it in an IMMessage with flag 1. The
 * wrapper is serialized with Gson as the XMPP body and sent as group chat when groupId is nonzero,
 * or through chat otherwise. Afterwards the message is appended to message_pool, redrawn, saved
 * through MessageManager under to, copied into history, and announced with a chat.sendmessage
 * broadcast. Media and photo sends first upload the file over HTTP and finish inside the upload
 * callback.
 */
package com.quarinia.fenghuangss.im.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.GroupDetailDAO;
import com.quarinia.fenghuangss.bean.UpFilesListDAO;
import com.quarinia.fenghuangss.bean.UpLoadPicDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.dao.im.IMMessage;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.dao.im.Notice;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.im.util.TimeUtil;
import com.quarinia.fenghuangss.log.LogUtil;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.manager.NoticeManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONException;

public abstract class AChating extends BaseActivity {

	/**
	 * Peer id for private chats; it keys saved messages and notices, and addHistory parses it as a
	 * long when groupId is 0, so it must be numeric then.
	 */
	protected String to;
	/**
	 * Zero selects private chat through chat; any other value sends group chat packets to groupId
	 * at the service name and adds the group name and head from groupDetailDAO.
	 */
	protected long groupId;
	// 进入自己的组详情
	protected GroupDetailDAO groupDetailDAO = new GroupDetailDAO();
	/**
	 * Peer profile whose name and head are written as the sender of private-chat history entries.
	 */
	protected UserInfoDAO user = new UserInfoDAO();;
	/**
	 * Only private sends use it, so it must be set before a private send while connected; group
	 * sends go through connection instead.
	 */
	protected Chat chat = null;

	/**
	 * In-memory list of messages on screen; each send appends to it and passes the whole list to
	 * refreshMessage.
	 */
	protected List<MessageInfo> message_pool = new ArrayList<MessageInfo>();

	private List<Notice> noticeList;

	protected int pageSize = 10;

	protected BroadcastReceiver receiver;

	protected SharePreferenceUtil preferenceUtil;
	/**
	 * Supplies the service name for group addresses and carries group packets.
	 */
	protected XMPPConnection connection;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		// Uses the current value of to, so it must be assigned before this runs.
		NoticeManager.getInstance(AChating.this).updateStatusByFrom(to, 0);

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected abstract void receiveNewMessage(MessageInfo info);

	protected abstract void receiveNotice(Notice no);

	protected List<MessageInfo> getMessages() {
		return message_pool;
	}

	protected abstract void refreshMessage(List<MessageInfo> message);

	/**
	 * Builds a separate copy rather than storing message itself, so overriding sender fields for
	 * private chats leaves the object already in message_pool untouched. For example, with groupId
	 * 0 and to "42", the entry gets suid 42 and the peer's name and head, so history lists the
	 * conversation under the peer.
	 */
	public void addHistory(MessageInfo message) {
		MessageInfo historyMessage = new MessageInfo();
		historyMessage.setContent(message.getContent());
		historyMessage.setCreateTime(message.getCreateTime());
		historyMessage.setFlag(1);
		historyMessage.setGhead(message.getGhead());
		historyMessage.setGid(message.getGid());
		historyMessage.setGname(message.getGname());
		historyMessage.setNotes(message.getNotes());
		historyMessage.setShead(message.getShead());
		historyMessage.setSname(message.getSname());
		historyMessage.setStyle(message.getStyle());
		historyMessage.setSuid(message.getSuid());
		historyMessage.setType(message.getType());

		if (groupId == 0) {
			// private messages
			historyMessage.setSname(user.getName());
			historyMessage.setSuid(Long.valueOf(to));
			historyMessage.setShead(user.getHead());
		}

		Log.i(TAG, "-------------historyMessage--->>" + historyMessage);
		MessageManager.getInstance(AChating.this).addHistoryMessage(historyMessage);
		// 发消息后刷新界面
		sendBroadcast(new Intent("chat.newmessageCount"));
	}

	/**
	 * 发送消息到数据库,并将消息发送到指定人（群）
	 * 
	 * @param messageContent
	 *            消息内容
	 * @throws Exception
	 */
	protected void sendMessage(String messageContent) throws Exception {
		// When Contants.xmppIsConnected is false only the network send is skipped, so the message
		// is still shown and stored locally; an exception thrown by the send aborts before any
		// local storage.
		String currentTime = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");

		IMMessage info = new IMMessage();
		MessageInfo msginfo = new MessageInfo();
		// style 0,文字，1，图片，2，语音，3.位置
		msginfo.setType(0);
		msginfo.setShead(preferenceUtil.getUserimg());
		msginfo.setSname(preferenceUtil.getNickName());
		// Long.valueOf throws NumberFormatException if the stored UID is not numeric, before
		// anything is sent.
		msginfo.setSuid(Long.valueOf(preferenceUtil.getUID()));
		msginfo.setGid(groupId);
		msginfo.setStyle(0);
		msginfo.setCreateTime(currentTime);
		msginfo.setContent(messageContent);

		if (groupId != 0) {
			// group messages
			msginfo.setGname(groupDetailDAO.getName());
			msginfo.setGhead(groupDetailDAO.getHead());
		}

		// The whole wrapper, flag plus MessageInfo, becomes the JSON text carried as the XMPP
		// body.
		info.setFlag(1);
		info.setMessage(msginfo);
		Gson gson = new Gson();
		String s = gson.toJson(info);
		Message msg = new Message();
		msg.setBody(s);

		if (groupId != 0) {
			// group messages
			msg.setType(Message.Type.groupchat);
			// The group address is the numeric id at the connection's service name, so groupId 7
			// on service S gives "7@S".
			msg.setTo(groupId + "@" + connection.getServiceName());

			LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected + " --- groupId = " + groupId);

			if (Contants.xmppIsConnected) {
				connection.sendPacket(msg);
			}

		} else {
			// private message
			LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected);

			if (Contants.xmppIsConnected) {
				chat.sendMessage(msg);
			}
		}

		message_pool.add(msginfo);

		// 保存消息到数据库
		MessageManager.getInstance(AChating.this).saveIMMessage(msginfo, "" + to, "0");

		refreshMessage(message_pool);

		// 将消息保存至历史消息库
		addHistory(msginfo);

		// 发送新消息通知
		sendNoti(to);
	}

	/**
	 * 发送图片消息到数据库,并将消息发送到指定人（群）
	 * 
	 * @param messageContent
	 */
	protected void sendMediaMessage(final String messageContent) throws Exception {
		// Uploads the local file at messageContent with the user's uid and guid and sends the chat
		// message only from the callback; a null response drops the send with no message stored.
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", preferenceUtil.getUID());
		params.put("guid", preferenceUtil.getGUID());
		List<String> filesPathList = new ArrayList<String>();
		filesPathList.add(messageContent);
		HttpResponseUtils.getInstace(this, this.progressDialog).UploadFileRequest(HttpPath.uploadFile, filesPathList, params, UpLoadPicDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object responseObj) throws JSONException {
						if (responseObj == null) {
							return;
						}
						doSendMediaMessage(responseObj, messageContent);
					}
				});
	}

	/**
	 * Sends the first path returned by the upload as content to the peer, then swaps in the local
	 * path before the message is shown and stored.
	 */
	protected void doSendMediaMessage(Object responseObj, String messageContent) {

		UpLoadPicDAO sendPic = (UpLoadPicDAO) responseObj;
		String currentTime = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");

		IMMessage info = new IMMessage();
		MessageInfo msginfo = new MessageInfo();
		msginfo.setShead(preferenceUtil.getUserimg());
		msginfo.setSname(preferenceUtil.getNickName());
		msginfo.setType(0);
		msginfo.setSuid(Long.valueOf(preferenceUtil.getUID()));
		msginfo.setGid(groupId);
		msginfo.setStyle(1);
		msginfo.setCreateTime(currentTime);

		if (groupId != 0) {
			// group messages
			msginfo.setGname(groupDetailDAO.getName());
			msginfo.setGhead(groupDetailDAO.getHead());
		}

		// get(0) throws if the upload response carries an empty data list.
		msginfo.setContent(sendPic.getData().get(0));

		info.setFlag(1);
		info.setMessage(msginfo);
		Gson gson = new Gson();
		String s = gson.toJson(info);
		Message msg = new Message();
		msg.setBody(s);

		try {
			if (groupId != 0) {
				// group messages
				msg.setType(Message.Type.groupchat);
				msg.setTo(groupId + "@" + connection.getServiceName());

				LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected + " --- groupId = " + groupId);

				if (Contants.xmppIsConnected) {
					connection.sendPacket(msg);
				}
			} else {
				LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected);

				if (Contants.xmppIsConnected) {
					chat.sendMessage(msg);
				}
			}
		} catch (XMPPException e) {
			// Clearing the shared flag makes later sends in this class skip the network step until
			// it is set true again.
			if (e.getMessage().contains("Not connected to server.")) {
				Contants.xmppIsConnected = false;
			}
			e.printStackTrace();
		}

		msginfo.setContent(messageContent);// 为保存数据库
		message_pool.add(msginfo);

		refreshMessage(message_pool);

		// 保存消息到数据库
		MessageManager.getInstance(this.getApplicationContext()).saveIMMessage(msginfo, "" + to, "0");

		// 将消息保存至历史消息库
		addHistory(msginfo);

		// 发送新消息通知
		sendNoti(to);
	}

	/**
	 * Same upload-then-send flow with style 2, except the server path, not the local one, is kept
	 * in message_pool and the database, and the response is read as UpFilesListDAO.
	 */
	protected void sendPhotosMessage(final String messageContent) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", preferenceUtil.getUID());
		params.put("guid", preferenceUtil.getGUID());
		List<String> filesPathList = new ArrayList<String>();
		filesPathList.add(messageContent);
		HttpResponseUtils.getInstace(this, this.progressDialog).UploadFileRequest(HttpPath.uploadFile, filesPathList, params, UpFilesListDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object responseObj) throws JSONException {
						if (responseObj == null) {
							return;
						}
						UpFilesListDAO sendPic = (UpFilesListDAO) responseObj;
						String currentTime = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");

						IMMessage info = new IMMessage();
						MessageInfo msginfo = new MessageInfo();
						msginfo.setShead(preferenceUtil.getUserimg());
						msginfo.setSname(preferenceUtil.getNickName());
						msginfo.setType(0);
						msginfo.setSuid(Long.valueOf(preferenceUtil.getUID()));
						msginfo.setGid(groupId);
						msginfo.setStyle(2);
						msginfo.setCreateTime(currentTime);

						if (groupId != 0) {
							// group messages
							msginfo.setGname(groupDetailDAO.getName());
							msginfo.setGhead(groupDetailDAO.getHead());
						}

						msginfo.setContent(sendPic.getData().get(0));

						info.setFlag(1);
						info.setMessage(msginfo);
						Gson gson = new Gson();
						String s = gson.toJson(info);
						Message msg = new Message();
						msg.setBody(s);

						try {
							if (groupId != 0) {
								// group messages
								msg.setType(Message.Type.groupchat);
								msg.setTo(groupId + "@" + connection.getServiceName());

								LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected + " --- groupId = " + groupId);

								if (Contants.xmppIsConnected) {
									connection.sendPacket(msg);
								}

							} else {
								LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected);

								if (Contants.xmppIsConnected) {
									chat.sendMessage(msg);
								}
							}
						} catch (XMPPException e) {
							// Unlike doSendMediaMessage, a send failure here leaves
							// Contants.xmppIsConnected unchanged; the message is still stored.
							e.printStackTrace();
						}

						message_pool.add(msginfo);

						refreshMessage(message_pool);

						// 保存消息到数据库
						MessageManager.getInstance(AChating.this.getApplicationContext()).saveIMMessage(msginfo, "" + to, "0");

						// 将消息保存至历史消息库
						addHistory(msginfo);

						// 发送新消息通知
						sendNoti(to);
					}
				});
	}

	/**
	 * Location sends carry mapresult unchanged as content with style 3; an exception from the send
	 * propagates to the caller before anything is stored.
	 */
	protected void sendLocationsMessage(String mapresult) throws Exception {
		String currentTime = TimeUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");

		IMMessage info = new IMMessage();
		MessageInfo msginfo = new MessageInfo();
		msginfo.setShead(preferenceUtil.getUserimg());
		msginfo.setSname(preferenceUtil.getNickName());
		msginfo.setType(0);
		msginfo.setSuid(Long.valueOf(preferenceUtil.getUID()));
		msginfo.setGid(groupId);
		msginfo.setStyle(3);
		msginfo.setCreateTime(currentTime);
		msginfo.setContent(mapresult);

		if (groupId != 0) {
			// group messages
			msginfo.setGname(groupDetailDAO.getName());
			msginfo.setGhead(groupDetailDAO.getHead());
		}

		info.setFlag(1);
		info.setMessage(msginfo);
		Gson gson = new Gson();
		String s = gson.toJson(info);
		Message msg = new Message();
		msg.setBody(s);

		if (groupId != 0) {
			// group messages
			msg.setType(Message.Type.groupchat);
			msg.setTo(groupId + "@" + connection.getServiceName());

			LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected + " --- groupId = " + groupId);

			if (Contants.xmppIsConnected) {
				connection.sendPacket(msg);
			}
		} else {
			// private message
			LogUtil.logi(TAG, "---------Contants.xmppIsConnected = " + Contants.xmppIsConnected);

			if (Contants.xmppIsConnected) {
				chat.sendMessage(msg);
			}
		}

		message_pool.add(msginfo);

		refreshMessage(message_pool);

		// 保存消息到数据库
		MessageManager.getInstance(AChating.this.getApplicationContext()).saveIMMessage(msginfo, "" + to, "0");

		// 将消息保存至历史消息库
		addHistory(msginfo);

		// 发送新消息通知
		sendNoti(to);
	}

	/**
	 * Redraws with the current pool without adding anything.
	 */
	protected void resh() {
		refreshMessage(message_pool);

	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	/**
	 * Broadcasts the recipient id so receivers can react to the outgoing message.
	 */
	private void sendNoti(String to) {
		// 发送新消息通知
		Intent it = new Intent("chat.sendmessage");
		it.putExtra("to", to);
		sendBroadcast(it);
	}
}
