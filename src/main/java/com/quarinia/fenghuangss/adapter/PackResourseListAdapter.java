/*
 * Shows one row per resource package, each with its name and three counts, and turns each count
 * area into a link. setList supplies the rows and getView binds them, reusing inflated rows
 * through a ViewHolder kept in the view tag. Tapping one of the three areas opens a different
 * activity. Each activity gets the package id as a string and the package name as extras.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ResourseListBean;
import com.quarinia.fenghuangss.home.personal.MyResourceBookActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceCourseActivity;
import com.quarinia.fenghuangss.home.personal.MyResourceZhiActivity;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class PackResourseListAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<ResourseListBean.DataBean> list;

    public PackResourseListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored, so the adapter keeps showing what it had before. A non-null list is
     * kept by reference, not copied, and the view is refreshed.
     */
    public void setList(List<ResourseListBean.DataBean> list) {
        if (list != null) {
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Before any setList call the list is null, so the adapter reports zero rows and getView
        // is not asked for any.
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
        // Only a fresh row inflates the layout and looks up its seven views. A recycled row reuses
        // the holder stored in its tag, which avoids repeated findViewById calls.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(
                    R.layout.resource_list_item_layout1, parent, false);
            holder.title = (TextView) convertView
                    .findViewById(R.id.resource_item_title);
            holder.zhiCount = (TextView) convertView
                    .findViewById(R.id.resource_item_zhi_count);
            holder.courseCount = (TextView) convertView
                    .findViewById(R.id.resource_item_course_count);
            holder.bookCount = (TextView) convertView
                    .findViewById(R.id.resource_item_book_count);
            holder.itemLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_zhiku_layout);
            holder.courseLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_course_layout);
            holder.bookLayout = (LinearLayout) convertView
                    .findViewById(R.id.item_book_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ResourseListBean.DataBean item = list.get(position);
        if (item != null) {
            // The title is written only when the name is non-empty.
            if (!StringUtils.isEmpty(item.getName()))
                holder.title.setText(item.getName());
            // Appending an empty string turns each count into text, so setText shows the number
            // instead of treating an int as a string resource id.
            holder.zhiCount.setText(item.getItemCount() + "");
            holder.courseCount.setText(item.getCourseCount() + "");
            holder.bookCount.setText(item.getBookCount() + "");
        }
        // The listeners are set again on every bind, so a recycled row opens the package it
        // currently shows. The extras are read from item at the moment of the tap.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyResourceZhiActivity.class);
                intent.putExtra("taocanId", item.getTaocanId() + "");
                intent.putExtra("taocanName", item.getName());
                mContext.startActivity(intent);
            }
        });
        // Uses the same extras as the first area but opens the course screen.
        holder.courseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyResourceCourseActivity.class);
                intent.putExtra("taocanId", item.getTaocanId() + "");
                intent.putExtra("taocanName", item.getName());
                mContext.startActivity(intent);
            }
        });
        // Uses the same extras again but opens the book screen.
        holder.bookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, MyResourceBookActivity.class);
                intent.putExtra("taocanId", item.getTaocanId() + "");
                intent.putExtra("taocanName", item.getName());
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the looked-up child views of one row, so rebinding needs no lookups.
     */
    class ViewHolder {
        TextView title;
        TextView zhiCount;
        TextView courseCount;
        TextView bookCount;
        LinearLayout itemLayout;
        LinearLayout courseLayout;
        LinearLayout bookLayout;
    }
}
