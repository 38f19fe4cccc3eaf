/*
 * Shows members as rows of member_list_item_layout with avatar, school, name, a stats line and a
 * follow toggle, and opens a member detail screen when a row is tapped. getView reuses rows
 * through a ViewHolder in the view tag and refills every field from the UserInfoDAO at that
 * position. The toggle's listener posts addFans or removeFans according to the item's isAttent
 * flag. On status 0 it flips the flag and refreshes the list. Because the flag lives on the item
 * itself, a later tap on the row passes the detail screen the follow state as changed in this
 * list. The user's UID from SharePreferenceUtil hides the toggle on the user's own row and is the
 * follower id in each request.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.home.mycommunity.MemberDetailsActivity2;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;

public class MemberListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Set by reference in setBeanList. Until then it is null and getCount returns 0.
	 */
	private List<UserInfoDAO> beanList;
	private SharePreferenceUtil preferenceUtil;

	public MemberListAdapter(Context context) {
		super();
		this.mContext = context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferenceUtil = SharePreferenceUtil.getInstance(context);
	}

	public void setBeanList(List<UserInfoDAO> beanList) {
		this.beanList = beanList;
		notifyDataSetChanged();
	}

	/**
	 * Clears the list object the caller handed in, not a copy, and refreshes the list only when
	 * one was set.
	 */
	public void clear() {
		if (beanList != null) {
			beanList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return beanList != null ? beanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Assumes setBeanList has been called and position is within getCount.
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates a new row only when nothing can be recycled, and stores the looked-up child
		// views in the row's tag for later reuse.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_list_item_layout,
					parent, false);
			viewHolder.icon = (RoundedImageView) convertView
					.findViewById(R.id.member_item_icon);
			viewHolder.isAttent = (TextView) convertView
					.findViewById(R.id.member_item_isAttent_text);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.member_item_name);
			viewHolder.school = (TextView) convertView
					.findViewById(R.id.member_item_school);
			viewHolder.achieveCount = (TextView) convertView
					.findViewById(R.id.member_item_achieve);
			viewHolder.bottomLine = (TextView) convertView
					.findViewById(R.id.member_item_bottom);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserInfoDAO item = beanList.get(position);
		if (item != null) {
			// Empty values are written as "" rather than skipped, so a recycled row does not keep
			// the previous member's school.
			if (!StringUtils.isEmpty(item.getSchool())) {
				viewHolder.school.setText(item.getSchool());
			} else {
				viewHolder.school.setText("");
			}

			// The head path is appended to HttpPath.PicPath. The comm_member_head drawable serves
			// both as the load option and as the image when there is no head.
			if (!StringUtils.isEmpty(item.getHead())) {
				ImageLoader.getInstance().displayImage(
						HttpPath.PicPath + item.getHead(), viewHolder.icon,
						ImageLoadOptions
								.getOptions(R.mipmap.comm_member_head));

			} else {
				viewHolder.icon.setImageResource(R.mipmap.comm_member_head);
			}
			// 是否显示关注文本
			if (preferenceUtil.getUID().equals("" + item.getId())) {
				viewHolder.isAttent.setVisibility(View.GONE);
			} else {
				viewHolder.isAttent.setVisibility(View.VISIBLE);
			}
			// Any flag other than 1 is displayed as not followed and written back as 0. For
			// example, a value of -1 becomes 0, which keeps the click handler's == 0 test to two
			// cases.
			if (item.getIsAttent() == 1) {
				viewHolder.isAttent.setText("已关注");
				viewHolder.isAttent.setTextColor(mContext.getResources()
						.getColor(R.color.base_color_text_9));
								item.setIsAttent(1);
			} else {
				viewHolder.isAttent.setText("+关注");
				viewHolder.isAttent.setTextColor(mContext.getResources()
						.getColor(R.color.comm_details_introduce));
				item.setIsAttent(0);
			}
			if (!StringUtils.isEmpty(item.getName())) {
				viewHolder.name.setText(item.getName());
			} else {
				viewHolder.name.setText("");
			}
			// For example, 10 posts, 2 results and 4 fans give "10帖子·2社区成果·4名关注者".
			viewHolder.achieveCount.setText(item.getPostCount() + "帖子·"
					+ item.getAchieveCount() + "社区成果·" + item.getFansCount()
					+ "名关注者");

		}
		// A final copy of the holder, so the response callbacks below can update this row's label.
		final ViewHolder finalHolder = viewHolder;
		// Replaced on each bind so the listener acts on the item now shown in this row, not on the
		// one the recycled view showed before.
		viewHolder.isAttent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Follows when the flag is 0 and unfollows otherwise. setFans receives the
				// member's id and then the current user's UID.
				if (item.getIsAttent() == 0) {
					HttpResponseUtils
							.getInstace(mContext, null)
							.postJson(
									HttpPath.addFans,
									HttpPostParams
											.getInstance()
											.setFans("" + item.getId(),
													preferenceUtil.getUID()),
									BaseData.class,
									new PostCommentResponseListener() {

										@Override
										public void requestCompleted(
												Object response)
												throws JSONException {
											// Nothing changes unless a response arrives with
											// status 0.
											if (response == null) {
												return;
											}
											BaseData dataBen = (BaseData) response;
											if (dataBen != null
													&& dataBen.getStatus() == 0) {
												finalHolder.isAttent
														.setText("已关注");
												finalHolder.isAttent
														.setTextColor(mContext
																.getResources()
																.getColor(
																		R.color.base_color_text_9));
												// The flag is written to the item, so both the
												// refresh and a later row tap see the new follow
												// state.
												item.setIsAttent(1);
												MemberListAdapter.this
														.notifyDataSetChanged();
											}

										}
									});
				} else {
					HttpResponseUtils
							.getInstace(mContext, null)
							.postJson(
									HttpPath.removeFans,
									HttpPostParams
											.getInstance()
											.setFans("" + item.getId(),
													preferenceUtil.getUID()),
									BaseData.class,
									new PostCommentResponseListener() {

										@Override
										public void requestCompleted(
												Object response)
												throws JSONException {
											// As in the follow branch, a null response or a
											// non-zero status leaves the row untouched.
											if (response == null) {
												return;
											}
											BaseData dataBen = (BaseData) response;
											if (dataBen != null
													&& dataBen.getStatus() == 0) {
												finalHolder.isAttent
														.setText("+关注");
												finalHolder.isAttent
														.setTextColor(mContext
																.getResources()
																.getColor(
																		R.color.comm_details_introduce));
												item.setIsAttent(0);
												MemberListAdapter.this
														.notifyDataSetChanged();
											}

										}
									});
				}

			}
		});
		// Tapping anywhere on the row outside the toggle opens MemberDetailsActivity2 for this
		// member.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.putExtra("targetId", item.getId());
				// Empty or null head, school, subject, period and grade are sent as "", while the
				// name is sent as it is.
				intent.putExtra("headUrl", StringUtils.isEmpty(item.getHead()) ? ""
						: item.getHead());
				intent.putExtra("teacherName", item.getName());
				intent.putExtra("school",StringUtils.isEmpty(item.getSchool()) ? ""
						: item.getSchool());
				intent.putExtra("subjectStr", StringUtils.isEmpty(item.getSubjectStr()) ? ""
						: item.getSubjectStr());
				intent.putExtra("periodStr",  StringUtils.isEmpty(item.getPeriodStr()) ? ""
						: item.getPeriodStr());
				intent.putExtra("gradeStr", StringUtils.isEmpty(item.getGradeStr()) ? ""
						: item.getGradeStr());
				// Sends the flag as it stands now, including any change made with the toggle in
				// this list.
				intent.putExtra("isAttent", item.getIsAttent());
				intent.setClass(mContext, MemberDetailsActivity2.class);
				mContext.startActivity(intent);
				
			}
		});
		return convertView;
	}

	class ViewHolder {
		private RoundedImageView icon;
		private TextView isAttent;
		private TextView name;
		private TextView school;
		private TextView achieveCount;
		private TextView bottomLine;
	}
}
