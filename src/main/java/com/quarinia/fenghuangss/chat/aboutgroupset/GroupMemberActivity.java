/*
 * Shows the members of one group. On create it reads the group id from the "id" extra and posts it
 * with the stored GUID and UID to the find-all-users-by-group request. It passes the returned user
 * list to MemberAdapter, which fills the ListView with one name-and-avatar row per member. The
 * progress dialog opens before the request and is cancelled in the callback. The title gains the
 * member count once data arrives.
 */
package com.quarinia.fenghuangss.chat.aboutgroupset;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 群成员
 * Read-only list of the members of the group in the "id" extra, opened from the group profile by
 * a member.
 */
public class GroupMemberActivity extends BaseActivity {

	private ListView listView;
	private MemberAdapter adapter;
	/**
	 * May be null if the caller sent no "id" extra; it is passed to the request as it is.
	 */
	private String groupId;
	private SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("群成员");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.listview);
		// Must be set before getGroupMember runs, because that method shows this dialog and hands
		// it to HttpResponseUtils.
		progressDialog = MyProgressDialog.getInstance(this);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		groupId = getIntent().getStringExtra("id");

		listView = (ListView) findViewById(R.id.listview);
		adapter = new MemberAdapter();
		listView.setAdapter(adapter);
		// The request is started last, so the adapter is already attached when the callback calls
		// setList.
		getGroupMember();
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	//获取群成员
	private void getGroupMember() {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
				HttpPath.openfire_findAllUserByGroup,
				HttpPostParams.getInstance().openfire_findAllUserByGroup(preferenceUtil.getGUID(), preferenceUtil.getUID(), groupId),
				UserListDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						// A null response leaves the empty list and the plain title in place.
						if (response == null) {
							return;
						}
						UserListDAO dao = (UserListDAO) response;
						if (dao.getData() != null) {
							// For example, 12 returned users give the title "群成员(12)".
							setTitle("群成员(" + dao.getData().size() + ")");
							adapter.setList(dao.getData());
						}
					}
				});
	}

	private class MemberAdapter extends BaseAdapter {
		/**
		 * Starts empty so getCount returns 0 until the response arrives.
		 */
		private List<UserInfoDAO> list = new ArrayList<UserInfoDAO>();

		public void setList(List<UserInfoDAO> list) {
			// Keeps the caller's list object itself rather than a copy.
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list.size();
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
			// A recycled row is reused, but its two child views are still looked up on every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(GroupMemberActivity.this).inflate(R.layout.group_member_item, parent, false);
			}
			ImageView head = (ImageView) convertView.findViewById(R.id.group_member_item_head);
			TextView name = (TextView) convertView.findViewById(R.id.group_member_item_name);
			UserInfoDAO user = list.get(position);
			name.setText(user.getName());
			// The avatar URL is PicPath followed by the user's head path, with outer whitespace
			// trimmed from the joined string.
			ImageLoader.getInstance().displayImage((HttpPath.PicPath + user.getHead()).trim(), head,
					ImageLoadOptions.getOptions(R.drawable.personal_center_head));
			return convertView;
		}
	}
}
