/*
 * Keeps a history of search strings in one SQLite table, with an auto-increment _id and one text
 * column, and serves it as a content provider. The overridden insert, query and delete act on the
 * whole table without checking the URI, and notify observers so that cursors from query can
 * refresh. addRecord, getQueryResult and clearContentProvider call back into the provider through
 * the content resolver of mContext, which only the Context constructor sets. The overrides use
 * mDatabaseHelper, which only onCreate sets, so the system must have created this provider before
 * any of them run.
 */
package com.quarinia.fenghuangss.util;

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
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * 标志的内容提供
 */

public class MarkProvider extends ContentProvider {
	public static final String AUTHORITY = "com.efuture.consumer.util.SearchSuggestionConsumerProvider";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final String DATABASE_NAME = "search.db";
	public static final int DATABASE_VERSION = 1;
	public static final String TABLE_NAME = "search";
	/**
	 * Reassigned to a writable database on every delete and insert; query opens its own readable
	 * handle instead.
	 */
	private SQLiteDatabase mSQLiteDatabase;
	/* 搜索记录 */
	public static final String SEARCH_PARAMETER = "search_parameter";
	private Context mContext;
	private static final int SEARCH = 1;
	private static final int SEARCH_ID = 2;

	private static final UriMatcher sUriMatcher;
	static {
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "search", SEARCH);
		sUriMatcher.addURI(AUTHORITY, "search/#", SEARCH_ID);
	}

	private DatabaseHelper mDatabaseHelper;

	/**
	 * 初始化函数
	 */
	public MarkProvider(Context ctx) {
		this.mContext = ctx;
	}

	public MarkProvider() {

	}

	/**
	 * 删除指定字段
	 */
	@Override
	public int delete(Uri uri, String where, String[] whereArgs) {
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		int count;
		count = mSQLiteDatabase.delete(TABLE_NAME, where, whereArgs);
		// Observers of the request URI are told the table changed, so cursors registered in query
		// for that URI can reload.
		getContext().getContentResolver().notifyChange(uri, null);
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * 插入数据
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
		long rowId = mSQLiteDatabase.insert(TABLE_NAME, "", initialValues);
		// SQLite insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so a positive id
		// means success; id 7 gives CONTENT_URI followed by /7.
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
		return mDatabaseHelper != null;
	}

	/**
	 * 按照固定要求查询数据
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		SQLiteDatabase db = mDatabaseHelper.getReadableDatabase();
		qb.setTables(TABLE_NAME);

		// Selection, arguments and sort order pass straight through to the table, with no grouping
		// or having clause.
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null,
				sortOrder);
		c.setNotificationUri(getContext().getContentResolver(), uri);
		return c;
	}

	/**
	 * 插入数据到数据库
	 */
	public void addRecord(String search) {
		// The LIKE lookup returns every stored string containing search, so this exact-match check
		// is what prevents duplicates: with "abc" stored, adding "ab" still inserts but adding
		// "abc" does not.
		List<String> list = getQueryResult(search);
		if (list.contains(search)) {
			return;
		}
		ContentValues values = new ContentValues();

		values.put(SEARCH_PARAMETER, search);

		mContext.getContentResolver().insert(CONTENT_URI, values);
	}

	/**
	 * 按照要求查询数据
	 */
	public List<String> getQueryResult(String buffer) {
		List<String> queryRes = new ArrayList<String>();
		String cols[] = { SEARCH_PARAMETER };
		Cursor cursor;
		cursor = mContext.getContentResolver().query(CONTENT_URI, cols,
				SEARCH_PARAMETER + " like ?", new String[] { "%" + buffer + "%" }, null);
		if (cursor != null && !cursor.isClosed()) {
			if (cursor.moveToFirst()) {
				do {
					String param = cursor.getString(cursor
							.getColumnIndex(SEARCH_PARAMETER));
					queryRes.add(param);
				} while (cursor.moveToNext());
			}
			if (Integer.valueOf(android.os.Build.VERSION.SDK) < 14) {
				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		}
		return queryRes;
	}

	/**
	 * 清理search数据库的适配器
	 */
	public void clearContentProvider() {
		// A null where clause deletes every row of the table.
		mContext.getContentResolver().delete(CONTENT_URI, null, null);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * 构造sqlite数据库
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			// calls the super constructor, requesting the
			// default cursor factory.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		/**
		 * Creates the underlying database with table name and column names
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("Create table "
					+ TABLE_NAME
					+ "( _id INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ SEARCH_PARAMETER
					+ " TEXT);");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Upgrading drops the table and recreates it empty, which discards all stored
			// searches.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}

}
