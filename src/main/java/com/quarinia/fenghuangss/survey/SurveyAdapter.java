/*
 * Holds the survey rows for the list and renders each as a numbered title, a points line and a
 * date. setList replaces the backing list and loadMore appends to it, and both notify the view to
 * redraw. The list given to setList is stored by reference, so later appends through loadMore
 * modify that same list object.
 */
package com.quarinia.fenghuangss.survey;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.SurveyInfoDAO;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SurveyAdapter extends BaseAdapter {

	private List<SurveyInfoDAO> list;
	private Context context;

	public SurveyAdapter(Context context) {
		this.context = context;
		list = new ArrayList<SurveyInfoDAO>();
	}
	
	public void setList(List<SurveyInfoDAO> list) {
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void loadMore(List<SurveyInfoDAO> list) {
		// setList may have stored null, so an empty list is created before appending.
		if (this.list == null) {
			this.list = new ArrayList<SurveyInfoDAO>();
		}
		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public List<SurveyInfoDAO> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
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
		if (convertView == null) {
			// A view is inflated only when none is recycled; ViewHolder.get then finds the child
			// views in either case.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_survey,
					null, false);
		}
		SurveyInfoDAO tea = list.get(position);
		TextView title = ViewHolder.get(convertView, R.id.tv_title);
		TextView integral = ViewHolder.get(convertView, R.id.tv_integral);
		TextView time = ViewHolder.get(convertView, R.id.tv_time);
		// Numbering is 1-based: position 0 shows "1. " before the title.
		title.setText((position + 1) + ". " + tea.getTitle());
		integral.setText("积分：" + tea.getIntegral());
		// Keeps only the text before the first space, so a date followed by a time shows just the
		// date.
		time.setText(tea.getBeginDate().split(" ")[0]);
		return convertView;
	}

}
