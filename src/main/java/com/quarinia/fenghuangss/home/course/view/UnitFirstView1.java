/*
 * Shows one collapsible chapter row. It inflates a header and an inner child container into itself
 * and puts the chapter name from setData into the header. On a header tap it empties the container
 * and hands it to the registered listener to fill, then flips isShow and swaps the arrow image, so
 * the listener receives the state from before the tap. setData has to run before the first tap,
 * because the click reads the stored chapter bean for its id.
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

import java.util.ArrayList;
import java.util.List;

public class UnitFirstView1 extends LinearLayout {

    private Context mContext;
    private String data;
    private ImageView img;
    private TextView chapterName;
    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    //标记第二个listview是展开还是隐藏的
    private boolean isShow = false;
    private List<String> datas = null;
    private int currentPosition;

    private StudyingCourseDao.DataBean.ChaptersBean bean;
    private StudyingCourseDao.DataBean courseBean;
    public UnitFirstView1(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UnitFirstView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnitFirstView1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    /**
     * Called by every constructor. Inflating with this as the root makes the header, container,
     * arrow and name views children of this row, so the findViewById lookups below resolve inside
     * it.
     */
    private void initView() {
        View.inflate(mContext, R.layout.firstview1, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout) findViewById(R.id.secondlist);
        img = (ImageView) findViewById(R.id.img);
        chapterName = (TextView) findViewById(R.id.chapterName);
        ll_firstparent.setOnClickListener(mOnClickListener);

    }

    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Emptying first means the listener always gets a bare container, so repeated taps
            // never stack a second copy of the child rows.
            secondListView.removeAllViews();
            onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition, bean.getId(),bean,courseBean);
            // The flag is toggled after the callback. On the first tap the listener sees false,
            // meaning the row is opening, and only then does isShow become true with the open
            // icon.
            if (!isShow) {
                img.setBackgroundResource(R.drawable.expan_open);
                isShow = true;
            } else {
                img.setBackgroundResource(R.drawable.expan_close);
                isShow = false;
            }
        }
    };
    public void setData(int currentPosition,StudyingCourseDao.DataBean.ChaptersBean bean,StudyingCourseDao.DataBean courseBean){
        this.bean = bean;
        this.courseBean = courseBean;
        this.currentPosition = currentPosition;
        chapterName.setText(bean.getName());
    }

    /**
     * Fills five placeholder strings on the first call only; later calls return that same list.
     */
    public List<String> getDatas() {
        if (datas == null) {
            datas = new ArrayList<String>();
            for (int i = 0; i < 5; i++) {
                datas.add("子item。。。。。。。。第" + i + "个");
            }
        }
        return datas;
    }

    public interface OnFirstViewClickListener {
        void onFirstViewClick(ViewGroup secondListView, boolean isShow, int position, int chapterId,StudyingCourseDao.DataBean.ChaptersBean bean,StudyingCourseDao.DataBean courseBean);
    }

    private OnFirstViewClickListener onFirstViewClickListener;

    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener) {
        this.onFirstViewClickListener = onFirstViewClickListener;
    }
}
