/*
 * Shows saved entries from WisdomListDataBean.DataBean as rows with a title, an author, and an
 * icon after the author chosen by item type. Item types are turned into names through
 * ItemTypeEnum.getName and compared with "条目", "视频" and "课件". Entries of the "课件" type also get
 * the URL's file extension added to the title. Rows are recycled through a ViewHolder tag. Each
 * row's right panel is sized to the width given to the constructor and reports taps, with the row
 * position, to the listener set by setOnRightItemClickListener.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class CollectionWisdomAdapter extends BaseAdapter {

	private Context context;
	private List<WisdomListDataBean.DataBean> list;

	private int mRightWidth = 0;
	private OnDeleteClickListener mListener = null;

	/**
	 * The width comes first and the context second, the reverse of the order
	 * CollectionCourseAdapter uses.
	 */
	public CollectionWisdomAdapter(int rightWidth, Context context) {
		mRightWidth = rightWidth;
		this.context = context;
		// Starts empty, so getCount returns 0 before setList is called.
		list = new ArrayList<>();
	}

	public void setList(List<WisdomListDataBean.DataBean> list) {
		// Stores the given list itself. Passing null leaves the adapter with a count of 0.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids shift whenever the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.wisdom_grag_list_item_layout, parent, false);
			holder.title = (TextView) convertView
					.findViewById(R.id.wisdom_item_title);
			holder.author = (TextView) convertView
					.findViewById(R.id.wisdom_item_author);
			holder.right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		WisdomListDataBean.DataBean dataBean = list.get(position);
		if (dataBean != null) {
			if (!StringUtils.isEmpty(dataBean.getTitle())) {
				// For the "课件" type, the file extension from the URL is appended to the title,
				// e.g. title "Intro" with url "a/b.ppt" shows "Intro.ppt"; a URL with no "." shows
				// the title alone.
				if (!StringUtils.isEmpty(dataBean.getUrl())
						&& dataBean.getUrl().lastIndexOf(".") >= 0
						&& "课件".equals(ItemTypeEnum.getName(dataBean.getItemType()))) {
					holder.title.setText(dataBean.getTitle()
							+ dataBean.getUrl().substring(
									dataBean.getUrl().lastIndexOf(".")));
				} else {
					holder.title.setText(dataBean.getTitle());
				}
			}
			// A missing author clears the text, so a recycled row does not keep the previous
			// entry's name.
			if (!StringUtils.isEmpty(dataBean.getAuthor())) {
				holder.author.setText(dataBean.getAuthor());
			} else {
				holder.author.setText("");
			}
			// The panel is made visible on every bind, whatever state the reused view was left in.
			holder.right.setVisibility(View.VISIBLE);
			// Puts a type-specific icon at the right end of the author text for each of the three
			// known type names. Each check looks the item up again by position.
			if ("条目".equals(ItemTypeEnum.getName(list.get(position).getItemType()))) {
				holder.author.setCompoundDrawablesWithIntrinsicBounds(null,
						null, context.getResources().getDrawable(
								R.mipmap.entry_text_icon), null);
			}else if("视频".equals(ItemTypeEnum.getName(list.get(position).getItemType()))){
				holder.author.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.entry_video_icon), null);
			}else if("课件".equals(ItemTypeEnum.getName(list.get(position).getItemType()))){
				holder.author.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getResources().getDrawable(R.mipmap.entry_cource_icon), null);
			}
			
			// The panel gets the constructor width and the full row height. These are reapplied on
			// each bind.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRightWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			holder.right.setLayoutParams(lp);
			// The listener is replaced on each bind so the position it reports matches the entry
			// now shown in this row.
			holder.right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onRightItemClick(v, position);
					}
				}
			});

		}
		return convertView;
	}

	public void setOnRightItemClickListener(
			OnDeleteClickListener onRightItemClickListener) {
		mListener = onRightItemClickListener;
	}

	/**
	 * ViewHolder 控件
	 * 
	 * @ClassName ViewHolder
	 */
	private class ViewHolder {
		/**
		 * Views found once when the row is inflated, then reused through the tag.
		 */
		TextView title, author;
		RelativeLayout right;
	}
}
