/*
 * Renders one course directory row with a three-state progress display and opens the book list or
 * the course detail when tapped. The constructors read the preferences, inflate item_course_list
 * and register the click listener. setData derives cid from the item, binds the title, striping
 * and connector lines, and styles the row by type and status. The click listener reads the fields
 * set by setData. For non-book items it posts reading progress through sendRequestSavePregress
 * before starting the detail screen.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.CourseListBookProgressDAO;
import com.quarinia.fenghuangss.course.CourseListBookActivity;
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
public class UnitSecondView3 extends LinearLayout {

    private ImageView             iv_look;
    private TextView              tv_title;
    private ImageView             iv_topline;
    private ImageView             iv_bottomline;
    private ImageView             iv_center_point;
    private RelativeLayout        rl_top;
    private Context               mContext;
    /**
     * setData derives cid as a decimal string from the item's getCid; for book items, the click
     * listener parses it back with Integer.parseInt.
     */
    private String                cid;
    /**
     * Stored by setData. The click listener does not read this field; it builds its own chapter id
     * from getCcId.
     */
    private String       chapterId;
    private SharePreferenceUtil preferenceUtil;

    public UnitSecondView3(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public UnitSecondView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    public UnitSecondView3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // The preferences are fetched before inflation; they provide the GUID and UID for progress
        // posts.
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        inflate(mContext, R.layout.item_course_list, this);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_center_point = (ImageView) findViewById(R.id.iv_center_point);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);
        // courseDirectoryInfoDAO and cid stay null until setData runs, and the listener needs
        // both.
        setOnClickListener(mOnClickListenner);

    }

    private CourseDirectoryInfoDAO courseDirectoryInfoDAO;


    /**
     * 设置数据
     * 
     * @param courseDirectoryInfoDAO
     * @param position
     * @param childCount
     * @param chapterId
     */
    public void setData(CourseDirectoryInfoDAO courseDirectoryInfoDAO, int position, int childCount, String chapterId) {
        this.chapterId = chapterId;
        // For example, getCid 42 becomes "42".
        this.cid = "" + courseDirectoryInfoDAO.getCid();
        this.courseDirectoryInfoDAO = courseDirectoryInfoDAO;
        // A null or blank name leaves the current title text in place.
        if (courseDirectoryInfoDAO.getCcName() != null && !TextUtils.isEmpty(courseDirectoryInfoDAO
                .getCcName().trim()))
            tv_title.setText(courseDirectoryInfoDAO
                    .getCcName().trim());

        // Even positions are white and odd ones trans_gray, so rows 0, 1, 2 alternate white, gray,
        // white.
        if (position % 2 == 0) {
            rl_top.setBackgroundColor(0xFFFFFFFF);
        } else {
            rl_top.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }

        // With childCount 3, row 0 hides its upper connector and row 2 hides its lower one; when
        // childCount is 1, row 0 hides both.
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

        // Type "1" items have three styled states. Status "0" is not viewed: hidden icon, gray
        // title. Status "1" is in progress: looking icon, deepgreen title, selected point. Status
        // "2" is viewed: looked_d icon. Any other status leaves the row's views as they were.
        if ("1".equals(courseDirectoryInfoDAO.getType())) {

            if ("0".equals(courseDirectoryInfoDAO.getStatus())) {
                iv_look.setVisibility(View.INVISIBLE);
                iv_center_point.setImageResource(R.drawable.shape_center_point);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.order_gray));

            } else if ("1".equals(courseDirectoryInfoDAO.getStatus())) {
                iv_look.setVisibility(View.VISIBLE);
                iv_look.setBackgroundResource(R.drawable.looking);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.deepgreen));
                iv_center_point.setImageResource(R.drawable.shape_center_point_selected);
            } else if ("2".equals(courseDirectoryInfoDAO.getStatus())) {
                iv_look.setVisibility(View.VISIBLE);
                iv_look.setBackgroundResource(R.drawable.looked_d);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
            }

        } else {
            // Other types style only "0" and "2"; status "1" on such an item keeps the previous
            // icon, color and point.
            if ("0".equals(courseDirectoryInfoDAO.getStatus())) {
                iv_look.setVisibility(View.INVISIBLE);
                iv_center_point.setImageResource(R.drawable.shape_center_point);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.order_gray));

            } else if ("2".equals(courseDirectoryInfoDAO.getStatus())) {
                iv_look.setVisibility(View.VISIBLE);
                iv_look.setBackgroundResource(R.drawable.looked_d);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
            }

        }

    }


    /**
     * Returns true exactly when the stored UID is non-empty.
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
            // Book items (type "1") open CourseListBookActivity with cid as an int, the name, the
            // push id and the item itself; no progress is posted for them.
            if ("1".equals(courseDirectoryInfoDAO.getType())) {
                Intent intent = new Intent(mContext, CourseListBookActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("cId", Integer.parseInt(cid));
                // Logs cid at error level on every book tap.
                Log.e("cid", "cid======" + cid);
                intent.putExtra("cName", courseDirectoryInfoDAO.getCcName());
                intent.putExtra("pushid", courseDirectoryInfoDAO.getPushId());
                intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
                mContext.startActivity(intent);
            } else {

                Intent intent = new Intent(mContext, CourseDetailActivityFromSync.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("id", "" + cid);
                intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
                intent.putExtra("pushid", courseDirectoryInfoDAO.getPushId());
                // Other types post progress for chapter getCcId and course cid without a login
                // check, then start the detail screen with a plain startActivity, so no result is
                // delivered back.
                String chapterId = "" + courseDirectoryInfoDAO.getCcId();
                sendRequestSavePregress(chapterId, "" + cid);

                mContext.startActivity(intent);
            }
        }
    };




    /**
     * Sends the save-reading-progress request with the stored GUID and UID, the given chapter and
     * course ids, and fixed remaining arguments. The reply is mapped to CourseListBookProgressDAO,
     * and the listener ignores it.
     */
    protected void sendRequestSavePregress(String chapterID, String courseID) {
        HttpResponseUtils.getInstace(mContext, null).postJson(
                HttpPath.mobel_saveReadProgress,
                HttpPostParams.getInstance().mobel_saveReadProgress(
                        preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        String.valueOf("1"), chapterID, courseID, "", "1"),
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
