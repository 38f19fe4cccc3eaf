// Stand-in for the ShareSDK OnekeyShare ShareContentCustomizeCallback: plain stand-in, not rebuilt; see README.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
