/*
 * Shows one chapter entry in a course list and, on a tap, opens CourseListBookNewActivity1, but
 * only for entries with isPush equal to 1. setData must run before any tap is handled, because it
 * stores the course id, chapter id, chapter name, row position and push id that the click listener
 * puts into the Intent. Until then isPush stays -1 and a tap does nothing. The row position and
 * the list size set the alternating background and hide the connector lines at the two ends of the
 * list. The entry's status picks either the viewed icons or the not-viewed icons.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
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

public class UnitSecondView4 extends LinearLayout {

    private ImageView iv_look, iv_topline, iv_bottomline, iv_center_point;
    private TextView tv_title;
    private CourseDirectoryInfoDAO courseDirectoryInfoDAO;
    private SharePreferenceUtil preferenceUtil;
    private String cid, chapterName;
    private RelativeLayout rl_top;
    /**
     * isPush starts at -1, so a tap before setData starts nothing. Only the value 1 turns on
     * navigation.
     */
    private int isPush = -1, childPosition, chapterId;
    private long pushId;

    public UnitSecondView4(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    /**
     * Every constructor assigns this field before calling initView, which needs it to read
     * preferences and inflate the layout.
     */
    private Context mContext;

    public UnitSecondView4(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnitSecondView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        // Inflating with this view as the root attaches the item layout's children here, so the
        // findViewById calls below resolve against this view.
        inflate(mContext, R.layout.item_push_course_list, this);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_center_point = (ImageView) findViewById(R.id.iv_center_point);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // Field initializers run before the constructor body, so mOnClickListenner is already set
        // here even though it is declared further down.
        this.setOnClickListener(mOnClickListenner);
    }

    public void setData(CourseDirectoryInfoDAO chapterDirectoryData, int childPosition, int childSize, int courseId, String chapterName, int chapterId, int isPush, long pushId) {
        // The course id is turned into a string, for example 12 becomes "12", because the click
        // Intent sends CourseId as a String extra.
        cid = courseId + "";
        courseDirectoryInfoDAO = chapterDirectoryData;
        this.childPosition = childPosition;
        this.chapterId = chapterId;
        this.chapterName = chapterName;
        this.isPush = isPush;
        this.pushId = pushId;
        // If the name is null or blank, the TextView keeps whatever text it already shows.
        if (chapterDirectoryData.getCcName() != null && !TextUtils.isEmpty(chapterDirectoryData.getCcName().trim())) {
            tv_title.setText(chapterDirectoryData.getCcName().trim());
        }
        // Even positions get a white background and odd positions get trans_gray, so rows 0, 2 and
        // 4 are white and rows 1 and 3 are gray.
        if (childPosition % 2 == 0) {
            rl_top.setBackgroundColor(Color.WHITE);
        } else {
            rl_top.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }
        if (childPosition == 0) {
            iv_topline.setVisibility(INVISIBLE);
        } else {
            iv_topline.setVisibility(VISIBLE);
        }
        // The last row is the one where childPosition equals childSize - 1, for example position 4
        // when there are 5 rows. When childSize is 1, both connector lines are hidden.
        if (childPosition == childSize - 1) {
            iv_bottomline.setVisibility(INVISIBLE);
        } else {
            iv_bottomline.setVisibility(VISIBLE);
        }
        if (isPush == 1) {
            // An empty status leaves the icons unchanged. A status of "0" means not viewed, and
            // any other value means viewed.
            if (!StringUtils.isEmpty(chapterDirectoryData.getStatus())) {
                if (chapterDirectoryData.getStatus().equals("0")) {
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
        } else {
            // Entries that are not pushed always show the no_push icon, whatever their status.
            tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
            iv_look.setBackgroundResource(R.drawable.no_push);
        }
    }

    OnClickListener mOnClickListenner = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isPush == 1) {
                Intent intent = new Intent(mContext, CourseListBookNewActivity1.class);
                intent.putExtra("chapterId", chapterId);
                intent.putExtra("position", childPosition);
                intent.putExtra("CourseId", cid);
                intent.putExtra("titleName", chapterName);
                // orderType is fixed at 1 for every launch from this row.
                intent.putExtra("orderType", 1);
                intent.putExtra("pushId", pushId);
                mContext.startActivity(intent);
            }
        }
    };
}
