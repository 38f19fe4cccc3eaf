/*
 * Same collapsible-section pattern of a header over a child container, but driven by a
 * CourseSencedNewDao.DataBean. setData shows the bean's name and keeps the bean and the position.
 * Each header tap empties the container and hands it to the registered OnTopViewClickListener with
 * the pre-tap expanded flag, the position and the bean, then toggles the flag and the icon.
 * Children added with addView(View) go into the container, not beside the header.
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
import com.quarinia.fenghuangss.bean.CourseSencedNewDao;
import com.quarinia.fenghuangss.util.StringUtils;

public class ExpanTopView2 extends LinearLayout {

    private Context mContext;

    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    private ImageView img;
    private TextView text;

    private CourseSencedNewDao.DataBean bean;
    private String id;
    private int currentPosition;

    //是否是展开状态
    private boolean isShow = false;

    public ExpanTopView2(Context context) {
        super(context);
        mContext = context;
        initView();

    }

    public ExpanTopView2(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public ExpanTopView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.expan_topview2, this);
        ll_firstparent = (RelativeLayout)findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout)findViewById(R.id.secondlist);
        text = (TextView)findViewById(R.id.top_View_txt);
        img = (ImageView)findViewById(R.id.top_View_img);
        ll_firstparent.setOnClickListener(mOnClickListener);

    }


	/* (non-Javadoc)
     * @see android.widget.LinearLayout#addView(android.view.View)
	 */

    @Override
    public void addView(View child) {
        // Redirects single-view adds into the child container, so rows a caller adds land under
        // the header.
        secondListView.addView(child);
    }

    public void setData(CourseSencedNewDao.DataBean bean, int currentPosition){
        this.bean = bean;
        this.currentPosition = currentPosition;
        // The bean must be non-null. The name is wrapped in hyphens, so "Unit 1" shows as "-Unit
        // 1-"; a name that StringUtils.isEmpty reports empty leaves the earlier text in place.
        if (!StringUtils.isEmpty(bean.getName())){
            text.setText("-"+bean.getName()+"-");
        }
    }



    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The flag flips only after the callback, so the listener sees false on the first tap,
            // true on the second, and alternates after that.
            secondListView.removeAllViews();
            onFirstViewClickListener.OnTopViewClick(secondListView, isShow, currentPosition,bean);

            if(!isShow){
                img.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            }else{
                img.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }
        }
    };

    public void setOnTopView2ClickListener(OnTopViewClickListener onFirstViewClickListener){
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

    private OnTopViewClickListener onFirstViewClickListener;

    public interface OnTopViewClickListener{
        void OnTopViewClick(ViewGroup view, boolean isShow, int currentPositon,CourseSencedNewDao.DataBean bean);
    }

}
