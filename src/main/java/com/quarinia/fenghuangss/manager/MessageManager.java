package com.quarinia.fenghuangss.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.dao.im.NoticeInfo;
import com.quarinia.fenghuangss.db.DBManager;
import com.quarinia.fenghuangss.db.SQLiteTemplate;
import com.quarinia.fenghuangss.util.MD5Util;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the per-user chat database for private and group messages, system notices and the
 * recent-conversation list in im_msg_his, im_msg_notice and im_msg_history. One instance per
 * process until destroy() is called.
 */
public class MessageManager {

	private String databaseName = null;
	private DBManager manager = null;

	private static MessageManager messageManager = null;

	/**
	 * The database file name is the MD5 of the stored UID, so each signed-in user gets a separate
	 * database. For example, user "42" opens the file named by MD5("42").
	 */
	private MessageManager(Context context) {
		databaseName = SharePreferenceUtil.getInstance(context).getUID();
		manager = new DBManager(context, MD5Util.getMD5Str(databaseName));
	}

	/**
	 * Lazily creates the singleton, and creates it again when the stored UID changes.
	 */
	public static MessageManager getInstance(Context context) {
		if (messageManager == null || !TextUtils.equals(SharePreferenceUtil.getInstance(context).getUID(), messageManager.databaseName)) {
			messageManager = new MessageManager(context);
		}
		return messageManager;
	}

	/**
	 * Drops only the reference. The next getInstance call opens the database for whatever UID is
	 * stored at that time.
	 */
	public static void destroy() {
		messageManager = null;
	}

	/**
	 * 保存消息
	 * 
	 * @param msg
	 * @return
	 */
	public long saveIMMessage(MessageInfo msg, String fromUid, String status) {
		// Inserts one row into im_msg_his. Status "1" marks it unread and "0" marks it read; the
		// unread counters and updateStatus use these values.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		// An empty content is left out of the row instead of being stored as an empty string.
		if (!TextUtils.isEmpty(msg.getContent())) {
			values.put("msg_content", msg.getContent());
		}
		if (!TextUtils.isEmpty("" + msg.getSuid())) {
			values.put("msg_from", "" + msg.getSuid());
		}
		// The fromUid argument fills msg_to. The two-way private-chat queries below depend on
		// msg_from and msg_to holding the two participants.
		values.put("msg_to", fromUid);
		// A group id of "0" marks a private chat. Any other value is a group, and every lookup
		// branches on this.
		values.put("msg_group_id", "" + msg.getGid());
		values.put("msg_time", msg.getCreateTime());
		values.put("msg_type", "" + msg.getType());
		values.put("msg_style", "" + msg.getStyle());
		values.put("msg_avatar", msg.getShead());
		values.put("msg_nickname", msg.getSname());
		values.put("msg_status", status);
		return st.insert("im_msg_his", values);
	}

