/*
 * Classroom screen for one chapter, built from intent extras. The tabs and the ViewPager of
 * fragments come from LiveClassTabAdapter, with titles chosen by the live status. For status "3"
 * (replay), it fetches the recording from the server, plays it in the VideoView, and once a second
 * tells the chat fragment the replay time as recordStartTime plus the playback position in
 * seconds. On destroy it stops the timer and the video and logs out of TIC if a user is logged in.
 */
package com.quarinia.fenghuangss.liveclass.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.LiveRecordBean;
import com.quarinia.fenghuangss.liveclass.adapter.LiveClassTabAdapter;
import com.quarinia.fenghuangss.liveclass.fragment.LiveChatFragment;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.ticsdk.core.TICManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 直播课堂。TIC登录成功后由章节列表进入（UnitSencedNewView、MyCourseNewWareListActivity），
 * 章节id同时是课堂号和群组号。
 * 直播中（LIVE_STATUS "1"）：聊天、白板、成员、课件四个tab，白板页加入课堂；
 * 回放（"3"）：聊天、课件两个tab，上方播放录像，聊天页按播放进度显示当时的历史消息。
 */
public class LiveClassRoomActivity extends BaseActivity {
    /**
     * Tabs and pager drive each other: the pager listener moves the tab on swipe, and the tab
     * listener moves the pager on tap.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private VideoView videoView;
    private LiveClassTabAdapter adapter;
    private List<String> mTitleList = new ArrayList<>();

    /**
     * Passed to LiveClassTabAdapter together with chapterId and liveStatus.
     */
    private int roomId; // 直播房间号
    private int chapterId; // 章节编号
    /**
     * "1" means live and "3" means replay. Any other value gets the two-tab layout but no
     * recording.
     */
    private String liveStatus = ""; // 直播状态
    private String chapterName = "";
    /**
     * 录像开始时间（秒），加上播放进度就是回放中的时间，聊天消息按它显示
     */
    private long recordStartTime;

