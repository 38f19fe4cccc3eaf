// Stand-in for the handmark PullToRefresh library's PullToRefreshAdapterViewBase: working
// replacement; adapter, item clicks and the empty view go to the wrapped list; see README.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(ListAdapter adapter) {
        ((AdapterView<ListAdapter>) mRefreshableView).setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mRefreshableView.setOnItemClickListener(listener);
    }

    /** Moves the empty view into this widget, over the list, so it can still be pulled. */
    public void setEmptyView(View emptyView) {
        FrameLayout wrapper = getRefreshableViewWrapper();
        if (emptyView != null) {
            emptyView.setClickable(true);
            ViewParent parent = emptyView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(emptyView);
            }
            ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                wrapper.addView(emptyView, new FrameLayout.LayoutParams(lp.width, lp.height, android.view.Gravity.CENTER));
            } else {
                wrapper.addView(emptyView);
            }
        }
        mRefreshableView.setEmptyView(emptyView);
    }

    @Override
    protected boolean isReadyForPullStart() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        if (mRefreshableView.getFirstVisiblePosition() <= 1) {
            View first = mRefreshableView.getChildAt(0);
            if (first != null) {
                return first.getTop() >= 0;
            }
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        Adapter adapter = mRefreshableView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        int lastItemPosition = mRefreshableView.getCount() - 1;
        int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
        if (lastVisiblePosition >= lastItemPosition - 1) {
            View last = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
            if (last != null) {
                return last.getBottom() <= mRefreshableView.getHeight();
            }
        }
        return false;
    }
}
