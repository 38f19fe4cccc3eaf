/*
 * Supplies keyword strings to a list view, shortening each keyword by screen density so it fits
 * its cell. The list arrives through setList, which also triggers a redraw.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.util.DensityUtil;

import java.util.List;

/**
 *
 * 课程关键字查询
 *
 */
public class CourseKeyWordAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater inflater;
	private List<CourseKeyWordListDAO.CourseKeyWordBean> keywords;
	private DensityUtil densityUtil;

	public CourseKeyWordAdapter(Context mContext) {
		super();
		this.mContext = mContext;
		this.inflater = LayoutInflater.from(mContext);
		densityUtil = new DensityUtil(mContext);
	}


	@Override
	public int getCount() {
		// Returns 0 until setList supplies a list, so the adapter can be attached before data
		// arrives.
		return keywords == null ? 0:keywords.size();
	}

	@Override
	public Object getItem(int position) {
		return keywords.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_course_keyword, null);
		}
		// No holder is kept, so the text view is looked up again on every call, even for recycled
		// rows.
		TextView tv_content = (TextView) convertView.findViewById(R.id.tv_item);

		// 根据屏幕适配课程关键词
		if(densityUtil.getScale() == 2.0){
			if(keywords.get(position).getContent().length() >= 3){
				tv_content.setText(
						keywords.get(position).getContent().substring(0, 1) + "..." +
								keywords.get(position).getContent().substring(keywords.get(position).getContent().length() -1));
			}else{
				tv_content.setText(keywords.get(position).getContent());
			}
		}else{
			if(keywords.get(position).getContent().length() >= 5){
				tv_content.setText(
						keywords.get(position).getContent().substring(0, 2) + "..." +
								keywords.get(position).getContent().substring(keywords.get(position).getContent().length() -2));
			}else{
				tv_content.setText(keywords.get(position).getContent());
			}
		}

		return convertView;
	}

	public void setList(List<CourseKeyWordListDAO.CourseKeyWordBean> list) {
		this.keywords = list;
		notifyDataSetChanged();
	}

}
