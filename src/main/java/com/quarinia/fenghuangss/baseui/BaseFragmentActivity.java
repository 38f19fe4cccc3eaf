package com.quarinia.fenghuangss.baseui;

import android.support.v4.app.FragmentActivity;

/**
 * A FragmentActivity that registers itself with the application as the top screen while it is
 * resumed (BaseApplication.getTop()).
 */
public class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        // super.onResume() runs first. Registering on every resume makes this activity the top
        // screen again after the user returns from another one.
        super.onResume();
        BaseApplication.getInstance().setTop(this);
    }
}
