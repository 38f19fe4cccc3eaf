/*
 * Lists a book's catalog as one text row per NodeData. Names come from a list the caller sets by
 * reference with setList, which redraws at once. Rows have no click handling; getView only writes
 * each node's name into a new or recycled row.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.NodeData;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书详情的目录适配器
 * One row per catalog node of the book; the rows are for reading only.
 */
public class BookDetailsCataLogAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty; a null passed to setList is read as empty by getCount.
     */
    private List<NodeData> list = new ArrayList<>();

    public BookDetailsCataLogAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<NodeData> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            // The holder kept in the view tag saves the lookup when the ListView hands back a
            // recycled row.
            convertView = inflater.inflate(R.layout.book_details_catalog_item, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.book_details_catalog_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NodeData node = list.get(position);
        // A null node or an empty name writes "", so a recycled row does not keep an earlier name.
        if (node != null && !StringUtils.isEmpty(node.getName())) {
            holder.name.setText(node.getName());
        } else {
            holder.name.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        TextView name;
    }
}
