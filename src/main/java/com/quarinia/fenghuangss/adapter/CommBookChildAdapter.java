/*
 * Shows books as rows with a rounded cover, the book name, the author and the publisher's code
 * name, all taken from BookDataBean. setBookList replaces the backing list and refreshes the rows,
 * and clear empties that list in place. getView reuses rows through a ViewHolder tag. It resets
 * the author and publisher text when they are missing, so a recycled row does not show values left
 * from an earlier book.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommBookChildAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list, so getCount returns 0 and clear has a list to empty before any data
	 * arrives.
	 */
	private List<BookDataBean> bookList = new ArrayList<>();
	private LayoutInflater inflater;

	public CommBookChildAdapter(Context mContext) {
		this.mContext = mContext;
		// The inflater is fetched once from the system service and reused for every new row.
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setBookList(List<BookDataBean> list) {
		// A null list is ignored and the current list is kept.
		if (list != null) {
			this.bookList = list;
			notifyDataSetChanged();
		}
	}

	/**
	 * Clears the list in place. When it came from setBookList, the caller's list is emptied as
	 * well.
	 */
	public void clear() {
		if (bookList != null) {
			bookList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return bookList != null ? bookList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return bookList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when books are added or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comm_book_item_layout,
					parent, false);
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.comm_book_item_icon);
			holder.bookName = (TextView) convertView
					.findViewById(R.id.comm_book_item_bookName);
			holder.author = (TextView) convertView
					.findViewById(R.id.comm_book_item_author);
			holder.press = (TextView) convertView
					.findViewById(R.id.comm_book_item_press);
			holder.joinCount = (TextView) convertView
					.findViewById(R.id.comm_book_item_join_and_punch_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BookDataBean dataBean = bookList.get(position);
		if (dataBean != null) {
			// With no cover, the default book icon is shown so a recycled row never keeps the
			// previous book's cover.
			if (!StringUtils.isEmpty(dataBean.getCoverPhoto())) {
				// The cover path is appended to HttpPath.PicPath, and the default book icon is
				// shown while the image loads.
				ImageLoader.getInstance().displayImage(
						HttpPath.PicPath + dataBean.getCoverPhoto(),
						holder.icon,
						ImageLoadOptions
								.getOptions(R.mipmap.default_blank_book_icon));
			} else {
				// cancelDisplayTask stops any load still running for this ImageView from an
				// earlier bind. Without it, that load could finish later and replace the default
				// icon.
				ImageLoader.getInstance().cancelDisplayTask(holder.icon);
				holder.icon.setImageResource(R.mipmap.default_blank_book_icon);
			}
			// An empty book name leaves the name text unchanged for this bind.
			if (!StringUtils.isEmpty(dataBean.getBookName())) {
				holder.bookName.setText(dataBean.getBookName());
			}
			if (!StringUtils.isEmpty(dataBean.getAuthor())) {
				holder.author.setText(dataBean.getAuthor());
			} else {
				holder.author.setText("");
			}
			// A null publisher and a publisher with an empty code name both end with blank
			// publisher text.
			if (dataBean.getPublishHouse() != null) {
				if (!StringUtils
						.isEmpty(dataBean.getPublishHouse().getCodeName())) {
					holder.press.setText(dataBean.getPublishHouse()
							.getCodeName());
				} else {
					holder.press.setText("");
				}
			} else {
				holder.press.setText("");
			}
		}
		return convertView;
	}

	class ViewHolder {
		private RoundedImageView icon;
		private TextView bookName;
		private TextView author;
		private TextView press;
		private TextView joinCount;
	}

}
