/*
 * Binds courses to list rows with cover, title, author, price and sales count, and sizes each
 * row's right-side area to a fixed width. The list starts empty; setList swaps in a new list and
 * clearList empties the current one, and both redraw the rows. getView takes the row's views from
 * a recycled ViewHolder and rebinds every field, because a recycled row still shows the course it
 * showed before.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表适配器
 * Rows only show the course; the screens using it open the course from the list's own item
 * click, reading getList() at position - 1 because of the pull list's header.
 */
public class CourseAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<CourseInfoMyCourseDAO> list;

	/**
	 * Width in pixels of the right-side action area of each row; 0 hides it.
	 */
	private int mRightWidth = 0;

	/**
	 * rightWidth stays fixed for the adapter's life, since nothing else sets mRightWidth.
	 */
	public CourseAdapter(Context context, int rightWidth) {
		this.context = context;
		this.mRightWidth = rightWidth;
		inflater = LayoutInflater.from(context);
		list = new ArrayList<CourseInfoMyCourseDAO>();
	}

	/**
	 * The given list is kept by reference, so clearList() empties the caller's list too.
	 */
	public void setList(List<CourseInfoMyCourseDAO> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<CourseInfoMyCourseDAO> getList() {
		return list;
	}

	/**
	 * Does nothing when the list is null.
	 */
	public void clearList() {
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// setList(null) makes the adapter empty here instead of failing.
		return list == null ? 0 : list.size();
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
			convertView = inflater.inflate(R.layout.course_new_list_item_layout, parent, false);
			holder.imageView = (ImageView) convertView.findViewById(R.id.course_list_item_img);
			holder.title = (TextView) convertView.findViewById(R.id.course_list_item_title);
			holder.author = (TextView) convertView.findViewById(R.id.course_list_item_author);
			holder.price = (TextView) convertView.findViewById(R.id.course_list_item_price);
			holder.volume = (TextView) convertView.findViewById(R.id.course_list_item_volume);
			holder.right = (RelativeLayout) convertView.findViewById(R.id.item_right);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseInfoMyCourseDAO item = list.get(position);
		// A null entry skips all text and image binding; only the width of the right area is still
		// set.
		if (item != null) {
			// Example: an image of "a.jpg" loads HttpPath.PicPath + "a.jpg", while an empty image
			// name shows the default icon without any request; the same icon is also passed to the
			// loader options.
			if (StringUtils.isEmpty(item.getImage())) {
				holder.imageView.setImageResource(R.mipmap.default_blank_course_icon);
			} else {
				ImageLoader.getInstance().displayImage(HttpPath.PicPath + item.getImage(), holder.imageView,
						ImageLoadOptions.getOptions(R.mipmap.default_blank_course_icon));
			}
			// Empty titles and authors are set to "", so recycled rows don't keep the previous
			// course's text.
			if (!StringUtils.isEmpty(item.getcName())) {
				holder.title.setText(item.getcName());
			} else {
				holder.title.setText("");
			}
			if (!StringUtils.isEmpty(item.getAuthor())) {
				holder.author.setText(item.getAuthor());
			} else {
				holder.author.setText("");
			}
			// Always shows two decimals: 12.5 gives "¥ 12.50" and 0 gives "¥ 0.00".
			holder.price.setText("¥ " + new DecimalFormat("0.00").format(item.getPrice()));
			// Example: a buy count of 3 shows "销量：3套".
			holder.volume.setText("销量：" + item.getBuyCount() + "套");
		}
		// The width is set on every bind because recycled rows carry the old params;
		// LinearLayout.LayoutParams fits item_right sitting directly inside a LinearLayout.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRightWidth,
				LinearLayout.LayoutParams.MATCH_PARENT);
		holder.right.setLayoutParams(lp);
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		TextView title, author, price, volume;
		RelativeLayout right;
	}
}
