/*
 * Lists community members with an avatar, name, school, post, achievement and follower counts, and
 * a follow toggle. Each row's toggle reads the item's isAttent flag. A flag of 0 posts to
 * HttpPath.addFans, and any other value posts to HttpPath.removeFans, both sending the member's
 * userId and the current UID from SharePreferenceUtil. When the reply has status 0, the button
 * text, its colour and the item's flag all switch, and the list is redrawn. The flag stored in the
 * data item is what later binds and taps read. The toggle is hidden on the current user's own row.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.CommMemberListBean;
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

public class CommMemberListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CommMemberListBean.DataBean> beanList;
	private LayoutInflater inflater;
	/**
	 * Source of the current user's UID, used both to hide the toggle on one's own row and as the
	 * follower in the follow requests.
	 */
	private SharePreferenceUtil preferenceUtil;

	public CommMemberListAdapter(Context mContext) {
		this.mContext = mContext;
		this.inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The preference helper is fetched once in the constructor rather than on every bind.
		preferenceUtil = SharePreferenceUtil.getInstance(mContext);
	}

	public void setBeanList(List<CommMemberListBean.DataBean> list) {
		this.beanList = list;
		notifyDataSetChanged();
	}

	public void clear() {
		if (beanList != null) {
			beanList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// beanList is null until setBeanList is called, and getCount then reports 0 rows.
		return beanList != null ? beanList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return beanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.member_list_item_layout,
					parent, false);
			holder.icon = (RoundedImageView) convertView
					.findViewById(R.id.member_item_icon);
			holder.isAttent = (TextView) convertView
					.findViewById(R.id.member_item_isAttent_text);
			holder.name = (TextView) convertView
					.findViewById(R.id.member_item_name);
			holder.school = (TextView) convertView
					.findViewById(R.id.member_item_school);
			holder.achieveCount = (TextView) convertView
					.findViewById(R.id.member_item_achieve);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listener and the reply callbacks below can read and update
		// this row's item.
		final CommMemberListBean.DataBean item = beanList.get(position);
		if (item != null) {
			// The school, avatar, own-row check and name are only updated when the item has a user
			// object.
			if (item.getUser() != null) {
				if (!StringUtils.isEmpty(item.getUser().getSchool())) {
					holder.school.setText(item.getUser().getSchool());
				} else {
					holder.school.setText("");
				}
				// The avatar path is appended to HttpPath.PicPath. An empty path shows the default
				// head image straight away.
				if (!StringUtils.isEmpty(item.getUser().getHead())) {
					ImageLoader.getInstance().displayImage(
							HttpPath.PicPath + item.getUser().getHead(),
							holder.icon,
							ImageLoadOptions
									.getOptions(R.drawable.login_head));
				} else {
					holder.icon.setImageResource(R.drawable.login_head);
				}
				// Hides the toggle when the stored UID equals this member's user id, so users see
				// no follow button on their own row.
				if (preferenceUtil.getUID().equals(item.getUser().getId())) {
					holder.isAttent.setVisibility(View.GONE);
				} else {
					holder.isAttent.setVisibility(View.VISIBLE);
				}

				if (!StringUtils.isEmpty(item.getUser().getName())) {
					holder.name.setText(item.getUser().getName());
				} else {
					holder.name.setText("");
				}
			}
			// Any value other than 1 counts as not followed and is stored back as 0. For example,
			// an isAttent of 2 shows "+关注" and becomes 0, so the click check below agrees with the
			// label.
			if (item.getIsAttent() == 1) {
				holder.isAttent.setText("已关注");
				holder.isAttent
						.setTextColor(mContext.getResources().getColor(
								R.color.base_color_text_9));
				item.setIsAttent(1);
			} else {
				holder.isAttent.setText("+关注");
				holder.isAttent.setTextColor(mContext.getResources().getColor(
						R.color.comm_details_introduce));
				item.setIsAttent(0);
			}
			// The three counts are joined into one line. For example, 3, 5 and 12 give
			// "3帖子·5社区成果·12名关注者".
			holder.achieveCount.setText(item.getPostCount() + "帖子·"
					+ item.getAchieveCount() + "社区成果·" + item.getFansCount()
					+ "名关注者");
		}

		// The holder is copied into a final local so the anonymous listener and the callbacks can
		// reach its views.
		final ViewHolder holder1 = holder;
		// The listener is set again on every bind, so a reused view always acts on the item at the
		// current position.
		holder1.isAttent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A flag of 0 means the member is not followed yet, so the tap sends a follow
				// request.
				if (item.getIsAttent() == 0) {
					// setFans receives the member's userId as a string, plus the current UID.
					HttpResponseUtils.getInstace(mContext, null).postJson(
							HttpPath.addFans,
							HttpPostParams.getInstance()
									.setFans(item.getUserId() + "",
											preferenceUtil.getUID()),
							BaseData.class, new PostCommentResponseListener() {
								@Override
								public void requestCompleted(Object object)
										throws JSONException {
									// A null reply, or a status other than 0, leaves the label and
									// the flag unchanged.
									if (object == null) {
										return;
									}
									BaseData baseData = (BaseData) object;
									if (baseData != null
											&& baseData.getStatus() == 0) {
										// The captured views are updated at once.
										// notifyDataSetChanged then redraws the visible rows from
										// the updated item flags.
										holder1.isAttent.setText("已关注");
										holder1.isAttent
												.setTextColor(mContext
														.getResources()
														.getColor(
																R.color.base_color_text_9));
										item.setIsAttent(1);
										notifyDataSetChanged();
									}
								}
							});
				} else {
					// Any flag other than 0 sends an unfollow request with the same two ids.
					HttpResponseUtils.getInstace(mContext, null).postJson(
							HttpPath.removeFans,
							HttpPostParams.getInstance()
									.setFans(item.getUserId() + "",
											preferenceUtil.getUID()),
							BaseData.class, new PostCommentResponseListener() {
								@Override
								public void requestCompleted(Object object)
										throws JSONException {
									if (object == null) {
										return;
									}
									BaseData baseData = (BaseData) object;
									if (baseData != null
											&& baseData.getStatus() == 0) {
										// After a successful unfollow, the label and colour switch
										// back to the not-followed state and the flag is set to 0,
										// so the next tap follows again.
										holder1.isAttent.setText("+关注");
										holder1.isAttent
												.setTextColor(mContext
														.getResources()
														.getColor(
																R.color.comm_details_introduce));
										item.setIsAttent(0);
										notifyDataSetChanged();
									}
								}
							});
				}
			}
		});
		return convertView;
	}

	class ViewHolder {

		/**
		 * Views found once when the row is inflated and reused through the tag. isAttent is the
		 * follow toggle, and achieveCount holds the combined counts line.
		 */
		private RoundedImageView icon;
		private TextView isAttent;
		private TextView name;
		private TextView school;
		private TextView achieveCount;
	}
}
