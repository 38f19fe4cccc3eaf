// Stand-in for the SwipeMenuListView library's SwipeMenuCreator: working replacement; see README.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
