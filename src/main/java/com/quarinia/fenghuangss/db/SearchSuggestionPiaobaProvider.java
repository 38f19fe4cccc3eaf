/*
 * Stores search keywords in a single table of search.db and exposes them as a content provider for
 * query, insert and delete; update changes nothing. The class also serves as a helper. An instance
 * built with a Context uses addRecord, getQueryResult and clearContentProvider. These go through
 * that Context's ContentResolver to whichever provider is registered under AUTHORITY, not to a
 * database of their own. Inserts and deletes notify observers, and queries register their URI for
 * those notifications.
 */
package com.quarinia.fenghuangss.db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索SearchView左侧提示数据库提供器
 */
public class SearchSuggestionPiaobaProvider extends ContentProvider {
    /**
     * The helper methods reach the provider only when it is registered under this authority,
     * because CONTENT_URI is built from it.
     */
    public static final String AUTHORITY = "com.quarinia.piaoba.db.SearchSuggestionPiaobaProvider";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    /**
     * 表的名字
     */
    public static final String TABLE_NAME = "search";
    public static final String SEARCH_PARAMETER = "search_parameter";

    /**
     * 数据库文件名以及版本号
     */
    public static final String DATABASE_NAME = "search.db";
    public static final int DATABASE_VERSION = 1;

    private static final UriMatcher sUriMatcher;
    private static final int SEARCH = 1;
    private static final int SEARCH_ID = 2;
    private DatabaseHelper mDatabaseHelper;
    private SQLiteDatabase mSQLiteDatabase;
    /**
     * Set only by the Context constructor. The helper methods dereference it, so an instance made
     * with the no-argument constructor cannot use them.
     */
    private Context mContext;

    static {
        sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME, SEARCH);
        sUriMatcher.addURI(AUTHORITY, TABLE_NAME + "/#", SEARCH_ID);
    }

    /**
     * The system uses this constructor to instantiate the provider; mContext stays null here.
     */
    public SearchSuggestionPiaobaProvider() {
        super();
    }

    public SearchSuggestionPiaobaProvider(Context context) {
        super();
        mContext = context;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        int count = 0;
        String table = TABLE_NAME;
        // The URI is not inspected. Rows are deleted from the search table using the given
        // selection, and a null selection removes every row. The count of removed rows is returned
        // after observers of the URI are notified.
        count = mSQLiteDatabase.delete(table, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);

        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long rowId = 0;
        mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
        String table = TABLE_NAME;
        // SQLiteDatabase.insert returns -1 on failure, which falls through to the SQLException
        // below. A row id of 5 yields CONTENT_URI with /5 appended, and observers of that URI are
        // notified.
        rowId = mSQLiteDatabase.insert(table, "", values);
        if (rowId > 0) {
            Uri rowUri = ContentUris.appendId(CONTENT_URI.buildUpon(), rowId)
                .build();
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        }
        throw new SQLException("Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        mDatabaseHelper = new DatabaseHelper(getContext());
        // A constructor never yields null, so this always reports success. The database file is
        // opened only on the first read or write.
        return (mDatabaseHelper == null) ? false : true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
        String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
        String table = TABLE_NAME;
        qb.setTables(table);
        // The selection becomes the WHERE clause exactly as written. No selection arguments are
        // bound, so values must be embedded in the text, as getQueryResult does.
        Cursor c = qb.query(db, projection, selection, null, null, null,
            sortOrder);
        // Lets cursors from this URI be told about later changes notified on it.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
        String[] selectionArgs) {
        // No rows are ever updated, and 0 is returned.
        return 0;
    }

    /**
     * 创建表
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = "Create table " + TABLE_NAME
                + "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + SEARCH_PARAMETER + " TEXT);";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards all saved keywords and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        }
    }

    /**
     * 添加记录
     * 
     * @param string 搜索关键字
     */
    public void addRecord(String string) {
        // The LIKE query returns every stored term that contains the text, so contains() tests for
        // an exact match. With java and javascript stored, adding java is skipped, while adding
        // jav is inserted.
        if (getQueryResult(string).contains(string)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(SEARCH_PARAMETER, string);
        mContext.getContentResolver().insert(
            SearchSuggestionPiaobaProvider.CONTENT_URI, values);
    }

    /**
     * 获取查询结果
     * 
     * @param keyword 搜索关键字
     * @return 匹配的记录
     */
    public List<String> getQueryResult(String keyword) {
        // Single quotes are doubled because the keyword is pasted inside a quoted LIKE pattern, so
        // it's becomes it''s. addRecord's own string is untouched, so its exact-match check still
        // compares the raw text.
        if (keyword != null && keyword.indexOf("'") > -1) {
            keyword = keyword.replace("'", "''");
        }
        List<String> list = new ArrayList<String>();
        String columns[] = new String[] {
            SearchSuggestionPiaobaProvider.SEARCH_PARAMETER,};
        // This string is the selection passed to query, not a sort order. A null keyword is
        // concatenated as the text null. A % or _ in the keyword acts as a LIKE wildcard, and
        // ASCII letters match regardless of case.
        String order = SearchSuggestionPiaobaProvider.SEARCH_PARAMETER
            + " like '%" + keyword + "%'";
        Cursor cursor = mContext.getContentResolver().query(
            SearchSuggestionPiaobaProvider.CONTENT_URI, columns, order, null,
            null);
        // No sort order is passed, so rows come back in whatever order SQLite returns. An empty
        // result gives an empty list, and the cursor is closed once it has been read.
        if (cursor != null && !cursor.isClosed()) {
            if (cursor.moveToFirst()) {
                do {
                    list.add(cursor.getString(cursor
                        .getColumnIndex(SearchSuggestionPiaobaProvider.SEARCH_PARAMETER)));
                } while (cursor.moveToNext());
            }
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * 清除数据表
     */
    public void clearContentProvider() {
        // A null selection makes delete remove every stored keyword.
        mContext.getContentResolver().delete(
            SearchSuggestionPiaobaProvider.CONTENT_URI, null, null);
    }

}
