/*
 * Shows a collapsible chapter header whose sub-items sit in an inner container, and lets a
 * listener refill that container on each tap. Single-argument addView calls are redirected into
 * the container, so children added from outside appear under the header. Other addView overloads
 * still add to this layout itself. The expanded state is kept in isShow, which setFirst can preset
 * and each tap toggles after notifying the listener.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.StudyingCourseDao;
import com.quarinia.fenghuangss.util.StringUtils;

public class UnitSencedView7 extends LinearLayout {
    private Context mContext;

    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;

    private ImageView img,leftImg;
    private boolean isShow = false;
    private TextView chapterName;

    private int currentPosition;
    private StudyingCourseDao.DataBean.ChaptersBean bean;
    private StudyingCourseDao.DataBean courseBean;

    public UnitSencedView7(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public UnitSencedView7(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public UnitSencedView7(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    @Override
    public void addView(View child) {
        secondListView.addView(child);
    }

    private void initView() {
        inflate(mContext, R.layout.firstview1, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout) findViewById(R.id.secondlist);
        img = (ImageView) findViewById(R.id.img);
        leftImg = (ImageView) findViewById(R.id.imageview);
        chapterName = (TextView) findViewById(R.id.chapterName);

        ll_firstparent.setOnClickListener(mOnClickListener);

    }

    public void setData(int currentPosition, StudyingCourseDao.DataBean.ChaptersBean chaptersBean, int position, StudyingCourseDao.DataBean courseBean) {
        this.currentPosition = currentPosition;
        this.bean = chaptersBean;
        this.courseBean = courseBean;
        if (!StringUtils.isEmpty(chaptersBean.getName())) {
            chapterName.setText(chaptersBean.getName());
            // setTextSize(float) reads 15 as scaled pixels.
            chapterName.setTextSize(15);
        }
        // The first chapter hides both icons, keeping the left icon's space via INVISIBLE. Every
        // other chapter drops the left icon entirely and shows the expand arrow.
        if (position == 0) {
            leftImg.setVisibility(View.INVISIBLE);
            img.setVisibility(View.GONE);
        } else {
            leftImg.setVisibility(View.GONE);
            img.setVisibility(View.VISIBLE);
        }
    }

    public void setFirst(boolean isShow) {
        this.isShow = isShow;
        // Only true changes the arrow; passing false records the state but leaves the current
        // icon.
        if (isShow) {
            img.setBackgroundResource(R.drawable.expan_open);
        }
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //刷新布局
            secondListView.removeAllViews();
            onFirstViewClickListener.onFirstViewClick(secondListView,isShow, currentPosition,bean.getId(),bean,courseBean);


            if (!isShow) {
                img.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            } else {
                img.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }

        }
    };
    private UnitSencedView7.OnFirstViewClickListener onFirstViewClickListener;

    public void setOnFirstViewClickListener(UnitSencedView7.OnFirstViewClickListener onFirstViewClickListener) {
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

    public interface OnFirstViewClickListener {
        void onFirstViewClick(ViewGroup secondListView, boolean isShow, int currentPosition, int chapterId, StudyingCourseDao.DataBean.ChaptersBean bean, StudyingCourseDao.DataBean courseBean);
    }


}
