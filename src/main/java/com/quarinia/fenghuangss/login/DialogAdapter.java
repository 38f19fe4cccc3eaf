/*
 * Adapter that shows a plain string array as centred rows of text in a dialog list.
 */
package com.quarinia.fenghuangss.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

/**
 * 弹出框中的文字列表（如角色），配合DialogUtil使用：getItem返回该行的文字
 */
public class DialogAdapter extends BaseAdapter {

    private Context context;
    private String[] data = new String[0];

    public DialogAdapter(Context context) {
        this.context = context;
    }

    public void setData(String[] data) {
        // A null array is accepted and counts as empty in getCount.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.length;
    }

    @Override
    public Object getItem(int i) {
        // The row's string itself. The position must be within the current array.
        return data[i];
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup parent) {
        // A new TextView is built on every call because the recycled view is ignored. Padding is
        // in pixels.
        TextView tv = new TextView(context);
        tv.setTextSize(18f);
        tv.setPadding(0, 20, 0, 20);
        tv.setText(data[i]);
        tv.setTextColor(context.getResources().getColor(R.color.base_color_text_6));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
