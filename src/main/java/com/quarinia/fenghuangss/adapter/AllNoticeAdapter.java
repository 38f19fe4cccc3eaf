/*
 * Shows chapter notices as rows of title, content and date, reading AllNoticesDao.DataBean entries
 * from a list the caller hands over in setList. getView reuses recycled rows through a ViewHolder
 * kept in the view tag. For a non-null item it writes "" into each empty field, so text from an
 * earlier row does not linger.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.AllNoticesDao;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 章节公告列表适配器
 * Read-only rows (title, text, date) of the chapter notices that DiscussMainActivity fetched.
 */
public class AllNoticeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount is 0 before setList runs; setList may also set it to null, which
     * getCount treats as empty too.
     */
    private List<AllNoticesDao.DataBean> list = new ArrayList<>();

    public AllNoticeAdapter(Context context) {
        this.mContext = context;
        // The inflater is fetched once from the system service and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps the caller's list by reference; the caller notifies after filling it.
     */
    public void setList(List<AllNoticesDao.DataBean> list) {
        this.list = list;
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
            // attachToRoot is false because the ListView attaches the returned row itself.
            convertView = inflater.inflate(R.layout.all_notice_list_item, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.all_notice_item_title);
            holder.content = (TextView) convertView.findViewById(R.id.all_notice_item_content);
            holder.date = (TextView) convertView.findViewById(R.id.all_notice_item_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AllNoticesDao.DataBean item = list.get(position);
        if (item != null) {
            holder.title.setText(!StringUtils.isEmpty(item.getTitle()) ? item.getTitle() : "");
            holder.content.setText(!StringUtils.isEmpty(item.getContent()) ? item.getContent() : "");
            if (!StringUtils.isEmpty(item.getCtime())) {
                // Keeps only the text before the first space, so a day-and-time value shows just
                // its day part; a value with no space is shown whole.
                holder.date.setText(item.getCtime().split(" ")[0]);
            } else {
                holder.date.setText("");
            }
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title, content, date;
    }
}
