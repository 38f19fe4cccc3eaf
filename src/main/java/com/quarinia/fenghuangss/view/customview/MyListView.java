package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ListView that shows all its rows, for use inside a scrolling parent; the same as
 * MyProductListView.
 */
public class MyListView extends MyProductListView {

    /**
     * These constructors add nothing, so any change in behaviour belongs in MyProductListView.
     */
    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
