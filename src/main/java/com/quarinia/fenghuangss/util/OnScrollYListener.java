package com.quarinia.fenghuangss.util;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * List scroll listener that reports how far the list content has scrolled, in pixels from its
 * top (header views included).
 */
public abstract class OnScrollYListener implements AbsListView.OnScrollListener {

    private ListView listView;
    /** Heights of the rows seen so far, by position. */
    private SparseIntArray itemHeights = new SparseIntArray();

    public OnScrollYListener(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (listView.getChildCount() == 0) {
            return;
        }
        // Only visible rows are measured. Rows above that were never seen read as 0 from the
        // array, so scrollY can come out too small.
        for (int i = 0; i < listView.getChildCount(); i++) {
            itemHeights.put(firstVisibleItem + i, listView.getChildAt(i).getHeight());
        }
        View first = listView.getChildAt(0);
        // A partly hidden first row has a top of zero or less, so top -30 adds 30 pixels.
        int scrollY = -first.getTop();
        for (int i = 0; i < firstVisibleItem; i++) {
            scrollY += itemHeights.get(i);
        }
        onScrollY(scrollY);
    }

    /**
     * @param scrollY pixels the content has moved up, 0 at the top
     */
    protected abstract void onScrollY(int scrollY);
}
