/*
 * Counts down by re-posting one Runnable to a Handler every second. startTime sets 60 and posts
 * it. Each run lowers the count and either re-posts with the new text or restores the idle text.
 * onDetachedFromWindow removes any pending run. running is true only while a run is pending.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 验证码倒计时按钮: shows "获取验证码" when idle; startTime() counts 60 seconds down as
 * "N秒后重新发送" and then shows "获取验证码" again.
 */
public class TimerTextView extends TextView {

    private static final String IDLE_TEXT = "获取验证码";
    private static final int TOTAL_SECONDS = 60;

    private Handler handler = new Handler();
    private int seconds;
    private boolean running = false;

    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            // The first run, one second after startTime, shows 59. The sixtieth run reaches 0 and
            // stops re-posting.
            seconds--;
            if (seconds <= 0) {
                running = false;
                setText(IDLE_TEXT);
            } else {
                setText(seconds + "秒后重新发送");
                handler.postDelayed(this, 1000);
            }
        }
    };

    public TimerTextView(Context context) {
        super(context);
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Text given in the layout is kept; the idle text is set only when none was given.
        if (getText() == null || getText().length() == 0) {
            setText(IDLE_TEXT);
        }
    }

    /** 开始倒计时; a countdown already running starts over. */
    public void startTime() {
        // Removing the pending run first keeps a single chain. Two chains would each lower the
        // count, so it would fall twice per second.
        handler.removeCallbacks(tick);
        running = true;
        seconds = TOTAL_SECONDS;
        setText(seconds + "秒后重新发送");
        handler.postDelayed(tick, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Without this, the Handler would go on updating a view that is gone. A view that is
        // attached again shows the idle text, not the remaining seconds.
        handler.removeCallbacks(tick);
        if (running) {
            running = false;
            setText(IDLE_TEXT);
        }
    }
}
