/*
 * Backs a list of shared items, each row showing a bracketed kind label and the item's title.
 * setList replaces the rows and loadMore appends a later page to the same list, and both refresh
 * the view. getView reuses rows through a ViewHolder stored in each row's tag.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.UserShareInfoDAO;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户分享列表适配器
 * One row per shared item: its kind (resource, information, course, topic) and its title.
 */
public class ShareAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Never null: setList swaps a null page for a new empty list.
	 */
	private List<UserShareInfoDAO> list = new ArrayList<UserShareInfoDAO>();

	public ShareAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces the rows; a null page keeps an empty list.
	 */
	public void setList(List<UserShareInfoDAO> list) {
		this.list = list != null ? list : new ArrayList<UserShareInfoDAO>();
		notifyDataSetChanged();
	}

	/**
	 * Appends a later page.
	 */
	public void loadMore(List<UserShareInfoDAO> more) {
		if (more != null) {
			// Appends into whatever list object setList last stored, so a list the caller passed
			// in is modified in place.
			list.addAll(more);
			notifyDataSetChanged();
		}
	}

	public List<UserShareInfoDAO> getList() {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.chat_share_list_item, parent, false);
			holder.type = (TextView) convertView.findViewById(R.id.chat_share_item_type);
			holder.title = (TextView) convertView.findViewById(R.id.chat_share_item_title);
			// Storing the holder in the tag lets recycled rows skip findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		UserShareInfoDAO item = list.get(position);
		holder.type.setText(typeName(item.getTargetType()));
		// A null title is shown as empty text, so a recycled row does not keep the previous item's
		// title.
		holder.title.setText(item.getTitle() != null ? item.getTitle() : "");
		return convertView;
	}

	/**
	 * Same numbering as ChatSetShareActivity's item click: 1 resource, 2 information, 3 course,
	 * 4 topic.
	 */
	private String typeName(String targetType) {
		if ("1".equals(targetType)) {
			return "[资源]";
		} else if ("2".equals(targetType)) {
			return "[资讯]";
		} else if ("3".equals(targetType)) {
			return "[课程]";
		} else if ("4".equals(targetType)) {
			return "[专题]";
		}
		// A null or unknown type, for example "5", gives an empty label.
		return "";
	}

	private class ViewHolder {
		TextView type, title;
	}
}
