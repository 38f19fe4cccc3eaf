package com.quarinia.fenghuangss.login;

/**
 * Push helpers: the running log of push messages that MyPushMessageReceiver appends to.
 */
public class pushUtils {
    /**
     * Static, so the log lasts as long as the app process does.
     */
    public static String logStringCache = "";
}
