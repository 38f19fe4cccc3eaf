/*
 * Shows the knowledge entries in the right-hand column of the knowledge-area popup and highlights
 * the entry whose id equals flag. Callers load rows with setList, move the highlight with setFlag
 * and empty the list with clear. Each of these redraws, so getView restyles every visible row.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomknownledgeBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 知识领域弹出框右侧列表对象
 */

public class WisdomKnownLedRightAdapter extends BaseAdapter{
    private Context mContext;
    private List<WisdomknownledgeBean.DataBean.KnowledgeBean> list;
    private LayoutInflater inflater;
    /**
     * Id of the highlighted entry, starting empty; it is compared with each entry's id converted
     * to text.
     */
    private String flag = "";

    public WisdomKnownLedRightAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<WisdomknownledgeBean.DataBean.KnowledgeBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Empties the list object given to setList in place, so the caller's reference is emptied too.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * flag must not be null, because getView calls flag.equals on it for every non-null entry.
     */
    public void setFlag(String flag) {
        this.flag = flag;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_knownled_pop_right_item, parent, false);
            holder.textView = (TextView) convertView.findViewById(R.id.wisdom_knownled_pop_right_item_text);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WisdomknownledgeBean.DataBean.KnowledgeBean knowledgeBean = list.get(position);
        if (knowledgeBean != null) {
            if(!StringUtils.isEmpty(knowledgeBean.getName())){
                holder.textView.setText(knowledgeBean.getName());
            }
            // For a non-null entry, both branches set the background and the text color, so a
            // recycled row does not keep another row's selected look.
            if (flag.equals(knowledgeBean.getId() + "")) {
                holder.textView.setBackgroundResource(R.mipmap.wisdom_known_pop_check);
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
            } else {
                holder.textView.setBackgroundResource(R.mipmap.wisdom_known_pop_nomal);
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.black));
            }
        }

        return convertView;
    }

    class ViewHolder{
        TextView textView;
    }
}
