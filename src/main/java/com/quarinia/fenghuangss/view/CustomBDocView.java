/*
 * Subclass of the library's BDocView that adds no behaviour of its own and exposes its three
 * standard constructors.
 */
package com.quarinia.fenghuangss.view;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.bdocreader.BDocView;

public class CustomBDocView extends BDocView {
    public CustomBDocView(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this two-argument form for views declared in XML.
     */
    public CustomBDocView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBDocView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
