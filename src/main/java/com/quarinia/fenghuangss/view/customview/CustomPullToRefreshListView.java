package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * PullToRefreshListView that pulls both ways by default: down to refresh
 * (onPullDownToRefresh) and up to load the next page (onPullUpToRefresh). Screens that want
 * neither set Mode.DISABLED.
 */
public class CustomPullToRefreshListView extends PullToRefreshListView {

    public CustomPullToRefreshListView(Context context) {
        super(context);
        // This runs after super, so it replaces any mode given in the layout XML. The same holds
        // in the other constructor.
        setMode(PullToRefreshBase.Mode.BOTH);
    }

    public CustomPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMode(PullToRefreshBase.Mode.BOTH);
    }
}
