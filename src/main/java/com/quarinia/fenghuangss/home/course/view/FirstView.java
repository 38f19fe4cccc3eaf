/*
 * Collapsible row for a list of course files: a header showing a one-based index, a title and a
 * number sits above a container that collects children added through addView(View). setData stores
 * the position and fills the header. A tap on the header empties the container and tells the
 * OnFirstViewClickListener the position and whether the row was open before the tap. It then
 * toggles the open state and the icon.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

import java.util.ArrayList;
import java.util.List;

public class FirstView extends LinearLayout {

    private Context mContext;

    private LinearLayout ll_firstparent;
    private LinearLayout secondListView;
    private ImageView img;
    private TextView txt,tv_count,tv_number;
    private String data;
    private int currentPosition;

    //是否是展开状态
    private boolean isShow = false;
    private List<String> datas = null;

    public FirstView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public FirstView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public FirstView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.firstview_coursefile, this);
        ll_firstparent = (LinearLayout)findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout)findViewById(R.id.secondlist);
        img = (ImageView)findViewById(R.id.img);
        tv_count = (TextView)findViewById(R.id.tv_count);
        txt = (TextView)findViewById(R.id.txt);
        tv_number = (TextView)findViewById(R.id.tv_number);
        ll_firstparent.setOnClickListener(mOnClickListener);
    }

    public void setData(int currentPosition, String title, int count, int number){
        this.currentPosition = currentPosition;
        // The position is stored even if a lookup failed; the texts are set only when every view
        // was found in the inflated layout.
        if (img != null && tv_count != null && txt != null && tv_number != null){
            // Displays the index one-based: position 0 shows "1", and position 4 shows "5".
            tv_count.setText(currentPosition + 1 + "");
            tv_number.setText(number + "");
            txt.setText(title);
        }
    }

    @Override
    public void addView(View child) {
        secondListView.addView(child);
    }


    public List<String> getDatas() {
        // Built once on the first call and cached as five strings numbered 0 to 4; later calls
        // return the same list.
        if (datas == null) {
            datas = new ArrayList<String>();
            for (int i = 0; i<5; i++) {
                datas.add("子item。。。。。。。。第"+i+"个");
            }
        }
        return datas;
    }


    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Children are cleared before the callback, which then gets an empty container. The
            // listener has to be set before the first tap, because it is called without a check.
            secondListView.removeAllViews();
            onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition);
            // isShow flips after the callback, so the listener sees false on odd-numbered taps and
            // true on even-numbered ones.
            if(!isShow){
                img.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            }else{
                img.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }
        }
    };

    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener){
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

    private OnFirstViewClickListener onFirstViewClickListener;

    public interface OnFirstViewClickListener{
        void onFirstViewClick(ViewGroup view, boolean isShow, int currentPositon);
    }

}
