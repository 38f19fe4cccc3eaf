/*
 * Binds a list of course file beans to rows that show a title with the file's extension, a
 * readable size and an icon. The list comes in through setList and is read by getCount and
 * getView. Each getView call reuses a recycled row through its CourseFileHolder tag and writes
 * that row through the shared holder and bean fields. Size text is derived from the bean's
 * capacity string. The icon and shown title come from the last dot-suffix of the bean's url,
 * lowercased.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseFileDAO;
import com.quarinia.fenghuangss.util.StringUtils;

import java.math.BigDecimal;
import java.util.List;

/***
 * 
 * 资源Adapter
 * 
 */
public class CourseFileAdapter extends BaseAdapter {

	private Context contextActivity;
	private LayoutInflater inflater;
	private List<CourseFileDAO.CourseFileBean> list;
	/**
	 * Scratch field that is reassigned on every getView call, so it describes only the row being
	 * bound at that moment.
	 */
	private CourseFileDAO.CourseFileBean bean;

	/**
	 * Like bean, this is reassigned per call and points at the current row's cached views.
	 */
	CourseFileHolder holder;

	public CourseFileAdapter(Context contextActivity) {
		this.contextActivity = contextActivity;
		this.inflater = LayoutInflater.from(contextActivity);
	}

	@Override
	public int getCount() {
		// Reads list directly, so setList must have been given a non-null list before the adapter
		// is attached.
		return list.size();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A row is inflated only when there is no recycled view. Its child views are looked up
		// once and kept in a holder stored as the row's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_teach_resource2, null);
			holder = new CourseFileHolder();
			holder.content = (TextView) convertView.findViewById(R.id.tv_title);
			holder.capacity = (TextView) convertView
					.findViewById(R.id.tv_capacity);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_time = (TextView) convertView
					.findViewById(R.id.tv_createTime);
			convertView.setTag(holder);
		} else {
			holder = (CourseFileHolder) convertView.getTag();
		}

		holder.capacity.setVisibility(View.VISIBLE);
		bean = list.get(position);
		if (!StringUtils.isEmpty(bean.getTitle()) && bean.getUrl() != null
				&& bean.getUrl().contains("."))
			holder.content.setText((position + 1) + ". " + bean.getTitle()
					+ bean.getUrl().substring(bean.getUrl().lastIndexOf(".")));
		if (!StringUtils.isEmpty(bean.getCapacity())) {
			// Capacity must be numeric text, or Double.parseDouble throws NumberFormatException.
			double dou = Double.parseDouble(bean.getCapacity());

			// Values under 1024*1024 are divided by 1024 and shown with a KB suffix. Larger values
			// are divided by 1024*1024 and shown with an M suffix. Both round half up to three
			// decimals, so "2048" gives 2.000KB and "3145728" gives 3.000M.
			if (dou < 1024 * 1024) {
				BigDecimal bg = new BigDecimal(dou / 1024);
				holder.capacity.setText(bg.setScale(3, BigDecimal.ROUND_HALF_UP) + "KB");
			} else {
				BigDecimal bg = new BigDecimal(dou / (1024 * 1024));
				holder.capacity.setText(bg.setScale(3, BigDecimal.ROUND_HALF_UP) + "M");
			}
		}

		String url = bean.getUrl();
		if (url != null && url.contains(".")) {
			// The suffix runs from the last dot to the end, so "files/a.v2.PDF" yields ".PDF",
			// which is lowercased to ".pdf" so matching ignores case.
			int length = url.lastIndexOf(".");
			String substring = url.substring(length);
			if (!TextUtils.isEmpty(substring)) {
				substring = substring.toLowerCase();
			}

			// Each known suffix picks an icon and sets the text to the title plus that lowercase
			// suffix, replacing any text set earlier in this call. Several suffixes share an icon:
			// ppt and pptx, doc and docx, rar, zip and 7z, xls and xlsx, and jpg, png and log with
			// the generic one.
			if (".ppt".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_ppt);
				holder.content.setText(bean.getTitle() + ".ppt");
			} else if (".pptx".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_ppt);
				holder.content.setText(bean.getTitle() + ".pptx");
			} else if (".jpg".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_other);
				holder.content.setText(bean.getTitle() + ".jpg");

			} else if (".png".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_other);
				holder.content.setText(bean.getTitle() + ".png");
			} else if (".log".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_other);
				holder.content.setText(bean.getTitle() + ".log");
			} else if (".doc".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_doc);
				holder.content.setText(bean.getTitle() + ".doc");
			} else if (".docx".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_doc);
				holder.content.setText(bean.getTitle() + ".docx");
			} else if (".txt".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_txt);
				holder.content.setText(bean.getTitle() + ".txt");
			} else if (".rar".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_rar);
				holder.content.setText(bean.getTitle() + ".rar");
			} else if (".zip".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_rar);
				holder.content.setText(bean.getTitle() + ".zip");
			} else if (".7z".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_rar);
				holder.content.setText(bean.getTitle() + ".7z");
			} else if (".xlsx".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_xls);
				holder.content.setText(bean.getTitle() + ".xlsx");
			} else if (".xls".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_xls);
				holder.content.setText(bean.getTitle() + ".xls");
			} else if (".avi".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_avi);
				holder.content.setText(bean.getTitle() + ".avi");
			} else if (".flv".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_flv);
				holder.content.setText(bean.getTitle() + ".flv");
			} else if (".mp4".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_mp4);
				holder.content.setText(bean.getTitle() + ".mp4");
			} else if (".rmvb".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_rmvb);
				holder.content.setText(bean.getTitle() + ".rmvb");
			} else if (".wmv".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_wmv);
				holder.content.setText(bean.getTitle() + ".wmv");
			} else if (".swf".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_swf);
				holder.content.setText(bean.getTitle() + ".swf");
			} else if (".pdf".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_pdf);
				holder.content.setText(bean.getTitle() + ".pdf");
			} else if (".mp3".equals(substring)) {
				holder.iv_icon.setImageResource(R.drawable.resourse_mp3);
				holder.content.setText(bean.getTitle() + ".mp3");
			} else {
				// An unknown suffix gets the generic icon and the bare title.
				holder.iv_icon.setImageResource(R.drawable.resourse_other);
				holder.content.setText(bean.getTitle());
			}
		} else {
			// A null url, or one without a dot, falls back to the same generic icon and bare
			// title.
			holder.iv_icon.setImageResource(R.drawable.resourse_other);
			holder.content.setText(bean.getTitle());
		}

		return convertView;
	}

	public void setList(List<CourseFileDAO.CourseFileBean> list) {
		// This only replaces the reference and does not call notifyDataSetChanged.
		this.list = list;
	}

	public List<CourseFileDAO.CourseFileBean> getList() {
		return list;
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; the beans are available through getList instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Per-row cache of child views, created on inflate and kept as the row's tag.
	 */
	class CourseFileHolder {
		TextView content, capacity, tv_time;
		ImageView iv_icon;
	}
}
