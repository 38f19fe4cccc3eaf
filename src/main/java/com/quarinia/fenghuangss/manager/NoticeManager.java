package com.quarinia.fenghuangss.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.quarinia.fenghuangss.dao.im.Notice;
import com.quarinia.fenghuangss.db.DBManager;
import com.quarinia.fenghuangss.db.SQLiteTemplate;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

/**
 * Stores chat notices in im_notice of the database named by the raw UID, the one SpeakManager
 * counts unread notices in (status 1, type 3, per notice_from).
 */
public class NoticeManager {
    private static NoticeManager noticeManager = null;
    private static DBManager manager = null;
    /**
     * Also records which UID the open database belongs to, for comparison in getInstance.
     */
    private static String databaseName = null;

    private NoticeManager(Context context) {
        databaseName = SharePreferenceUtil.getInstance(context).getUID();
        manager = new DBManager(context, databaseName);
    }

    /**
     * Lazily creates the singleton, and creates it again when the current UID changes.
     */
    public static NoticeManager getInstance(Context context) {
        String uid = SharePreferenceUtil.getInstance(context).getUID();
        // A different UID, such as after switching accounts, opens that user's database.
        // TextUtils.equals treats two nulls as equal.
        if (noticeManager == null || !TextUtils.equals(uid, databaseName)) {
            noticeManager = new NoticeManager(context);
        }
        return noticeManager;
    }

    /**
     * 保存消息通知
     */
    public long saveNotice(Notice notice) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("type", notice.getNoticeType());
        values.put("title", notice.getTitle());
        values.put("content", notice.getContent());
        values.put("notice_from", notice.getFrom());
        values.put("notice_time", notice.getNoticeTime());
        values.put("status", notice.getStatus());
        return st.insert("im_notice", values);
    }

    /**
     * 更新来自某人的所有通知的状态（0 已读，1 未读）
     */
    public void updateStatusByFrom(String from, int status) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager, false);
        ContentValues values = new ContentValues();
        values.put("status", status);
        // Every notice from this sender changes, whatever its type. A sender with no rows changes
        // nothing.
        st.update("im_notice", values, "notice_from = ?", new String[] { from });
    }
}
