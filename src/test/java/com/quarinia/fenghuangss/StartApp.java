package com.quarinia.fenghuangss;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/** The README's start: the app under Robolectric against the server replacement (see StartScreen). */
public class StartApp {
    public static void main(String[] args) {
        // Robolectric instruments the Android jars at run time instead of using its
        // preinstrumented copies.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(StartScreen.class);
        for (Failure f : result.getFailures()) {
            System.out.println(f.getTrace());
        }
        // Exit status 1 when any test failed, so a calling script sees the failure.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
