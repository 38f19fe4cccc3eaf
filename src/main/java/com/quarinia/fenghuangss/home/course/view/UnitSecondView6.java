/*
 * Shows one chapter entry in a course directory list and opens CourseListBookNewActivity1 for it
 * on a tap. setData stores the ids, names, order type, push id and push flag that the click
 * listener puts into the Intent. It also styles the row from its position and the entry's status.
 * When pushId is above zero, the row is status-styled and clickable only if isPush is 1. When
 * pushId is zero or below, the row always follows its status and always navigates.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

public class UnitSecondView6 extends LinearLayout {

    private TextView chapterName;
    private ImageView iv_topline, iv_bottomline, iv_look, iv_center_point;
    private RelativeLayout ll_firstparent;
    /**
     * Before setData, pushId is 0, so a tap takes the non-push branch and launches with these
     * defaults.
     */
    private String cId = "", sencedChapterName = "";
    private long pushId = 0;
    private Activity mContext;
    private int position, chapterId, orderType;
    private SharePreferenceUtil preferenceUtil;
    /**
     * setViewType reads this field, and setData assigns it before any styling.
     */
    private CourseDirectoryInfoDAO sencedData;
    private int isPush = -1;

    public UnitSecondView6(Activity context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.expendlist_chapter1, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.course_new_Linear);
        chapterName = (TextView) findViewById(R.id.chapterName);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        iv_center_point = (ImageView) findViewById(R.id.iv_center_point);
        // Only the inner course_new_Linear layout listens for taps, not the whole view.
        ll_firstparent.setOnClickListener(mOnClickListener);
    }

    public void setData(CourseDirectoryInfoDAO chapterDirectoryData, int position, String ccName, int chapterId, int groupSize, String cId, String sencedChapterName, int orderType, long pushId, int isPush) {
        sencedData = chapterDirectoryData;
        this.chapterId = chapterId;
        this.sencedChapterName = sencedChapterName;
        this.position = position;
        this.cId = cId;
        this.orderType = orderType;
        this.pushId = pushId;
        this.isPush = isPush;

        // If ccName is null or empty, the TextView keeps its current text.
        if (!StringUtils.isEmpty(ccName)) {
            chapterName.setText(""+ccName);
        }
        // Even positions are white and odd positions are trans_gray, so rows 0 and 2 are white and
        // row 1 is gray.
        if (position % 2 == 0) {
            ll_firstparent.setBackgroundColor(Color.WHITE);
        } else {
            ll_firstparent.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }
        if (position == 0) {
            iv_topline.setVisibility(INVISIBLE);
        } else {
            iv_topline.setVisibility(VISIBLE);
        }
        // The last row is the one where position equals groupSize - 1, for example position 2 when
        // groupSize is 3. A single-row group hides both lines.
        if (position == groupSize - 1) {
            iv_bottomline.setVisibility(INVISIBLE);
        } else {
            iv_bottomline.setVisibility(VISIBLE);
        }
        // With pushId above zero and isPush equal to 1, the row uses status styling. With pushId
        // above zero and any other isPush, it gets the no_push icon, the plain point and base text
        // color. With pushId zero or below, it uses status styling.
        if (pushId > 0) {
            if (isPush == 1) {
                setViewType();
            } else {
                iv_look.setBackgroundResource(R.drawable.no_push);
                iv_center_point.setImageResource(R.drawable.shape_center_point);
                chapterName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
            }
        } else {
            setViewType();
        }
    }

    private void setViewType() {
        // The constant-first comparison handles a null status, which is styled as viewed along
        // with every value except "0".
        if ("0".equals(sencedData.getStatus())) {
            iv_look.setBackgroundResource(R.drawable.no_look);
            iv_center_point.setImageResource(R.drawable.shape_center_point);
            chapterName.setTextColor(mContext.getResources().getColor(R.color.order_gray));
        } else {
            iv_look.setBackgroundResource(R.drawable.looked_d);
            chapterName.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
            iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
        }
    }

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CourseListBookNewActivity1.class);
            // The setFlags calls in the branches below replace all flags with
            // FLAG_ACTIVITY_NEW_TASK alone.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A pushed row whose isPush is not 1 ignores the tap. Both launching branches put the
            // same extras into the Intent.
            if (pushId > 0) {
                if (isPush == 1) {
                    intent.putExtra("chapterId", chapterId);
                    intent.putExtra("position", position);
                    intent.putExtra("orderType", orderType);
                    intent.putExtra("CourseId", cId);
                    intent.putExtra("pushId", pushId);
                    intent.putExtra("titleName", sencedChapterName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            } else {
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("position", position);
                intent.putExtra("orderType", orderType);
                intent.putExtra("CourseId", cId);
                intent.putExtra("pushId", pushId);
                intent.putExtra("titleName", sencedChapterName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    };

}
