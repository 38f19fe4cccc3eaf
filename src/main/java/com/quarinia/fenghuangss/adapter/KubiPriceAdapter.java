/*
 * Shows kubi price packages, each with a kubi amount and a price in yuan. One package is drawn as
 * selected. The caller supplies the list with setPriceList and the chosen index with
 * setSelectPosition, and each call redraws. The adapter has no click handling of its own. The list
 * may stay null until set, and getCount then reports no rows.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.KubiPriceBean;

import java.util.List;

public class KubiPriceAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<KubiPriceBean.DataBean> priceList;

    //设置默认选中哪一个
    private int selectPosition = -1;

    public KubiPriceAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Empties the caller's list in place; nothing happens if no list was set yet.
     */
    public void clear() {
        if (priceList != null) {
            priceList.clear();
            notifyDataSetChanged();
        }
    }

    public void setPriceList(List<KubiPriceBean.DataBean> beanList) {
        this.priceList = beanList;
        notifyDataSetChanged();
    }

    /**
     * Any index is accepted; one outside the list simply highlights nothing.
     */
    public void setSelectPosition(int position) {
        selectPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps getView from running before data arrives.
        return priceList != null ? priceList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return priceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        View view;
        if (convertView == null) {
            holder = new viewHolder();
            view = inflater.inflate(R.layout.kubi_price_list_item, parent, false);
            holder.parent = (LinearLayout) view.findViewById(R.id.kubi_price_item_parent);
            holder.kubiCount = (TextView) view.findViewById(R.id.kubi_price_item_count);
            holder.kubiName = (TextView) view.findViewById(R.id.kubi_price_item_name);
            holder.priceText = (TextView) view.findViewById(R.id.kubi_price_item_price);
            view.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
            view = convertView;
        }

        KubiPriceBean.DataBean bean = priceList.get(position);
        // A null entry is skipped, so the recycled view keeps its previous texts and colors.
        if (bean != null) {
            holder.kubiCount.setText(bean.getKubi() + "");
            // Example: a price of 30 is shown as "30元".
            holder.priceText.setText(bean.getPrice() + "元");
            //如果为选中的item则边框换色
            if (position == selectPosition) {
                holder.parent.setBackgroundResource(R.drawable.kubi_price_item_ok_bg);
                holder.kubiCount.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.kubiName.setTextColor(mContext.getResources().getColor(R.color.white));
                holder.priceText.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.parent.setBackgroundResource(R.drawable.kubi_price_item_normal_bg);
                holder.kubiCount.setTextColor(mContext.getResources().getColor(R.color.res_tab_item_bg));
                holder.kubiName.setTextColor(mContext.getResources().getColor(R.color.res_tab_item_bg));
                holder.priceText.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
            }
        }
        return view;
    }

    class viewHolder {
        LinearLayout parent;
        TextView kubiCount;
        TextView kubiName;
        TextView priceText;
    }
}
