/*
 * Keeps the XMPP chat link running in the background, turning each incoming message into stored
 * data, app broadcasts and a notification. onCreate starts a worker thread that runs
 * initChatManager. That method takes the shared connection and passes each stored offline message
 * through writeMessage before deleting them from the server. It then registers ChatListener for
 * live chat packets and a connection listener, and reports the user as online over HTTP when a UID
 * is stored. After a successful reconnect, the same offline drain and status report run again.
 * writeMessage is the one path that parses, saves, broadcasts and notifies for every message.
 */
package com.quarinia.fenghuangss.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.dao.im.IMMessage;
import com.quarinia.fenghuangss.dao.im.IMNotice;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.dao.im.Notice;
import com.quarinia.fenghuangss.dao.im.NoticeInfo;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.log.LogUtil;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.net.GsonUtils;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.OfflineMessageManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 即时聊天信息
 */
public class IMChatService extends Service {
    private static final String TAG = "IMChatService";
    private XmppConnectionManager xmppConnectionManager;
    private Context context;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Time of the last notification posted, in milliseconds; setNotiType drops any alert that
     * comes within 1000 ms of it.
     */
    long currentTime;
    private NotificationManager notificationManager;
    /**
     * Assigned on the worker thread started in onCreate, then read by the reconnection callback
     * and by onDestroy.
     */
    private XMPPConnection conn;
    private ChatListener cListener;
    private Vibrator mVibrator;

