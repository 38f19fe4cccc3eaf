// Stand-in for the TIC demo's Constants: holds the SDKAppID the app passes to TICManager.init.
// The in-process replacement needs no real SDKAppID, so this is a placeholder; see README.
package com.tencent.ticsdk.trtcdemo;

public class Constants {
    public static final int APPID = 0;
}
