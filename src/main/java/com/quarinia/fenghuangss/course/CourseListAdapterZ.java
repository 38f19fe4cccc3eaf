/*
 * Lists course-history entries in the shared course-row layout, showing only each entry's
 * courseware name, and opens a reader or video screen when a row is tapped. On every bind,
 * bindView hides the reading and homework indicators and attaches a listener built from that row's
 * entry. The listener copies courseware fields into a CourseDirectoryInfoDAO and into a
 * CourseDetailBean with isbuy 1, and passes both as extras. cId and cName are read from their
 * setters at tap time.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.BaseListAdapter;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.bean.HistorySysnCourseInfo;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.List;

public class CourseListAdapterZ extends BaseListAdapter<HistorySysnCourseInfo> {
	private int cId;
	private Intent intent;
	private HistorySysnCourseInfo item;
	private String cName;
	private boolean isHideMark = false;
	public CourseListAdapterZ(Context mContext,
			List<HistorySysnCourseInfo> list) {
		super(mContext, list);
	}

	@Override
	public View bindView(final int position, View v, ViewGroup parent) {
		// Only a missing row is inflated; a recycled view is rebound in place.
		if (v == null) {
			v = mInflater.inflate(R.layout.item_course_list, null);
		}
		// The listener receives the entry as an argument, so each row keeps its own entry even
		// though this field changes on every bind.
		item = list.get(position);
		
		
		
		RelativeLayout rlTop = ViewHolder.get(v, R.id.rl_top);
		// 位置
		TextView tvPosition = ViewHolder
				.get(v, R.id.tv_course_position);

		// 在读
		ImageView ivZaidu = ViewHolder.get(v, R.id.iv_zaidu);
		TextView tvRestudy = ViewHolder.get(v, R.id.tv_restudy);

		// 作业
		ImageView ivZuoye = ViewHolder.get(v, R.id.iv_zuoye);
		TextView tvBookmark = ViewHolder
				.get(v, R.id.tv_bookmark);

		// 在读几人
		RelativeLayout rlRestudy = ViewHolder.get(v,
				R.id.rl_restudy);
		// 做作业几人
		RelativeLayout rlTask = ViewHolder.get(v,
				R.id.rl_task);
		
		//隐藏作业,在读人数
		rlRestudy.setVisibility(View.GONE);
		// These indicators are hidden on every bind, so a recycled row never shows them.
		rlTask.setVisibility(View.GONE);

		//隐藏在读，作业
		ivZaidu.setVisibility(View.GONE);
		tvRestudy.setVisibility(View.GONE);

		ivZuoye.setVisibility(View.GONE);
		tvBookmark.setVisibility(View.GONE);
		
		// A new listener is built on each bind. Its constructor parses ccId right away, so a
		// non-numeric ccId throws NumberFormatException during binding, not on tap.
		rlTop.setOnClickListener(new MyOnclickListenerZ(item));

		// 课程位置赋值
		tvPosition.setText(item.getCourseWare().getCcName());
		

		return v;
	}


	class MyOnclickListenerZ implements View.OnClickListener {
		private HistorySysnCourseInfo courseInfo;
		private CourseDirectoryInfoDAO courseListItem;
		private CourseDetailBean courseDetailBean;

		public MyOnclickListenerZ(HistorySysnCourseInfo courseInfo) {
			this.courseInfo = courseInfo;
			courseListItem = new CourseDirectoryInfoDAO();
			// The courseware ccId string is converted to int, for example "42" becomes 42. Page,
			// status and totalPage are turned into strings by concatenating them with "".
			courseListItem.setCcId(Integer.parseInt(courseInfo.getCourseWare()
					.getCcId()));
			courseListItem.setCcName(courseInfo.getCourseWare().getCcName());
			courseListItem.setPage("" + courseInfo.getCourseWare().getPage());
			courseListItem.setPushId(courseInfo.getPushId());
			courseListItem.setStatus("" + courseInfo.getCourseWare().getStatus());
			courseListItem.setTotalPage(""
					+ courseInfo.getCourseWare().getTotalPage());
			courseListItem.setType(courseInfo.getCourseWare().getType());
			courseListItem.setUrl(courseInfo.getCourseWare().getUrl());
			courseDetailBean = new CourseDetailBean();
			// Only isbuy is set on this bean; its other fields keep their defaults.
			courseDetailBean.setIsbuy(1);

		}

		@Override
		public void onClick(View v) {
			// Type "1" opens CourseListBookActivity with cName and pushid. Any other type,
			// including null, opens CourseListTVActivity with only cId, the item and the bean.
			if ("1".equals(courseInfo.getCourseWare().getType())) {
				intent = new Intent(mContext, CourseListBookActivity.class);
				// FLAG_ACTIVITY_SINGLE_TOP reuses the target activity through onNewIntent when it
				// is already on top of the task, instead of stacking a second instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("cId", cId);
				intent.putExtra("cName", cName);
				intent.putExtra("pushid", courseInfo.getPushId());
				intent.putExtra("CourseListItem", courseListItem);
				intent.putExtra("CourseDetailBean", courseDetailBean);

			} else {

				intent = new Intent(mContext, CourseListTVActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.putExtra("cId", cId);
				intent.putExtra("CourseListItem", courseListItem);
				intent.putExtra("CourseDetailBean", courseDetailBean);

			}
			mContext.startActivity(intent);
		}
	}

	public void setCid(int cId) {
		this.cId = cId;
	}
	
	public void setCName(String cName) {
		this.cName = cName;
	}
	
	public void setIsHideMark(boolean isHideMark){
		this.isHideMark = isHideMark;
	}

	private class CourseListInfoHolder {
		RelativeLayout rl_task;
		RelativeLayout rl;
		TextView index;
		ImageView restudyimage, taskimage;
		TextView position, restudy, task,bookmark;
		RelativeLayout rl_restudy;
		LinearLayout ll;
	}
}
