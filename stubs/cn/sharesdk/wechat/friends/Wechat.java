// Stand-in for the ShareSDK Wechat platform: plain stand-in, not rebuilt (no sharing service here); see README.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
