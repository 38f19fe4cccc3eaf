// Stand-in for the ShareSDK SinaWeibo platform: plain stand-in, not rebuilt (no sharing service here); see README.
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
