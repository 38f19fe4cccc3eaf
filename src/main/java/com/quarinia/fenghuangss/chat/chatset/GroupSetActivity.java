/*
 * Shows the management screen for one group and sends each tapped row to a sub-screen. The group's
 * details arrive as a serialized "groupDetail" extra. Rows that need only the id pass it under
 * "id", and the info and validation screens get the whole object. A receiver for the "validate"
 * action writes changes into that held object, so later launches of those screens carry the
 * updated value. Disbanding asks for confirmation, sends a delete request, and on a non-null
 * response shows the server message and deletes the group's local chat history.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.GroupDetailDAO;
import com.quarinia.fenghuangss.chat.aboutgroupset.GroupValidateActivity;
import com.quarinia.fenghuangss.chat.aboutgroupset.InviteMyFriendActivity;
import com.quarinia.fenghuangss.chat.aboutgroupset.ManageGroupMemberActivity;
import com.quarinia.fenghuangss.chat.aboutgroupset.TodayNoteActivity;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DialogTipShow;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 群设置界面
 */
public class GroupSetActivity extends BaseActivity{
	/**
	 * Set once from the intent, shared by every click branch and changed in place by the receiver,
	 * so it must be non-null before any row is tapped.
	 */
	private GroupDetailDAO groupDetailDAO;
	/**
	 * Kept as a field so onDestroy can unregister the same instance that initView registered.
	 */
	private BroadcastReceiver receiver;
	private SharePreferenceUtil preferenceUtil;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("群组管理");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		// The content view must be set before initView, or its findViewById calls find no rows.
		setContentView(R.layout.activity_group_set);
		initView();
	}
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	private void initView() {
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		// Must be assigned before deleteGroup runs, because that method shows this dialog and its
		// callback cancels it.
		progressDialog = MyProgressDialog.getInstance(this);
		groupDetailDAO = (GroupDetailDAO) getIntent().getSerializableExtra("groupDetail");
		findViewById(R.id.ll_todayNote).setOnClickListener(clickListener);
		findViewById(R.id.ll_groupInfo).setOnClickListener(clickListener);//查看群信息
		findViewById(R.id.ll_applyFriend).setOnClickListener(clickListener);
		findViewById(R.id.ll_validation).setOnClickListener(clickListener);//群验证
		findViewById(R.id.ll_manage_groupMember).setOnClickListener(clickListener);
		findViewById(R.id.ll_group_disbanded).setOnClickListener(clickListener);//群解散
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The extra is read as an int, defaulting to 0 when absent, and stored as its
				// decimal string; for example 2 becomes "2".
				groupDetailDAO.setValidate(""+intent.getIntExtra("validate", 0));
			}
		};
		// Registered here and unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("validate");
		registerReceiver(receiver, filter);
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in initView; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(receiver);
	}
	
	/**
	 * One listener serves all six rows and picks the action by view id; ids with no matching case
	 * fall to default and do nothing.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.ll_todayNote://点击今日一贴
				intent = new Intent(GroupSetActivity.this, TodayNoteActivity.class);
				intent.putExtra("id", groupDetailDAO.getId());
				startActivity(intent);
				break;
			case R.id.ll_groupInfo://群信息点击查看
				intent = new Intent(GroupSetActivity.this, com.quarinia.fenghuangss.chat.aboutgroupset.GroupInfoActivity.class);
				intent.putExtra("groupDetail", groupDetailDAO);
				startActivity(intent);
				break;
			case R.id.ll_applyFriend://邀请好友点击
				intent = new Intent(GroupSetActivity.this, InviteMyFriendActivity.class);
				intent.putExtra("id", groupDetailDAO.getId());
				startActivity(intent);
				break;
			case R.id.ll_validation://群验证
				intent = new Intent(GroupSetActivity.this,GroupValidateActivity.class);
				intent.putExtra("groupDetail", groupDetailDAO);
				startActivity(intent);
				break;
			case R.id.ll_manage_groupMember://管理群成员
				intent = new Intent(GroupSetActivity.this, ManageGroupMemberActivity.class);
				intent.putExtra("id", groupDetailDAO.getId());
				startActivity(intent);
				break;
			case R.id.ll_group_disbanded://点击解散
				// The dialog field is set before the confirm button can run, so the button's
				// listener can dismiss it; the delete request starts only after the user confirms.
				dialog = DialogTipShow.showDialog(GroupSetActivity.this, "您确认要解散改群吗？", new View.OnClickListener() {
					public void onClick(View v) {
						dialog.dismiss();
						deleteGroup(groupDetailDAO.getId());
					}
				});
				dialog.show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Holds the latest confirm dialog so the button listener inside it can reach it.
	 */
	private Dialog dialog;
	/**
	 * Sends the disband request with the stored GUID and UID plus the group id, showing the
	 * progress dialog until the callback cancels it.
	 */
	public void deleteGroup(final String id) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_delGroup, HttpPostParams.getInstance().openfire_delGroup(
				preferenceUtil.getGUID(), preferenceUtil.getUID(), id), BaseModel.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						// A null response ends here with no toast and no change to local history.
						if (response == null) {
							return;
						}
						BaseModel m = (BaseModel) response;
						showToast(m.getMsg());
						// The group id must parse as a long, or Long.valueOf throws
						// NumberFormatException before any history is deleted.
						MessageManager.getInstance(GroupSetActivity.this).delHistoryMessage(Long.valueOf(id),0,1);
					}
				});
	}
}
