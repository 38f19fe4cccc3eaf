// Stand-in for the SwipeToLoadLayout library's OnRefreshListener: working replacement; see README.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
