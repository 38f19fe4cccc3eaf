/*
 * Expandable chapter header for a course unit. setData keeps a CourseChapterDao.CourseChapterBean
 * along with its position and id, and shows the chapter name. A tap first checks for a stored user
 * id; without one it opens the login screen and stops. Otherwise it clears the child container and
 * reports the container, the pre-tap expanded flag, the position, the chapter id and the bean to
 * the OnFirstViewClickListener. It then toggles the flag and the icon.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseChapterDao;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class UnitFirstView extends LinearLayout {

    private Context mContext;

    private SharePreferenceUtil preferenceUtil;
    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    private ImageView img;
    private TextView chapterName;
    private String data;
    private int currentPosition,chapterId;
    private CourseChapterDao.CourseChapterBean bean;

    //是否是展开状态
    private boolean isShow = false;
    private List<String> datas = null;

    /**
     * Only a Context constructor exists, so this view is created in code rather than inflated from
     * XML.
     */
    public UnitFirstView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.expendlist_chapters, this);

        preferenceUtil = SharePreferenceUtil.getInstance(mContext);

        ll_firstparent = (RelativeLayout)findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout)findViewById(R.id.secondlist);
        img = (ImageView)findViewById(R.id.img);
        chapterName = (TextView)findViewById(R.id.chapterName);
        ll_firstparent.setOnClickListener(mOnClickListener);
    }

    public void setData(int currentPosition, CourseChapterDao.CourseChapterBean bean){
        this.bean = bean;
        this.currentPosition = currentPosition;
        // The chapter id is copied when data is set, so later changes to the bean's id don't reach
        // the callback.
        chapterId = bean.getId();
        if (!StringUtils.isEmpty(bean.getName())){
            chapterName.setText(bean.getName());
        }
    }

    private boolean isLogin(){
        // An empty stored UID counts as logged out. The login screen is then started in a new
        // task, since mContext need not be an Activity, and false is returned.
        if (StringUtils.isEmpty(preferenceUtil.getUID())) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

    OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // When not logged in, the tap leaves the container, the icon and isShow untouched, so
            // the next tap after login still reports the same state.
            if (isLogin()){
                secondListView.removeAllViews();
                onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition,chapterId,bean);
                if(!isShow){
                    img.setBackgroundResource(R.drawable.expan_open);
                    isShow = true;
                }else{
                    img.setBackgroundResource(R.drawable.expan_close);
                    isShow = false;
                }
            }

        }
    };

    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener){
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

    private OnFirstViewClickListener onFirstViewClickListener;

    public interface OnFirstViewClickListener{
        void onFirstViewClick(ViewGroup view, boolean isShow, int currentPositon, int chapterId,CourseChapterDao.CourseChapterBean mBean);
    }

}
