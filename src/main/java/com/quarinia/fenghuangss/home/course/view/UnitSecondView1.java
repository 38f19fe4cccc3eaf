/*
 * Renders one row of a course directory list and opens the matching screen when the row is tapped.
 * The constructors inflate item_course_list2 and register the click listener. setData then binds a
 * CourseDirectoryInfoDAO: it sets the title, alternates the background, hides the connector lines
 * on the first and last rows, and picks icons and colors from the push flag and the status. On a
 * tap, the listener reads the fields saved by setData, so setData must run before the row can be
 * clicked.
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
import com.quarinia.fenghuangss.course.CourseListBookActivity;
import com.quarinia.fenghuangss.home.course.CourseDetailActivityFromSync;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

/**
 * 课程列表item
 */
public class UnitSecondView1 extends LinearLayout {

    private ImageView      iv_look;
    private TextView       tv_title;
    private ImageView      iv_topline;
    private ImageView      iv_bottomline;
    private ImageView      iv_center_point;
    private RelativeLayout rl_top;
    private Context        mContext;
    /**
     * cid, title and imgurl are copied in by setData and read only by the click listener; for type
     * "1" items cid must be a decimal integer string, because it goes through Integer.parseInt.
     */
    private String         cid;
    private String         title;
    private String         imgurl;


    public UnitSecondView1(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }


    public UnitSecondView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }


    public UnitSecondView1(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        // Inflates item_course_list2 into this LinearLayout itself, so the findViewById lookups
        // below search the newly added children; they must run after this call.
        inflate(mContext, R.layout.item_course_list2, this);
        iv_look = (ImageView) findViewById(R.id.iv_look);
        iv_topline = (ImageView) findViewById(R.id.iv_topline);
        iv_bottomline = (ImageView) findViewById(R.id.iv_bottomline);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_center_point = (ImageView) findViewById(R.id.iv_center_point);
        rl_top = (RelativeLayout) findViewById(R.id.rl_top);

        // The whole row is the click target. The listener dereferences courseDirectoryInfoDAO,
        // which is null until setData is called.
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
    public void setData(CourseDirectoryInfoDAO courseDirectoryInfoDAO, String cid, int position, int childCount, String title, String imgurl) {
        this.cid = cid;
        this.courseDirectoryInfoDAO = courseDirectoryInfoDAO;
        this.title = title;
        this.imgurl = imgurl;
        // A null or blank name leaves the title text unchanged, so a rebound row keeps its earlier
        // text.
        if (courseDirectoryInfoDAO.getCcName() != null && !TextUtils.isEmpty(courseDirectoryInfoDAO
                .getCcName().trim()))
            tv_title.setText(courseDirectoryInfoDAO
                    .getCcName().trim());

        // Zebra striping: even positions (0, 2, 4) get opaque white, and odd positions (1, 3) get
        // trans_gray.
        if (position % 2 == 0) {
            rl_top.setBackgroundColor(0xFFFFFFFF);
        } else {
            rl_top.setBackgroundColor(mContext.getResources().getColor(R.color.trans_gray));
        }

        // The vertical connectors join the points of adjacent rows. With childCount 5, position 0
        // hides the upper line and position 4 hides the lower one; with childCount 1, position 0
        // hides both.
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


        // Pushed items are styled by status, and only "0" counts as not viewed; any other status,
        // null included, gets the viewed styling. Unpushed items get the no_push icon, and their
        // center point keeps whatever image it had before.
        if (courseDirectoryInfoDAO.getIspush() == 1) {
            if ("0".equals(courseDirectoryInfoDAO.getStatus())) {
                iv_look.setBackgroundResource(R.drawable.no_look);
                iv_center_point.setImageResource(R.drawable.shape_center_point);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.order_gray));
            } else {
                iv_look.setBackgroundResource(R.drawable.looked_d);
                tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
            }

        } else {
            tv_title.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
            iv_look.setBackgroundResource(R.drawable.no_push);

        }

    }


    /**
     * Treats the user as logged in when the stored UID is non-empty; the preferences are read on
     * every call.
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
            // Taps on unpushed items do nothing. Pushed type "1" items open the book list with cid
            // as an int, plus the book title and image URL. Any other type opens the course detail
            // with the id passed as a string.
            if(courseDirectoryInfoDAO.getIspush()==1){
            if ("1".equals(courseDirectoryInfoDAO.getType())) {
                Intent intent = new Intent();
                intent.setClass(mContext, CourseListBookActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("cId", Integer.parseInt(cid));
                intent.putExtra("cName", courseDirectoryInfoDAO.getCcName());
                intent.putExtra("pushid", courseDirectoryInfoDAO.getPushId());
                intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
                intent.putExtra("bookTitle", title);
                intent.putExtra("bookImaUrl", imgurl);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, CourseDetailActivityFromSync.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("id", "" + cid);
                intent.putExtra("pushid", courseDirectoryInfoDAO.getPushId());
                intent.putExtra("CourseListItem", courseDirectoryInfoDAO);
                mContext.startActivity(intent);
            }

            }
        }
    };




}
