/*
 * Shows another user's profile, which arrives as the serialized "userInfo" extra. From here the
 * current user can follow or unfollow that user, or send a friend request with a reason. One click
 * listener handles both buttons: the follow button calls attention or deleteAttention depending on
 * the stored flag, and the apply button calls apply. Each request sends the GUID and UID from
 * shared preferences along with the target user's id, and shows the progress dialog until the
 * reply. On a non-null reply it toasts the server message. The follow flag on the user object
 * keeps the button label and the next action in step.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;

public class ApplyFriendActivity extends BaseActivity{
	private EditText et_apply;
	private RoundedImageView iv_userHead;
	private TextView tv_name,tv_count;
	private Button btn_attention;
	private UserInfoDAO userInfoDAO;
	private SharePreferenceUtil preferenceUtil;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("好友申请");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_apply_friend);
		initView();
	}
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	private void initView() {
		preferenceUtil=SharePreferenceUtil.getInstance(this);
		progressDialog=MyProgressDialog.getInstance(this);
		// The caller must supply this extra, because initView and every click read its fields
		// directly.
		userInfoDAO=(UserInfoDAO) getIntent().getSerializableExtra("userInfo");
		et_apply=(EditText) findViewById(R.id.et_apply);
		iv_userHead=(RoundedImageView) findViewById(R.id.iv_attr);
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_count=(TextView) findViewById(R.id.tv_count);
		btn_attention=(Button) findViewById(R.id.btn_attention);
		btn_attention.setOnClickListener(clickListener);
		findViewById(R.id.btn_apply).setOnClickListener(clickListener);
		// The image URL is HttpPath.PicPath followed by the user's head path, and the load options
		// are built from the default head drawable.
		ImageLoader.getInstance().displayImage(HttpPath.PicPath+userInfoDAO.getHead(), iv_userHead,ImageLoadOptions.getOptions(R.drawable.personal_center_head));
		// For example, name "Alpha" with degree 3 displays as "Alpha", a tab, then "Lv3".
		tv_name.setText(userInfoDAO.getName()+"\tLv"+userInfoDAO.getDegree());
		// "1" means the user is already followed; any other value, "0" included, shows the follow
		// label.
		if(userInfoDAO.getIsAttention().equals("1")){
			btn_attention.setText("取消关注");
		}else {
			btn_attention.setText("+关注");
		}
	}
	View.OnClickListener clickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_apply:
				// The trimmed reason is sent as it is, even when empty.
				String reason = et_apply.getText().toString().trim();
				apply(reason);
				break;
			case R.id.btn_attention:
				// Branches on the stored flag rather than the button text, so the action matches
				// the state saved by the last successful reply.
				if(userInfoDAO.getIsAttention().equals("1")){
					deleteAttention(userInfoDAO.getId());
				}else {
					attention(userInfoDAO.getId());
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	public void attention(String userId){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_addAttention, HttpPostParams.getInstance().openfire_addAttention(preferenceUtil.getGUID(), preferenceUtil.getUID(), userId), BaseModel.class, new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(Object paramObject) throws JSONException {
				// Cancelled before the null check, so the dialog closes whether or not a reply
				// object arrived.
				progressDialog.cancleProgress();
				if(paramObject==null){
					return;
				}else{
					BaseModel baseModel=(BaseModel) paramObject;
					showToast(baseModel.getMsg());
					// The label and flag change together and only after a non-null reply, so after
					// a failed request the next click retries the same action.
					btn_attention.setText("取消关注");
					userInfoDAO.setIsAttention("1");
				}
			}
		});	
	}
	public void deleteAttention(String userId){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_deleteAttention, HttpPostParams.getInstance().openfire_deleteAttention(preferenceUtil.getGUID(), preferenceUtil.getUID(), userId), BaseModel.class, new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(Object paramObject) throws JSONException {
				progressDialog.cancleProgress();
				if(paramObject==null){
					return;
				}else{
					BaseModel baseModel=(BaseModel) paramObject;
					showToast(baseModel.getMsg());
					btn_attention.setText("+关注");
					// Resetting the flag to "0" makes the next click take the follow branch again.
					userInfoDAO.setIsAttention("0");
				}
			}
		});	
	}
	public void apply(String reason){
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_addFriendApply, HttpPostParams.getInstance().openfire_addFriendApply(preferenceUtil.getGUID(), preferenceUtil.getUID(),userInfoDAO.getId(), reason), BaseModel.class, new PostCommentResponseListener() {
			
			@Override
			public void requestCompleted(Object paramObject) throws JSONException {
				progressDialog.cancleProgress();
				if(paramObject==null){
					return;
				}else{
					BaseModel baseModel=(BaseModel) paramObject;
					showToast(baseModel.getMsg());
					// Closes this screen once the request is sent, returning to the previous
					// screen.
					onBackPressed();
				}
			}
		});	
	}
}
