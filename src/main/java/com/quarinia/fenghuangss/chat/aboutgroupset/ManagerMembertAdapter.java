/*
 * List adapter that shows group members, each with a checkbox, and tracks which rows are checked
 * for the member-management screen. The checked flags sit in a SparseBooleanArray indexed by row
 * position, so replacing the list through setList must throw them away. Row taps, selectall and
 * cancelAll each tell the hosting ManageGroupMemberActivity how many rows are checked.
 * getSelectCount rebuilds the comma-joined id string that getResult returns to the remove button.
 */
package com.quarinia.fenghuangss.chat.aboutgroupset;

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

public class ManagerMembertAdapter extends BaseAdapter{

	private List<UserInfoDAO> list;
	private Context context;
	private int count = 0;
	private String result;
	
	
	public void setList(List<UserInfoDAO> mList) {
		list = mList;
		// Positions in the old array would refer to different members after a refresh, so the
		// flags start over; cancelAll then hides the bar and redraws.
		booleanArray = new SparseBooleanArray();
		count = 0;
		cancelAll();
	}

	public List<UserInfoDAO> getList() {
		return list;
	}
	
	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@SuppressLint("UseSparseArrays")
	public ManagerMembertAdapter( Context context) {
		this.context = context;
		list = new ArrayList<UserInfoDAO>();
		booleanArray = new SparseBooleanArray();
	}

	private SparseBooleanArray booleanArray;
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_blacklist, null, false);
		}
		
		final UserInfoDAO dao = list.get(position);
		final ImageView headView = ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_groupName = ViewHolder.get(convertView, R.id.tv_groupName);
		final CheckBox checkBox = ViewHolder.get(convertView, R.id.cb_blacklist);
		
		tv_groupName.setText(dao.getName());
		ImageLoader.getInstance().displayImage(
				(HttpPath.PicPath + dao.getHead()).trim(),
				headView,
				ImageLoadOptions.getOptions(
						R.drawable.personal_center_head));
		
		// Keys never set read as false. The box is set in both branches because a recycled row
		// view may still show the previous row's check.
		if (booleanArray.get(position)) {
			checkBox.setChecked(true);
		} else {
			checkBox.setChecked(false);
		}
		
		// The listener is rebuilt on every bind so it captures this position and checkbox, not
		// those of whatever row the view last showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean b = booleanArray.get(position);
				if (b) {
					b = false;
				} else {
					b = true;
				}
				
				booleanArray.put(position, b);
				checkBox.setChecked(b);
				((ManageGroupMemberActivity) context).showDelte(getSelectCount());
			}
		});
		return convertView;
	}

	public void selectall() {
		for (int i = 0; i <list.size(); i++) {
			booleanArray.put(i, true);
		}
		((ManageGroupMemberActivity)context).showDelte(getSelectCount());
		notifyDataSetChanged();
	}


	public void cancelAll() {
		for (int i = 0; i < list.size(); i++) {
			booleanArray.put(i, false);
		}
		count = 0;
		((ManageGroupMemberActivity)context).showDelte(0);
		notifyDataSetChanged();
	}
	
	public String getResult() {
		return result;
	}
	
	/**
	 * Counting and building result happen in one pass. Example: rows 1 and 3 checked with ids "8"
	 * and "30" return 2 and leave result as "8,30"; a single checked row gives its id with no
	 * comma.
	 */
	public int getSelectCount() {
		count = 0;
		result = "";
		for (int i = 0; i < list.size(); i++) {
			if (booleanArray.get(i)) {
				count++;
				if(TextUtils.isEmpty(result)){
					result = list.get(i).getId();
				}else{
					result = result + "," + list.get(i).getId();
				}
			}
		}
		return count;
	}
}
