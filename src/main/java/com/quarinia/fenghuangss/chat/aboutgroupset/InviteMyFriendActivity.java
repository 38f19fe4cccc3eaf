/*
 * Shows a checklist of users and invites the checked ones into a group. The group id comes from
 * the "id" intent extra. On create the screen posts that id to the find-all-users-by-group
 * endpoint, passes the returned data through the application's getGrooupMember and hands the
 * result to InviteMyFriendAdapter. The adapter owns the selection: the right button checks every
 * row, and the adapter shows or hides the action bar through showDelte. The action button sends
 * the adapter's comma-separated id string to the invite endpoint; a non-null reply is shown as a
 * toast and the screen closes.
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
import com.quarinia.fenghuangss.baseui.BaseApplication;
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

public class InviteMyFriendActivity extends BaseActivity {

	private InviteMyFriendAdapter adapter;
	private ListView listView;
	private LinearLayout ll_remove;
	private String groupId;
	
	private BaseApplication application;
	private SharePreferenceUtil preferenceUtil;
	private List<UserInfoDAO> myFriends;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("我的好友");
		this.getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightButton().setText("全选");
		// Reuses the blacklist layout; initView relabels its remove button so it acts as the
		// invite button.
		setContentView(R.layout.activity_blacklist);
		initView();
		// Must run after initView, since the request reads groupId and preferenceUtil and the
		// reply fills the adapter created there.
		getGroupMember();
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
		groupId = getIntent().getStringExtra("id");
		application = BaseApplication.getInstance();
		preferenceUtil = SharePreferenceUtil.getInstance(InviteMyFriendActivity.this);
		progressDialog = MyProgressDialog.getInstance(this);
		listView = (ListView) findViewById(R.id.listview);
		ll_remove = (LinearLayout) findViewById(R.id.ll_remove);
		
		
		Button btn_remove = (Button) findViewById(R.id.btn_remove);
		btn_remove.setOnClickListener(clickListener);
		btn_remove.setText("邀请加入");
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		
		myFriends = new ArrayList<UserInfoDAO>();
		adapter = new InviteMyFriendAdapter(InviteMyFriendActivity.this);
		listView.setAdapter(adapter);
	}

	/**
	 * Called by the adapter after each selection change with the number of checked rows. The bar
	 * holding the invite and cancel buttons stays visible only while that count is above zero.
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
	
	//获取我的好友
	public void getGroupMember(){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(InviteMyFriendActivity.this,progressDialog).postJson(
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
						if(userDao.getData() != null){
							// The adapter shows whatever getGrooupMember returns for the raw user
							// data, not the raw list itself, and setList also clears any earlier
							// selection. A reply with null data leaves the current list in place.
							myFriends = application.getGrooupMember(userDao.getData());
							Log.i(TAG, "-----------------myFriends--->>"+myFriends);
							adapter.setList(myFriends);
						}
					}
				});
	}
	
	//邀请加入群
	public void inviteFriends(String memberIds){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(InviteMyFriendActivity.this,progressDialog).postJson(
				HttpPath.openfire_inviteJoinGroup,
				HttpPostParams.getInstance().openfire_inviteJoinGroup(preferenceUtil.getGUID(), preferenceUtil.getUID(), groupId, memberIds),
				BaseModel.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response)throws JSONException {
						progressDialog.cancleProgress();
						if(response == null){
							return;
						}
						BaseModel baseModel = (BaseModel)response;
						showToast(baseModel.getMsg());
						// Any non-null reply closes the screen, whatever message the server sent.
						onBackPressed();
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
			case R.id.btn_remove:
				// getResult returns the id string built by the adapter's most recent selection
				// count, for example "17,42" when the rows with those ids are checked.
				inviteFriends(adapter.getResult());
				break;
			}
		}
	};
}
