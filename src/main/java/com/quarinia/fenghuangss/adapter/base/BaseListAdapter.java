/*
 * Generic adapter base that owns the Context, the data list and a LayoutInflater, and answers
 * count, item and id queries for its subclasses. getView hands every row to the abstract bindView,
 * so a subclass writes only the row binding. setList and clear refresh the list view after
 * changing the data.
 */
package com.quarinia.fenghuangss.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据list，子类只需在bindView中填充条目（可配合ViewHolder.get）。
 * A null list counts as empty.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> list;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context, List<T> list) {
        this.mContext = context;
        this.list = list;
        // The inflater is built once from the given context, for subclasses to use in bindView.
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the data and refreshes the list.
     */
    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the list (the caller's list object) and refreshes.
     */
    public void clear() {
        if (list != null) {
            list.clear();
        }
        // Notifies even when the list is null, so the view refreshes either way.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(position, convertView, parent);
    }

    public abstract View bindView(int position, View convertView, ViewGroup parent);
}
