/*
 * Shows package entries as rows with the package name, organisation and remaining count, and
 * highlights the row whose index matches the stored selection. Callers swap data with setList and
 * move the highlight with setPosition. Both call notifyDataSetChanged, so the rows are rebound
 * right away.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.OrgTaoCanBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**套餐选择适配器，选中项高亮显示
 */
public class MyPackageDialogAdapter extends BaseAdapter {

    private List<OrgTaoCanBean> list;

    /**
     * This is the index of the highlighted row. It starts at 0, so the first row is highlighted
     * before any setPosition call, and an index outside the rows highlights none.
     */
    private int position=0;

    private LayoutInflater inflater;
    private Context context;


    public MyPackageDialogAdapter(Context context) {
        this.context = context;
        this.inflater =(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * The reference is stored as given; passing null makes the adapter report zero rows.
     */
    public void setList(List<OrgTaoCanBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    public void setPosition(int position) {
        this.position = position;
        // Notifying rebinds every visible row, so the old row loses the highlight and the new one
        // gains it.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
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
        if (convertView==null){
            holder = new ViewHolder();
            // Inflating with the parent and false applies the parent's layout params without
            // attaching the view, because the list attaches it itself.
            convertView = inflater.inflate(R.layout.my_package_item_layout,parent,false);
            holder.parent = (RelativeLayout) convertView.findViewById(R.id.my_package_item_parent);
            holder.taoCanName = (TextView) convertView.findViewById(R.id.ree_pay_taocan_info_title);
            holder.orgName = (TextView) convertView.findViewById(R.id.ree_pay_taocan_info_mechanism_name);
            holder.freeCount = (TextView) convertView.findViewById(R.id.ree_pay_taocan_info_remainder);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        OrgTaoCanBean item = list.get(position);
        // For a null entry the row keeps whatever it showed last.
        if (item!=null){
            if (!StringUtils.isEmpty(item.getTaocanName())) {
                holder.taoCanName.setText(item.getTaocanName());
            }
            if (!StringUtils.isEmpty(item.getOrgName())) {
                holder.orgName.setText(item.getOrgName());
            }
            // For example, a free count of 3 is shown as "(剩余3次)".
            holder.freeCount.setText("(" + "剩余" + item.getFreeCount() + "次" + ")");
            // The field is reached through this because the parameter of the same name hides it.
            if (this.position==position){
                holder.parent.setBackground(context.getResources().getDrawable(R.mipmap.taocan_item_choice_bg));
                holder.taoCanName.setTextColor(context.getResources().getColor(R.color.white));
                holder.orgName.setTextColor(context.getResources().getColor(R.color.white));
                holder.freeCount.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                // The unselected branch resets the background and all three text colours, since a
                // recycled row may still carry the white selected styling.
                holder.parent.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.taoCanName.setTextColor(context.getResources().getColor(R.color.textcolor_type));
                holder.orgName.setTextColor(context.getResources().getColor(R.color.base_color_text_9));
                holder.freeCount.setTextColor(context.getResources().getColor(R.color.free_pay_count));
            }
        }
        return convertView;
    }

    private class ViewHolder{
        private RelativeLayout parent;
        private TextView taoCanName;
        private TextView freeCount;
        private TextView orgName;
    }
}
