/*
 * Feeds a list of NoticesBean items into a list view. setBeanList supplies the data and refreshes
 * the list, and getView binds each row through a recycled ViewHolder. Tapping a row opens
 * CommNoticeDetailsActivity with that notice and the OrgBean given at construction. The list is
 * held by reference, so clear() also empties the caller's own list.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.NoticesBean;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.home.mycommunity.CommNoticeDetailsActivity;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 校内通知列表适配器
 */

public class CommNoticeAdapter extends BaseAdapter {

    private Context mContext;
    private List<NoticesBean> beanList;
    private LayoutInflater inflater;
    /**
     * Passed unchanged to every detail screen opened from this list; nothing else here reads it.
     */
    private OrgBean orgBean;

    public CommNoticeAdapter(Context context, OrgBean orgBean) {
        this.mContext = context;
        this.orgBean = orgBean;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    public void setBeanList(List<NoticesBean> beanList) {
        this.beanList = beanList;
        notifyDataSetChanged();
    }

    public void clear() {
        if (null != beanList) {
            beanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Returning 0 while no list is set lets the adapter be attached before data arrives;
        // getItem and getView index beanList directly, so they rely on positions staying below
        // this count.
        return null != beanList ? beanList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Each row is inflated once and tagged with its holder, and recycled rows reuse that
        // holder. This is why every branch below sets visibility and text explicitly: without it,
        // a recycled row would keep the previous notice's values.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.comm_notice_item, parent, false);
            holder.flag = convertView.findViewById(R.id.comm_notice_item_new_flag);
            holder.title = convertView.findViewById(R.id.comm_notice_item_title);
            holder.date = convertView.findViewById(R.id.comm_notice_item_date);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final NoticesBean item = beanList.get(position);
        // 前两条显示新标记
        if (position < 2) {
            holder.flag.setVisibility(View.VISIBLE);
        } else {
            holder.flag.setVisibility(View.GONE);
        }
        // 标题
        if (!StringUtils.isEmpty(item.getTitle())) {
            holder.title.setText(item.getTitle());
        } else {
            holder.title.setText("");
        }
        // 日期
        if (!StringUtils.isEmpty(item.getCtime())) {
            // Keeps only the text before the first space, so a value of "day time" shows just
            // "day"; a value with no space is shown whole.
            String date = item.getCtime().split(" ")[0];
            holder.date.setText(date);
        } else {
            holder.date.setText("");
        }

        // 事件处理
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("detailsBean", item);
                intent.putExtra("orgBean", orgBean);
                // Needed because mContext may not be an Activity, and starting an activity from a
                // non-Activity context without this flag throws.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(mContext, CommNoticeDetailsActivity.class);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /***
     * 避免反复findViewById
     **/
    private class ViewHolder {
        private ImageView flag;
        private TextView title, date;
    }
}
