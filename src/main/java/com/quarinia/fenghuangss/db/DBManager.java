package com.quarinia.fenghuangss.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 本地IM数据库管理：按数据库名打开DataBaseHelper建好的库。
 * Opens are counted, so the database is closed only when the last user has closed it; several
 * templates and threads may use one manager at once.
 */
public class DBManager {
    private static final int DATABASE_VERSION = 1;
    private final DataBaseHelper mDataBaseHelper;
    private SQLiteDatabase mDatabase;
    private int mOpenCounter;

    public DBManager(Context context, String databaseName) {
        // The application context is used so the manager never holds on to an Activity.
        mDataBaseHelper = new DataBaseHelper(context.getApplicationContext(), databaseName, null, DATABASE_VERSION);
    }

    /**
     * 打开数据库；每次打开都需对应一次closeDatabase
     */
    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // The database is reopened not only on the first open but also when it was never opened or
        // has been closed.
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDataBaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    /**
     * 关闭数据库；最后一个使用者关闭时才真正关闭
     */
    public synchronized void closeDatabase() {
        // An extra close never drives the counter below zero.
        if (mOpenCounter > 0) {
            mOpenCounter--;
        }
        // For example, after two opens the first close leaves 1 and the database stays open; the
        // second close brings the count to 0 and closes it.
        if (mOpenCounter == 0 && mDatabase != null) {
            mDatabase.close();
            mDatabase = null;
        }
    }
}
