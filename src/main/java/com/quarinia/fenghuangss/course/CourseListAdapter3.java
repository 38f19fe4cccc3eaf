/*
 * Binds a course's chapter list to rows that show a title, a viewed-state icon and connector lines
 * above and below, and routes row taps. The owner must call setList before the list is displayed,
 * because getCount reads the list directly. setCid and setCName supply values that are read only
 * when a row is tapped, so they may be set later. A tap on a type "1" item opens
 * CourseListBookActivityZ with the course ids, the name, the item and the detail bean; any other
 * item is handed to the shared VideoViewManager, which plays its URL.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseWare;
import com.quarinia.fenghuangss.home.course.VideoViewManager;

import java.io.Serializable;
import java.util.List;

public class CourseListAdapter3 extends BaseAdapter {
	private Context contextActivity;
	private LayoutInflater inflater;
	private List<CourseWare> list;
	private CourseListInfoHolder holder;
	private CourseWare item;
	private boolean flag = true;
	private Intent intent2;
	private int cId;
	private String cName;
	private CourseDetailBean courseDetailBean;
	private int isBuy;

	public CourseListAdapter3(Context contextActivity,
			CourseDetailBean courseDetailBean) {
		this.contextActivity = contextActivity;
		inflater = LayoutInflater.from(contextActivity);
		this.courseDetailBean = courseDetailBean;
	}

	public void setList(List<CourseWare> list) {
		this.list = list;
	}
	public void setIsBuy(int isBuy){
		this.isBuy = isBuy;
	}

	@Override
	public int getCount() {
		return list.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = View.inflate(contextActivity,
					R.layout.item_course_list, null);
			holder = new CourseListInfoHolder();
			holder.iv_look = (ImageView) convertView.findViewById(R.id.iv_look);
			holder.iv_topline = (ImageView) convertView
					.findViewById(R.id.iv_topline);
			holder.iv_bottomline = (ImageView) convertView
					.findViewById(R.id.iv_bottomline);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

			convertView.setTag(holder);
		} else {
			holder = (CourseListInfoHolder) convertView.getTag();
		}
		
		// The listener captures the position, not the item, so it looks the entry up in the
		// current list at tap time. A new listener is set on every bind because a recycled view
		// would otherwise keep the handler for an earlier position.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {
				if("1".equals(list.get(position).getType())){
					intent2=new Intent(contextActivity,CourseListBookActivityZ.class);
					intent2.putExtra("cId", cId);
					intent2.putExtra("ccId", list.get(position).getCcId());
					intent2.putExtra("cName", cName);				
					intent2.putExtra("CourseListItem",(Serializable)list.get(position));
					intent2.putExtra("CourseDetailBean", courseDetailBean);
					contextActivity.startActivity(intent2);
				}else{
					VideoViewManager videoViewManager = VideoViewManager.getInstance();
					// Playback is skipped silently when the shared manager has no instance.
					if (videoViewManager != null) {
						videoViewManager.startWith(list.get(position).getUrl());
					}
				}
					
			}
		});

		item = list.get(position);
		
		

		holder.tv_title.setText(item.getCcName());

		// Both lines are set on every bind because a recycled row keeps its previous visibility.
		// In a one-item list, position 0 is also the last position, so both lines are hidden.
		if (position == 0) {
			holder.iv_topline.setVisibility(View.INVISIBLE);
		}
		if (position != 0) {
			holder.iv_topline.setVisibility(View.VISIBLE);
		}

		if (position == list.size() - 1) {
			holder.iv_bottomline.setVisibility(View.INVISIBLE);
		}
		if (position != list.size() - 1) {
			holder.iv_bottomline.setVisibility(View.VISIBLE);
		}
		// For type "1" items, status "0" shows the looking icon, "1" shows the looked icon, and
		// any other status hides the icon. Other types show the looked icon unless their status is
		// "2".
		if("1".equals(item.getType())){
			if("0".equals(item.getStatus())){
				holder.iv_look.setVisibility(View.VISIBLE);
				holder.iv_look.setBackgroundResource(R.drawable.looking);
			}else if("1".equals(item.getStatus()) ){

					holder.iv_look.setVisibility(View.VISIBLE);
					holder.iv_look.setBackgroundResource(R.drawable.looked_d);								
			}else{
				holder.iv_look.setVisibility(View.INVISIBLE);
			}
		}else{
			if("2".equals(item.getStatus()) ){
				holder.iv_look.setVisibility(View.INVISIBLE);
			}else{
				holder.iv_look.setVisibility(View.VISIBLE);
				holder.iv_look.setBackgroundResource(R.drawable.looked_d);
			}
		}

		return convertView;
	}

	private static class CourseListInfoHolder {
		TextView tv_title;
		ImageView iv_look; // 观看状态图标
		ImageView iv_topline, iv_bottomline;
	}

	public void setCid(int cId) {
		this.cId = cId;
	}

	public void setCName(String cName) {
		this.cName = cName;
	}



}
