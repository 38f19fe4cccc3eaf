package com.quarinia.fenghuangss.im.view;

import android.content.Context;
import android.util.AttributeSet;

import com.quarinia.fenghuangss.view.customview.MyGridView;

/**
 * GridView that expands to the full height of its rows; the measuring is MyGridView's.
 */
public class CustomGridView extends MyGridView {

    public CustomGridView(Context context) {
        super(context);
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * All three constructors are kept, so the view can be built in code or inflated from XML with
     * or without a style.
     */
    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
