/*
 * Renders one course directory row inside SynchTeachPreActivity, styles it by login state and item
 * status, and routes taps to a result-returning screen. The constructors cast the context to that
 * activity, read the preferences and inflate item_course_list. setData binds a
 * CourseDirectoryInfoDAO, and the click listener depends on it. Before opening the detail screen
 * for non-book items, a logged-in user's reading progress is posted through
 * sendRequestSavePregress, using the GUID and UID read from SharePreferenceUtil.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.course.CourseListBookActivitySynchPre;
import com.quarinia.fenghuangss.course.synchronous.SynchTeachPreActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 课程列表item,自定义view
 */
public class UnitSecondView2 extends LinearLayout {

    private ImageView             iv_look;
    private TextView              tv_title;
    private ImageView             iv_topline;
    private ImageView             iv_bottomline;
    private ImageView             iv_center_point;
    private RelativeLayout        rl_top;
    /**
     * Held as SynchTeachPreActivity rather than a plain Context so that clicks can call
     * startActivityForResult. Each constructor casts the context, so creating this view under any
     * other context throws ClassCastException.
     */
    private SynchTeachPreActivity mContext;
    private SharePreferenceUtil preferenceUtil;


    public UnitSecondView2(Context context) {
        super(context);
        this.mContext = (SynchTeachPreActivity) context;
        initView();
    }


    public UnitSecondView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = (SynchTeachPreActivity) context;
        initView();
    }


    public UnitSecondView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = (SynchTeachPreActivity) context;
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // The preferences are fetched once, before inflation; they supply the GUID and UID sent
        // with progress requests.
        preferenceUtil=SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.item_course_list, this);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_center_point = (ImageView) findViewById(R.id.iv_center_point);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // The click listener reads courseDirectoryInfoDAO, so setData must be called before the
        // row is tappable.
        setOnClickListener(mOnClickListenner);

    }


    private CourseDirectoryInfoDAO courseDirectoryInfoDAO;


    /**
     * 设置数据
     * 
     * @param courseDirectoryInfoDAO
     * @param childCount
     * @param position
     */
    public void setData(CourseDirectoryInfoDAO courseDirectoryInfoDAO, int position, int childCount) {
        this.courseDirectoryInfoDAO = courseDirectoryInfoDAO;

        // A null or blank name keeps the previous title text.
        if (courseDirectoryInfoDAO.getCcName() != null && !TextUtils.isEmpty(courseDirectoryInfoDAO
                .getCcName().trim()))
            tv_title.setText(courseDirectoryInfoDAO
                    .getCcName().trim());

        // Even positions (0, 2) are white and odd positions (1, 3) are trans_gray.
        if (position % 2 == 0) {
            rl_top.setBackgroundColor(0xFFFFFFFF);
        } else {
            rl_top.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }

        // With childCount 4, position 0 hides the line above and position 3 hides the line below;
        // a single row hides both.
        if (position == 0) {
            iv_topline.setVisibility(View.INVISIBLE);
        } else {
            iv_topline.setVisibility(View.VISIBLE);
        }

        if (position == childCount - 1) {
            iv_bottomline.setVisibility(View.INVISIBLE);
        } else {
            iv_bottomline.setVisibility(View.VISIBLE);
        }

        // Status styling applies only when a user is logged in; rows for a logged-out user keep
        // the layout's default icon and colors. Both type branches set the same styling: status
        // "0" hides the look icon and grays the title, and any other status shows looked_d with
        // the looked point.
        if (login()) {
            if ("1".equals(courseDirectoryInfoDAO.getType())) {

                if ("0".equals(courseDirectoryInfoDAO.getStatus())) {
                    iv_look.setVisibility(View.INVISIBLE);
                    iv_center_point.setImageResource(R.drawable.shape_center_point);
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.order_gray));

                } else {
                    iv_look.setVisibility(View.VISIBLE);
                    iv_look.setBackgroundResource(R.drawable.looked_d);
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                    iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
                }

            } else {
                if ("0".equals(courseDirectoryInfoDAO.getStatus())) {
                    iv_look.setVisibility(View.INVISIBLE);
                    iv_center_point.setImageResource(R.drawable.shape_center_point);
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.order_gray));

                } else {
                    iv_look.setVisibility(View.VISIBLE);
                    iv_look.setBackgroundResource(R.drawable.looked_d);
                    tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                    iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
                }

            }

        }

    }


    /**
     * Logged in means the stored UID is non-empty; the preference instance is fetched again on
     * each call.
     */
    public boolean login() {
        if (!TextUtils.isEmpty(SharePreferenceUtil.getInstance(mContext)
                .getUID())) {
            return true;
        }
        return false;
    }

    /*
     * 监听器
     */
    OnClickListener mOnClickListenner = new OnClickListener() {

        @Override
        public void onClick(View logView) {
            // Type "1" items open CourseListBookActivitySynchPre with request code 0 and pass the
            // item and its cid. Other types open the course detail with request code 1 and the
            // fromSynchPre flag set to true.
            if ("1".equals(courseDirectoryInfoDAO.getType())) {
                Intent intent = new Intent();
                intent.setClass(mContext, CourseListBookActivitySynchPre.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
                intent.putExtra("cId", courseDirectoryInfoDAO.getCid());
                mContext.startActivityForResult(intent,0);
            } else {
                // Progress is posted only for logged-in users, and before the detail screen is
                // started. The ids become strings by concatenation with an empty string.
                if (login()) {
                    sendRequestSavePregress(""+courseDirectoryInfoDAO.getCcId(),""+courseDirectoryInfoDAO.getCid());
                }
                Intent intent = new Intent(mContext, CourseDetailActivityFromSync.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // For example, getCid 42 gives "42", and the "id" extra carries that same string.
                String cid = "" + courseDirectoryInfoDAO.getCid();
                intent.putExtra("id", "" + cid);
                intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
                intent.putExtra("fromSynchPre", true);
                mContext.startActivityForResult(intent,1);
            }
        }
    };

    /**
     * Posts a save-reading-progress request built from the stored GUID and UID and the given
     * chapter and course ids, with the other arguments fixed. The reply is mapped to
     * CourseListBookProgressDAO, and the listener returns without using it, so this call does not
     * change the row's appearance.
     */
    public void sendRequestSavePregress(String chapterID,String courseID) {
        HttpResponseUtils.getInstace(mContext, null).postJson(
                HttpPath.mobel_saveReadProgress,
                HttpPostParams.getInstance().mobel_saveReadProgress(
                        preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        String.valueOf("1"),chapterID,  courseID,"","1"),
                                CourseListBookProgressDAO.class, new PostCommentResponseListener() {

            @Override
            public void requestCompleted(Object response) throws JSONException {
                if (response == null) {
                    return;
                }
            }
        });
    }
}
