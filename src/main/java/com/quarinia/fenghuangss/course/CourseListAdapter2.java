/*
 * Shows a course's directory entries as rows inside CourseDetailActivity, styles each row by read
 * status, login state and trial-read rules, and handles taps by opening the book screen or playing
 * the entry's URL in the shared video player. getView binds a row through a holder. It auto-starts
 * the first entry's video once, then attaches a click listener that picks its path from the course
 * bean's isSync and isbuy values and the row's tryRead and type. Rows appear only after setList,
 * because getCount is 0 while the list is null. setCid and setCName supply extras that are read
 * when a row is tapped.
 */
package com.quarinia.fenghuangss.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDirectoryInfoDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity;
import com.quarinia.fenghuangss.home.course.VideoViewManager;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.Serializable;
import java.util.List;

public class CourseListAdapter2 extends BaseAdapter{
	private List<CourseDirectoryInfoDAO> list;
	private CourseListInfoHolder holder;
	private String viewtype;
	private CourseDirectoryInfoDAO item;
	private CourseDetailActivity contextActivity;
	private CourseDetailBean courseDetailBean;
	/**
	 * Makes the automatic start of the first entry's video happen at most once. The auto-start and
	 * any tap on a type "2" row both clear it, so later rebinds of row 0 do not restart playback.
	 */
	private boolean isFirst = true;
	private Intent intent2;
	/**
	 * cId and cName are only forwarded as intent extras. They stay 0 and null unless setCid and
	 * setCName are called before a row is tapped.
	 */
	private int cId;
	private String cName;

	
	public CourseListAdapter2(Context context,CourseDetailBean courseDetailBean2) {
			// The cast ties this adapter to CourseDetailActivity; passing any other Context throws
			// ClassCastException here.
			contextActivity = (CourseDetailActivity) context;
			this.courseDetailBean = courseDetailBean2;
	}
	
	/**
	 * Replaces the entries and the course bean together because getView reads the bean's isSync
	 * and isbuy for every row. notifyDataSetChanged then redraws with both values.
	 */
	public void setList(List<CourseDirectoryInfoDAO> list,CourseDetailBean courseDetailBean) {
		this.list = list;
		this.courseDetailBean = courseDetailBean;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(final int position, View view, ViewGroup parent) {
			// Only a freshly inflated row looks up its child views. A recycled row takes the
			// holder stored in its tag.
			if (view == null) {
				view = View.inflate(contextActivity, R.layout.item_course_list, null);
				holder = new CourseListInfoHolder();
				holder.iv_look = (ImageView) view.findViewById(R.id.iv_look);
				holder.iv_topline = (ImageView)view.findViewById(R.id.iv_topline);
				holder.iv_bottomline = (ImageView)view.findViewById(R.id.iv_bottomline);
				holder.tv_title = (TextView)view.findViewById(R.id.tv_title);
				holder.iv_center_point = (ImageView)view.findViewById(R.id.iv_center_point);
				holder.rl_top = (RelativeLayout)view.findViewById(R.id.rl_top);
				view.setTag(holder);
			} else {
				holder = (CourseListInfoHolder) view.getTag();
			}
			
			// When row 0 is bound and its type is "2", its URL is started through the
			// VideoViewManager singleton and the course title is shown. If row 0 is another type,
			// isFirst stays true and this check repeats on each later bind of row 0.
			if (isFirst) {
				if (position == 0) {
					if ("2".equals(list.get(position).getType())) {
						contextActivity.setCourseTitleVisible(View.VISIBLE);
						VideoViewManager.getInstance().startWith(list.get(0).getUrl());
						isFirst = false;
					}
				}
			}
			
			// 条目点击事件
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Exceptions from the fragment lookup or playback are printed and swallowed,
					// so the purchase checks below still run for the same tap.
					try {
						viewtype = list.get(position).getType();//1是图书，2是视频
						contextActivity.getCourseDetailUnitFragment().judgeVideoOrText(viewtype);
						if ("2".equals(viewtype)) {
							contextActivity.setCourseTitleVisible(View.VISIBLE);
							VideoViewManager.getInstance().startWith(list.get(position).getUrl());
							isFirst = false;
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}
					
					
					// 试读课程
					if ("2".equals(courseDetailBean.getIsSync())
							&& "0".equals("" + courseDetailBean.getIsbuy())) {
						// 是试读
						if ("1".equals(list.get(position).getTryRead())) {
							//开始播放，视频，图文详情
							if ("1".equals(list.get(position).getType())) {
								// 图书试读
								intent2 = new Intent(contextActivity,
										CourseListBookActivity.class);
								// Reached only in trial mode (isSync "2", isbuy "0") for a row
								// whose tryRead is "1". A trial-mode row with any other tryRead
								// does nothing further on tap.
								intent2.putExtra("cId", cId);
								intent2.putExtra("cName", cName);
								intent2.putExtra("pushid", list.get(position)
										.getPushId());
								intent2.putExtra("CourseListItem",
										(Serializable) list.get(position));
								intent2.putExtra("CourseDetailBean", courseDetailBean);
								notifyDataSetChanged();
								contextActivity.startActivity(intent2);
							} else {
								// The trial path saves progress only when a UID is stored, but
								// playback starts whether or not the user is logged in.
								if (login()) {
									contextActivity.sendRequestSavePregress(""
											+ list.get(position).getCcId(), ""
											+ courseDetailBean.getcId());
								}
								contextActivity.setCourseTitleVisible(View.VISIBLE);
								notifyDataSetChanged();
								
								VideoViewManager videoViewManager = VideoViewManager.getInstance();
								if (videoViewManager != null) {
									videoViewManager.startWith1(list.get(position).getUrl());
								}
								
							}
						}
					} else {
						// Outside trial mode, for example isSync "2" with isbuy 1, a tap does
						// nothing more unless IsLoginUtil.login returns true.
						if(IsLoginUtil.login(contextActivity)){
							if ("1".equals(list.get(position).getType())) {
								//图书
								intent2 = new Intent(contextActivity,
										CourseListBookActivity.class);
								intent2.putExtra("cId", cId);
								intent2.putExtra("cName", cName);
								intent2.putExtra("pushid", list.get(position)
										.getPushId());
								intent2.putExtra("CourseListItem",
										(Serializable) list.get(position));
								intent2.putExtra("CourseDetailBean", courseDetailBean);
								notifyDataSetChanged();
								contextActivity.startActivity(intent2);
							} else {
								if (login()) {
									contextActivity.sendRequestSavePregress(""
											+ list.get(position).getCcId(), ""
											+ courseDetailBean.getcId());
								}
								contextActivity.setCourseTitleVisible(View.VISIBLE);
								notifyDataSetChanged();
								
								VideoViewManager videoViewManager = VideoViewManager.getInstance();
								if (videoViewManager != null) {
									videoViewManager.startWith1(list.get(position).getUrl());
								}
							}
						}
					}
				}
			});
			
