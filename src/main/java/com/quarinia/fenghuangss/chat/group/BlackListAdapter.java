/*
 * Backs the blacklist ListView, drawing each blocked user's name, avatar and checkbox. Selection
 * is kept per list position in a SparseBooleanArray. Tapping a row flips its flag, and each change
 * is reported to the owning BlackListActivity through showDelte, so the context passed in must be
 * that activity or the cast throws ClassCastException. getSelectCount both counts the selected
 * rows and rebuilds the comma-joined id string that getResult returns.
 */
package com.quarinia.fenghuangss.chat.group;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**黑名单适配器，可以删除黑名单*/
public class BlackListAdapter extends BaseAdapter{
	@SuppressLint("UseSparseArrays")
	public BlackListAdapter(Context context) {
		this.context = context;
		list = new ArrayList<UserInfoDAO>();
		booleanArray = new SparseBooleanArray();//记录条目选择的情况
	}
	private Context context;
	private List<UserInfoDAO> list;
	/**
	 * Missing keys read as false, so rows never touched count as unselected.
	 */
	private SparseBooleanArray booleanArray;
	public void setList(List<UserInfoDAO> list){
		this.list = list;
		booleanArray = new SparseBooleanArray();//记录条目选择的情况
		count = 0;
		// Resets the selection after swapping the list; cancelAll then calls notifyDataSetChanged,
		// which draws the new rows.
		cancelAll();
	}
	public List<UserInfoDAO> getList(){
		return list;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_blacklist, null,false);
		}
		final UserInfoDAO userInfoDAO = list.get(position);
		ImageView iv_head = (ImageView) ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_groupName = (TextView) ViewHolder.get(convertView, R.id.tv_groupName);
		final CheckBox checkBox = (CheckBox) ViewHolder.get(convertView, R.id.cb_blacklist);
		tv_groupName.setText(userInfoDAO.getName());
		ImageLoader.getInstance().displayImage((HttpPath.PicPath + userInfoDAO.getHead()).trim(), iv_head,
				ImageLoadOptions.getOptions(R.drawable.personal_center_head));
		// Set on every bind because recycled views would otherwise keep another row's tick.
		if(booleanArray.get(position)){//根据条目选择的情况，来选择是否checkbox为选中
			checkBox.setChecked(true);
		} else{
			checkBox.setChecked(false);
		}
		/**
		 * 条目的点击事件
		 */
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//当点击条目的时候，取相反值，同时设置checkbox状态
				boolean b = booleanArray.get(position);
				if(b){
					b = false;
				} else{
					b = true;
				}
				// The listener captured this row's final position, so it flips the flag of the row
				// this view was last bound to.
				booleanArray.put(position, b);
				checkBox.setChecked(b);
				((BlackListActivity) context).showDelte(getSelectCount());
			}
		});
		return convertView;
	}
	/**
	 * 全选条目
	 */
	public void selectall() {
		// Only positions 0 to size-1 are marked, and the count is reported before
		// notifyDataSetChanged redraws the ticks.
		for (int position = 0; position < list.size(); position++) {
			booleanArray.put(position, true);//将所有的条目都设置为选中状态，同时点击删除
		}
		((BlackListActivity) context).showDelte(getSelectCount());
		notifyDataSetChanged();
	}
	/**
	 * 全部不选条目
	 */
	public void cancelAll() {
		for (int position = 0; position < list.size(); position++) {
			booleanArray.put(position, false);//将所有条目设置为不选中状态
		}
		// The bar is hidden by passing 0 directly rather than by recounting, so result is not
		// rebuilt here.
		count = 0;
		((BlackListActivity) context).showDelte(0);//隐藏删除按钮
		notifyDataSetChanged();
	}
	private int count = 0;//选择条目的个数
	private String result;
	/**
	 * Walks the positions in order; the first selected id starts the string and each later one is
	 * added after a comma. For example, rows 0 and 2 with ids "a" and "c" give count 2 and result
	 * "a,c". With nothing selected, result is "".
	 */
	public int getSelectCount() {
		count = 0;
		result = "";
		for(int i = 0; i<list.size(); i++){
			if(booleanArray.get(i)){
				count = count + 1;//选择条目个数累加
				if(TextUtils.isEmpty(result)){//如果为空
					result = list.get(i).getId();
				} else{
					result = result + "," + list.get(i).getId();//选择的id
				}
			}
		}
		return count;
	}
	/**
	 * Returns null until getSelectCount has run at least once.
	 */
	public String getResult(){
		return result;
	}
}
