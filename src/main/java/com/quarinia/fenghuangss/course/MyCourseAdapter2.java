/*
 * Lists the user's courses, each row showing a cover image and a name, and opens a screen for the
 * tapped course. A tap on the image opens CourseDetailActivity with the whole course object. A tap
 * on the name opens CourseListActivity2 with the id, the title and the isHideMark flag. Each row
 * gets a listener that holds the item bound at that moment, so a tap always refers to the course
 * last displayed in that row.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyCourseAdapter2 extends BaseAdapter {
	private Context contextActivity;
	private LayoutInflater inflater;
	private List<CourseInfoMyCourseDAO> list;
	private CourseHolder holder;
	private int mRightWidth = 0;
	private CourseInfoMyCourseDAO item;
	private boolean isHideMark = false;

	public MyCourseAdapter2(Context contextActivity) {
		this.contextActivity = contextActivity;
		// Starts with an empty list, so getCount and clear work before setList is called.
		list = new ArrayList<CourseInfoMyCourseDAO>();
		inflater = LayoutInflater.from(contextActivity);

	}

	/**
	 * Keeps the caller's list itself, so clear empties that same list object. No redraw is
	 * requested here.
	 */
	public void setList(List<CourseInfoMyCourseDAO> list) {
		this.list = list;
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (list != null && list.size() > 0) {
			return list.size();
		}
		return 0;
	}

	public void setIsHideMark(boolean flag) {
		this.isHideMark = flag;
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_my_course, null);
			holder = new CourseHolder();
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_course_icon);
			holder.name = (TextView) convertView
					.findViewById(R.id.tv_course_name);
			holder.progress = (TextView) convertView
					.findViewById(R.id.tv_course_progress);
			holder.item_right = (RelativeLayout)convertView.findViewById(R.id.item_right);
			
	
			convertView.setTag(holder);
		} else {
			holder = (CourseHolder) convertView.getTag();
		}

		item = list.get(position);
		// The image is requested only when the item has an image path, which is appended to
		// HttpPath.PicPath.
		if (!StringUtils.isEmpty(item.getImage())) {
			ImageLoader.getInstance().displayImage(
					HttpPath.PicPath + item.getImage(), holder.icon,
					ImageLoadOptions
							.getOptions(R.drawable.image_top_default));
		}
		MyOnClickListener mClickListener = new MyOnClickListener(item);
        holder.icon.setOnClickListener(mClickListener);
		if (!StringUtils.isEmpty(item.getcName())) {
			holder.name.setText(item.getcName());
		}
		holder.name.setOnClickListener(mClickListener);

		return convertView;
	}

	class CourseHolder {
		ImageView icon;
		TextView name;
		TextView progress;
		RelativeLayout item_right;
		
	}

	class MyOnClickListener implements View.OnClickListener {
		CourseInfoMyCourseDAO item;

		public MyOnClickListener(CourseInfoMyCourseDAO item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent;
			// Both clickable views share one listener, so the view id decides the target screen.
			// SINGLE_TOP reuses the target activity if it is already at the top of the stack
			// instead of starting another.
			switch (v.getId()) {
			case R.id.iv_course_icon:
				intent = new Intent(contextActivity,
						CourseDetailActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("courseInfoMyCourseDAO", item);
				// The id is sent as a string, built by appending an empty string to the course id.
				intent.putExtra("id", item.getcId() + "");
				intent.putExtra("title", item.getcName());
				contextActivity.startActivity(intent);
				break;
			case R.id.tv_course_name:

				intent = new Intent(contextActivity,
						CourseListActivity2.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("id", item.getcId() + "");
				intent.putExtra("title", item.getcName());
				// isHideMark is read at tap time, so a change made through setIsHideMark also
				// applies to rows already shown.
				intent.putExtra("isHideMark", isHideMark);
				contextActivity.startActivity(intent);
				break;
			}

		}
	}

	private OnDeleteClickListener mListener = null;

	public void setOnRightItemClickListener(OnDeleteClickListener listener) {
		mListener = listener;
	}
	

}
