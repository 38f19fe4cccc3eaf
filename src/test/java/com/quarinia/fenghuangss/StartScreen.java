package com.quarinia.fenghuangss;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Launches the manifest's launcher activity through BaseApplication, follows it to the first screen
 * and prints what that screen shows once the server has answered.
 */
public class StartScreen extends AppTestBase {
    @Test
    public void start() throws Exception {
        System.out.println("server replacement: " + server.baseUrl());
        // This is null when the manifest declares no launcher activity, and the lines below then
        // throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the launcher through create, start and resume, as a real launch does.
        Activity launcher = Robolectric.buildActivity(type, launch).setup().get();
        System.out.println("launcher: " + type.getName());
        // The launcher needs time to start its next screen before startNext can follow it.
        settle(1500);
        Activity home = startNext(launcher);
        settle(3000);
        System.out.println("first screen: " + home.getClass().getName());
        for (String line : texts(home.getWindow().getDecorView())) {
            System.out.println("  " + line);
        }
    }
}
