package com.quarinia.fenghuangss.baseui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.Toast;

import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;

/**
 * Base of the screens that build themselves in onCreate with their own layout and header.
 */
public class BaseActivity2 extends FragmentActivity {
    protected final String TAG = getClass().getSimpleName();
    protected Context AppContext;
    /** Null until the subclass creates it. */
    protected MyProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before any content exists; subclasses set their layout only after calling
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        AppContext = getApplicationContext();
    }

    /**
     * Returns the support library manager. The platform getFragmentManager does not see support
     * fragments.
     */
    public FragmentManager getmFragmentManager() {
        return getSupportFragmentManager();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void cancelProDialog() {
        if (progressDialog != null) {
            progressDialog.cancleProgress();
        }
    }

    /**
     * True when a user is logged in; otherwise opens the login screen and returns false.
     */
    public boolean login() {
        return IsLoginUtil.login(this);
    }
}
