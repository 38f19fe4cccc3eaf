/*
 * A chapter row that opens only for a signed-in user. A header tap first checks for a stored user
 * id. Without one it starts the login screen and leaves the row unchanged. Otherwise it empties
 * the inner container, calls the listener with the pre-tap isShow, position and chapter id, and
 * then flips isShow and the arrow icon. Children added through one-argument addView go into the
 * inner container, and setFirst presets the expanded state.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UnitFirstView3 extends LinearLayout {

    private Context mContext;

    private ImageView img;
    private TextView chapterName;
    private RelativeLayout ll_firstparent;
    private LinearLayout secondListView;
    //标记第二个listview是展开还是隐藏的
    private boolean isShow = false;
    private List<String> datas = null;
    private int currentPosition;
    private int chapterId;
    private SharePreferenceUtil preferenceUtil;

    public UnitFirstView3(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public UnitFirstView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public UnitFirstView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView() {
        // Taken before inflating so the tap handler can read the stored user id through it on
        // every click.
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
        View.inflate(mContext, R.layout.firstview2, this);
        ll_firstparent = (RelativeLayout) findViewById(R.id.ll_firstparent);
        secondListView = (LinearLayout) findViewById(R.id.secondlist);
        img = (ImageView) findViewById(R.id.img);
        chapterName = (TextView) findViewById(R.id.chapterName);

        ll_firstparent.setOnClickListener(mOnClickListener);

    }

    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // When isLogin fails nothing below runs, so the container keeps its children and
            // isShow and the icon stay as they were.
            if (isLogin()) {
                secondListView.removeAllViews();
                onFirstViewClickListener.onFirstViewClick(secondListView, isShow, currentPosition, chapterId);
                if (!isShow) {
                    img.setBackgroundResource(R.drawable.expan_open);
                    isShow = true;
                } else {
                    img.setBackgroundResource(R.drawable.expan_close);
                    isShow = false;
                }
            }
        }
    };

    /**
     * The values stored here are what the tap passes on; before the first call both position and
     * chapter id are 0.
     */
    public void setData(int currentPosition, String name, int chapterId) {
        this.currentPosition = currentPosition;
        this.chapterId = chapterId;
        chapterName.setText(name);
    }

    /**
     * Only the one-argument form lands in the inner container; other addView overloads still add
     * to this layout itself.
     */
    @Override
    public void addView(View child) {
        secondListView.addView(child);
    }

    /**
     * true also sets the open icon; false only clears isShow and keeps whatever icon is shown.
     */
    public void setFirst(boolean first) {
        isShow = first;
        if (first) {
            img.setBackgroundResource(R.drawable.expan_open);
        }
    }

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
        void onFirstViewClick(ViewGroup secondListView, boolean isShow, int position, int chapterId);
    }

    private OnFirstViewClickListener onFirstViewClickListener;

    public void setOnFirstViewClickListener(OnFirstViewClickListener onFirstViewClickListener) {
        this.onFirstViewClickListener = onFirstViewClickListener;
    }

    /**
     * Treats an empty stored user id as signed out and, as a side effect, starts LoginActivity.
     * The new-task flag lets that launch work from a context that is not an Activity.
     */
    private boolean isLogin() {
        if (StringUtils.isEmpty(preferenceUtil.getUID())) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
            return false;
        } else {
            return true;
        }
    }

}
