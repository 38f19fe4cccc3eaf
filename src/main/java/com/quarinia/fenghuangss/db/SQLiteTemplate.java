/*
 * Wraps a DBManager with helpers for insert, update, delete, query and count. Each helper gets the
 * database through getDatabase, which opens it from the manager once and caches it. Each helper
 * ends in finish, which closes any cursor and, outside transaction mode, releases the database
 * back to the manager. Each getInstance call creates a new template, so the cached database and
 * the mode belong to that instance alone.
 */
package com.quarinia.fenghuangss.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite操作模板：插入、更新、删除、查询和计数，值一律以参数绑定。
 * With isTransaction false every call opens and closes the database itself; with true the
 * database stays open across calls until the caller ends with closeDatabase.
 */
public class SQLiteTemplate {
    protected DBManager mDBManager;
    protected boolean isTransaction;
    /**
     * While non-null, this template holds one open count on the manager.
     */
    private SQLiteDatabase mDataBase;

    private SQLiteTemplate(DBManager dBManager, boolean isTransaction) {
        this.mDBManager = dBManager;
        this.isTransaction = isTransaction;
    }

    public static SQLiteTemplate getInstance(DBManager dBManager, boolean isTransaction) {
        return new SQLiteTemplate(dBManager, isTransaction);
    }

    private SQLiteDatabase getDatabase() {
        if (mDataBase == null) {
            // Each open cached here matches one openDatabase call on the manager, and
            // closeDatabase must release it exactly once.
            mDataBase = mDBManager.openDatabase();
        }
        return mDataBase;
    }

    /**
     * 关闭游标（可为null）和数据库
     */
    public void closeDatabase(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
        // The null check stops a second close from decrementing the manager's counter again.
        if (mDataBase != null) {
            mDBManager.closeDatabase();
            mDataBase = null;
        }
    }

    private void finish(Cursor cursor) {
        // In transaction mode only the cursor is closed, and the database stays cached for the
        // next call.
        if (isTransaction) {
            if (cursor != null) {
                cursor.close();
            }
        } else {
            closeDatabase(cursor);
        }
    }

    /**
     * 插入一行，返回新行的id，失败为-1
     */
    public long insert(String table, ContentValues content) {
        try {
            return getDatabase().insert(table, null, content);
        } finally {
            // Runs even if insert throws, so the open count is still released outside transaction
            // mode.
            finish(null);
        }
    }

    /**
     * 按条件更新，返回更新的行数
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().update(table, values, whereClause, whereArgs);
        } finally {
            finish(null);
        }
    }

    /**
     * 按条件删除（条件为null时删除全部），返回删除的行数
     */
    public int deleteByCondition(String table, String whereClause, String[] whereArgs) {
        try {
            return getDatabase().delete(table, whereClause, whereArgs);
        } finally {
            finish(null);
        }
    }

    /**
     * 查询并把每一行交给rowMapper转换
     */
    public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
        Cursor cursor = null;
        List<T> list = new ArrayList<T>();
        try {
            cursor = getDatabase().rawQuery(sql, args);
            int index = 0;
            // index counts rows from 0; for example, three rows call mapRow with 0, 1 and 2.
            while (cursor.moveToNext()) {
                list.add(rowMapper.mapRow(cursor, index));
                index++;
            }
            // The cursor is closed right after the return value is computed, so mapRow must copy
            // values out rather than keep the cursor.
            return list;
        } finally {
            finish(cursor);
        }
    }

    /**
     * 查询结果的行数
     */
    public Integer getCount(String sql, String[] args) {
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery(sql, args);
            // This counts result rows, so a "select count(*)" query always gives 1;
            // getMessageCount reads the count value instead.
            return cursor.getCount();
        } finally {
            finish(cursor);
        }
    }

    /**
     * 表中满足条件的行数
     */
    public int getMessageCount(String table, String whereClause, String[] whereArgs) {
        Cursor cursor = null;
        try {
            // Only whereArgs are bound; table and whereClause are joined into the text. For
            // example, "im_notice" with "status=?" gives "select count(*) from im_notice where
            // status=?".
            String sql = "select count(*) from " + table + (whereClause == null ? "" : " where " + whereClause);
            cursor = getDatabase().rawQuery(sql, whereArgs);
            // An empty cursor gives 0.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            finish(cursor);
        }
    }

    /**
     * 把游标的一行转成对象
     */
    public interface RowMapper<T> {
        /**
         * index is the row's zero-based position in the result.
         */
        T mapRow(Cursor cursor, int index);
    }
}
