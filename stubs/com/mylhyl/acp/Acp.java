// Stand-in for the Acp permission library's Acp: working replacement. It checks the permissions
// through the platform; missing ones are requested from an Activity and reported as denied
// (the current state: the platform's answer comes back to the Activity, not here); see README.
package com.mylhyl.acp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Acp {
    private static final int REQUEST_CODE = 0x0ACB;
    private final Context context;

    private Acp(Context context) {
        this.context = context;
    }

    public static Acp getInstance(Context context) {
        return new Acp(context);
    }

    public void request(AcpOptions options, AcpListener listener) {
        List<String> denied = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            listener.onGranted();
            return;
        }
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, denied.toArray(new String[denied.size()]), REQUEST_CODE);
        }
        listener.onDenied(denied);
    }
}