	/**
	 * 保存消息通知
	 * 
	 * @param msg
	 * @return
	 */
	public long saveNotices(NoticeInfo msg) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		// Ids and the type are stored as strings, and getNoticeList parses them back with
		// Long.parseLong and Integer.parseInt.
		values.put("suid", "" + msg.getSuid());
		values.put("sname", msg.getSname());
		values.put("gid", "" + msg.getGid());
		values.put("gname", msg.getGname());
		values.put("aid", "" + msg.getAid());
		values.put("aname", msg.getAname());
		values.put("type", "" + msg.getType());
		values.put("notes", msg.getNotes());
		// A new notice starts with status "0" and isread "1", meaning unread. updateNotice clears
		// isread, and updateNoticeStatus sets status to "1".
		values.put("status", "0");
		values.put("createtime", msg.getCreateTime());
		values.put("isread", "1");
		return st.insert("im_msg_notice", values);
	}

	/**
	 * 更新未读消息
	 * 
	 * @param gid
	 * @param fromUid
	 * @param myUid
	 */
	public void updateStatus(String gid, String fromUid, String myUid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("msg_status", "0");
		if (gid.equals("0")) {
			st.update("im_msg_his", values,
					"(msg_group_id = ? and msg_from = ? and msg_to = ?)"
							+ "or (msg_group_id = ? and msg_from = ? and msg_to = ?)", new String[] { gid,
							myUid, fromUid, gid, fromUid, myUid });
		} else {
			st.update("im_msg_his", values, "msg_group_id = ?", new String[] { gid });
		}
	}

	/**
	 * 更新消息通知
	 */
	public void updateNotice() {
		// Marks every unread notice as read in a single update.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("isread", "0");
		st.update("im_msg_notice", values, "isread = ?", new String[] { "1" });
	}

	/**
	 * 聊天记录表获取群聊信息
	 * 
	 * @param fromUid
	 * @param gid
	 * @return
	 */
	public List<MessageInfo> getMessageListByFrom(String myUid, final String fromUid, final String gid, int count) {
		// An empty myUid returns null, not an empty list, so callers must check for null.
		if (TextUtils.isEmpty(myUid)) {
			return null;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String sql = "";
		String[] args = null;
		// The private-chat branch matches both directions of the conversation, the same as
		// updateStatus.
		if (gid.equals("0")) {
			sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
					+ "from im_msg_his where (msg_group_id = ? and msg_from = ? and msg_to = ?) "
					+ "or (msg_group_id = ? and msg_from = ? and msg_to = ?)"
					+ "order by msg_time desc limit 0, ? ";
			// count is bound as the LIMIT, so only the newest count rows come back, in
			// newest-first order.
			args = new String[] { gid, myUid, fromUid, gid, fromUid, myUid, "" + count };
		} else {
			sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
					+ "from im_msg_his where msg_group_id = ? order by msg_time desc limit 0 , ? ";
			args = new String[] { gid, "" + count };
		}
		List<MessageInfo> list = st.queryForList(new SQLiteTemplate.RowMapper<MessageInfo>() {
			@Override
			public MessageInfo mapRow(Cursor cursor, int index) {
				MessageInfo chat = new MessageInfo();
				chat.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
				// msg_from, msg_type and msg_style are parsed from text. A stored row whose value
				// is not numeric throws here.
				chat.setSuid(Long.parseLong(cursor.getString(cursor.getColumnIndex("msg_from"))));
				// The group id comes from the argument, not from the row. Private-chat rows
				// therefore get 0.
				chat.setGid(Long.parseLong(gid));
				chat.setCreateTime(cursor.getString(cursor.getColumnIndex("msg_time")));
				chat.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_type"))));
				chat.setShead(cursor.getString(cursor.getColumnIndex("msg_avatar")));
				chat.setSname(cursor.getString(cursor.getColumnIndex("msg_nickname")));
				chat.setStyle(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_style"))));
				return chat;
			}
		}, sql, args);
		return list;
	}

	/**
	 * 聊天记录表按关键字获取信息
	 * 
	 * @param fromUid
	 * @param gid
	 * @return
	 */
	public List<MessageInfo> getMessageListByKey(String myUid, final String fromUid, final String gid, String key) {
		// An empty myUid returns null, the same as getMessageListByFrom.
		if (TextUtils.isEmpty(myUid)) {
			return null;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String sql = "";
		String[] args = null;
		if (gid.equals("0")) {
			sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
					+ "from im_msg_his where (msg_group_id = ? and msg_from = ? and msg_to = ? and msg_content like ?) "
					+ "or (msg_group_id = ? and msg_from = ? and msg_to = ? and msg_content like ?)"
					+ "order by msg_time desc";
			// The key is wrapped in % on both sides for a substring LIKE match. A key such as "ab"
			// becomes "%ab%". Any % or _ inside the key still act as wildcards.
			args = new String[] { gid, myUid, fromUid, "%" + key + "%", gid, fromUid, myUid, "%" + key + "%" };
		} else {
			sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
					+ "from im_msg_his where msg_group_id = ? and msg_content like ? order by msg_time desc ";
			args = new String[] { gid, "%" + key + "%" };
		}
		List<MessageInfo> list = st.queryForList(new SQLiteTemplate.RowMapper<MessageInfo>() {
			@Override
			public MessageInfo mapRow(Cursor cursor, int index) {
				MessageInfo chat = new MessageInfo();
				chat.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
				chat.setSuid(Long.parseLong(cursor.getString(cursor.getColumnIndex("msg_from"))));
				chat.setGid(Long.parseLong(gid));
				chat.setCreateTime(cursor.getString(cursor.getColumnIndex("msg_time")));
				chat.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_type"))));
				chat.setShead(cursor.getString(cursor.getColumnIndex("msg_avatar")));
				chat.setSname(cursor.getString(cursor.getColumnIndex("msg_nickname")));
				chat.setStyle(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_style"))));
				return chat;
			}
		}, sql, args);
		return list;
	}

	/**
	 * 获得未读消息数(或是离线消息数),用于主界面显示在消息上
	 * 
	 * @return
	 */
	public int getUnReadMessageCount() {
		// Opens the template in the true mode and closes the database after counting, unlike the
		// write methods.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, true);
		List<MessageInfo> mCounts = new ArrayList<MessageInfo>();
		// Every row is mapped only so the list can be counted. The total includes private and
		// group messages with msg_status "1".
		String sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
				+ "from im_msg_his where msg_status =? order by msg_time desc";
		mCounts = st.queryForList(new SQLiteTemplate.RowMapper<MessageInfo>() {
			@Override
			public MessageInfo mapRow(Cursor cursor, int index) {
				MessageInfo chat = new MessageInfo();
				chat.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
				chat.setSuid(Long.parseLong(cursor.getString(cursor.getColumnIndex("msg_from"))));
				chat.setGid(Long.parseLong(cursor.getString(cursor.getColumnIndex("msg_group_id"))));
				chat.setCreateTime(cursor.getString(cursor.getColumnIndex("msg_time")));
				chat.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_type"))));
				chat.setShead(cursor.getString(cursor.getColumnIndex("msg_avatar")));
				chat.setSname(cursor.getString(cursor.getColumnIndex("msg_nickname")));
				chat.setStyle(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_style"))));
				return chat;
			}
		}, sql, new String[] { "1" });
		// The badge total is unread chat rows plus unread notices. For example, 3 messages and 2
		// notices give 5.
		int count = mCounts.size() + getUnReadNoticCount();
		st.closeDatabase(null);
		return count;
	}

	/**
	 * 获取未读消息通知
	 * 
	 * @return
	 */
	public int getUnReadNoticCount() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, true);
		// Counts notices whose isread is still "1".
		int count = st.getMessageCount("im_msg_notice", "isread = ?", new String[] { "1" });
		st.closeDatabase(null);
		return count;
	}

	/**
	 * 获取消息通知列表
	 * 
	 * @return
	 */
	public List<NoticeInfo> getNoticeList() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		List<NoticeInfo> list = new ArrayList<NoticeInfo>();
		// Notices are grouped by sender, group, names and notes. Duplicates therefore show once,
		// and MAX(createTime) is aliased as createtime for sorting. The other columns in each
		// group come from whichever row SQLite picks.
		String sql = "select suid, gid, aid, type, sname, gname, aname, "
				+ "notes,status, createtime, MAX(createTime) as createtime from im_msg_notice "
				+ "group by suid, gid, sname, gname, notes order by createtime desc";
		list = st.queryForList(new SQLiteTemplate.RowMapper<NoticeInfo>() {
			@Override
			public NoticeInfo mapRow(Cursor cursor, int index) {
				NoticeInfo mNotice = new NoticeInfo();
				mNotice.setSuid(Long.parseLong(cursor.getString(cursor.getColumnIndex("suid"))));
				mNotice.setGid(Long.parseLong(cursor.getString(cursor.getColumnIndex("gid"))));
				mNotice.setAid(Long.parseLong((cursor.getString(cursor.getColumnIndex("aid")))));
				mNotice.setType(Integer.parseInt(cursor.getString(cursor.getColumnIndex("type"))));
				mNotice.setSname(cursor.getString(cursor.getColumnIndex("sname")));
				mNotice.setGname(cursor.getString(cursor.getColumnIndex("gname")));
				mNotice.setAname(cursor.getString(cursor.getColumnIndex("aname")));
				mNotice.setStatus(Integer.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
				mNotice.setNotes(cursor.getString(cursor.getColumnIndex("notes")));
				mNotice.setCreateTime(cursor.getString(cursor.getColumnIndex("createtime")));
				return mNotice;
			}
		}, sql, null);
		return list;
	}

	/**
	 * 更新消息通知状态
	 */
	public void updateNoticeStatus(String suid, String gid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		values.put("status", "1");
		// Updates every notice from this sender in this group, not a single row.
		st.update("im_msg_notice", values, "suid = ? and gid = ?", new String[] { suid, gid });
	}

	/**
	 * 清空系统消息
	 */
	public void clearNotice() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// A null condition deletes all rows in im_msg_notice.
		st.deleteByCondition("im_msg_notice", null, null);
	}

	/**
	 * 根据sb的id获取聊天记录的数量
	 * 
	 * @param fromUid
	 * @return
	 */
	public int getChatCountWithSb(String myUid, final String fromUid, final String gid) {
		// An empty myUid returns 0, so no query runs.
		if (TextUtils.isEmpty(myUid)) {
			return 0;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String sql = "";
		String[] args = null;
		if (gid.equals("0")) {
			sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
					+ "from im_msg_his where (msg_group_id = ? and msg_from = ? and msg_to = ?) "
					+ "or (msg_group_id = ? and msg_from = ? and msg_to = ?)"
					+ "order by msg_time desc";
			args = new String[] { gid, myUid, fromUid, gid, fromUid, myUid };
		} else {
			sql = "select msg_content,msg_from,msg_group_id,msg_type,msg_time,msg_status,msg_avatar,msg_nickname,msg_style "
					+ "from im_msg_his where msg_group_id = ? order by msg_time desc";
			args = new String[] { gid };
		}
		// Counts matching rows. The branches match those in getMessageListByFrom, without the
		// LIMIT.
		return st.getCount(sql, args);

	}

	/**
	 * 删除来自某人的聊天记录
	 * 
	 * @param fromUid
	 * @return
	 */
	public int delChatHisWithSb(String fromUid) {
		if (TextUtils.isEmpty(fromUid)) {
			return 0;
		}
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		return st.deleteByCondition("im_msg_his", "msg_from=?", new String[] { "" + fromUid });
	}

	/**
	 * 删除聊天记录
	 * 
	 * @param gid
	 * @param fromUid
	 * @param myUid
	 */
	public void delMessage(long gid, String fromUid, String myUid) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Non-zero gid clears the whole group. Zero clears the private chat in both directions.
		if (gid != 0) {
			st.deleteByCondition("im_msg_his", "msg_group_id = ?", new String[] { "" + gid });
		} else {
			st.deleteByCondition(
					"im_msg_his",
					"(msg_group_id = ? and msg_from = ? and msg_to = ?)" + "or (msg_group_id = ? and msg_from = ? and msg_to = ?)",
					new String[] { "0", myUid, fromUid, "0", fromUid, myUid });
		}
	}

	/**
	 * 删除单条消息
	 * 
	 * @param message
	 */
	public void deleteOneMessage(MessageInfo message) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		if (message.getGid() != 0) {
			// A message has no id here, so it is identified by group plus timestamp. Other
			// messages sharing the same time in that group are deleted too.
			st.deleteByCondition("im_msg_his", "msg_group_id = ? and msg_time = ?",
					new String[] { "" + message.getGid(), message.getCreateTime() });
		} else {
			// A private message is identified by sender and timestamp.
			st.deleteByCondition("im_msg_his", "msg_group_id = ? and msg_from = ? and msg_time = ?",
					new String[] { "0", "" + message.getSuid(), message.getCreateTime() });
		}
	}

	/**
	 * 删除历史消息
	 * 
	 * @param gid
	 * @param uid
	 * @param flag
	 */
	public void delHistoryMessage(long gid, long uid, int flag) {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		// Flag 1 deletes one conversation entry. Any other flag deletes all entries with that
		// flag.
		if (flag == 1) {// 批量删除,
			if (gid != 0) {// 要删除的是群记录
				st.deleteByCondition("im_msg_history", "msg_group_id = ? and flag = ?", new String[] { "" + gid,
						"" + flag });
			} else {
				st.deleteByCondition("im_msg_history", "msg_group_id = ? and msg_from = ? and flag = ?", new String[] {
						"0", "" + uid, "" + flag });
			}
		} else {// 清空
			st.deleteByCondition("im_msg_history", "flag = ?", new String[] { "" + flag });
		}
	}

	/**
	 * 获取历史消息
	 * 
	 * @return
	 */
	public List<MessageInfo> getHistoryMessage() {
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		String sql = "select msg_content,msg_group_id,msg_from, msg_type,msg_time,msg_style,"
				+ "msg_avatar,msg_nickname,flag,gname,ghead from im_msg_history order by msg_time desc";
		List<MessageInfo> list = st.queryForList(new SQLiteTemplate.RowMapper<MessageInfo>() {

			@Override
			public MessageInfo mapRow(Cursor cursor, int index) {
				MessageInfo mHistory = new MessageInfo();
				// flag and the numeric columns are parsed from text. A null or non-numeric value
				// throws.
				mHistory.setFlag(Integer.valueOf(cursor.getString(cursor.getColumnIndex("flag"))));
				mHistory.setContent(cursor.getString(cursor.getColumnIndex("msg_content")));
				mHistory.setSuid(Long.parseLong(cursor.getString(cursor.getColumnIndex("msg_from"))));
				mHistory.setGid(Long.parseLong(cursor.getString(cursor.getColumnIndex("msg_group_id"))));
				mHistory.setCreateTime(cursor.getString(cursor.getColumnIndex("msg_time")));
				mHistory.setType(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_type"))));
				mHistory.setShead(cursor.getString(cursor.getColumnIndex("msg_avatar")));
				mHistory.setSname(cursor.getString(cursor.getColumnIndex("msg_nickname")));
				mHistory.setGname(cursor.getString(cursor.getColumnIndex("gname")));
				mHistory.setGhead(cursor.getString(cursor.getColumnIndex("ghead")));
				mHistory.setStyle(Integer.valueOf(cursor.getString(cursor.getColumnIndex("msg_style"))));
				return mHistory;
			}
		}, sql, null);
		return list;
	}

	/**
	 * 保存历史消息
	 * 
	 * @param history
	 */
	public void addHistoryMessage(MessageInfo history) {
		// The whole recent-conversation list is loaded to decide between updating an existing row
		// and inserting a new one.
		List<MessageInfo> list = new ArrayList<MessageInfo>();
		list = getHistoryMessage();
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
		ContentValues values = new ContentValues();
		boolean isHave = false;
		String msg = "";
		// The preview text is the content for style 0, otherwise a fixed label for voice, image or
		// location. An unknown style leaves it as "".
		switch (history.getStyle()) {
		case 0:
			msg = history.getContent();
			break;
		case 1:
			msg = "[语音]";
			break;
		case 2:
			msg = "[图片]";
			break;
		case 3:
			msg = "[位置]";
			break;
		}
		// Flag 1 keeps one row per private peer (gid 0) or per group.
		if (history.getFlag() == 1) {// 单点对话
			if (history.getGid() == 0) {
				for (MessageInfo mh : list) {
					if (history.getSuid() == mh.getSuid() && mh.getFlag() == 1) {
						isHave = true;
						break;
					}
				}
			} else {
				for (MessageInfo mh : list) {
					if (history.getGid() == mh.getGid() && mh.getFlag() == 1) {
						isHave = true;
						break;
					}
				}
			}

		} else {// flag 为 0 的记录只保留一条
			// Rows with flag 0 are kept as a single shared row. Any flag-0 row is overwritten.
			for (MessageInfo mh : list) {
				if (mh.getFlag() == 0) {
					isHave = true;
					break;
				}
			}
		}
		if (isHave) {
			updateHistaryMessage(st, history, msg);
		} else {
			values.put("msg_content", msg);
			if (!TextUtils.isEmpty("" + history.getSuid())) {
				values.put("msg_from", "" + history.getSuid());
			}
			values.put("msg_group_id", "" + history.getGid());
			values.put("msg_time", history.getCreateTime());
			values.put("msg_type", "" + history.getType());
			values.put("msg_style", "" + history.getStyle());
			values.put("msg_avatar", history.getShead());
			values.put("msg_nickname", history.getSname());
			values.put("flag", "" + history.getFlag());
			values.put("gname", history.getGname());
			values.put("ghead", history.getGhead());
			st.insert("im_msg_history", values);
		}

	}

	/**
	 * 更新历史消息
	 * 
	 * @param st
	 * @param history
	 * @param msg
	 */
	public void updateHistaryMessage(SQLiteTemplate st, MessageInfo history, String msg) {
		ContentValues values = new ContentValues();
		values.put("msg_avatar", history.getShead());
		values.put("msg_nickname", history.getSname());
		values.put("msg_content", msg);
		values.put("msg_time", history.getCreateTime());
		values.put("msg_type", "" + history.getType());
		values.put("msg_style", "" + history.getStyle());
		values.put("gname", history.getGname());
		values.put("ghead", history.getGhead());
		values.put("flag", "" + history.getFlag());
		Log.i("value", "------------msg--->>" + history.toString());

		// The flag-0 row also takes the new sender and group, because it is matched only by flag.
		if (history.getFlag() == 0) {// flag 为 0 的记录
			values.put("msg_from", history.getSuid());
			values.put("msg_group_id", history.getGid());
			st.update("im_msg_history", values, "flag = ?", new String[] { "0" });
		} else {// 单点
			if (history.getGid() == 0) {// 单点的单聊

				// Matches the same keys that addHistoryMessage used to find the existing row.
				st.update("im_msg_history", values, "msg_group_id = ? and msg_from = ? and flag = ?", new String[] {
						"" + history.getGid(), history.getSuid() + "", "1" });
			} else {// 单点的群聊
				st.update("im_msg_history", values, "msg_group_id = ? and flag = ?", new String[] {
						"" + history.getGid(), "1" });
			}
		}
	}

	/**
	 * 获得和某人的未读消息
	 * 
	 * @return
	 */
	public int getUnReadPersonal(long gid, long sUid) {
		// A gid above 0 counts unread rows in that group. Otherwise it counts unread rows from
		// sUid in private chat. gid is put into the query as is.
		SQLiteTemplate st = SQLiteTemplate.getInstance(manager, true);
		int count = 0;
		if (gid > 0) {
			count = st.getMessageCount("im_msg_his", "msg_group_id = ? and msg_status = ?", new String[] { "" + gid,
					"1" });
		} else {
			count = st.getMessageCount("im_msg_his", "msg_group_id = ? and msg_from = ? and msg_status = ?",
					new String[] { "" + gid, "" + sUid, "1" });
		}
		st.closeDatabase(null);
		return count;
	}
}
