/*
 * Shows a user's saved courses as list rows, each with a cover image, the course name and the date
 * part of its ctime. Rows are inflated once and then reused through a ViewHolder stored as the
 * view's tag, so getView must rewrite every field that a recycled row may still hold. Each row has
 * a right-hand panel sized to the width given to the constructor. A tap on that panel is passed,
 * with the row position, to the OnDeleteClickListener set through setOnRightItemClickListener.
 * setList swaps in a whole new backing list and refreshes the view.
 */
package com.quarinia.fenghuangss.adapter;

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
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionCourseAdapter extends BaseAdapter {

	private Context context;
	private List<CourseInfoMyCourseDAO> list;

	/**
	 * Width given to every row's right panel. It is used as a LayoutParams width, so it is in
	 * pixels.
	 */
	private int mRightWidth = 0;
	/**
	 * Stays null until setOnRightItemClickListener is called, and until then taps on the right
	 * panel do nothing.
	 */
	private OnDeleteClickListener mListener = null;

	public CollectionCourseAdapter(Context context, int rightWidth) {
		this.context = context;
		mRightWidth = rightWidth;
		// Starts as an empty list, so getCount returns 0 and clearList works before any data is
		// set.
		list = new ArrayList<>();
	}

	/**
	 * 设置数据插入列表更新
	 * 
	 * @param dataBeans
	 */
	public void setList(List<CourseInfoMyCourseDAO> dataBeans) {
		// Keeps the caller's list reference, so later changes the caller makes to that list show
		// after the next refresh. A null list makes getCount return 0.
		this.list = dataBeans;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids follow row order and are not tied to a particular
		// course.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.course_new_list_item_layout, parent, false);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.course_list_item_img);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.course_list_item_title);
			holder.time = (TextView) convertView
					.findViewById(R.id.course_list_item_price);
			holder.author = (TextView) convertView
					.findViewById(R.id.course_list_item_author);
			holder.right = (RelativeLayout) convertView
					.findViewById(R.id.item_right);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		CourseInfoMyCourseDAO dataBean = list.get(position);
		if (dataBean != null) {

			// An empty image path shows the bundled default icon. Otherwise the path is appended
			// to HttpPath.PicPath and loaded by ImageLoader, with the same default used while it
			// loads.
			if (StringUtils.isEmpty(dataBean.getImage())) {
				holder.imageView
						.setImageResource(R.mipmap.default_blank_course_icon);
			} else {
				ImageLoader.getInstance().displayImage(
						HttpPath.PicPath + dataBean.getImage(),
						holder.imageView,
						ImageLoadOptions
								.getOptions(R.mipmap.default_blank_course_icon));
			}
			if (!StringUtils.isEmpty(dataBean.getcName())) {
				holder.tv_title.setText(dataBean.getcName());
			}
			// The author field is blanked on every bind, so a recycled row never shows text left
			// from an earlier use.
			holder.author.setText("");
			// Only the part before the first space is shown, e.g. "2017-03-01 10:20:00" becomes
			// "2017-03-01"; a null ctime leaves the time unset.
			String ctime = dataBean.getCtime();
			String time = ctime == null ? "" : ctime.split(" ")[0];
			if (!StringUtils.isEmpty(time))
				holder.time.setText(time);

			holder.right.setVisibility(View.VISIBLE);
			// The width comes from the constructor and the height fills the row. It is applied on
			// every bind, so a reused view always gets it.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mRightWidth,
					LinearLayout.LayoutParams.MATCH_PARENT);
			holder.right.setLayoutParams(lp);
			// A new listener is attached on each bind so that the captured position is the row now
			// shown, not the row the view was first built for.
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
	public class ViewHolder {
		TextView tv_title, author, time;
		ImageView imageView;
		RelativeLayout right;
	}

	/**
	 * Returns the live backing list, so changes made through it only show after
	 * notifyDataSetChanged.
	 */
	public List<CourseInfoMyCourseDAO> getList() {
		return list;
	}

	/**
	 * Empties the current list in place. If that list came from setList, the caller's own list is
	 * emptied too.
	 */
	public void clearList() {
		list.clear();
		notifyDataSetChanged();
	}

}
