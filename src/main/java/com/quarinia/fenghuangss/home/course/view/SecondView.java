/*
 * Attachment row for a courseware item. It inflates its own layout and exposes the picture,
 * download icon, size, title and creation-time views through getters, so the caller fills them.
 * setDatas records the row position and the resource bean. A tap anywhere on the row forwards the
 * row itself, that position and that bean to the registered OnSecondViewClickListener.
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
import com.quarinia.fenghuangss.bean.CourseWareAttachmentDao;

public class SecondView extends LinearLayout{

    private Context mContext;

    private CourseWareAttachmentDao.TeachResourceInfoDAO bean;
    private ImageView iv_pic,iv_download;
    private TextView tv_capacity,tv_title,tv_createTime;
    private int position;

    public SecondView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public SecondView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public SecondView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.secondview_coursefile, this);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_capacity = (TextView) findViewById(R.id.tv_capacity);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_createTime = (TextView) findViewById(R.id.tv_createTime);
        iv_download = (ImageView) findViewById(R.id.iv_download);

        // The listener is set on this whole view, so taps on any child that doesn't consume them
        // reach the same handler.
        setOnClickListener(onClickListener);

    }

    public ImageView getIv_pic() {
        return iv_pic;
    }

    public ImageView getIv_download() {
        return iv_download;
    }

    public TextView getTv_capacity() {
        return tv_capacity;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_createTime() {
        return tv_createTime;
    }

    /**
     * Only stores the values; nothing on screen changes, since the caller sets the texts through
     * the getters.
     */
    public void setDatas(int position,CourseWareAttachmentDao.TeachResourceInfoDAO bean){
        this.position = position;
        this.bean = bean;
    }

    OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Uses whatever position and bean setDatas last stored, or 0 and null if it was never
            // called. A listener must be registered first, as it is invoked without a check.
            mOnSecondViewClickListener.onSecondViewClick(v,position,bean);
        }
    };


    public void setOnSecondViewClickListener(OnSecondViewClickListener onSecondViewClickListener){
        mOnSecondViewClickListener = onSecondViewClickListener;
    }

    private OnSecondViewClickListener mOnSecondViewClickListener;

    public interface OnSecondViewClickListener{
        void onSecondViewClick(View view,int position,CourseWareAttachmentDao.TeachResourceInfoDAO bean);
    }
}
