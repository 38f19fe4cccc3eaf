package com.quarinia.fenghuangss.baseui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import com.quarinia.fenghuangss.util.MyProgressDialog;

/**
 * Base of the screens that bring their own full layout (no shared title bar): subclasses build
 * themselves in localOnCreate.
 */
public abstract class BaseActivity1 extends FragmentActivity {
    /** Null until the subclass creates it. */
    protected MyProgressDialog progressDialog;

    protected abstract void localOnCreate(Bundle savedInstanceState);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs right after super.onCreate. There is no title bar, so the subclass must call
        // setContentView itself.
        localOnCreate(savedInstanceState);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
