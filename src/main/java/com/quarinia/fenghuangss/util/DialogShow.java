package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.quarinia.fenghuangss.view.BaseDialog;

/**
 * Builds (without showing) a full-width dialog at the bottom of the screen holding the view.
 */
public class DialogShow {

    public static Dialog showDialog(Activity activity, View view) {
        // The caller must show() the returned dialog; BOTTOM gravity puts it at the foot of the
        // screen.
        return BaseDialog.showDialog(activity, view, Gravity.BOTTOM);
    }
}
