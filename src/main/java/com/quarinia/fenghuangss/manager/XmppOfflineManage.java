/*
 * Pulls offline messages from the XMPP server once, turns each chat or group-chat message into a
 * saved notice, then asks the server to delete them. One shared instance is built on the first
 * call to getOfflineMessage(Context, XMPPConnection), and its constructor does the whole fetch.
 * Later calls return that instance without fetching again and ignore their arguments. Each body is
 * parsed from JSON into IMMessage, reduced to a short content string by its style, and stored
 * through NoticeManager.
 */
package com.quarinia.fenghuangss.manager;

import android.content.Context;
import android.util.Log;

import com.quarinia.fenghuangss.dao.im.IMMessage;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.dao.im.Notice;
import com.quarinia.fenghuangss.net.GsonUtils;

import java.util.Iterator;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.OfflineMessageManager;

public class XmppOfflineManage {
	private OfflineMessageManager offlineManager;
	private static XmppOfflineManage offlineManage;
	private  Context context;
	private int MessageCount;

	/**
	 * A failed fetch is only printed, so the instance is still created and cached, and the factory
	 * never retries the fetch.
	 */
	private XmppOfflineManage(Context context,XMPPConnection connection) {
		this.context=context;
		offlineManager = new OfflineMessageManager(connection);
		try {
			getOfflineMessage();
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	public static XmppOfflineManage getOfflineMessage(Context context,XMPPConnection connection) {
		if (offlineManage == null) {
			offlineManage = new XmppOfflineManage(context,connection);
		}
		return offlineManage;
	}

	private void getOfflineMessage() throws XMPPException {
		Iterator<org.jivesoftware.smack.packet.Message> it = offlineManager.getMessages();
		while (it.hasNext()) {
			org.jivesoftware.smack.packet.Message message = it.next();
			Log.e("offlineMessages", "------------收到离线消息, Received from 【" + message.getFrom() + "】 message: "+ message.getBody());
			
			if (message.getType().equals(org.jivesoftware.smack.packet.Message.Type.chat)) {
				getOfflineChatMessage(message);
			}
			
			if (message.getType().equals(org.jivesoftware.smack.packet.Message.Type.groupchat)) {
				getOfflineGroupMessage(message);
			}
			// Counted for every message walked, including other types and those whose handler
			// returned early on an empty or unparsable body.
			MessageCount++;
			
		}
		// Runs only after the whole loop, so if getMessages or the iteration throws, nothing is
		// deleted and the messages stay on the server.
		offlineManager.deleteMessages();
		
	}
	
	/**
	 * 获取离线聊天消息
	 */
	private void getOfflineChatMessage(org.jivesoftware.smack.packet.Message message){
		// A body that is literally the text "null" is treated like a missing body.
		if(message == null || message.getBody() == null || message.getBody().equals("null")){
			return;
		}
		
		
		// 获取消息发送人
		String from = message.getFrom().split("/")[0];
		// 获取消息内容
		IMMessage imMessage = new IMMessage();
		MessageInfo messageInfo = new MessageInfo();
		Notice notice=new Notice();
		String msgBody = message.getBody();
		Log.i("body","------------------------->>"+msgBody);
		if(msgBody != null){
			// A body that doesn't parse into an IMMessage with an inner message yields no notice.
			imMessage = GsonUtils.json2Bean(msgBody, IMMessage.class);
			if (imMessage == null || imMessage.getMessage() == null) {
				return;
			}
			messageInfo = imMessage.getMessage();
		}
		
		if (message.getType().equals(org.jivesoftware.smack.packet.Message.Type.chat)) {
			// 聊天消息
				
				// 消息存入数据库
				String content = "";
				// Style 0 keeps the text, while 1, 2 and 3 become bracketed placeholders for
				// voice, image and location; any other style leaves content empty, and the notice
				// is still saved.
				switch (messageInfo.getStyle()) {
				case 1:// 语音
					content = "[语音]";
	                break;
				case 0:// 文本
					content = messageInfo.getContent();
	                break;
				case 2:// 图片
					content = "[图片]";
	                break;
				case 3:// 位置
					content = "[位置]";
	                break;
	            }

				notice.setTitle("会话信息");
				notice.setContent(content);
				notice.setNoticeType(3);
				notice.setFrom(from);
				notice.setStatus(1);
				// Records when the notice is saved, as epoch milliseconds in a string, not when
				// the message was sent.
				notice.setNoticeTime(""+System.currentTimeMillis());
				
				NoticeManager.getInstance(context).saveNotice(notice);
		}

	}
	
	/**
	 * 获取离线群组消息
	 */
	private void getOfflineGroupMessage(org.jivesoftware.smack.packet.Message message){
		if(message == null || message.getBody() == null || message.getBody().equals("null")){
			return;
		}
		
		// 获取消息发送人
		String from = message.getFrom().split("/")[0];
		// 获取消息内容
		IMMessage imMessage = new IMMessage();
		MessageInfo messageInfo = new MessageInfo();
		Notice notice = new Notice();
		String msgBody = message.getBody();
		if(msgBody != null){
			imMessage = GsonUtils.json2Bean(msgBody, IMMessage.class);
			if (imMessage == null || imMessage.getMessage() == null) {
				return;
			}
			messageInfo = imMessage.getMessage();
		}

		if (message.getType().equals(org.jivesoftware.smack.packet.Message.Type.groupchat)) {
				
				// 消息存入数据库
				String content = "";
				// Same mapping as the chat handler; the notices differ only in their title.
				switch (messageInfo.getStyle()) {
				case 1:// 语音
					content = "[语音]";
	                break;
				case 0:// 文本
					content = messageInfo.getContent();
	                break;
				case 2:// 图片
					content = "[图片]";
	                break;
				case 3:// 位置
					content = "[位置]";
	                break;
	            }
				
				notice.setTitle("群信息");
				notice.setContent(content);
				notice.setNoticeType(3);
				notice.setFrom(from);
				notice.setStatus(1);
				notice.setNoticeTime(""+System.currentTimeMillis());

				NoticeManager.getInstance(context).saveNotice(notice);
		}

	}

	public int getMessageCount() {
		return MessageCount;
	}

	/**
	 * Lets callers overwrite the running total, for example resetting it to 0.
	 */
	public void setMessageCount(int messageCount) {
		MessageCount = messageCount;
	}
}
