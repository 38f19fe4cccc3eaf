// Stand-in for the MZBannerView library's MZViewHolder: working replacement; see README.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
