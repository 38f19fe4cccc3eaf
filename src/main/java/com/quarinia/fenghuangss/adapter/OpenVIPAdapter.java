/*
 * Lists VIP membership packages as selectable cards. Each card takes its background and title
 * color from the package length, shows the price, and shows a struck-through original price with a
 * discount label only when the two prices differ. setBeanList loads the packages and
 * setSelectPosition moves the selection frame and check mark; both redraw the list.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.VIPTaoCanBean;
import com.quarinia.fenghuangss.util.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * FileName :OpenVIPAdapter
 * 开通VIP列表适配器
 */

public class OpenVIPAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts empty so getCount is 0 before data arrives.
     */
    private List<VIPTaoCanBean.DataBean> beanList=new ArrayList<>();
    /**
     * Row index of the selected card; -1 leaves every card unselected.
     */
    private int position=-1;
    public OpenVIPAdapter(Context mContext){
        this.context=mContext;
        inflater= (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * A null list is ignored and the previous packages stay displayed.
     */
    public void setBeanList(List<VIPTaoCanBean.DataBean> mList){
        if (mList!=null){
            this.beanList=mList;
            notifyDataSetChanged();
        }
    }
    public void setSelectPosition(int pos){
        this.position=pos;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return beanList.size();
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view==null){
            holder=new ViewHolder();
            view=inflater.inflate(R.layout.open_vip_list_item_layout,viewGroup,false);
            holder.backLayout=view.findViewById(R.id.vip_item_back_layout);
            holder.strokeView=view.findViewById(R.id.vip_item_stroke);
            holder.choiceImg=view.findViewById(R.id.vip_item_choice_img);
            holder.title=view.findViewById(R.id.vip_tao_titel);
            holder.discountText=view.findViewById(R.id.vip_tao_rebate);
            holder.discountPrice=view.findViewById(R.id.vip_tao_discount_price);
            holder.oiginalPrice=view.findViewById(R.id.vip_tao_oiginal_price);
            view.setTag(holder);
        }else {
            holder= (ViewHolder) view.getTag();
        }
        VIPTaoCanBean.DataBean bean=beanList.get(i);
        if (bean!=null){
            // 12 and 24 months get their own backgrounds, and any other length uses the 36-month
            // image. Lengths of 24 and above share vip_tao_color2.
            if (bean.getMonths()==12){
                holder.backLayout.setBackgroundResource(R.mipmap.vip_list_12);
                holder.title.setTextColor(context.getResources().getColor(R.color.vip_tao_color1));
            }else if (bean.getMonths()==24){
                holder.backLayout.setBackgroundResource(R.mipmap.vip_list_24);
                holder.title.setTextColor(context.getResources().getColor(R.color.vip_tao_color2));
            }else {
                holder.backLayout.setBackgroundResource(R.mipmap.vip_list_36);
                holder.title.setTextColor(context.getResources().getColor(R.color.vip_tao_color2));
            }
            // The prices are compared with ==, so only exactly equal values hide the original
            // price and the discount label.
            if (bean.getPrice()==bean.getOldPrice()){
                holder.oiginalPrice.setVisibility(View.INVISIBLE);
                holder.discountText.setVisibility(View.INVISIBLE);
            }else {
                holder.oiginalPrice.setVisibility(View.VISIBLE);
                holder.discountText.setVisibility(View.VISIBLE);
            }
            holder.title.setText(bean.getMonths()+"个月会员");
            // The (int) cast drops any fraction, so a price of 99.9 is shown as "99".
            holder.discountPrice.setText((int)bean.getPrice()+"");
            holder.oiginalPrice.setText("原价 ¥ "+(int)bean.getOldPrice());
            try {
                // Paint.setFlags replaces the whole flag set with strike-through alone rather than
                // adding to the existing flags.
                holder.oiginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }catch (Exception e){

            }
            // Skipped when the original price is 0 or less, which keeps the division from running
            // on a zero denominator; the label then keeps its earlier text.
            if (bean.getOldPrice()>0){
                holder.discountText.setText(MathUtil.division(bean.getPrice(),bean.getOldPrice())+"折");
            }
        }
        // Selection is checked by row index even when the bean is null, so the frame and check
        // mark always follow setSelectPosition.
        if (i==position){
            holder.strokeView.setBackground(context.getResources().getDrawable(R.drawable.open_vip_stroke_bg));
            holder.choiceImg.setVisibility(View.VISIBLE);
        }else {
            holder.strokeView.setBackground(context.getResources().getDrawable(R.drawable.open_vip_stroke_no_bg));
            holder.choiceImg.setVisibility(View.GONE);
        }

        return view;
    }
    class ViewHolder{
        private RelativeLayout backLayout;
        private View strokeView;
        private ImageView choiceImg;
        private TextView title,discountPrice,oiginalPrice,discountText;
    }
}
