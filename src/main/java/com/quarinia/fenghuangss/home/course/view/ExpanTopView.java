/*
 * Inflates a header layout holding a title text and an inner LinearLayout, and sends views added
 * through addView(View) into that inner container. A registered OnFirstViewClickListener receives
 * the inner container, the current isShow flag and the row's position, and is expected to fill the
 * container. The click handler clears the container, reports the current state, then toggles the
 * flag.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

import java.util.ArrayList;
import java.util.List;

public class ExpanTopView extends LinearLayout{
    private Context mContext;
    private TextView txt;
    private LinearLayout secondListView;
    private LinearLayout ll_firstparent;
    /**
     * Expanded state that the listener receives; setFirst sets it directly and each click flips it
     * afterwards.
     */
    private boolean isShow=false;
    private OnFirstViewClickListener onFirstViewClickListener;
    private List<String> datas=null;
    private int currentPosition;
    private String data;

    /*
     * 移除子view
     */
    View.OnClickListener mOnClickListener =  new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Children are removed before the callback, so the listener always fills an empty
            // container; the listener must be set before any click reaches this handler.
            secondListView.removeAllViews();
            // The listener receives the state from before the toggle: false on the first click if
            // setFirst was never called.
            onFirstViewClickListener.onFirstViewClick(secondListView,isShow,currentPosition);
            if(!isShow){
                isShow=true;
            }else{
                isShow=false;
            }
        }
    };
    public ExpanTopView(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    public ExpanTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    public ExpanTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    
    private void initView(){
        inflate(mContext, R.layout.expan_topview, this);
        ll_firstparent = (LinearLayout) findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout) findViewById(R.id.secondlist);
        txt = (TextView) findViewById(R.id.txt);
    }
    public void setData(int currentPosition,String data){
        this.currentPosition = currentPosition;
        // The title is wrapped in dashes: "Unit 1" shows as "- Unit 1 -"; the data parameter is
        // not stored in the field.
        txt.setText("- "+data+" -");
     
    }
    /**
     * Only this one-argument overload is redirected into the inner container; the other addView
     * overloads keep LinearLayout's behavior.
     */
    @Override
    public void addView(View child) {
        secondListView.addView(child);
    }
    
    public void setFirst(boolean isFist){
        this.isShow=isFist;
    }
   
    /**
     * Built lazily on the first call as five placeholder strings, then the same list is returned
     * afterwards.
     */
    public List<String> getDatas() {
        if(datas==null){
            datas = new ArrayList<String>();
            for (int i = 0; i < 5; i++) {
                datas.add("子item。。。。。。。。第"+i+"个");
            }
        }
        return datas;
    }
    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener){
        this.onFirstViewClickListener =onFirstViewClickListener;
    }
    public interface OnFirstViewClickListener{
        void onFirstViewClick(ViewGroup v,boolean isFirst,int currentposition);
    }
}
