/*
 * Keeps a process-wide static list of activities so they can be finished one at a time or all at
 * once. addActivity skips null and duplicates, and both finishing methods take activities off the
 * list.
 */
package com.quarinia.fenghuangss.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity栈管理
 */
public class ActivityManagerUtil {

    private static List<Activity> activityList = new ArrayList<Activity>();

    /** 加入栈 */
    public static void addActivity(Activity activity) {
        if (activity != null && !activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * Takes this one activity off the stack and finishes it if it is not finishing already.
     */
    public static void finishOtherZctivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityList.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 结束栈中所有Activity */
    public static void finishActivity() {
        // Looping over a copy keeps the loop independent of any change to the list while
        // activities finish.
        for (Activity activity : new ArrayList<Activity>(activityList)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }
}
