// Stand-in for the ShareSDK QQ platform: plain stand-in, not rebuilt (no sharing service here); see README.
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
