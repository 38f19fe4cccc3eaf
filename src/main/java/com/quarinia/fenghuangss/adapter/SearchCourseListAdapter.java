/*
 * Lists course search results in a ListView and opens a course when a row is tapped. setList swaps
 * in a caller's list and refreshes, and clear empties it. getView reuses row views through a
 * ViewHolder stored as each view's tag, then fills in the cover image, course name, author and
 * price from the bean at that position. A tap opens the course detail screen with the course id
 * and name, but only when IsLoginUtil.login returns true.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchCourseListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	/**
	 * Starts as an empty list so getCount returns zero before setList is called.
	 */
	private List<CourseInfoMyCourseDAO> list = new ArrayList<>();
	
	
	public SearchCourseListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setList(List<CourseInfoMyCourseDAO> ls){
		// Keeps the caller's list object rather than a copy, so a later clear() also empties the
		// caller's list.
		this.list = ls;
		notifyDataSetChanged();
	}
	
	public void clear(){
		list.clear();
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// A null convertView means a fresh row: inflate it and cache its child views in a holder.
		// Otherwise the recycled row's holder is read back from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			// Passing the parent with attachToRoot false lets the row's layout params come from
			// the parent without adding it twice.
			convertView = inflater.inflate(R.layout.search_course_list_item_layout, arg2, false);
			holder.imgIcon = (RoundedImageView) convertView.findViewById(R.id.search_course_icon);
			holder.courseTitle = (TextView) convertView.findViewById(R.id.search_course_item_course_name);
			holder.courseAuthor = (TextView) convertView.findViewById(R.id.search_course_list_item_author);
			holder.coursePrice = (TextView) convertView.findViewById(R.id.search_course_item_price);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final CourseInfoMyCourseDAO bean = list.get(position);
		if(bean != null){
			// With an empty image name the image view is left as it was. Otherwise the image loads
			// from the picture base path plus the name, with the default course icon as the
			// placeholder.
			if(!StringUtils.isEmpty(bean.getImage())){
				ImageLoader.getInstance().displayImage(HttpPath.PicPath+bean.getImage(), holder.imgIcon, ImageLoadOptions.getOptions(R.mipmap.default_blank_course_icon));
			}
			if(!StringUtils.isEmpty(bean.getcName())){
				holder.courseTitle.setText(bean.getcName());
			}
			// The author is cleared explicitly when missing, so a reused row does not show the
			// previous course's author.
			if(!StringUtils.isEmpty(bean.getAuthor())){
				holder.courseAuthor.setText(bean.getAuthor());
			}else{
				holder.courseAuthor.setText("");
			}
			// The price is the string form of getPrice() after a ¥ sign, so a price of 30 shows as
			// "¥30".
			holder.coursePrice.setText("¥" + bean.getPrice());
		}
		//点击监听
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is set again on every bind so it captures this position's bean.
				// Nothing happens when the login check returns false.
				if(IsLoginUtil.login(context)) {
					Intent intent = new Intent();
					intent.setClass(context, CourseDetailActivity1.class);
					// The course id goes into the extra as a String through concatenation with "".
					intent.putExtra("id", bean.getcId() + "");
					intent.putExtra("title", bean.getcName());
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		private RoundedImageView imgIcon;
		private TextView courseTitle;
		private TextView courseAuthor;
		private TextView coursePrice;
	}

}
