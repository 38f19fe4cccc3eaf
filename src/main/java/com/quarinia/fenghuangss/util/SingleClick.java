/*
 * Returns true when called within 2000 ms of the previous call; every call, whether it returns
 * true or false, resets the shared static timestamp.
 */
package com.quarinia.fenghuangss.util;

public class SingleClick {
    private static long lastTime =0;
    private static final int DEFAULT_TIME = 2000;



    // 默认2秒
    public static boolean isSingle(){
        long time = System.currentTimeMillis();
        boolean bTime = time - lastTime > DEFAULT_TIME;
        lastTime = time;
        return !bTime;
    }


}
