/*
 * Second-level lesson row in a course directory. setData takes a CourseDirectoryInfoDAO and fills
 * the title, an alternating background, the timeline lines above and below the dot, and viewed or
 * unviewed styling. It also stores the course, chapter and purchase flag. A tap launches
 * CourseListBookNewActivity1 with chapter id, position, course id, title, order type and purchase
 * state. For a paid course that has not been bought, only chapters marked for trial reading open.
 * Each constructor casts the context to Activity, and setData must run before any tap.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.PromptDialog;

public class UnitSecondView extends LinearLayout {

    private Activity mContext;
    private CourseDetailDAO courseDetailDAO;
    private CourseChapterDao.CourseChapterBean chapterBean;
    private int childPosition;
/**
 * 0 means not bought for the tap logic; any other value takes the bought branch.
 */
private int isBuy;
    private ImageView iv_look;
    private ImageView iv_topline;
    private ImageView iv_bottomline;
    private TextView tv_title;
    private ImageView iv_center_point;
    private RelativeLayout rl_top;
    private SharePreferenceUtil preferenceUtil;

    public UnitSecondView(Context context) {
        super(context);
        mContext = (Activity) context;
        initView();
    }

    public UnitSecondView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = (Activity) context;
        initView();
    }

    public UnitSecondView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = (Activity) context;
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.item_course_list, this);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_center_point = (ImageView) findViewById(R.id.iv_center_point);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        setOnClickListener(mOnClickListenner);
    }

    public void setData(CourseDirectoryInfoDAO dao, int childPosition, int chapterCount, CourseDetailDAO courseDetailDAO,
                        CourseChapterDao.CourseChapterBean chapterBean,int isBuy) {

        this.childPosition = childPosition;
        this.courseDetailDAO = courseDetailDAO;
        this.chapterBean = chapterBean;
        this.isBuy = isBuy;

        // The title is only changed for a non-blank trimmed name, and a type of "1" adds the "拓展研修
        // " prefix; otherwise the layout's text stays.
        if (dao.getCcName() != null && !StringUtils.isEmpty(dao.getCcName().trim())) {
            tv_title.setTextSize(13);
            if (dao.getType().equals("1")) {
                tv_title.setText("拓展研修 " + dao.getCcName().trim());
            } else {
                tv_title.setText(dao.getCcName().trim());
            }
        }
        // Stripes by position: rows 0 and 2 are white, rows 1 and 3 light gray.
        if (childPosition % 2 == 0) {
            rl_top.setBackgroundColor(Color.WHITE);
        } else {
            rl_top.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }
        // Connector lines: with chapterCount 3, row 0 hides its top line and row 2 its bottom
        // line. A single row with chapterCount 1 hides both.
        if (childPosition == 0) {
            iv_topline.setVisibility(View.INVISIBLE);
        } else {
            iv_topline.setVisibility(View.VISIBLE);
        }
        if (childPosition == (chapterCount - 1)) {
            iv_bottomline.setVisibility(View.INVISIBLE);
        } else {
            iv_bottomline.setVisibility(View.VISIBLE);
        }

        // Status "0" is the unviewed style; any other value counts as viewed, and only that branch
        // forces the look icon visible.
        if (dao.getStatus().equals("0")) {
            iv_look.setBackgroundResource(R.drawable.no_look);
            iv_center_point.setImageResource(R.drawable.shape_center_point);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.order_gray));
        } else {
            iv_look.setVisibility(View.VISIBLE);
            iv_look.setBackgroundResource(R.drawable.looked_d);
            tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
            iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
        }
    }

    OnClickListener mOnClickListenner = new OnClickListener() {

        @Override
        public void onClick(View v) {


            Intent intent = new Intent(mContext, CourseListBookNewActivity1.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Takes the trial path only when not bought and the first course entry has a non-zero
            // price. A free course opens for everyone: price 0 with isBuy 0 still reaches the
            // launch below, with isBuy sent as 1.
            if (isBuy == 0&&courseDetailDAO.getData().get(0).getPrice()!=0) {
                //判断是否可以试读
                if (!StringUtils.isEmpty(chapterBean.getTryRead())) {

                    //可以阅读
                    if ("1".equals(chapterBean.getTryRead())) {
                        // A trial chapter opens with the course's own isbuy value rather than 1;
                        // any other or empty tryRead opens no screen.
                        intent.putExtra("chapterId", chapterBean.getId());
                        intent.putExtra("position", childPosition);
                        // The course id is sent as a String, unlike position and orderType, which
                        // go as ints.
                        intent.putExtra("CourseId", courseDetailDAO.getData().get(0).getcId() + "");
                        intent.putExtra("titleName", chapterBean.getName());
                        intent.putExtra("orderType", 0);
                        intent.putExtra("isBuy", courseDetailDAO.getData().get(0).getIsbuy());
                        mContext.startActivity(intent);
                    } else {
                        PromptDialog dialog = new PromptDialog(mContext);

                    }
                } else {
                    PromptDialog dialog = new PromptDialog(mContext);

                }
            }else{
                //已购买或免费课程
                intent.putExtra("chapterId", chapterBean.getId());
                intent.putExtra("position", childPosition);
                intent.putExtra("CourseId", courseDetailDAO.getData().get(0).getcId() + "");
                intent.putExtra("titleName", chapterBean.getName());
                intent.putExtra("orderType", 0);
                intent.putExtra("isBuy", 1);
                mContext.startActivity(intent);
            }
        }
    };

}
