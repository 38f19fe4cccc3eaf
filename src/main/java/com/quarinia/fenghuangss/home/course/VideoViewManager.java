/*
 * Plays one course video at a time inside a caller-supplied container. The constructor builds a
 * PlayerView with an attached control bar, fills the root with it and makes itself the instance
 * that getInstance() returns. startWith resumes when it gets the url already loaded and otherwise
 * hands off to startWith1. startWith1 stops the current playback, records the new url and starts
 * it from the beginning. currentUrl is the only state shared between these calls.
 */
package com.quarinia.fenghuangss.home.course;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * 课程视频播放：在给定的容器里放一个带播放控制条的VideoView。
 * The last manager created is the shared one that the course lists reach through getInstance().
 */
public class VideoViewManager {
    private static VideoViewManager instance;
    private final ViewGroup root;
    private final PlayerView videoView;
    private String currentUrl;

    public VideoViewManager(ViewGroup root, Activity activity) {
        this.root = root;
        videoView = new PlayerView(activity);
        MediaController mediaController = new MediaController(activity);
        // Anchoring the controller to the video view places the play/pause/seek bar over the video
        // itself rather than over the whole window.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // MATCH_PARENT in both directions makes the video fill the container it is given.
        root.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Each new manager overwrites the static reference, so an older manager is no longer
        // reachable through getInstance().
        instance = this;
    }

    /**
     * The manager of the screen shown last, or null when none was created yet.
     */
    public static VideoViewManager getInstance() {
        return instance;
    }

    public PlayerView getVideoView() {
        return videoView;
    }

    /**
     * 播放url；若正在播放的就是该url则继续播放
     */
    public void startWith(String url) {
        // The same url resumes the paused video without stopPlayback, so the playback position is
        // kept. Any other url, including a first call while currentUrl is still null, restarts
        // through startWith1.
        if (url != null && url.equals(currentUrl)) {
            root.setVisibility(ViewGroup.VISIBLE);
            videoView.start();
            return;
        }
        startWith1(url);
    }

    /**
     * 从头播放url（点击条目时），先停止当前的视频
     */
    public void startWith1(String url) {
        // The old playback is stopped before the new URI is set, and currentUrl is updated at that
        // point, so a later startWith with this url resumes it instead of restarting.
        videoView.stopPlayback();
        currentUrl = url;
        root.setVisibility(ViewGroup.VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        videoView.requestFocus();
        videoView.start();
    }

    /**
     * 视频视图；release() 停止播放并释放播放器
     */
    public static class PlayerView extends VideoView {

        public PlayerView(Context context) {
            super(context);
        }

        public void release() {
            // stopPlayback here both stops the video and releases its player, the same call
            // startWith1 uses before switching videos.
            stopPlayback();
        }
    }
}
