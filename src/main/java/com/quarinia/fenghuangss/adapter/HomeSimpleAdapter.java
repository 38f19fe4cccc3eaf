/*
 * Backs the home list with plain text rows, one per string in the list given to the constructor.
 * The adapter holds that list by reference and has no setter. A caller that changes the list then
 * calls notifyDataSetChanged itself.
 */
package com.quarinia.fenghuangss.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;

import java.util.List;

/**
 * 首页列表的简单文字适配器
 * The home list's own rows are plain text lines (the "已显示全部内容" footer); all real content sits
 * in the list header.
 */
public class HomeSimpleAdapter extends BaseAdapter {
    private List<String> list;

    /**
     * Keeps the caller's list by reference.
     */
    public HomeSimpleAdapter(List<String> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields no rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflates from the parent's context, since this adapter keeps no Context of its own;
            // the holder kept in the tag saves the lookup on recycled rows.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_simple_list_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.home_simple_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text.setText(list.get(position));
        return convertView;
    }

    private class ViewHolder {
        TextView text;
    }
}
