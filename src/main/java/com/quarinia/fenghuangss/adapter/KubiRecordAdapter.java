/*
 * Lists kubi transaction records. Type 1 is drawn as a top-up priced in yuan, and any other type
 * as a payment priced in kubi. Each type falls back to a fixed title when the description is
 * empty. Status 2 is shown as success, and every other status as failure. The date shown is the
 * part of ctime before its first space.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.KubiRecordBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class KubiRecordAdapter extends BaseAdapter {
    private Context context;
    private List<KubiRecordBean.DataBean> beanList;
    private LayoutInflater inflater;

    public KubiRecordAdapter(Context context) {
        this.context = context;
        // Starts with an empty list so getCount works before setBeanList is called.
        beanList = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The list passed in must not be null, because getCount calls size() on it without a null
     * check.
     */
    public void setBeanList(List<KubiRecordBean.DataBean> list) {
        this.beanList = list;
        notifyDataSetChanged();
    }

    /**
     * Empties the caller's list object in place and redraws.
     */
    public void clear() {
        if (beanList != null) {
            beanList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return beanList.size() > 0 ? beanList.size() : 0;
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
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.kubi_record_layout, parent, false);
            holder.title = (TextView) view.findViewById(R.id.kubi_record_title_text);
            holder.priceText = (TextView) view.findViewById(R.id.kubi_record_price_text);
            holder.priceType = (TextView) view.findViewById(R.id.kubi_record_price_type);
            holder.payTypeText = (TextView) view.findViewById(R.id.kubi_record_type);
            holder.succesText = (TextView) view.findViewById(R.id.kubi_record_flag);
            holder.timeText = (TextView) view.findViewById(R.id.kubi_record_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        KubiRecordBean.DataBean bean = beanList.get(position);
        if (bean != null) {
            // Type 1 labels the row as a top-up with yuan as the unit. Any other type value is
            // labeled as a payment with kubi as the unit, and each case uses its own color pair.
            if (bean.getType() == 1) {
                holder.payTypeText.setText("充值:");
                if (!StringUtils.isEmpty(bean.getDes())) {
                    holder.title.setText(bean.getDes());
                } else {
                    holder.title.setText("酷币充值");
                }
                holder.priceType.setText("元");
                holder.priceText.setTextColor(context.getResources().getColor(R.color.course_catalog_item));
                holder.priceType.setTextColor(context.getResources().getColor(R.color.course_catalog_item));
            } else {
                holder.payTypeText.setText("付款:");
                if (!StringUtils.isEmpty(bean.getDes())) {
                    holder.title.setText(bean.getDes());
                } else {
                    holder.title.setText("酷币消费");
                }
                holder.priceType.setText("酷币");
                holder.priceText.setTextColor(context.getResources().getColor(R.color.res_tab_item_bg));
                holder.priceType.setTextColor(context.getResources().getColor(R.color.res_tab_item_bg));
            }
            // Only the number is shown here; the unit comes from priceType set above.
            holder.priceText.setText(bean.getPrice() + "");

            // Any status other than 2, including 0 or an unknown code, is displayed as failed.
            if (bean.getStatus() == 2) {
                holder.succesText.setText("成功");
            } else {
                holder.succesText.setText("失败");
            }
            // Example: a ctime of "day time" splits on spaces and keeps "day". A ctime with no
            // space leaves the field unset, so a recycled row shows its old date.
            if (!StringUtils.isEmpty(bean.getCtime()) && bean.getCtime().contains(" ")) {
                holder.timeText.setText(bean.getCtime().split(" ")[0]);
            }
        }
        return view;
    }

    class ViewHolder {
        private TextView title;
        private TextView priceText;
        private TextView priceType;
        private TextView payTypeText;
        private TextView succesText;
        private TextView timeText;
    }
}
