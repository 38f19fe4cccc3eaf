/*
 * Lists a group's members with checkboxes and removes the checked ones from the group. The group
 * id comes from the "id" extra. On create, and again after each successful removal, the members
 * are fetched from the find-all-users-by-group endpoint, and the current user's own entry is
 * dropped. The list then goes to ManagerMembertAdapter, which resets the selection. The adapter
 * tracks checked rows, shows or hides the action bar through showDelte, and builds the
 * comma-separated id string that the remove button posts to the delete-user-from-group endpoint.
 */
package com.quarinia.fenghuangss.chat.aboutgroupset;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ManageGroupMemberActivity extends BaseActivity {

	private ManagerMembertAdapter adapter;
	private ListView listView;
	private LinearLayout ll_remove;
	
	private String groupId;
	private SharePreferenceUtil preferenceUtil;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("群成员管理");
		this.getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightButton().setText("全选");
		// Shares the blacklist layout; initView relabels its remove button for removing members.
		setContentView(R.layout.activity_blacklist);
		initView();
		// groupId is set only in initView, so this call must come after it.
		getGroupMember(groupId);
	}
	
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	
	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		adapter.selectall();
	}
	
	private void initView() {
		progressDialog = MyProgressDialog.getInstance(this);
		preferenceUtil = SharePreferenceUtil.getInstance(ManageGroupMemberActivity.this);
		groupId = getIntent().getStringExtra("id");
		
		adapter = new ManagerMembertAdapter(ManageGroupMemberActivity.this);
		listView = (ListView) findViewById(R.id.listview);
		ll_remove = (LinearLayout) findViewById(R.id.ll_remove);
		
		Button btn_remove = (Button) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(clickListener);
		btn_remove.setText("移除群");
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		listView.setAdapter(adapter);
	}

	/**
	 * Called by the adapter with the current checked count; the remove and cancel bar shows only
	 * while at least one row is checked.
	 */
	public void showDelte(int count) {
		if(count > 0){
			ll_remove.setVisibility(View.VISIBLE);
		}else{
			ll_remove.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	//获取群成员
	public void getGroupMember(final String groupId){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(ManageGroupMemberActivity.this,progressDialog).postJson(
				HttpPath.openfire_findAllUserByGroup,
				HttpPostParams.getInstance().openfire_findAllUserByGroup(preferenceUtil.getGUID(), preferenceUtil.getUID(), groupId),
				UserListDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)throws JSONException {
						progressDialog.cancleProgress();
						if(response == null){
							return;
						}
						UserListDAO userDao = (UserListDAO)response;
						List<UserInfoDAO> userListDAOs = new ArrayList<UserInfoDAO>();
						userListDAOs = userDao.getData();
						// The list is filtered in place before setList, so the signed-in user's
						// own entry is not offered for removal.
						screening(userListDAOs);
						
						adapter.setList(userListDAOs);
					}
				});
	}
	
	/**
	 * Removes the first entry whose id equals the stored user id. Returning right after the remove
	 * keeps the for-each loop from stepping over the list it just changed. Any later entries with
	 * the same id stay in the list.
	 */
	public void screening(List<UserInfoDAO> userListDAOs){
		for (UserInfoDAO userInfoDAO : userListDAOs) {
			if(userInfoDAO.getId().equals(preferenceUtil.getUID())){
				userListDAOs.remove(userInfoDAO);
				return;
			}
		}
	}
	
	//移除群成员
	public void removeGroupMember(final String groupId,String memberIds){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(ManageGroupMemberActivity.this,progressDialog).postJson(
				HttpPath.openfire_delUserFromGroup,
				HttpPostParams.getInstance().openfire_delUserFromGroup(preferenceUtil.getGUID(), preferenceUtil.getUID(), groupId, memberIds),
				BaseModel.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)throws JSONException {
						progressDialog.cancleProgress();
						if(response == null){
							return;
						}
						// Fetching again from the server, instead of dropping rows locally,
						// rebuilds the list. Through setList it also clears the old position-based
						// selection, which would otherwise point at shifted rows.
						getGroupMember(groupId);
					}
				});
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_cancel:	//取消
				adapter.cancelAll();
				break;
			case R.id.btn_remove:	//移除群成员
				// getResult holds the ids joined by the adapter's last getSelectCount, for example
				// "17,42".
				Log.i(TAG, "------------移除群成员------>>"+adapter.getResult());
				removeGroupMember(groupId, adapter.getResult());
				break;
			}
		}
	};
}
