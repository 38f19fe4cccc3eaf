package com.quarinia.fenghuangss.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.quarinia.fenghuangss.home.wisdom.TbsOfficeActivity;

/**
 * 用腾讯TBS在应用内打开本地资源
 */
public class TbsVideoUtil {

    /**
     * Opens the local file in TbsOfficeActivity (the TBS reader, given the path as "filePath").
     */
    public static void openResByTbs(Context context, String filePath) {
        Intent intent = new Intent(context, TbsOfficeActivity.class);
        intent.putExtra("filePath", filePath);
        // Starting an activity from a context that is not an activity, such as the application,
        // throws unless it starts a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
