/*
 * Chapter row for a course section list that chooses its look from a CourseSencedNewDao.DataBean.
 * Live chapters get a camera icon, one of four status labels, the live time in the title and no
 * arrow. Other chapters get a book icon, the arrow and, for course model 1, a study-progress line.
 * A header tap empties the inner container and passes it to the listener with the pre-tap isShow,
 * the position and the bean. It then flips isShow and the arrow image, so setData must run before
 * any tap.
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
import com.quarinia.fenghuangss.bean.CourseSencedNewDao;
import com.quarinia.fenghuangss.util.StringUtils;

public class UnitFirstView4 extends LinearLayout {

    private Context mContext;

    private ImageView imgLeft;

    private ImageView imgRight;

    private TextView titleName;
    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    //标记第二个listview是展开还是隐藏的
    private boolean isShow = false;
    private int currentPosition;


    private TextView progress;
    private TextView playBackText;
    private TextView liveText;
    private TextView notStartText;
    private TextView endText;
    /**
     * Kept from setData; the tap hands it to the listener, and showNormalChapterData reads its
     * progress.
     */
    private CourseSencedNewDao.DataBean dataBean;

    public UnitFirstView4(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UnitFirstView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnitFirstView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        View.inflate(mContext, R.layout.firstview4, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout) findViewById(R.id.secondlist);
        imgLeft = (ImageView) findViewById(R.id.book_img);
        imgRight = (ImageView) findViewById(R.id.img);
        titleName = (TextView) findViewById(R.id.firstView_Name);
        progress = (TextView) findViewById(R.id.study_progress);
        playBackText = (TextView) findViewById(R.id.right_palyback_text);
        liveText = (TextView) findViewById(R.id.liveing_text);
        notStartText = (TextView) findViewById(R.id.right_not_started_text);
        endText = (TextView) findViewById(R.id.right_end_text);
        ll_firstparent.setOnClickListener(mOnClickListener);
    }

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            secondListView.removeAllViews();
            onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition, dataBean);
            if (!isShow) {
                imgRight.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            } else {
                imgRight.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }
        }
    };

    /**
     * courseModel only matters on the ordinary-chapter path. A live value of "1" takes the live
     * branch; an empty live value or any other value, such as "0", shows an ordinary chapter.
     */
    public void setData(CourseSencedNewDao.DataBean dataBean, int currentPosition, int courseModel) {
        this.dataBean = dataBean;
        this.currentPosition = currentPosition;
        if (!StringUtils.isEmpty(dataBean.getName())) {
            titleName.setText(dataBean.getName());
        }
        if (!StringUtils.isEmpty(dataBean.getLive())) {
            if (dataBean.getLive().equals("1")) {//直播章节
                progress.setVisibility(View.GONE);
                imgLeft.setBackgroundResource(R.drawable.live_camera_icon);
                // With an empty live status only the progress line and camera icon change; labels,
                // title text and arrow keep whatever they showed before.
                if (!StringUtils.isEmpty(dataBean.getLiveStatus())) {
                    // Status "1" shows the live label and recolours the title, "2" the ended
                    // label, and "0" the not-started label. Any other non-empty value, such as
                    // "3", shows the playback label. Each branch hides the other three.
                    if (dataBean.getLiveStatus().equals("1")) {//正在直播
                        liveText.setVisibility(View.VISIBLE);
                        playBackText.setVisibility(View.GONE);
                        notStartText.setVisibility(View.GONE);
                        endText.setVisibility(View.GONE);

                        // Only this branch sets the title colour; the other statuses leave it as
                        // it was.
                        titleName.setTextColor(mContext.getResources().getColor(R.color.my_chat_msg_bg));

                    } else if (dataBean.getLiveStatus().equals("2")) {//直播结束
                        liveText.setVisibility(View.GONE);
                        playBackText.setVisibility(View.GONE);
                        notStartText.setVisibility(View.GONE);
                        endText.setVisibility(View.VISIBLE);

                    } else if (dataBean.getLiveStatus().equals("0")) {//未开始

                        liveText.setVisibility(View.GONE);
                        playBackText.setVisibility(View.GONE);
                        notStartText.setVisibility(View.VISIBLE);
                        endText.setVisibility(View.GONE);

                    } else {//回放

                        liveText.setVisibility(View.GONE);
                        playBackText.setVisibility(View.VISIBLE);
                        notStartText.setVisibility(View.GONE);
                        endText.setVisibility(View.GONE);

                    }
                    // Appends the live time in parentheses: name "Unit 1" with time "19:00"
                    // becomes "Unit 1(19:00直播)". If either is empty, the plain name set earlier
                    // stays.
                    if (!StringUtils.isEmpty(dataBean.getName()) && !StringUtils.isEmpty(dataBean.getLiveTime())) {
                        titleName.setText(dataBean.getName() + "(" + dataBean.getLiveTime() + "直播)");
                    }

                    // Live chapters with a status hide the expand arrow; showNormalChapterData is
                    // what makes it visible again.
                    imgRight.setVisibility(View.GONE);

                }
            } else {
                //普通章节
                showNormalChapterData(courseModel);
            }
        } else {
            showNormalChapterData(courseModel);
        }

    }

    /**
     * Resets all four status labels and shows the arrow, so the row drops any earlier live
     * styling. The progress line is only made visible here, for course model 1 with a non-empty
     * progress value: for example "40" gives "学习进度:40". Otherwise its visibility is left
     * unchanged.
     */
    private void showNormalChapterData(int courseModel) {
        imgLeft.setBackgroundResource(R.drawable.book_ok);

        liveText.setVisibility(View.GONE);
        playBackText.setVisibility(View.GONE);
        notStartText.setVisibility(View.GONE);
        endText.setVisibility(View.GONE);

        imgRight.setVisibility(VISIBLE);
        if (courseModel == 1) {

            if (!dataBean.getProgress().isEmpty()) {
                progress.setVisibility(VISIBLE);
                progress.setText("学习进度:" + dataBean.getProgress());
            }

        }
    }

    public interface OnFirstViewClickListener {
        void onFirstViewClick(ViewGroup secondListView, boolean isShow, int position, CourseSencedNewDao.DataBean dataBean);
    }

    private OnFirstViewClickListener onFirstViewClickListener;

    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener) {
        this.onFirstViewClickListener = onFirstViewClickListener;
    }


}
