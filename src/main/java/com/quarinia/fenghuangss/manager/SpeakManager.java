package com.quarinia.fenghuangss.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.quarinia.fenghuangss.dao.im.HistoryChatBean;
import com.quarinia.fenghuangss.dao.im.IMMessage;
import com.quarinia.fenghuangss.db.DBManager;
import com.quarinia.fenghuangss.db.SQLiteTemplate;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * Manages im_speak_his and im_notice in a database named by the raw UID, not the MD5 used by
 * MessageManager.
 */
public class SpeakManager {
	private static SpeakManager speakManager = null;
	/**
	 * The DBManager is static and is cleared together with the instance in destroy().
	 */
	private static DBManager manager = null;

	private SpeakManager(Context context) {
		String databaseName = SharePreferenceUtil.getInstance(context).getUID();
		manager = new DBManager(context, databaseName);
	}

	/**
	 * Lazily creates the singleton. A later context is ignored until destroy() runs.
	 */
	public static SpeakManager getInstance(Context context) {
		if (speakManager == null) {
			speakManager = new SpeakManager(context);
		}
		return speakManager;
	}

	public static void destroy() {
		speakManager = null;
		manager = null;
	}

	/**
	 * 保存im消息
	 * 
	 * @param msg
	 * @return
	 */
	public long saveSpeakMessage(IMMessage msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		// The ContentValues passed to insert are always empty, so nothing from msg is stored.
		return st.insert("im_speak_his", values);
	}

	/**
	 * 聊天记录表获取数据
	 * 
	 * @param from
	 * @return
	 */
	public List<IMMessage> getMessageListByFrom(String from, int page, int pageSize) {
		// An empty sender returns null.
		if (StringUtils.isEmpty(from)) {
			return null;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String sql = "select content,speak_from, speak_type,speak_time from im_speak_his "
				+ "where speak_from=? order by speak_time desc limit ? , ? ";
		// Page numbers start at 1. Page 3 with pageSize 20 gives offset 40.
		String[] args = new String[] { "" + from, "" + (page - 1) * pageSize, "" + pageSize };
		List<IMMessage> list = st.queryForList(new SQLiteTemplate.RowMapper<IMMessage>() {
			@Override
			public IMMessage mapRow(Cursor cursor, int index) {
				IMMessage chat = new IMMessage();
				// Each row maps to a blank IMMessage, so only the number of entries carries data.
				return chat;
			}
		}, sql, args);
		return list;
	}

	/**
	 * 根据sb的id获取聊天记录的数量
	 * 
	 * @param from
	 * @return
	 */
	public int getChatCountWithSb(String from) {
		if (StringUtils.isEmpty(from)) {
			return 0;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String sql = "select _id,content,speak_from,speak_type  from im_speak_his where speak_from=?";
		return st.getCount(sql, new String[] { "" + from });
	}

	/**
	 * 删除来自某人的聊天记录
	 * 
	 * @param from
	 * @return
	 */
	public int delChatHisWithSb(String from) {
		if (StringUtils.isEmpty(from)) {
			return 0;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("im_speak_his", "speak_from=?", new String[] { "" + from });
	}

	/**
	 * 取回与各个相关人的最新一条消息
	 * 
	 * @return
	 */
	public List<HistoryChatBean> getRecentContactsWithLastMsg() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		StringBuffer sql = new StringBuffer();
		// Joins each sender with their latest speak_time to get one newest message per sender. The
		// outer group by picks a single row when two messages share that time.
		sql.append("select m.[_id],m.[content],m.[speak_time],m.speak_from from im_speak_his  m");
		sql.append(" join (select speak_from,max(speak_time) as time from im_speak_his group by speak_from ) as tem ");
		sql.append(" on  tem.time=m.speak_time and tem.speak_from=m.speak_from");
		sql.append(" group by tem.speak_from order by speak_time desc");
		List<HistoryChatBean> list = st.queryForList(new SQLiteTemplate.RowMapper<HistoryChatBean>() {
			@Override
			public HistoryChatBean mapRow(Cursor cursor, int index) {
				HistoryChatBean chat = new HistoryChatBean();
				chat.setId(cursor.getString(cursor.getColumnIndex("_id")));
				chat.setContent(cursor.getString(cursor.getColumnIndex("content")));
				chat.setFrom(cursor.getString(cursor.getColumnIndex("speak_from")));
				chat.setNoticeTime(cursor.getString(cursor.getColumnIndex("speak_time")));
				return chat;
			}
		}, sql.toString(), null);
		// 获取未读消息数,将消息数放入每个对象中
		for (HistoryChatBean bean : list) {
			// Runs one count query per contact on im_notice, where status "1" and type "3" are
			// taken as that contact's unread notices.
			int noticeCount = st.getCount("select _id from im_notice where status=? and type=? and notice_from=?",
					new String[] { "1", "3", bean.getFrom() }).intValue();
			bean.setNoticeSum(noticeCount);
		}

		return list;
	}
}
