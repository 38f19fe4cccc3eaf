/*
 * Lists the users the current user has blocked, lets them pick entries, and sends the picked ids
 * to the server to unblock them. On creation it fetches the list and hands it to BlackListAdapter,
 * which keeps the selections. The adapter reports the selected count back through showDelte to
 * show or hide the remove bar. The title-bar right button selects every row and the cancel button
 * clears the selection. After a non-null removal response it shows the server message and closes
 * the screen instead of reloading the list.
 */
package com.quarinia.fenghuangss.chat.group;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 黑名单界面，可以删除黑名单
 */
public class BlackListActivity extends BaseActivity{
	private ListView listView;
	private BlackListAdapter adapter;
	private LinearLayout ll_remove;
	private SharePreferenceUtil preferenceUtil;
	private UserListDAO userListDAO;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("黑名单");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightButton().setText("全选");
		getRightButton().setTextColor(getResources().getColor(R.color.white));
		setContentView(R.layout.activity_blacklist);
		initView();
		// initView must run first, since getBlackList uses the progress dialog, preference helper
		// and adapter it creates.
		getBlackList();
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	@Override
	protected void onRightClick(View v) {
		super.onRightClick(v);
		// Select-all marks every row, and through the adapter's callback the remove bar appears
		// only if the list has at least one row.
		adapter.selectall();
	}

	private void initView() {
		progressDialog = MyProgressDialog.getInstance(this);
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		listView = (ListView) findViewById(R.id.listview);
		ll_remove = (LinearLayout) findViewById(R.id.ll_remove);//删除linearLayout
		findViewById(R.id.btn_remove).setOnClickListener(clickListener);
		findViewById(R.id.btn_cancel).setOnClickListener(clickListener);
		// Replaced by the server response when getBlackList completes.
		userListDAO = new UserListDAO();
		adapter = new BlackListAdapter(this);
		listView.setAdapter(adapter);
	}
	/**
	 * 当adapter选择
	 * @param i
	 */
	public void showDelte(int i) {//当用户选择了条目，显示删除按钮，并点击事件
		// Any positive count shows the remove bar and zero hides it; for example, unticking the
		// last selected row passes 0.
		if (i > 0) {
			ll_remove.setVisibility(View.VISIBLE);//删除按钮可见
		} else {
			ll_remove.setVisibility(View.GONE);
		}
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_remove:
				// The adapter's last getSelectCount call builds this comma-joined id string, for
				// example "12,40" for two selected rows.
				String removeUserId = adapter.getResult();
				removeBlackList(removeUserId);
				break;
			case R.id.btn_cancel://点击取消
				adapter.cancelAll();//全部取消
				break;
			default:
				break;
			}
		}
	};
	public void removeBlackList(String removeUserId) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_removeBlack, HttpPostParams.getInstance().openfire_removeBlack(
				preferenceUtil.getGUID(), preferenceUtil.getUID(), removeUserId), BaseModel.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						BaseModel m = (BaseModel) response;
						showToast(m.getMsg());
						// On success the screen closes rather than reloading; opening it again
						// fetches the list afresh through localOnCreate.
						onBackPressed();
					}
				});
	}
	public void getBlackList() {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_findMyBlackUser, HttpPostParams.getInstance().openfire_findMyBlackUser(
				preferenceUtil.getGUID(), preferenceUtil.getUID()), UserListDAO.class, new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						userListDAO = (UserListDAO) response;
						// setList also clears every selection and hides the remove bar, so ticks
						// from an earlier list do not carry over.
						adapter.setList(userListDAO.getData());
					}
				});
	}
}
