package com.quarinia.fenghuangss.problemdiscuss;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ProblemDiscussInfoDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 问题讨论列表适配器
 * Rows show the question title, how many took part and when it was asked; the lists open the
 * question from their own item click through getItem.
 */
public class ProblemDiscussAdapter extends BaseAdapter {
	private Context context;
	private List<ProblemDiscussInfoDAO> list = new ArrayList<ProblemDiscussInfoDAO>();

	public ProblemDiscussAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the caller's list by reference, so clearList() empties the caller's list too. A null
	 * page leaves an empty list.
	 */
	public void setList(List<ProblemDiscussInfoDAO> list) {
		// Keeping the caller's list by reference means appending or clearing here changes that
		// list as well.
		this.list = list != null ? list : new ArrayList<ProblemDiscussInfoDAO>();
		notifyDataSetChanged();
	}

	/**
	 * Appends a later page.
	 */
	public void loadMore(List<ProblemDiscussInfoDAO> more) {
		if (more != null) {
			// A null page is ignored, and so is the refresh.
			list.addAll(more);
			notifyDataSetChanged();
		}
	}

	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

	public List<ProblemDiscussInfoDAO> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are row positions, so an id changes whenever the list is replaced, cleared or
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row reuses the holder kept in its tag, so the three view lookups happen once
		// per inflated row.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_discuss, parent, false);
			holder.title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.count = (TextView) convertView.findViewById(R.id.tv_count);
			holder.time = (TextView) convertView.findViewById(R.id.new_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ProblemDiscussInfoDAO item = list.get(position);
		// Rows are numbered from 1 in list order, e.g. position 0 shows "1. " before the title,
		// and appended pages continue the numbering.
		holder.title.setText((position + 1) + ". " + item.getTitle());
		holder.count.setText(item.getAppend() + "人已参与");
		holder.time.setText(item.getCtime());
		return convertView;
	}

	private class ViewHolder {
		TextView title, count, time;
	}
}
