/*
 * Backs the main category list, one row per WisdomBigTypeDao.DataBean, and highlights the single
 * row chosen by index. The caller supplies data through setList and moves the highlight with
 * setSelect, and both trigger a redraw. getView compares each row's position with the stored index
 * to pick either the selected or the normal background and text color.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 智慧赣主页适配器
 */

public class WisdomFicationAdapter extends BaseAdapter{
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is shown selected before any
     * setSelect call, and an index outside the list highlights no row.
     */
    private int position = 0;
    private List<WisdomBigTypeDao.DataBean> datas;

    public WisdomFicationAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<WisdomBigTypeDao.DataBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas !=null ? datas.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Redraws the whole list so the previously highlighted row returns to its normal background
     * and color.
     */
    public void setSelect(int position) {
        this.position = position;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_tank_fication_layout,parent,false);
            holder.title = (TextView) convertView.findViewById(R.id.fication_title);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        WisdomBigTypeDao.DataBean dataBean = datas.get(position);
        // The parameter named position hides the field, so the selected index has to be read
        // through this.position.
        if(position ==  this.position){
            holder.title.setBackgroundResource(R.mipmap.wisdom_fication_select);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
        }else{
            holder.title.setBackgroundResource(R.mipmap.wisdom_fication_nor);
            holder.title.setTextColor(mContext.getResources().getColor(R.color.text_coursetype));
        }
        if(!StringUtils.isEmpty(dataBean.getCodeName())){
            holder.title.setText(dataBean.getCodeName());
        }
        return convertView;
    }


    class ViewHolder{
        TextView title;
    }
}
