/*
 * Binds course bookmarks to rows that show the HTML-rendered content, the creation time and a
 * "page/total" label. The total page count is supplied separately through setTotalPage. setList
 * stores the list without calling notifyDataSetChanged, so callers must refresh the view
 * themselves.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseBookMarksBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class CourseBookMarksAdapter extends BaseAdapter {
	private List<CourseBookMarksBean> list;
	/**
	 * Reassigned on every getView call, so it is only meaningful for the row being bound.
	 */
	private BookMarksHolder holder;
	/**
	 * Stays 0 until setTotalPage is called; page "12" then shows as "12/0".
	 */
	private int totalPage;

	public CourseBookMarksAdapter(Context contextActivity) {
		this.contextActivity = contextActivity;
		inflater = LayoutInflater.from(contextActivity);
	}

	public void setList(List<CourseBookMarksBean> list) {
		this.list = list;
	}

	private Context contextActivity;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		// A null or empty list gives zero rows, so getView is never asked for a position then.
		if (list != null && list.size() > 0)
			return list.size();

		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every position; callers get bookmarks through
		// getList().get(position).
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_bookmarks, null);
			holder = new BookMarksHolder();
			holder.content = (TextView) convertView.findViewById(R.id.tv_bookmarks_content);
			holder.current_page = (TextView) convertView.findViewById(R.id.tv_current_page);
			holder.time = (TextView) convertView.findViewById(R.id.tv_bookmarks_time);

			convertView.setTag(holder);
		} else {
			holder = (BookMarksHolder) convertView.getTag();
		}
		CourseBookMarksBean bookmarks = list.get(position);
		if (!StringUtils.isEmpty(bookmarks.getContent())) {
			// Content is parsed as HTML, so markup in a bookmark is shown styled rather than as
			// raw tags.
			Spanned sHtml = Html.fromHtml(bookmarks.getContent().toString());
			holder.content.setText(sHtml);
		}
		if (!StringUtils.isEmpty(bookmarks.getCtime())) {
			holder.time.setText(bookmarks.getCtime());
		}
		if (!StringUtils.isEmpty(bookmarks.getPage())) {
			// Page "3" with totalPage 10 shows as "3/10".
			holder.current_page.setText(bookmarks.getPage() + "/" + totalPage);
		}
		return convertView;
	}

	public List<CourseBookMarksBean> getList() {
		return list;
	}

	class BookMarksHolder {
		TextView content;
		TextView current_page;
		TextView time;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

}
