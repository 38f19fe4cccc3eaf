/*
 * Binds MessageInfoDAO items to item_message rows for the swipe list. Each row has a right-hand
 * action area set to the width given to the constructor. A click on that area is passed to the
 * registered listener together with the row's position, and the activity uses it to delete the
 * message.
 */
package com.quarinia.fenghuangss.home.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MessageInfoDAO;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private onRightItemClickListener mListener = null;

    /**
     * Width in pixels of each row's hidden right area, as reported by the list.
     */
    private int mRightWidth = 0;

    private List<MessageInfoDAO> list;
    private Context context;

    public MessageAdapter(Context context, int rightWidth) {
        this.context = context;
        mRightWidth = rightWidth;
        // Starts with an empty list so that getCount returns 0 before setList has been called.
        list = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes made by the caller
     * show up when this is called again.
     */
    public void setList(List<MessageInfoDAO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {
        if (convertview == null) {
            // Rows are inflated only when there is no recycled view. Reused rows have every field
            // and listener set again below.
            convertview = LayoutInflater.from(context).inflate(R.layout.item_message, null, false);
        }

        MessageInfoDAO dao = list.get(position);

        TextView question = ViewHolder.get(convertview, R.id.question);
        TextView message = ViewHolder.get(convertview, R.id.tv_message);
        TextView tvTime = ViewHolder.get(convertview, R.id.tv_time);
        RelativeLayout layoutRight = ViewHolder.get(convertview, R.id.item_right);

        if ("".equals(dao.getTitle())) {
            message.setText(dao.getContent());
        }else {
            message.setText(dao.getContent());
        }

        question.setText(dao.getTitle());
        tvTime.setText(dao.getCtime());
        // The width is set on every bind so recycled rows keep the hidden area at the swipe width.
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutRight.setLayoutParams(lp1);

        // A new listener is attached on each bind so it captures this row's current position and
        // not the one the recycled view last showed.
        layoutRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps on the action area do nothing.
                if (mListener != null) {
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertview;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
