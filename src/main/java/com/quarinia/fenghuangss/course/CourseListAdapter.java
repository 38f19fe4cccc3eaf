/*
 * Binds a list of CourseDirectoryInfoDAO items to rows of item_course_list1 and sends taps on each
 * row to other screens. The caller supplies the list with setList and sets isBuy, cId and cName
 * with setters. getView reads all of these values. Each row shows the item name, a study-status
 * label that is set only when isBuy is positive, and a task icon. Tapping the row, the restudy
 * area, the task area or the bookmark text starts a different activity, or hands the item's URL to
 * VideoViewManager. cId, cName, the item and courseDetailBean travel to those activities as
 * extras.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.home.course.VideoViewManager;

import java.io.Serializable;
import java.util.List;

public class CourseListAdapter extends BaseAdapter{
	private Context contextActivity;
	private LayoutInflater inflater;
	private List<CourseDirectoryInfoDAO> list;
private int cId;
private String cName;
	/**
	 * Shared by all rows and reassigned on each getView call, so it is only valid for the row
	 * currently being bound.
	 */
	private CourseListInfoHolder holder;
	/**
	 * Like holder, this field is overwritten for every row, so the click listeners read
	 * list.get(position) when clicked instead of using this field.
	 */
	private CourseDirectoryInfoDAO		item;
	/**
	 * Status labels and icons are set only when this value is greater than 0.
	 */
	private int isBuy;
	/**
	 * May be null, in which case the visibility override at the end of getView is skipped.
	 */
	private CourseDetailBean courseDetailBean;
	/**
	 * The constructor does not set the list. setList must be called before the adapter is
	 * attached, because getCount calls size() on it.
	 */
	public CourseListAdapter(Context context,CourseDetailBean courseDetailBean){
		this.contextActivity = context;
		inflater = LayoutInflater.from(context);
this.courseDetailBean = courseDetailBean;
	}
	
	
	public void setList(List<CourseDirectoryInfoDAO> list) {
		this.list = list;
	}
		

	public void setIsBuy(int isBuy) {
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
	public View getView(final int position, View convertView, ViewGroup arg2) {
		// A row is inflated and its views are looked up only once; after that the holder is kept
		// in the view's tag and reused when the row is recycled.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_course_list1, null);
			holder = new CourseListInfoHolder();
			holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl_top);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_top);
			holder.index = (TextView) convertView.findViewById(R.id.tv_index);
			holder.position = (TextView) convertView.findViewById(R.id.tv_course_position);
			holder.restudyimage = (ImageView) convertView.findViewById(R.id.iv_zaidu);
			holder.restudy = (TextView) convertView.findViewById(R.id.tv_restudy);
			holder.task = (TextView) convertView.findViewById(R.id.tv_task);
			holder.taskimage = (ImageView) convertView.findViewById(R.id.iv_zuoye);
			holder.bookmark = (TextView) convertView.findViewById(R.id.tv_bookmark);
			holder.rl_restudy = (RelativeLayout) convertView.findViewById(R.id.rl_restudy);
			holder.rl_task = (RelativeLayout) convertView.findViewById(R.id.rl_task);
			convertView.setTag(holder);
		} else {
			holder = (CourseListInfoHolder) convertView.getTag();
		}

		item = list.get(position);
		// For type "1", opens CourseListBookActivity with the push id and the item. For any other
		// type, the item's URL goes to the VideoViewManager instance, and nothing happens if
		// getInstance returns null.
		holder.rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(list.get(position).getType())){
					intent2 = new Intent(contextActivity, CourseListBookActivity.class);
					intent2.putExtra("cId",cId);
					intent2.putExtra("cName",cName);
					intent2.putExtra("pushid", list.get(position).getPushId());
					intent2.putExtra("CourseListItem", (Serializable)list.get(position));
					intent2.putExtra("CourseDetailBean", courseDetailBean);

					contextActivity.startActivity(intent2);

				}else{
					VideoViewManager videoViewManager = VideoViewManager.getInstance();
					if (videoViewManager!=null){
						videoViewManager.startWith(list.get(position).getUrl());
					}
				}
			}
		});
		holder.position.setText(item.getCcName());




		
		// For type "1", status "1" gives 在学 with courseunit_icon, "2" gives 重学 with
		// courseunit_icon_1, and anything else gives 未学. For other types, only status "0" gives
		// 未学. For example, type "2" with status "3" shows 重学.
		if(isBuy>0){

			if("1".equals(item.getType())){
				if("1".equals(item.getStatus())){
					holder.restudy.setText("在学");
					holder.restudyimage.setBackgroundResource(R.drawable.courseunit_icon);
				}else if("2".equals(item.getStatus())){
					holder.restudy.setText("重学");
					holder.restudyimage.setBackgroundResource(R.drawable.courseunit_icon_1);
				}else{
					holder.restudy.setText("未学");
				}
			}else{

				if("0".equals(item.getStatus())){
					holder.restudy.setText("未学");
				}else{
					holder.restudy.setText("重学");
					holder.restudyimage.setBackgroundResource(R.drawable.courseunit_icon_1);
				}
			}
		}	
		// The comparison is against a string, so a null workCount falls to the else branch.
		if("0".equals(item.getWorkCount())){
			
			holder.taskimage.setBackgroundResource(R.drawable.courseunit_icon_2);
			
		}else{
			
			holder.taskimage.setBackgroundResource(R.drawable.courseunit_icon2);
			
		}
		if("0".equals(item.getHasWork())){
			holder.rl_task.setVisibility(View.GONE);
		}else{
			holder.rl_task.setVisibility(View.VISIBLE);
		}
		// Unlike the row tap, this path passes no pushid. The non-book branch opens
		// CourseListTVActivity without cName.
		holder.rl_restudy.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if("1".equals(list.get(position).getType())){

					intent2 = new Intent(contextActivity, CourseListBookActivity.class);
					intent2.putExtra("cId",cId);
					intent2.putExtra("cName",cName);
					intent2.putExtra("CourseListItem", (Serializable)list.get(position));
					intent2.putExtra("CourseDetailBean", courseDetailBean);
				}else{
					intent2 = new Intent(contextActivity, CourseListTVActivity.class);
					intent2.putExtra("cId",cId);
					intent2.putExtra("CourseListItem", (Serializable)list.get(position));
					intent2.putExtra("CourseDetailBean", courseDetailBean);
				}
				
				contextActivity.startActivity(intent2);
			}
		});
		holder.rl_task.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the item's ccId and name under the keys "ccId" and "cname".
				intent2 = new Intent(contextActivity, CourseTaskActivity.class);
				intent2.putExtra("ccId",list.get(position).getCcId());
				intent2.putExtra("cname",list.get(position).getCcName());

				contextActivity.startActivity(intent2);
			}
		});
		holder.bookmark.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The whole item goes as "ccIdObj", together with the int cId.
				intent2 = new Intent(contextActivity, CourseListBookMarksActivity.class);
				intent2.putExtra("ccIdObj",(Serializable)list.get(position));
				intent2.putExtra("cId",cId);
				// totalPage is parsed with Integer.parseInt. A missing or non-numeric value passes 0,
				// which the bookmark list takes as an unknown total.
				int totalPage;
				try {
					totalPage = Integer.parseInt(list.get(position).getTotalPage());
				} catch (NumberFormatException e) {
					totalPage = 0;
				}
				intent2.putExtra("totalPage",totalPage);
				intent2.putExtra("CourseDetailBean", courseDetailBean);

				contextActivity.startActivity(intent2);
			}
		});

		// Runs after the hasWork check, so a bean with isbuy 0 hides the restudy and task areas
		// even when hasWork would show them.
		if (courseDetailBean!=null&&courseDetailBean.getIsbuy() == 0){
			holder.rl_restudy.setVisibility(View.GONE);
			holder.rl_task.setVisibility(View.GONE);
		}
		

		return convertView;
	}
	
	/**
	 * One Intent field is shared by every listener and replaced on each click just before
	 * startActivity.
	 */
	private Intent intent2;
	
	private class CourseListInfoHolder {
		RelativeLayout rl;
		LinearLayout ll;
		TextView index;
		TextView position;
		ImageView restudyimage;
		TextView restudy;
		TextView task;
		ImageView taskimage;
		TextView bookmark;
		RelativeLayout rl_restudy;
		RelativeLayout rl_task;
	}
	
	/**
	 * Stored as an int and sent as the int extra "cId".
	 */
	public void setCid(int cId){
		this.cId = cId;
	}
	public void setCName(String cName){
		this.cName = cName;
	}
}