    @Override
    public void onCreate() {
        context = this;
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);// 震动
        super.onCreate();
        // initChatManager runs on its own thread, so getting the connection and fetching offline
        // messages stay off the main thread.
        new Thread(new Runnable() {

            @Override
            public void run() {
                initChatManager();
            }
        }).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // No binder is returned, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // conn is still null if the service is destroyed before the worker thread has set it; a
        // failing removal is only printed.
        if (conn != null) {
            try {
                conn.removePacketListener(cListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * 会话的管理者
     */
    private synchronized void initChatManager() {
        Log.i("imcahtMessageServer", "------------------start-Service-------->>");
        xmppConnectionManager = XmppConnectionManager.getInstance(context);
        conn = xmppConnectionManager.getConnection();
        xmppConnectionManager.setValidation(2);// 接受离线消息

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        OfflineMessageManager manager = new OfflineMessageManager(conn);
        Iterator<Message> it;
        try {
            it = manager.getMessages();
            // Offline messages go through writeMessage one at a time, just like live packets.
            while (it.hasNext()) {
                Message me = it.next();
                writeMessage(me);
            }
            // Deletion comes after the loop, so if fetching or handling throws, the catch skips it
            // and the server keeps the stored messages.
            manager.deleteMessages();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        // The validation value returns to 0 once the offline drain is over, before live listening
        // begins.
        xmppConnectionManager.setValidation(0);
        cListener = new ChatListener();
        // Only chat-type packets reach ChatListener; offline messages are not filtered, but
        // writeMessage stores and notifies only for chat type.
        conn.addPacketListener(cListener, new MessageTypeFilter(Message.Type.chat));
        conn.addConnectionListener(connectionListener);

        if (!StringUtils.isNullOrEmpty(preferenceUtil.getUID())) {//在线状态
            sentIMLoginStatus();
        }
    }

    //会话连接监听器
    ConnectionListener connectionListener = new ConnectionListener() {

        @Override
        public void reconnectionSuccessful() {
            //重连成功
            xmppConnectionManager.setValidation(2);//接受离线消息
            // Repeats the offline drain from initChatManager so messages queued while disconnected
            // are handled, then reports online status again.
            OfflineMessageManager manager = new OfflineMessageManager(conn);
            Iterator<Message> it;
            try {
                it = manager.getMessages();
                while (it.hasNext()) {
                    Message me = it.next();
                    writeMessage(me);
                }
                manager.deleteMessages();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            xmppConnectionManager.setValidation(0);
            sentIMLoginStatus();//在线状态
            LogUtil.logd(TAG, "im " + "reconnectionSuccessful");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            LogUtil.logd(TAG, "im " + "reconnectionFailed");

        }

        @Override
        public void reconnectingIn(int seconds) {
            LogUtil.logd(TAG, "im " + "reconnectingIn");
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            LogUtil.logd(TAG, "im " + "connectionClosedOnError");

        }

        @Override
        public void connectionClosed() {
            LogUtil.logd(TAG, "im " + "connectionClosed");
        }
    };

    class ChatListener implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            // The cast holds because the MessageTypeFilter registered with this listener only
            // passes Message packets.
            Message message = (Message) packet;
            writeMessage(message);
        }

    }

    private void setNotiType(int icon, String tickerText, String contentText, Class clazz,
                             String contentIntent, MessageInfo messageInfo) {
        // Example: a notification posted at 5000 ms makes a message at 5600 ms return here (600 <
        // 1000), while one at 6200 ms goes on.
        if (System.currentTimeMillis() - currentTime < 1000) {
            return;
        }
        if (!preferenceUtil.getMessageTipOpen()) {
            return;
        }
        if (preferenceUtil.getMessageVibration()) {
            // Pattern alternates off and on: wait 100 ms, buzz 10 ms, wait 100 ms, buzz 1000 ms;
            // repeat index -1 plays it once.
            mVibrator.vibrate(new long[]{100, 10, 100, 1000}, -1);
        }
        preferenceUtil.getMessageVoice();
        if (preferenceUtil.getMessageContent()) {
            // currentTime changes only here, so the 1000 ms window counts from the last
            // notification posted, not from the last message received.
            currentTime = System.currentTimeMillis();
            Intent notificationIntent = new Intent(this, clazz);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Notification notification = new Notification.Builder(this)
                    .setSmallIcon(icon)
                    .setContentTitle(tickerText)
                    .setContentText(contentText)
                    .setContentIntent(pendingIntent)
                    .build();
            // Assigning FLAG_AUTO_CANCEL replaces the builder's flags, so a tap dismisses the
            // notification.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notification.icon = icon;
            notification.tickerText = tickerText;
            // The fixed id 0 makes each new notification replace the previous one.
            notificationManager.notify(0, notification);
        }
    }

    public void writeMessage(final Message message) {
        if (message == null) {
            return;
        }
        // Bodies that are missing or read "null" after trimming are dropped before any parsing.
        if (message.getBody() == null || message.getBody().trim() == null || message.getBody().trim().equals("null")) {
            return;
        }
        String tip;
        IMMessage iMessage = new IMMessage();
        MessageInfo messageInfo = new MessageInfo();
        IMNotice iMNotice = new IMNotice();
        NoticeInfo info = new NoticeInfo();
        Notice notice = new Notice();
        String newMessages = message.getBody().trim();
        Log.i("data", "-----------------newMEssages------>>" + newMessages);
        if (newMessages.trim() != null) {
            // flag stays 1 when the body is not JSON or has no integer "flag" key, because getInt
            // throws and the catch keeps the default; such bodies are then handled as chat
            // messages.
            int flag = 1;
            try {
                JSONObject js = new JSONObject(newMessages);
                flag = js.getInt("flag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only flag 0 parses the body as a notice and fills info; for any other flag info
            // stays the empty NoticeInfo made above.
            if (flag == 0) {
                iMNotice = GsonUtils.json2Bean(newMessages, IMNotice.class);
                info = iMNotice.getMessage();
            }
            // The same body is also read as an IMMessage for every flag; without a nested message
            // object nothing is stored, broadcast or shown.
            iMessage = GsonUtils.json2Bean(newMessages, IMMessage.class);
            if (iMessage == null || iMessage.getMessage() == null) {
                return;
            }
            messageInfo = iMessage.getMessage();
            // The outer flag is copied onto messageInfo, which the later branches and the
            // broadcast carry.
            messageInfo.setFlag(iMessage.getFlag());
        }
        if (message.getType().equals(Message.Type.chat)) {
            // Flag 1 stores a chat message under the current UID; flag 0 and any other value store
            // the notice. In both cases the message also goes into history and a count broadcast
            // follows.
            if (iMessage.getFlag() == 1) {
                MessageManager.getInstance(getApplicationContext()).saveIMMessage(messageInfo, preferenceUtil.getUID(), "1");
            } else {
                MessageManager.getInstance(getApplicationContext()).saveNotices(info);
            }
            MessageManager.getInstance(getApplicationContext()).addHistoryMessage(messageInfo);
            Intent countintent = new Intent("chat.newmessageCount");
            sendBroadcast(countintent);
            if (messageInfo.getFlag() == 0) {
                // Notice types 0, 1, 2 and 4 each build the text; any other type leaves the notice
                // content at its default.
                switch (info.getType()) {
                    case 0://关注消息
                        notice.setContent(messageInfo.getSname() + "关注了你");
                        // A follow notice also tells "flash_focus_list" receivers to refresh.
                        Intent intent = new Intent("flash_focus_list");
                        sendBroadcast(intent);
                        break;
                    case 1://申请加入
                        // An aid above 0 selects the activity wording with the activity name;
                        // otherwise the group wording with the group name is used.
                        if (info.getAid() > 0) {
                            notice.setContent(info.getSname() + "申请加入活动" + info.getAname());
                        } else {
                            notice.setContent(info.getSname() + "申请入群" + info.getGname());
                        }
                        break;
                    case 2:// 邀请加入
                        if (info.getAid() > 0) {
                            notice.setContent(info.getSname() + "邀请加入活动" + info.getAname());
                        } else {
                            notice.setContent(info.getSname() + "邀请您加入群" + info.getGname());
                        }
                        break;
                    case 4://同意加入群或成为好友
                        if (info.getGid() > 0) {
                            notice.setContent(info.getSname() + "同意加入" + info.getGname() + "群");
                        } else {
                            notice.setContent(info.getSname() + "同意加您为好友");
                        }
                        break;
                }
            } else {
                // Chat text is prefixed with the group name when gid is above 0, and with the
                // sender name otherwise.
                if (messageInfo.getGid() > 0) {
                    notice.setContent(messageInfo.getGname() + ":" + messageInfo.getContent());
                } else {
                    notice.setContent(messageInfo.getSname() + ":" + messageInfo.getContent());
                }
            }
            Intent intent1 = new Intent("chat.newmessage");
            // setPackage limits this broadcast to receivers inside this app; it carries both the
            // message and the built notice.
            intent1.setPackage(getPackageName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("com.immessage.success", messageInfo);
            bundle.putSerializable("notice", notice);
            intent1.putExtras(bundle);
            sendBroadcast(intent1);
            // The notice text becomes the notification body under the fixed title "新消息", and
            // HomeActivity is what a tap opens.
            tip = notice.getContent();
            long uid = messageInfo.getSuid();
            setNotiType(R.drawable.ic_launcher, "新消息", tip, HomeActivity.class, uid + "",
                    messageInfo);
        }

    }

    /**
     * Posts the stored UID as "userId" with null for the progress dialog; the reply status only
     * reaches the log, with 0 counted as success.
     */
    private void sentIMLoginStatus() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", preferenceUtil.getUID());
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.sentIMLoginStatus, map,
                BaseModel.class, new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object result) throws JSONException {
                        if (result == null) {
                            return;
                        }
                        BaseModel newMoment = (BaseModel) result;
                        if (newMoment.getStatus() == 0) {
                            Log.d("sentIMLoginStatus", "sentIMLoginStatus success");
                        } else {
                            Log.d("sentIMLoginStatus", "sentIMLoginStatus error");
                        }
                    }
                });
    }
}
