/*
 * Builds a collapsible section: a tappable header with a title and an open/close icon sits above a
 * container that receives any child added through addView(View). Callers supply a position, a
 * title and two string keys through setData, and register an OnTopViewClickListener. Each header
 * tap clears the container and passes it to the listener along with the state from before the tap
 * and the stored keys. It then flips isShow and swaps the icon. setFirst can mark the section as
 * already open, so the next tap reports true.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

import java.util.ArrayList;
import java.util.List;

public class ExpanTopView1 extends LinearLayout {


    private Context mContext;

    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    private ImageView img;
    private TextView txt;
    private String data;
    private int currentPosition;
    private String cid;
    private String page;
    private boolean isExpand;
    //是否是展开状态
    private boolean isShow = false;
    private List<String> datas = null;

    public ExpanTopView1(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public ExpanTopView1(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public ExpanTopView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, and
        // the findViewById lookups below depend on that having happened first.
        LayoutInflater.from(mContext).inflate(R.layout.expan_topview1, this);
        ll_firstparent = (RelativeLayout)findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout)findViewById(R.id.secondlist);
        txt = (TextView)findViewById(R.id.txt);
        img = (ImageView)findViewById(R.id.img);
        ll_firstparent.setOnClickListener(mOnClickListener);
    }

    public void setData(int currentPosition, String title,String cid,String page){
        this.currentPosition = currentPosition;
        this.cid = cid;
        this.page = page;
        txt.setText(title);

    }

	/* (non-Javadoc)
     * @see android.widget.LinearLayout#addView(android.view.View)
	 */

    @Override
    public void addView(View child) {
        // Only the one-argument overload is redirected into the child container; the other addView
        // overloads still add directly to this layout.
        secondListView.addView(child);
    }

    public void setFirst(boolean isExpand){
        // Only true changes the icon; false resets the state but keeps whatever icon is showing.
        isShow = isExpand;
        if (isShow){
            img.setBackgroundResource(R.drawable.expan_open);
        }

    }


    public List<String> getDatas() {
        if (datas == null) {
            datas = new ArrayList<String>();
            for (int i = 0; i<5; i++) {
                datas.add("子item。。。。。。。。第"+i+"个");
            }
        }
        return datas;
    }

    /**
     * 设置是否展开
     * @param isExpand
     */
    public void setIsExpand(boolean isExpand){
        this.isExpand = isExpand;
        if(img != null){
            img.setBackgroundResource(R.drawable.expan_open);
        }
    }



    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The container is emptied before the callback, so the listener receives an empty
            // group to fill. A listener must be registered before the first tap, because it is
            // called without a check.
            secondListView.removeAllViews();
            onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition,cid,page);
            // Example: the first tap passes isShow false, shows the open icon and sets isShow
            // true; the next tap passes true, shows the close icon and sets it back to false.
            if(!isShow){
                img.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            }else{
                img.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }
        }
    };

    public void setOnTopViewClickListener(OnTopViewClickListener onFirstViewClickListener){
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

    private OnTopViewClickListener onFirstViewClickListener;

    public interface OnTopViewClickListener{
        void onFirstViewClick(ViewGroup view, boolean isShow, int currentPositon, String cid,String page);
    }


}
