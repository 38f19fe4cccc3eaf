/*
 * Lets the user change a group's validation setting with three radio buttons and post it to the
 * server. The group arrives as the serialized "groupDetail" extra, and its stored value decides
 * which button starts checked. The check-change listener keeps the validate field in step with the
 * selection, and the submit button posts that field with the group id. On a non-null reply the
 * value is broadcast under the action "validate" and the screen closes.
 */
package com.quarinia.fenghuangss.chat.aboutgroupset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.GroupDetailDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class GroupValidateActivity extends BaseActivity{

	private GroupDetailDAO groupDetailDAO;
	private SharePreferenceUtil preferenceUtil;
	private RadioGroup radioGroup;
	private RadioButton radio0,radio1,radio2;
	private Button btn_submit;
	
	/**
	 * Code posted on submit, 0, 1 or 2 as mapped from the buttons below; it keeps the group's
	 * current value until the user picks another button.
	 */
	private int validate = 0;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("验证设置");
		this.getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_group_validate);
		initView();
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	
	private void initView() {
		groupDetailDAO = (GroupDetailDAO) getIntent().getSerializableExtra("groupDetail");
		preferenceUtil = SharePreferenceUtil.getInstance(GroupValidateActivity.this);
		progressDialog = MyProgressDialog.getInstance(this);
		
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		// The stored value must be a decimal integer string, or Integer.valueOf throws. Buttons
		// and codes do not match by index: a stored "0" checks radio1 and "1" checks radio0. Any
		// other value checks no button and is posted back unchanged if submit is pressed without a
		// new choice.
		validate = Integer.valueOf(groupDetailDAO.getValidate());
		switch(validate){
		case 0:
			radio1.setChecked(true);
			break;
		case 1:
			radio0.setChecked(true);
			break;
		case 2:
			radio2.setChecked(true);
			break;
		}
		
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Inverse of the mapping above, so reopening the screen after saving checks the
				// same button again.
				switch(checkedId){
				case R.id.radio0:
					validate = 1;
					break;
				case R.id.radio1:
					validate = 0;
					break;
				case R.id.radio2:
					validate = 2;
					break;
				}
			}
		});
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setValidate(groupDetailDAO.getId(), validate);
			}
		});
		
	}

	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	
	public void setValidate(String groupId,int validate){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(GroupValidateActivity.this,progressDialog).postJson(
				HttpPath.openfire_updateGroupValidate,
				HttpPostParams.getInstance().openfire_updateGroup(preferenceUtil.getGUID(),preferenceUtil.getUID(), groupId,validate+""),
				BaseModel.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						progressDialog.cancleProgress();
						if(response == null){
							return;
						}
						BaseModel baseModel = (BaseModel)response;
						// Receivers of the "validate" action get the value that was posted, not a
						// value read back from the reply.
						Intent intent = new Intent("validate");
						intent.putExtra("validate", validate);
						GroupValidateActivity.this.sendBroadcast(intent);
						finish();
					}
				});
	}
}
