/*
 * Header block for a synced-study list: it inflates a layout holding a title and a nested linear
 * container, and setData shows a name in the title. Children added with addView(View) are routed
 * into that container, so callers can stack entry rows under the title.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

public class HeaderSyncFirstView extends LinearLayout {

    private Context mContext;

    private TextView title;
    private LinearLayout sencedLinear;
    private ImageView topLine,bottomLine;

    public HeaderSyncFirstView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HeaderSyncFirstView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public HeaderSyncFirstView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.home_header_sync_list, this);
        title = (TextView) findViewById(R.id.home_sync_list_text);
        topLine = (ImageView) findViewById(R.id.home_sync_top);
        bottomLine = (ImageView) findViewById(R.id.home_sync_bottom);
        sencedLinear = (LinearLayout) findViewById(R.id.home_sync_senced_linear);
    }

    @Override
    public void addView(View child) {
        // Only the one-argument addView is rerouted. The container is assigned in initView, which
        // every constructor runs before any caller can add a child.
        sencedLinear.addView(child);
    }

    public void setData(String name){
        title.setText(name);
    }



}
