/*
 * Shows the ranked list of hot search keywords in a ListView. Each row displays its 1-based rank
 * and the keyword name. The first three ranks each get their own number color and all later ranks
 * share a base color. Rows are reused through a ViewHolder stored as the view's tag, and this
 * adapter sets no click handling.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.SearchHotKeyBean;

import java.util.List;

public class SearchHotAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	
	/**
	 * Null until setBeanList is called, and getCount returns zero in that state.
	 */
	private List<SearchHotKeyBean.DataBean> beanList;
	
	public SearchHotAdapter(Context context){
		this.mContext = context;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return beanList != null ? beanList.size() : 0;
	}
	
	public void setBeanList(List<SearchHotKeyBean.DataBean> beanList){
		this.beanList = beanList;
		notifyDataSetChanged();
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.simple_title_layout, parent, false);
			
			holder.titleText = (TextView) convertView.findViewById(R.id.simple_title);
			holder.num = (TextView) convertView.findViewById(R.id.simple_title_number);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// If the bean at this position is null, the row keeps whatever a reused view last showed.
		SearchHotKeyBean.DataBean hotBean = beanList.get(position);
		if(hotBean != null){
			// The rank is position + 1, so the row at position 0 shows "1".
			holder.num.setText((position+1)+"");
			holder.titleText.setText(hotBean.getName());
			// A color is set on every bind, including the base color for ranks past three. This
			// keeps a reused row from carrying over a top-three color.
			if(position == 0){
				holder.num.setTextColor(mContext.getResources().getColor(R.color.text_color_ff));
			}else if(position == 1){
				holder.num.setTextColor(mContext.getResources().getColor(R.color.text_color_caa));
			}else if(position == 2){
				holder.num.setTextColor(mContext.getResources().getColor(R.color.text_color_cba));
			}else{
				holder.num.setTextColor(mContext.getResources().getColor(R.color.base_color_text_3));
			}
		}
		
		return convertView;
	}
	
	class ViewHolder{
		TextView titleText;
		TextView num;
	}

}
