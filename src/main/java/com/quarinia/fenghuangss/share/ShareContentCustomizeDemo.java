/*
 * Rewrites share parameters for each target platform just before ShareSDK sends them. Weibo,
 * WeChat, QZone and QQ each get their own fields, and any other platform keeps the parameters
 * unchanged. The constructor's text value is used as a link URL for WeChat, QZone and QQ, but as
 * body text for Weibo.
 */
package com.quarinia.fenghuangss.share;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

/**
 * 跟据不同平台自定义分享内容
 */
public class ShareContentCustomizeDemo implements ShareContentCustomizeCallback {
    private String title;
    private String text;
    private String imageurl;

    /**
     * text is expected to hold a URL for WeChat, QZone and QQ and plain text for Weibo, because
     * onShare uses it both ways.
     */
    public ShareContentCustomizeDemo(String title, String text, String imageurl) {
        this.text = text;
        this.title = title;
        this.imageurl = imageurl;

    }

    /**
     * Platforms are matched by name against each SDK's NAME constant. An unmatched platform falls
     * through with no change.
     */
    @Override
    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
        //判断是否是微博
        if (SinaWeibo.NAME.equals(platform.getName())) {
            // Weibo gets a fixed prefix before text as its body, and no title or image is set
            // here.
            paramsToShare.setText("凤凰师轩分享测试" + text);
            paramsToShare.setSite("凤凰师轩");
            paramsToShare.setSiteUrl("http://www.shareportal.example");
        } else if (Wechat.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);   //微信分享的标题
            paramsToShare.setImageUrl(imageurl);
            paramsToShare.setSite("凤凰师轩");
            paramsToShare.setSiteUrl("http://www.shareportal.example");
            // With SHARE_WEBPAGE, WeChat shows a card with the title and image that opens the URL
            // set on the next line.
            paramsToShare.setShareType(Platform.SHARE_WEBPAGE);  //这个是要告诉微信需要分享的是一个网页
            paramsToShare.setUrl(text);
        } else if (QZone.NAME.equals(platform.getName())) {
            paramsToShare.setTitle(title);
            // For QZone the title links to text, and the body is replaced by a fixed string.
            paramsToShare.setTitleUrl(text);
            paramsToShare.setImageUrl(imageurl);


            paramsToShare.setText("凤凰师轩测试");
            paramsToShare.setSite("凤凰师轩");
            paramsToShare.setSiteUrl("http://www.shareportal.example");
        } else if (QQ.NAME.equals(platform.getName())) {
            // QQ receives the same fields as QZone.
            paramsToShare.setTitle(title);
            paramsToShare.setTitleUrl(text);
            paramsToShare.setImageUrl(imageurl);
            paramsToShare.setText("凤凰师轩测试");
            paramsToShare.setSite("凤凰师轩");
            paramsToShare.setSiteUrl("http://www.shareportal.example");
        }
    }
}
