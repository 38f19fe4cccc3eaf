/*
 * Collects a group name, an introduction and an avatar picture, then creates the group in two
 * server calls. The picture is uploaded first, and the first returned entry becomes the head value
 * of the creation request. The chosen picture comes back through onActivityResult: request code 1
 * reads the camera file and code 2 turns a gallery URI into a file path. In both cases the image
 * is compressed, shown in the avatar view and becomes the only entry in imageList. Submitting
 * proceeds only when both trimmed text fields are non-empty, and a non-null creation response
 * shows the server message and closes the screen.
 */
package com.quarinia.fenghuangss.chat.group;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.UpFilesListDAO;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageCompressUtil;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ShowPicDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 建群界面
 */
public class CreateGroupActivity extends BaseActivity{
	private SharePreferenceUtil preferenceUtil;
	private EditText et_groupName;
	private EditText et_groupIntro;
	private ImageView iv_groupHead;
	private Button btn_submit;
	/**
	 * Holds the paths of compressed images to upload; onActivityResult clears it before adding, so
	 * it holds at most one path.
	 */
	private List<String> imageList;
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("创建群组");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_create_group);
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
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		imageList = new ArrayList<String>();
		et_groupName = (EditText) findViewById(R.id.et_groupName);
		et_groupIntro = (EditText) findViewById(R.id.et_groupIntro);
		iv_groupHead = (ImageView) findViewById(R.id.iv_groupHead);
		iv_groupHead.setOnClickListener(clickListener);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(clickListener);
	}
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_groupHead:
				ShowPicDialog.showPicDialog(CreateGroupActivity.this);
				break;
			case R.id.btn_submit:
				// Both fields are trimmed, so input made only of spaces counts as empty in judge.
				String groupName = et_groupName.getText().toString().trim();
				String groupIntro = et_groupIntro.getText().toString().trim();
				if (judge(groupName, groupIntro)) {
					// The upload runs first because createGroup needs the uploaded file value as
					// the group head.
					uploadImage(imageList,groupName,groupIntro);
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Cleared on every OK result before the switch, so a new picture replaces the earlier
			// one.
			imageList.clear();
			switch (requestCode) {
			case 1:// 拍照
				// The image is read from the fixed CAMERA_PATH, not from data, and the path that
				// getimage returns is what gets stored and uploaded.
				String imagePath = ImageCompressUtil.getimage(Contants.CAMERA_PATH);
				imageList.add(imagePath);
				Bitmap headPort_bmp = BitmapFactory.decodeFile(imagePath);
				iv_groupHead.setImageBitmap(headPort_bmp);
				break;
			case 2:
				// 获取返回的图片
				Uri uri = data.getData();
				// Asks only for the DATA column, which holds the file path for media-store URIs.
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				String absolutePath = "";
				// A null URI skips the lookup and leaves imageList empty after the clear above.
				if (uri != null) {
					Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
					// Throws if the provider has no DATA column. A null cursor or one with no rows
					// leaves absolutePath empty, which the empty check catches.
					if (cursor != null && cursor.moveToFirst()) {
						int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						absolutePath = cursor.getString(columnIndex);
					}
					if (TextUtils.isEmpty(absolutePath)) {
						showToast("您选择的图片不存在");
						return;
					}
					// The compressed copy, not the original file, is both uploaded and displayed.
					String path = ImageCompressUtil.getimage(absolutePath);
					imageList.add(path);
					Bitmap bmp = BitmapFactory.decodeFile(path);
					iv_groupHead.setImageBitmap(bmp);
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Uploads the listed images with the base UID and GUID parameters, and on a non-null response
	 * passes the first returned entry to createGroup, so at least one image must have been chosen.
	 */
	public void uploadImage(List<String> imageList, final String groupName, final String groupIntro) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).UploadFileRequest(HttpPath.uploadFile, imageList, HttpPostParams.getInstance().baseParams(
				preferenceUtil.getUID(), preferenceUtil.getGUID()), UpFilesListDAO.class,
				new PostCommentResponseListener() {
					@Override
					public void requestCompleted(Object response) throws JSONException {
						// Each request runs its own progress dialog: it is cancelled here and
						// shown again at the start of createGroup.
						progressDialog.cancleProgress();
						if (response == null) {
							return;
						}
						UpFilesListDAO up = (UpFilesListDAO) response;
						createGroup(groupName,groupIntro, up.getData().get(0));
					}
				});
	}
	/**
	 * Sends GUID, UID, name, introduction and the uploaded head value; a null response leaves the
	 * screen open.
	 */
	public void createGroup(String groupName, String groupIntro,String head) {
		progressDialog.progressDialog();
		HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_addGroupApply, HttpPostParams.getInstance().openfire_addGroupApply(preferenceUtil.getGUID(), preferenceUtil.getUID(), groupName, groupIntro, head), BaseModel.class, new PostCommentResponseListener() {
			@Override
			public void requestCompleted(Object response) throws JSONException {
				progressDialog.cancleProgress();
				if (response == null) {
					return;
				}
				BaseModel m = (BaseModel) response;
				showToast(m.getMsg());
				onBackPressed();
			}
		});
	}
	/**
	 * 群名和群简介是否为空判断
	 * @param groupName
	 * @param groupIntro
	 * @return
	 */
	public boolean judge(String groupName,String groupIntro){
		// The name is checked first, so when both fields are empty only the name prompt appears.
		if(TextUtils.isEmpty(groupName)){
			showToast("群组名称不能为空！");
			return false;
		}
		if(TextUtils.isEmpty(groupIntro)){
			showToast("请输入群简介！");
			return false;
		} 
		return true;
	}
}
