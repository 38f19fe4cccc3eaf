/*
 * Shows the profile received in the "userInfo" extra, with nickname and real name editable in
 * place. initView reads the extra, asks for storage permission and finds the views; setView then
 * fills them. The address is filled only once CityUtils has been obtained, either at once if
 * permission is already granted or later in onRequestPermissionsResult, which calls setView again.
 * The right icon passes the same object to EditMyInfoActivity. On back, the trimmed names are
 * compared with the originals, and an update is posted only if one has changed.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.login.GetCodeNameUtil;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class MyInfoActivity extends BaseActivity {

	private EditText et_nickName;
	private EditText et_name;
	private TextView tv_id_cards;
	private TextView tv_address;
	private TextView tv_school;
	private TextView tv_role;
	private TextView tv_discipline;
	private TextView tv_grade;
	private TextView tv_teach_version;
	private TextView tv_teach_year;
	private TextView tv_job_title;

	/**
	 * Stays null until storage permission is granted; setView leaves the address blank while it is
	 * null.
	 */
	private CityUtils cityUtils;
	private SharePreferenceUtil preferenceUtil;
	private UserInfoDAO userInfoDAO;
	/**
	 * Rows 7 to 10 are hidden for role code 3.
	 */
	private TableRow tableRow7;
	private TableRow tableRow8;
	private TableRow tableRow9;
	private TableRow tableRow10;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_my_info);
		setTitle("我的档案");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.my_info_edit));
		initView();
		setView(userInfoDAO);
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}

	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		Intent intent = new Intent(this, EditMyInfoActivity.class);
		intent.putExtra("userInfo", userInfoDAO);
		startActivity(intent);
		// Finishing here takes this screen off the back stack, so leaving the edit screen does not
		// return to this copy of the profile.
		finish();
	}

	/**
	 * Returns true when the API level is below 23 or write permission is already held. Otherwise
	 * it requests read and write permission under request code 1 and returns false, and the answer
	 * arrives later in onRequestPermissionsResult.
	 */
	public static boolean isGrantExternalRW(Activity activity) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(
		        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			activity.requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
			        Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
			return false;
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Index 1 is the write permission, because the request listed read first and write second;
		// at least two results are required before it is read.
		if (requestCode == 1 && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			cityUtils = CityUtils.getInstance();
			setView(userInfoDAO);
		}
	}

	private void initView() {
		// The object must be present, because setView reads its fields directly.
		userInfoDAO = (UserInfoDAO) getIntent().getSerializableExtra("userInfo");

		// Called before the view lookups; if permission is already granted, cityUtils is ready
		// when localOnCreate calls setView.
		if (isGrantExternalRW(this)) {
			cityUtils = CityUtils.getInstance();
		}
		preferenceUtil = SharePreferenceUtil.getInstance(this);
		progressDialog = MyProgressDialog.getInstance(this);
		et_nickName = (EditText) findViewById(R.id.et_nickName);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_id_cards = (TextView) findViewById(R.id.tv_id_cards);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_school = (TextView) findViewById(R.id.tv_school);
		tv_role = (TextView) findViewById(R.id.tv_role);
		tv_discipline = (TextView) findViewById(R.id.tv_discipline);
		tv_grade = (TextView) findViewById(R.id.tv_grade);
		tv_teach_version = (TextView) findViewById(R.id.tv_teach_version);
		tv_teach_year = (TextView) findViewById(R.id.tv_teach_year);
		tv_job_title = (TextView) findViewById(R.id.tv_job_title);

		tableRow7 = (TableRow) findViewById(R.id.tableRow7);
		tableRow8 = (TableRow) findViewById(R.id.tableRow8);
		tableRow9 = (TableRow) findViewById(R.id.tableRow9);
		tableRow10 = (TableRow) findViewById(R.id.tableRow10);

	}

	public void setView(UserInfoDAO userInfoDAO) {
		et_nickName.setText(userInfoDAO.getName());
		et_name.setText(userInfoDAO.getRealName());
		tv_id_cards.setText(userInfoDAO.getIdcard());
		if (cityUtils != null) {
			String privinceName = cityUtils.getProvinceNameById(userInfoDAO.getAddr1());
			String cityName = cityUtils.getCityNameById(userInfoDAO.getAddr2());
			String areaName = cityUtils.getAreaNameById(userInfoDAO.getAddr3());

			// For the four municipalities the province part is dropped, so the address is city
			// plus area; for other regions it is province plus city plus area.
			if ("北京市".equals(privinceName) || "天津市".equals(privinceName) || "上海市".equals(privinceName)
			        || "重庆市".equals(privinceName)) {
				tv_address.setText(cityName + areaName);
			} else {
				tv_address.setText(privinceName + cityName + areaName);
			}
		}
		tv_school.setText(userInfoDAO.getSchool());

		// The role code is parsed from a string; codes other than 1, 2 and 3 leave tv_role
		// unchanged and all rows visible.
		switch (Integer.valueOf(userInfoDAO.getRoleCode())) {
			case 1:
				tv_role.setText("教师");
				break;
			case 2:
				tv_role.setText("班主任");
				break;
			case 3:
				tv_role.setText("教育管理");
				tableRow7.setVisibility(View.GONE);
				tableRow8.setVisibility(View.GONE);
				tableRow9.setVisibility(View.GONE);
				tableRow10.setVisibility(View.GONE);
				break;
		}
		// Subject, grade, teaching version and job level are stored as codes and turned into names
		// using lists held by the application object.
		tv_discipline.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getSubject(),
		        BaseApplication.getInstance().getSubjectList()));// 学科
		tv_grade.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getGrade(),
		        BaseApplication.getInstance().getGradeList()));// 学段
		tv_teach_version.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getVersion(),
		        BaseApplication.getInstance().getVersionList()));// 教学版本
		// Keeps the text before the first dot, so a seniority of "12.0" is shown as "12".
		tv_teach_year.setText(userInfoDAO.getSeniority().subSequence(0,
		        userInfoDAO.getSeniority().indexOf(".")));
		tv_job_title.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getJoblevel(),
		        BaseApplication.getInstance().getJobjectList()));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		String newNickName = et_nickName.getText().toString().trim();
		String newName = et_name.getText().toString().trim();
		// If either name is empty, a toast is shown and nothing is posted.
		if (TextUtils.isEmpty(newNickName) || TextUtils.isEmpty(newName)) {
			showToast("姓名不能为空");
			return;
		}
		// Posts only when at least one name differs from the received profile; leaving without
		// changes sends no request.
		if (!newNickName.equals(userInfoDAO.getName()) || !newName.equals(userInfoDAO.getRealName())) {
			modify(newNickName, newName);
		}
		finish();
	}

	public void modify(String nickName, String newName) {
		// Unlike the other screens' requests, the dialog is not shown before this post; it is only
		// passed to the helper.
		HttpResponseUtils.getInstace(this, progressDialog).postJson(
		        HttpPath.center_updateUser,
		        HttpPostParams.getInstance().center_updateUser(preferenceUtil.getGUID(),
		                preferenceUtil.getUID(), nickName, newName),
		        BaseModel.class, new PostCommentResponseListener() {
			        @Override
			        public void requestCompleted(Object object) throws JSONException {
				        progressDialog.cancleProgress();
				        if (object == null) {
					        return;
				        }

			        }
		        });
	}
}
