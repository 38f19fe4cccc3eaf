/*
 * List view that measures itself as tall as all of its rows rather than the height its parent
 * offers, so it can sit inside a scrolling container and show every item.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyProductListView extends ListView {

    public MyProductListView(Context context) {
        super(context);
    }

    public MyProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyProductListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    /**
     * 测量高度必备
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE>>2 is the largest size that fits beside the two mode bits of a
        // MeasureSpec; AT_MOST with that size lets the list take its full content height.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
