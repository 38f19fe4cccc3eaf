// Stand-in for the ShareSDK Platform: plain stand-in, not rebuilt (no sharing service here); see README.
package cn.sharesdk.framework;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;

    public abstract String getName();

    /**
     * Setters only store the values; unlike the library's ShareParams, nothing can read them back.
     */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String imageUrl;
        private String site;
        private String siteUrl;
        private String url;
        private int shareType;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
