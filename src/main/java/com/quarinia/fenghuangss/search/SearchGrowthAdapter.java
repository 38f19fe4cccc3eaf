/*
 * Adapter for the non-sync search results. It holds a list of SearchGrowthDao.DataBean, which
 * setList replaces and loadMore extends, and it builds each row from item_course with a numbered
 * title, the course name and an image loaded by Glide.
 */
package com.quarinia.fenghuangss.search;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.SearchGrowthDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchGrowthAdapter extends BaseAdapter {
	private List<SearchGrowthDao.DataBean> list;
	private Context context;

	public SearchGrowthAdapter(Context context) {
		this.context = context;
		list = new ArrayList<SearchGrowthDao.DataBean>();
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so later loadMore calls append to that
	 * same list object.
	 */
	public void setList(List<SearchGrowthDao.DataBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public void loadMore(List<SearchGrowthDao.DataBean> loadList) {
		list.addAll(loadList);
		notifyDataSetChanged();
	}

	public List<SearchGrowthDao.DataBean> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// Reports 0 rows when setList was given null.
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
		SearchGrowthDao.DataBean item = list.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_course, null, false);
		}
		TextView tv_title = ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		ImageView iv_pic = ViewHolder.get(convertView, R.id.iv_pic);
		// Rows are numbered from 1: position 0 for a course named "A" shows "1. A(课程)".
		String orderTxt = position + 1 + ". " + item.getCName();
		tv_content.setText(orderTxt + "(课程)");
		tv_title.setText(list.get(position).getCName());
		// The image URL is HttpPath.PicPath followed by the item's image path, with a default
		// picture shown until the image loads.
		Glide.with(context).load(HttpPath.PicPath + list.get(position).getImage()).placeholder(R.drawable.image_default_head).crossFade()
				.into(iv_pic);
		Log.e("非同步搜索", String.valueOf(list.get(position).getImage()));
		return convertView;
	}

}
