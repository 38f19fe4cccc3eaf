package com.quarinia.fenghuangss.baseui;

import android.support.v7.app.AppCompatActivity;

import com.tencent.ticsdk.core.TICManager;

/**
 * Base of the AppCompat screens (toolbar, collapsing header); they keep the app's TIC manager for
 * the live class.
 */
public class BaseAppCompartActivity extends AppCompatActivity {
    /**
     * Set when the object is constructed, so it is available before onCreate.
     */
    protected TICManager mTicManager = TICManager.getInstance();
}
