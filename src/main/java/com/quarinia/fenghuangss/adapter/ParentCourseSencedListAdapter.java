/*
 * Lists the courses of one group inside a parent card. Each row shows an image, a trimmed name and
 * a time text. Tapping a row opens the course detail screen with the course id and name. setList
 * can be called again to swap in a new set of courses, which the parent card does after a "change"
 * request.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ParentCoursesBean;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ParentCourseSencedListAdapter extends BaseAdapter {
	private List<ParentCoursesBean> sencedBean;
	private Context mContext;
	private LayoutInflater inflater;
	
	public ParentCourseSencedListAdapter(Context mContext){
		super();
		this.mContext = mContext;
		inflater =(LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	}
	/**
	 * Stores the list by reference and refreshes; a null list yields zero rows.
	 */
	public void setList(List<ParentCoursesBean> sencedBean) 
	{
		this.sencedBean = sencedBean;
		notifyDataSetChanged();
	}
	
	
	/**
	 * Empties the stored list in place, so the list object given to setList is emptied too.
	 */
	public void setClear()
	{
		sencedBean.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return sencedBean!=null?sencedBean.size():0;
	}

	@Override
	public Object getItem(int i) {
		return sencedBean.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.parent_course_senced_list, viewGroup, false);
			holder.imageView = (ImageView)view.findViewById(R.id.parent_senced_list_img);
			holder.title = (TextView)view.findViewById(R.id.sencend_list_title);
			holder.count = (TextView)view.findViewById(R.id.sencend_list_Count);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// bean is final so the click listener below opens the course this row held when it was
		// bound.
		final ParentCoursesBean bean = sencedBean.get(i);
		ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getImage(), holder.imageView,
				ImageLoadOptions.getOptions(R.drawable.courese_default_head));
		// Whitespace is trimmed for display only; the untrimmed name goes into the intent.
		String sencendTitle = bean.getCName().trim();
		holder.title.setText(sencendTitle);
		holder.count.setText(bean.getCtime());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent  intent = new Intent(mContext,CourseDetailActivity.class);
				// With SINGLE_TOP, a detail screen that is already on top of the task receives the
				// intent instead of a second copy being started.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The course id is sent as a string.
				intent.putExtra("id", ""+bean.getCId());
				intent.putExtra("title", bean.getCName());
				mContext.startActivity(intent);
			}
		});
		return view;
	}
	
	public class ViewHolder {
		ImageView imageView;
		TextView title,count;
	}
}