    /**
     * Main-thread handler that runs progressRunnable.
     */
    private Handler handler = new Handler();
    /**
     * While a replay plays, the chat tab is told the playback time once a second.
     */
    private Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, recordStartTime 1000 and a position of 65,400 ms give 1000 + 65 = 1065.
            // Integer division drops the leftover milliseconds.
            if (videoView != null && videoView.isPlaying()) {
                LiveChatFragment chatFragment = getChatFragment();
                if (chatFragment != null) {
                    chatFragment.setRoamMsgData(recordStartTime + videoView.getCurrentPosition() / 1000);
                }
            }
            // It reposts itself even while the video is paused, so the loop keeps running until
            // onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_live_class_room);
        progressDialog = MyProgressDialog.getInstance(this);
        getIntentData();
        setTitle(chapterName);
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        initViews();
        if ("3".equals(liveStatus)) {
            // The recording is fetched only for replays. Live classes get no video.
            getRecordData();
        }
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // The chapter id comes from the chapter bean as it is; it is read as text so either an
        // int or a string extra works.
        roomId = Integer.parseInt(String.valueOf(extras.get("USER_ROOM")));
        chapterId = Integer.parseInt(String.valueOf(extras.get("chapter_id")));
        liveStatus = extras.getString("LIVE_STATUS", "");
        chapterName = extras.getString("chapter_name", "");
        // Accepts any extra type because parseTimeSeconds works on its text form.
        recordStartTime = parseTimeSeconds(extras.get("record_Start_Time"));
    }

    /**
     * 录像开始时间可能是秒、毫秒或"yyyy-MM-dd HH:mm:ss"，统一换算成秒（与聊天消息的时间戳一致）
     */
    private long parseTimeSeconds(Object time) {
        // A missing or empty value gives 0, so replay times then equal the playback position
        // alone.
        if (time == null || StringUtils.isEmpty(time.toString())) {
            return 0;
        }
        String text = time.toString().trim();
        if (text.matches("\\d+")) {
            long value = Long.parseLong(text);
            // 13 digits are milliseconds, 10 digits seconds.
            return value > 100000000000L ? value / 1000 : value;
        }
        try {
            // Parsed in the device's default time zone. Text in any other format gives 0.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    private void initViews() {
        tabLayout = (TabLayout) findViewById(R.id.live_room_tab);
        viewPager = (ViewPager) findViewById(R.id.live_room_viewpager);
        videoView = (VideoView) findViewById(R.id.live_room_video);

        // The titles must follow LiveClassTabAdapter's page order for the status.
        mTitleList.add("聊天");
        // Live classes get four tabs. Every other status gets two: chat and courseware.
        if ("1".equals(liveStatus)) {
            mTitleList.add("白板");
            mTitleList.add("成员");
        }
        mTitleList.add("课件");

        for (int i = 0; i < mTitleList.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            // Each tab uses a custom view with a text label and an underline. Selection is shown
            // by toggling these two views.
            View tabView = LayoutInflater.from(this).inflate(R.layout.my_res_tab_item_layout, null);
            TextView tabText = (TextView) tabView.findViewById(R.id.resource_tab_item_text);
            TextView tvUnderline = (TextView) tabView.findViewById(R.id.resource_tab_item_underline);
            tabText.setText(mTitleList.get(i));
            tab.setCustomView(tabView);
            if (i == 0) {
                // The selection listener is attached only after this loop, so the first tab's
                // selected look is set here by hand.
                tabLayout.addTab(tab, true);
                tabText.setSelected(true);
                tvUnderline.setVisibility(View.VISIBLE);
            } else {
                tabLayout.addTab(tab);
                tvUnderline.setVisibility(View.INVISIBLE);
            }
        }

        adapter = new LiveClassTabAdapter(getSupportFragmentManager(), mTitleList, roomId, chapterId, liveStatus);
        viewPager.setAdapter(adapter);
        // Every page stays alive: the chat keeps receiving messages and the board stays in the
        // classroom while another tab is shown.
        viewPager.setOffscreenPageLimit(mTitleList.size() - 1);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                tab.getCustomView().findViewById(R.id.resource_tab_item_text).setSelected(true);
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getCustomView().findViewById(R.id.resource_tab_item_text).setSelected(false);
                tab.getCustomView().findViewById(R.id.resource_tab_item_underline).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * 聊天页（第一个tab）
     */
    private LiveChatFragment getChatFragment() {
        // Returns the first LiveChatFragment the fragment manager holds. Before the pager creates
        // it this is null, and progressRunnable then skips that tick.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof LiveChatFragment) {
                    return (LiveChatFragment) fragment;
                }
            }
        }
        return null;
    }

    /**
     * 获取回放录像
     */
    private void getRecordData() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts the chapter id. The dialog is cancelled in the callback before the response is
        // checked.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getLiveRecordData,
                HttpPostParams.getInstance().getLiveRecordData(chapterId + ""), LiveRecordBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        // A null response returns after the dialog is closed, without a toast.
                        if (response == null) {
                            return;
                        }
                        LiveRecordBean recordBean = (LiveRecordBean) response;
                        // Only the first record's video URL is used. A missing list or empty URL
                        // shows a toast.
                        if (recordBean.getData() != null && recordBean.getData().size() > 0
                                && !StringUtils.isEmpty(recordBean.getData().get(0).getVideoUrl())) {
                            playRecord(recordBean.getData().get(0).getVideoUrl());
                        } else {
                            showToast("暂无回放录像");
                        }
                    }
                });
    }

    private void playRecord(String videoUrl) {
        // A "http" prefix also covers "https". Other values are treated as paths on the
        // HttpPath.PicPath host.
        String url = videoUrl.startsWith("http") ? videoUrl : HttpPath.PicPath + videoUrl;
        videoView.setVisibility(View.VISIBLE);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts by itself as soon as the stream is ready.
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showToast("回放录像播放失败");
                // Returning true tells the player the error is handled, so only the toast is
                // shown.
                return true;
            }
        });
        // Removing before posting keeps a single progress loop if playRecord runs again.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            // The video is not restarted in onResume. The user resumes it from the media
            // controller.
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the per-second loop, which would otherwise keep reposting after the activity is
        // gone.
        handler.removeCallbacks(progressRunnable);
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // The chapter lists log in to TIC before each entry and only when nobody is logged in,
        // so leaving the classroom logs out again.
        if (mTicManager != null && !StringUtils.isEmpty(mTicManager.getLoginUser())) {
            // Logout results are ignored on both success and error.
            mTicManager.logout(new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object data) {
                }

                @Override
                public void onError(String module, int errCode, String errMsg) {
                }
            });
        }
    }
}
