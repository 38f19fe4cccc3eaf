/*
 * Builds a short, centered toast with a custom layout and gives it a chosen window animation
 * through reflection. makeTextAnim reads the private mTN field of the toast, then that object's
 * mParams field, and writes the animation into those window layout params. Any exception along the
 * way is printed, and the toast is still returned, without the custom animation.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;

import java.lang.reflect.Field;

public  class MyToast extends Toast {

    public MyToast(Context context) {
        super(context);
    }


    public static Toast makeTextAnim(Context context, CharSequence message,
                                     int animations) {
        MyToast result = new MyToast(context);
        result.setGravity(Gravity.CENTER, 0, 0);
        View v = View.inflate(context, R.layout.toast_view, null);
        result.setView(v);
        result.setDuration(Toast.LENGTH_SHORT);
        // 显示自定义动画
        try {
            Object mTN;
            // The lookup walks up from the toast's runtime class, so a field declared in Toast
            // itself is found even though result is a MyToast.
            mTN = getField(result, "mTN");
            if (mTN != null) {
                Object mParams = getField(mTN, "mParams");
                // The instanceof test also rejects null, so only a real WindowManager.LayoutParams
                // is changed.
                if (mParams != null
                        && mParams instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams params = (WindowManager.LayoutParams) mParams;
                    // windowAnimations takes a style resource id, the same kind of value
                    // Window.setWindowAnimations accepts.
                    params.windowAnimations = animations;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Object getField(Object object, String name)
            throws NoSuchFieldException, IllegalAccessException {
        // The runtime class and its superclasses are searched in turn; when no class declares
        // the name a NoSuchFieldException is thrown, so the caller's catch handles lookups that fail.
        Field f = null;
        for (Class<?> c = object.getClass(); c != null && f == null; c = c.getSuperclass()) {
            try {
                f = c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        if (f == null) {
            throw new NoSuchFieldException(name);
        }
        if (f != null) {
            // setAccessible lets a private field be read; the value is returned as the field holds
            // it.
            f.setAccessible(true);
            Object out = f.get(object);
            return out;
        }
        return null;
    }
}
