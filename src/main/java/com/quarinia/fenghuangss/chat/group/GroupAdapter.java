/*
 * Supplies group rows to a ListView from a list of GroupInforDAO, filling each row with an avatar,
 * a name and an online/total count. It inflates item_group only when no recycled view is given.
 * setList swaps in a new list and redraws at once, and a null list shows as zero rows.
 */
package com.quarinia.fenghuangss.chat.group;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.GroupInforDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**群适配器，获得群列表*/
public class GroupAdapter extends BaseAdapter{

	public GroupAdapter(Context context) {
		this.context = context;
		this.list = new ArrayList<GroupInforDAO>();
	}
	private Context context;
	private List<GroupInforDAO> list;
	public void setList(List<GroupInforDAO> list){
		this.list = list;
		notifyDataSetChanged();
	}
	public List<GroupInforDAO> getList(){
		return list;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item ids are simply the row positions.
		return position;
	}
	private int mRightWidth = 0;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_group, null, false);
		}
		final GroupInforDAO groupInforDAO = list.get(position);
		ImageView iv_head = (ImageView) ViewHolder.get(convertView, R.id.iv_head);
		TextView tv_groupName = (TextView) ViewHolder.get(convertView, R.id.tv_groupName);
		TextView tv_livecount = (TextView) ViewHolder.get(convertView, R.id.tv_livecount);
		// Shows the online count plus one over the group size; for example, "4" and "20" display
		// "5/20". The online count must parse as an int, or parseInt throws NumberFormatException.
		tv_livecount.setText((1+Integer.parseInt(groupInforDAO.getOnLineCount())) + "/" + groupInforDAO.getGroupCount());
		// The head value is prefixed with PicPath and the whole string trimmed, with
		// personal_center_head given in the load options.
		ImageLoader.getInstance().displayImage((HttpPath.PicPath + groupInforDAO.getHead()).trim(), iv_head,
				ImageLoadOptions.getOptions(R.drawable.personal_center_head));
		tv_groupName.setText(groupInforDAO.getName());
		return convertView;
	}

}
