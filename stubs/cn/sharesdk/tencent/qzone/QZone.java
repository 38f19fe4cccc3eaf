// Stand-in for the ShareSDK QZone platform: plain stand-in, not rebuilt (no sharing service here); see README.
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
