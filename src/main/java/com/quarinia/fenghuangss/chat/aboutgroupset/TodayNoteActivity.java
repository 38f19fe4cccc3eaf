/*
 * Lets the user enter a topic for a group chat, post it to the server, and then return to the chat
 * screen. The group id comes from the "id" intent extra. Tapping submit checks the text, then
 * publishNote sends the session GUID, user UID, group id and topic. When a reply arrives, its
 * message is shown and ChatActivity is brought back to the front.
 */
package com.quarinia.fenghuangss.chat.aboutgroupset;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.im.ui.ChatActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class TodayNoteActivity extends BaseActivity{
	private SharePreferenceUtil preferenceUtil;
	private EditText et_todayNote;
	private String groupId;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("今日话题");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_today_note);
		initView();
	}
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}


	private void initView() {
		// Read once here, so every later submit posts for the same group; it is null if the
		// launcher set no "id" extra.
		groupId=getIntent().getStringExtra("id");
		preferenceUtil=SharePreferenceUtil.getInstance(this);
		progressDialog=MyProgressDialog.getInstance(this);
		et_todayNote=(EditText) findViewById(R.id.et_todyNote);
		findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimmed first, so whitespace-only input such as "  " becomes "" and shows the
				// prompt instead of posting.
				if(TextUtils.isEmpty(et_todayNote.getText().toString().trim())){
					showToast("请输入内容");
					return;
				}
				publishNote(groupId, et_todayNote.getText().toString().trim()); 
			}
		});
	}
	public void publishNote(String groupId,String topic){
		// Shown before the request; the listener cancels it in both reply branches.
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_addTopic, HttpPostParams.getInstance().openfire_addTopic(preferenceUtil.getGUID(), preferenceUtil.getUID(), groupId, topic), BaseModel.class, new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(Object paramObject) throws JSONException {
				progressDialog.cancleProgress();
				// A null reply only dismisses the dialog, so the typed topic stays and the user
				// can submit again.
				if(paramObject==null){
					return;
				}else{
					BaseModel baseModel=(BaseModel) paramObject;
					showToast(baseModel.getMsg());
					Intent intent=new Intent(TodayNoteActivity.this, ChatActivity.class);
					// CLEAR_TOP finishes any activities above an existing ChatActivity, this
					// screen included, instead of stacking a second chat screen.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
			}
		});	
	}
}
