/*
 * A chapter row keyed by a plain name and chapter id rather than a bean, built from the same
 * header-and-container layout as the bean-based row. One-argument addView calls put children into
 * the inner container, setData hides the arrow image, and setFirst can preset the expanded state.
 * Its click handler first clears the container and calls the listener with the pre-tap isShow and
 * the position and chapter id from setData. It then toggles the flag and the icon.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

import java.util.ArrayList;
import java.util.List;

public class UnitFirstView2 extends LinearLayout  {

    private Context mContext;
    private String data;
    private ImageView img;
    private TextView chapterName;
    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    //标记第二个listview是展开还是隐藏的
    private boolean isShow = false;
    private List<String> datas = null;
    private int currentPosition;
    private int chapterId;

    public UnitFirstView2(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UnitFirstView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnitFirstView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    @Override
    public void addView(View child) {
        secondListView.addView(child);
    }

    private void initView() {
        View.inflate(mContext, R.layout.firstview1, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout) findViewById(R.id.secondlist);
        img = (ImageView) findViewById(R.id.img);
        chapterName = (TextView) findViewById(R.id.chapterName);

    }

    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            secondListView.removeAllViews();
            onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition,chapterId);
            if (!isShow) {
                img.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            } else {
                img.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }
        }
    };
    /**
     * Besides storing position and chapter id for the click callback, this hides the arrow image,
     * so no icon shows the expand state. The name is also written to the error log.
     */
    public void setData(int currentPosition, String name, int chapterId){
        this.currentPosition = currentPosition;
        this.chapterId = chapterId;
        chapterName.setText(name);
        img.setVisibility(GONE);
        Log.e("UnitFirstView1","00000"+name);
    }

    /**
     * Sets isShow directly. true also shows the open icon, while false leaves the icon untouched.
     * Since the click handler reports isShow before flipping it, setFirst(true) makes the next tap
     * report an open row.
     */
    public void setFirst(boolean first){
        isShow = first;
        if (first){
            img.setBackgroundResource(R.drawable.expan_open);
        }
    }

    public List<String> getDatas() {
        if (datas == null) {
            datas = new ArrayList<String>();
            for (int i = 0; i < 5; i++) {
                datas.add("子item。。。。。。。。第" + i + "个");
            }
        }
        return datas;
    }

    public interface OnFirstViewClickListener {
        void onFirstViewClick(ViewGroup secondListView, boolean isShow, int position, int chapterId);
    }

    private OnFirstViewClickListener onFirstViewClickListener;

    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener) {
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

}