			// The item field is overwritten on every bind, so the click listener reads
			// list.get(position) instead of this field.
			item = list.get(position);
			// A null ccName is skipped before trim() is called.
			if (item.getCcName() != null && !TextUtils.isEmpty(item.getCcName().trim())) {
				holder.tv_title.setText(item.getCcName().trim());
			}
			// Striping alternates by position: even rows are white and odd rows use trans_gray, so
			// row 3 is gray.
			if (position % 2 == 0){
				
				holder.rl_top.setBackgroundColor(Color.WHITE);
			}else {
				holder.rl_top.setBackgroundColor(contextActivity.getResources().getColor(R.color.trans_gray));
			}
			// The connecting lines are hidden above the first row and below the last one. With 5
			// entries, row 0 hides its top line and row 4 hides its bottom line.
			if (position == 0) {
				holder.iv_topline.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_topline.setVisibility(View.VISIBLE);
			}
			if (position == list.size() - 1) {
				holder.iv_bottomline.setVisibility(View.INVISIBLE);
			} else {
				holder.iv_bottomline.setVisibility(View.VISIBLE);
			}
			
			//已经登陆
			if(login()){
				// Status styling applies only when logged in. Type "1" rows handle statuses "0",
				// "1" and "2", while other types handle only "0" and "2".
				if("1".equals(item.getType())){
					if ("0".equals(item.getStatus())) {
						holder.iv_look.setVisibility(View.INVISIBLE);
						holder.iv_center_point.setImageResource(R.drawable.shape_center_point);
						holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.order_gray));
					} else if ("1".equals(item.getStatus())){
						holder.iv_look.setVisibility(View.VISIBLE);
						holder.iv_look.setBackgroundResource(R.drawable.looking);
						holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.deepgreen));
						holder.iv_center_point.setImageResource(R.drawable.shape_center_point_selected);
					}else if("2".equals(item.getStatus())){
						holder.iv_look.setVisibility(View.VISIBLE);
						holder.iv_look.setBackgroundResource(R.drawable.looked_d);
						holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.base_color_text_9));
						holder.iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
					}
				}else {
					if ("0".equals(item.getStatus())) {
						holder.iv_look.setVisibility(View.INVISIBLE);
						holder.iv_center_point.setImageResource(R.drawable.shape_center_point);
						holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.order_gray));
					}else if("2".equals(item.getStatus())){
						holder.iv_look.setVisibility(View.VISIBLE);
						holder.iv_look.setBackgroundResource(R.drawable.looked_d);
						holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.base_color_text_9));
						holder.iv_center_point.setImageResource(R.drawable.shape_center_point_looked);
					}
				}
					
			}
			

			// 试读课程是灰色的
			if ("2".equals(courseDetailBean.getIsSync())
					&& "0".equals("" + courseDetailBean.getIsbuy())
					&& "1".equals(list.get(position).getTryRead())) {
				// This trial-mode recoloring runs after the status styling, so it overrides the
				// point image and title color set above. TryRead "1" rows turn gray, and tryRead
				// "0" rows get the base_color_text_9 title.
				holder.iv_center_point.setImageResource(R.drawable.shape_center_point);
				holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.order_gray));
			} else if ("2".equals(courseDetailBean.getIsSync())
					&& "0".equals("" + courseDetailBean.getIsbuy())
					&& "0".equals(list.get(position).getTryRead())) {
				holder.tv_title.setTextColor(contextActivity.getResources().getColor(R.color.base_color_text_9));
			}
			
		return view;
	}
	
	/**
	 * Static, so it holds no reference to the adapter; one instance is stored in each inflated
	 * row's tag.
	 */
	private static class CourseListInfoHolder {
		ImageView iv_topline,iv_bottomline,iv_center_point,iv_look;
		TextView tv_title;
		RelativeLayout rl_top;

	}
	
	public void setCid(int cId) {
		this.cId = cId;
	}
	
	public void setCName(String cName) {
		this.cName = cName;
	}
	
	//判断是否登录，有返回true,没有返回false
	public boolean login(){
		// A null or empty UID from SharePreferenceUtil counts as logged out, since
		// TextUtils.isEmpty treats both as empty.
		return !TextUtils.isEmpty(SharePreferenceUtil.getInstance(contextActivity).getUID());
	}
	

}
