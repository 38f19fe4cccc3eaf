/*
 * Shows each entry's name as one text row in a list and highlights exactly one row by index. The
 * highlighted index is set with setSelected; that row gets a transparent background and every
 * other row gets the default colour. setList keeps the caller's list by reference, so clear
 * empties that same list object, not a copy. Each of these three calls triggers a redraw.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomknownledgeBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class WisdomKnownledLeftAdapter extends BaseAdapter {
    private List<WisdomknownledgeBean.DataBean> list;
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is highlighted before any
     * call to setSelected. It is not checked against the list size, so an out-of-range value
     * highlights no row.
     */
    private int position = 0;

    public WisdomKnownledLeftAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<WisdomknownledgeBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }
    public void setSelected(int position) {
        this.position = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, before setList is called, gives zero rows, so getView is not called for
        // this adapter.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Precondition: setList has been called with a list that holds index i; with a null list
        // this call throws.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_knownled_left_item, parent, false);
            holder.typeText = (TextView) convertView.findViewById(R.id.wisdom_knownled_left_item_title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are reused through the holder, so the name and the background are set again on
        // every bind.
        WisdomknownledgeBean.DataBean dataBean = list.get(i);
        if (dataBean != null) {
            if (!StringUtils.isEmpty(dataBean.getName())) {
                holder.typeText.setText(dataBean.getName());
            }
        }
        // For example, with position 2 only row 2 becomes transparent, and rows 0, 1 and 3 get the
        // default colour.
        if (position == i) {
            holder.typeText.setBackgroundResource(R.color.transparent);
        } else {
            holder.typeText.setBackgroundResource(R.color.defaul);
        }

        return convertView;
    }

    class ViewHolder {
        TextView typeText;
    }
}
