// Stand-in for the SwipeToLoadLayout library's OnLoadMoreListener: working replacement; see README.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
