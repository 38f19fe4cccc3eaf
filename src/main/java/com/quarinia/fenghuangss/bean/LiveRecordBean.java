/*
 * Holds a live lesson's replay videos in playback order, with setters on both the list and each
 * entry's URL.
 */
package com.quarinia.fenghuangss.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播回放（录播）数据：一节直播课的录像地址，按播放顺序排列
 */
public class LiveRecordBean extends BaseModel {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the given list by reference, so later edits by the caller show through getData.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * 录像地址，可以是完整地址或相对于HttpPath.PicPath的路径
         */
        private String videoUrl;

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }
    }
}
