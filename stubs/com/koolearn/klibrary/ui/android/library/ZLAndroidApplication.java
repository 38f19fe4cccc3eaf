// Stand-in for the KooReader e-book library's ZLAndroidApplication: plain stand-in, not rebuilt.
// It initialises no reader; it only keeps the application instance for getContext(); see README.
package com.koolearn.klibrary.ui.android.library;

import android.app.Application;
import android.content.Context;

public class ZLAndroidApplication extends Application {
    private static ZLAndroidApplication instance;

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
