/*
 * Single courseware entry row. setData stores the courseware bean plus the chapter, position, push
 * and course identifiers, and shows the courseware name. Tapping the text opens
 * CourseListBookNewActivity1 with those values as intent extras. setData must run before the first
 * tap, since the click reads the stored bean.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.SyncStuyListDao;
import com.quarinia.fenghuangss.course.CourseListBookNewActivity1;

public class HeaderSyncSencedView extends LinearLayout {

    private Context mContext;
    private TextView textView;
    private SyncStuyListDao.DataBean.ChaptersBean.CoursewaresBean coursewaresBean;
    private int chapterId,position,courseId;
    private String chapterName = "";
    private long pushId;

    public HeaderSyncSencedView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HeaderSyncSencedView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initView();
    }

    public HeaderSyncSencedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.home_header_sync_senced_list, this);
        textView = (TextView) findViewById(R.id.home_sync_senced_list_text);
        // Only the text view is clickable, not the whole row.
        textView.setOnClickListener(mOnClickListener);
    }

    public void setData(SyncStuyListDao.DataBean.ChaptersBean.CoursewaresBean coursewaresBean, int chapterId,int position,String chapterName,long pushId,int courseId){
        this.coursewaresBean = coursewaresBean;
        this.chapterId = chapterId;
        this.position = position;
        this.chapterName = chapterName;
        this.pushId = pushId;
        this.courseId = courseId;
        textView.setText(coursewaresBean.getCcName());
    }

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CourseListBookNewActivity1.class);
            intent.putExtra("NewName", coursewaresBean.getCcName());
            intent.putExtra("chapterId", chapterId);
            intent.putExtra("position", position);
            intent.putExtra("titleName", chapterName);
            // orderType is always 1 from this row.
            intent.putExtra("orderType", 1);
            intent.putExtra("pushId", pushId);
            // CourseId is sent as a string, so course 12 arrives as "12" and the receiver must
            // read it with getStringExtra, while chapterId and position stay ints and pushId stays
            // a long.
            intent.putExtra("CourseId", courseId+"");
            // Required because mContext may not be an Activity, and starting an activity from a
            // non-Activity context without a new task fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        }
    };



}
