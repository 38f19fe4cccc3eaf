/*
 * Binds forum post rows (title, author, time, praise count, comment count) for a list view. When a
 * row's praise count is tapped, addPraise posts a praise request and adds one to the shown count
 * on success. Each row's right-hand area is set to the width given to the constructor, and taps on
 * it go to an OnDeleteClickListener set through setOnRightItemClickListener. The list is held by
 * reference, so callers that pass their own list share it with the adapter.
 */
package com.quarinia.fenghuangss.coursetheme;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseThemeInfoDAO;
import com.quarinia.fenghuangss.bean.CourseThemeListDAO;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 全部帖子适配器
 */
public class CourseThemeAdapter extends BaseAdapter {

    private Context context;
    private List<CourseThemeInfoDAO> list;
    /**
     * The width in pixels of each row's right-hand layout; a value of 0 hides that area.
     */
    private int mRightWidth = 0;

    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    /**
     * 单击事件监听器
     */
    private OnDeleteClickListener mListener = null;

    public CourseThemeAdapter(Context context, int rightWidth) {
        this.context = context;
        mRightWidth = rightWidth;
        list = new ArrayList<>();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(context);
    }

    public void setList(List<CourseThemeInfoDAO> list) {
        // The caller's list is kept as is, not copied, so later changes the caller makes to it
        // show up after the next notify.
        this.list = list;
        notifyDataSetChanged();
    }

    public List<CourseThemeInfoDAO> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void clearList () {
        // This clears the shared list itself, so the caller's list is emptied too.
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        if (converView == null) {
            // A recycled row is reused when one is given, and a new row is inflated only when none
            // is.
            converView = LayoutInflater.from(context).inflate(R.layout.item_course_theme, null, false);
        }
        final CourseThemeInfoDAO courseThemeInfoDAO = list.get(position);

        TextView tvTitle = (TextView) ViewHolder.get(converView, R.id.tv_title);
        TextView tvName = (TextView) ViewHolder.get(converView, R.id.tv_name);
        TextView tvTime = (TextView) ViewHolder.get(converView, R.id.tv_time);
        final TextView tv_praise = (TextView) ViewHolder.get(converView, R.id.tv_arise);
        TextView tvCommentNum = (TextView)ViewHolder.get(converView, R.id.tv_commentNum);

        tvTitle.setText(courseThemeInfoDAO.getTitle());
        tvName.setText(courseThemeInfoDAO.getName());
        tvTime.setText(courseThemeInfoDAO.getCtime());
        // The praise and comment counts are strings from the server and are shown unchanged.
        tv_praise.setText(courseThemeInfoDAO.getPraise());
        tvCommentNum.setText(courseThemeInfoDAO.getComment());

        // The listener is set again on every bind, so a recycled row acts on its current position
        // and not the one it first showed.
        tv_praise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 给该帖子点赞
                addPraise(list.get(position), tv_praise);
            }
        });
        RelativeLayout rightLayout = (RelativeLayout) ViewHolder.get(converView, R.id.item_right);
        // LinearLayout params are used, which requires the right-hand layout's parent in
        // item_course_theme to be a LinearLayout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mRightWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        rightLayout.setLayoutParams(params);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener!=null){
                    mListener.onRightItemClick(v,position);
                }
            }
        });

        return converView;
    }

    /**
     * Sends the user's GUID, UID and the post id, with the progress dialog open. The count is
     * changed only on the client and is not fetched again from the server.
     */
    protected void addPraise(final CourseThemeInfoDAO courseThemeInfoDAO, final TextView tv_praise) {
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(context, progressDialog)
                .postJson(HttpPath.mobel_addPostPraise,
                        HttpPostParams.getInstance().mobel_addPostPraise(
                                preferenceUtil.getGUID(), preferenceUtil.getUID(),courseThemeInfoDAO.getId()),
                        CourseThemeListDAO.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object object) throws JSONException {
                                progressDialog.cancleProgress();
                                // A null result means the request failed, so the count stays the
                                // same.
                                if (object==null){
                                    return;
                                }
                                // The count string is parsed, raised by one and stored back; for
                                // example, "12" becomes "13" and the TextView shows it.
                                courseThemeInfoDAO.setPraise(String.valueOf(Integer.parseInt(courseThemeInfoDAO.getPraise()) +1));
                                tv_praise.setText(courseThemeInfoDAO.getPraise());
                            }
                        });
    }

    /**
     * 右侧item单击事件监听器
     * @param listener
     */
    public void setOnRightItemClickListener(OnDeleteClickListener listener){
        // Pass null to stop right-area taps from being reported.
        mListener = listener;
    }
}
