/*
 * Lets the user publish a post with a title, keywords and content. Tapping btn_publish trims the
 * three fields, and judgeData requires each to be non-empty. publishPost then sends them with the
 * stored GUID and UID to the mobel_addPost endpoint, showing the progress dialog until the
 * response arrives. Any non-null response shows the server message and closes the screen.
 */
package com.quarinia.fenghuangss.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

/**
 * 发表帖子
 */
public class PublishPostActivity extends BaseActivity {

	private SharePreferenceUtil preferenceUtil;
	private EditText et_title,et_key,et_content;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("发帖");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_publish_post);
		initView();
	}
	
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		et_title = (EditText) findViewById(R.id.et_title);
		et_key = (EditText) findViewById(R.id.et_key);
		et_content = (EditText) findViewById(R.id.et_content);
		findViewById(R.id.btn_publish).setOnClickListener(clickListener);
	}
	
	/**
	 * Created as a field initializer, so it already exists when localOnCreate runs initView and
	 * attaches it to the button.
	 */
	View.OnClickListener clickListener =  new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.btn_publish:
					String title = et_title.getText().toString().trim();
					String key = et_key.getText().toString().trim();
					String content = et_content.getText().toString().trim();
					if(judgeData(title, key, content)){
						publishPost(title, key, content);
					}
				break;
			
			}
		}
	};

	/**
	 * Fields are checked in the order title, keywords, content, and only the first empty one gets
	 * a toast; e.g. a blank title and blank content show just 请输入标题.
	 */
	public boolean judgeData(String title,String key,String content){
		if(TextUtils.isEmpty(title)){
			showToast("请输入标题");
			return false;
		}
		if(TextUtils.isEmpty(key)){
			showToast("请输入关键词");
			return false;
		}
		if(TextUtils.isEmpty(content)){
			showToast("请输入内容");
			return false;
		}
		return true;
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
	
	/**
	 * 发帖
	 */
	public void publishPost(String title,String key,String content){
		// The dialog is shown before the request and cancelled first thing in requestCompleted,
		// whatever the result.
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.mobel_addPost, 
				HttpPostParams.getInstance().mobel_addPost(preferenceUtil.getGUID(), preferenceUtil.getUID(), title, key, content), 
				BaseModel.class, new PostCommentResponseListener() {
					
					@Override
					public void requestCompleted(Object result) throws JSONException {
						progressDialog.cancleProgress();
						// A null result keeps the screen open and shows a failure toast.
						if(result == null){
							showToast("操作失败！");
							return;
						}
						BaseModel baseModel = (BaseModel) result;
						// The status is not inspected: any non-null BaseModel shows its message
						// and closes the screen.
						showToast(baseModel.getMsg());
						onBackPressed();
					}
				});
	}
}
