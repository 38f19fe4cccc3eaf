/*
 * Scroll view that reports its vertical scroll offset to an OnScrollListener on every touch event
 * and, after the finger lifts, while a fling keeps it moving. Lifting the finger posts a handler
 * message that reads the offset, reports it, and posts itself again every 5 ms while the offset is
 * still changing. The last report therefore comes once the view has stopped.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {

	private OnScrollListener onScrollListener;

	public ObservableScrollView (Context context){

		super(context, null);
	}

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static final int SCROLL_UP = 0x0001;
	public static final int SCROLL_DOWN = 0x0010;
	private static final int SCROLLLIMIT = 40;
	private int lastScrollY;


	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	/**
	 * A Handler built without a Looper uses the thread that creates the view, so these messages
	 * run on the UI thread.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			int scrollY = getScrollY();

			// Polling ends at the first reading equal to the previous one, and that reading is
			// still reported below.
			if(lastScrollY != scrollY){
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}

			if(null != onScrollListener){
				onScrollListener.onScroll(scrollY);

			}
		};
	};

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if(null != onScrollListener){
			// Stored here so the polling after the lift compares against the offset from the last
			// touch event.
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}

		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				// The first check runs 20 ms after the finger lifts; later checks come 5 ms apart.
				handler.sendMessageDelayed(handler.obtainMessage(), 20);
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 滚动的回调接口
	 *
	 */
	public interface OnScrollListener{
		/**
		 * 回调方法， 返回scrollView滑动的Y方向距离
		 */
		public void onScroll(int scrollY);
	}

}
