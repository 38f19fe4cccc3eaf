/*
 * Binds a list of PostInfoDAO items to rows of item_course_theme, showing title, author name,
 * time, comment count and praise count. setList replaces the backing list and loadMore appends to
 * it, and each then refreshes the view.
 */
package com.quarinia.fenghuangss.post;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.PostInfoDAO;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PostAdapter extends BaseAdapter {
	private Context context;
	private List<PostInfoDAO> list;
	
	public PostAdapter(Context context) {
		this.context = context;
		list = new ArrayList<PostInfoDAO>();
	}
	public void setList(List<PostInfoDAO> list){
		// The caller's list is stored by reference, not copied, so later loadMore calls add to
		// that same list object.
		this.list = list;
		notifyDataSetChanged();
	}
	public void loadMore(List<PostInfoDAO> list){
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	public List<PostInfoDAO> getList() {
		return list;
	}
	public void clearList(){
		if(this.list != null) {
			this.list.clear();
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are shown.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row is reused as is; only a null convertView triggers inflation, done without
		// attaching to a parent.
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course_theme, null, false);
		}
		PostInfoDAO data = list.get(position);
		
		TextView title = ViewHolder.get(convertView, R.id.tv_title);
		TextView name = ViewHolder.get(convertView, R.id.tv_name);
		TextView time = ViewHolder.get(convertView, R.id.tv_time);
		TextView commentNum = ViewHolder.get(convertView, R.id.tv_commentNum);
		TextView arise = ViewHolder.get(convertView, R.id.tv_arise);
		
		title.setText(data.getTitle());
		name.setText(data.getName());
		time.setText(data.getCtime());
		commentNum.setText(data.getComment());
		arise.setText(data.getPraise());
		
		return convertView;
	}

}
