/*
 * Shows a community's courses as rows with a cover, the course name, the author and the
 * subscription date, all taken from CommCourseBean.DataBean. setCourseList sets the list and clear
 * empties it in place, and rows are recycled through a ViewHolder tag. The date line depends on
 * the author: when an author is shown only the date appears. When there is no author, the author
 * view is hidden and the date gets a "订阅时间" prefix.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CommCourseBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommCourseAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Null until setCourseList is called, and getCount treats null as 0 rows.
	 */
	private List<CommCourseBean.DataBean> courseList;
	private LayoutInflater inflater;

	public CommCourseAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setCourseList(List<CommCourseBean.DataBean> list) {
		this.courseList = list;
		notifyDataSetChanged();
	}

	public void clear() {
		// The null check lets clear be called before any list is set. When a list exists, it is
		// emptied in place.
		if (courseList != null) {
			courseList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return courseList != null ? courseList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.comm_course_adpater_item,
					parent, false);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.comm_course_item_icon);
			holder.title = (TextView) convertView
					.findViewById(R.id.comm_course_item_title);
			holder.author = (TextView) convertView
					.findViewById(R.id.comm_course_item_press);
			holder.subscribeTime = (TextView) convertView
					.findViewById(R.id.comm_course_item_subscribe_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CommCourseBean.DataBean dataBean = courseList.get(position);
		if (dataBean != null) {
			// The image path is appended to HttpPath.PicPath. An empty path shows the default
			// course icon straight away.
			if (!StringUtils.isEmpty(dataBean.getImage())) {
				ImageLoader.getInstance().displayImage(
						HttpPath.PicPath + dataBean.getImage(), holder.icon,
						ImageLoadOptions
								.getOptions(R.mipmap.default_blank_course_icon));
			} else {
				holder.icon
						.setImageResource(R.mipmap.default_blank_course_icon);
			}

			if (!StringUtils.isEmpty(dataBean.getCName())) {
				holder.title.setText(dataBean.getCName());
			}
			if (!StringUtils.isEmpty(dataBean.getAuthor())) {
				holder.author.setText(dataBean.getAuthor() + " ");
				holder.author.setVisibility(View.VISIBLE);
			} else {
				holder.author.setText("");
				// GONE takes the author view out of the layout instead of leaving a blank gap.
				holder.author.setVisibility(View.GONE);
			}
			if (!StringUtils.isEmpty(dataBean.getSubscribeDate())) {
				// Keeps the text before the first space, so "2018-05-12 08:00" becomes
				// "2018-05-12". A value with no space is kept whole.
				String time = dataBean.getSubscribeDate().split(" ")[0];
				// The author is checked again here so the prefix appears only on rows where the
				// author view was hidden above.
				if (!StringUtils.isEmpty(dataBean.getAuthor())) {
					holder.subscribeTime.setText(time);
				} else {
					holder.subscribeTime.setText("订阅时间" + time);
				}
			} else {
				// A missing subscription date blanks the text, so a reused row does not show an
				// older date.
				holder.subscribeTime.setText("");
			}
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView icon;
		private TextView title;
		private TextView author;
		private TextView subscribeTime;
	}
}
