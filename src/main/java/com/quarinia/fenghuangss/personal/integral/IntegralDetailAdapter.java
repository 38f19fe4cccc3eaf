/*
 * Adapter for a list of points records; each row shows the record's title, its signed change and
 * its time. setList replaces the list and clear empties it, and both refresh the view. Rows are
 * recycled, with their text views held in a ViewHolder stored in the row's tag.
 */
package com.quarinia.fenghuangss.personal.integral;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.IntegralDetailInfoDAO;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分明细适配器
 * One row per points record: where the points came from, the change and the date.
 */
public class IntegralDetailAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so the adapter can be attached before setList is called; a null list passed
     * later makes getCount return 0.
     */
    private List<IntegralDetailInfoDAO> list = new ArrayList<>();

    public IntegralDetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list by reference, so clear() empties the caller's list too.
     */
    public void setList(List<IntegralDetailInfoDAO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no range check, so a position outside the list throws.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when none is recycled; its three text views are looked up once
        // and kept in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.integral_detail_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.integral_detail_item_title);
            holder.integral = (TextView) convertView.findViewById(R.id.integral_detail_item_integral);
            holder.time = (TextView) convertView.findViewById(R.id.integral_detail_item_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        IntegralDetailInfoDAO item = list.get(position);
        if (item != null) {
            // A title or time that StringUtils.isEmpty rejects is shown as an empty string.
            holder.title.setText(!StringUtils.isEmpty(item.getTitle()) ? item.getTitle() : "");
            // A gain shows with a plus sign, e.g. 5 as "+5"; a loss keeps its minus sign.
            holder.integral.setText(item.getIntegral() > 0 ? "+" + item.getIntegral() : "" + item.getIntegral());
            holder.time.setText(!StringUtils.isEmpty(item.getCtime()) ? item.getCtime() : "");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title, integral, time;
    }
}
