package com.quarinia.fenghuangss.log;

import android.content.Context;
import android.util.Log;

/**
 * 全局未捕获异常处理：记录崩溃日志后交给系统默认的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    /**
     * One shared instance, so init can detect that it is already installed.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * Installs this handler for all threads, keeping the one that was set before to hand on to.
     */
    public void init(Context context) {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // A second init must not make this handler its own successor.
        if (current == this) {
            return;
        }
        // May be null when no handler was set before.
        mDefaultHandler = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        // Handing on lets the previous default end the process as usual. With none, the exception
        // is only logged.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
