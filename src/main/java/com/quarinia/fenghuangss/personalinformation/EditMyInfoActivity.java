/*
 * Lets the user view and edit their profile and submit it to the server. initView binds some
 * widgets and loads the user object passed in the intent. setClickListener binds the rest and
 * attaches the click and text listeners. setView then fills the form. For picker fields the
 * display name goes in the widget's text and the server code in its tag. On submit, judge copies
 * the form into userInfoDAO and validates it. modifyPersonalInfo posts the profile; only after a
 * non-null response does modify post the names and close the screen.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.ProvinceInfo;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.login.CityAdapter;
import com.quarinia.fenghuangss.login.CityDialogUtil;
import com.quarinia.fenghuangss.login.GetCodeNameUtil;
import com.quarinia.fenghuangss.login.OtherDialogAdapter;
import com.quarinia.fenghuangss.login.OtherDialogUtil;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EditMyInfoActivity extends BaseActivity {

	
	/**
	 * Application context, used for preferences and the HTTP helpers so they don't hold a
	 * reference to this activity.
	 */
	private Context context = BaseApplication.getInstance().getApplicationContext();
	private SharePreferenceUtil preferenceUtil;
	private CityUtils cityUtils;
	/**
	 * Holds the last list of areas loaded for a province, city or district dialog; each area click
	 * replaces it.
	 */
	private List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
	private CityAdapter cityAdapter;
	/**
	 * One adapter is shared by all code pickers; each click calls setData with that field's list
	 * before showing the dialog.
	 */
	private OtherDialogAdapter otherDialogAdapter; 
	
	private UserInfoDAO userInfoDAO;
	
	
	
	private EditText et_name,et_nickName,et_id_cards,et_teach_year;
	/**
	 * For the area and role/grade pickers, the text is the display name and the tag is the code
	 * that judge sends to the server.
	 */
	private EditText tv_area1, tv_area2, tv_area3, et_school,tv_role,tv_grade;
	private TextView tv_discipline, tv_teach_version, tv_job_title;
	private Button btn_submit;
	private TableRow tableRow7,tableRow8,tableRow9,tableRow10,tableRow11;
	/**
	 * Period code paired with the chosen grade. setView fills it from the profile; the grade
	 * watcher overwrites it on every text change. It is sent as-is by judge.
	 */
	private String userPeriod = "";
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_my_info);
		setTitle("我的档案");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		
		// initView must run first, since it sets userInfoDAO. setClickListener must also run
		// before setView: the area, school, role and grade widgets are only bound there, and
		// setView writes into them.
		initView();
		setClickListener();
		// After initView this is never null, because initView creates an empty object when the
		// extra is missing.
		if(userInfoDAO != null){
			setView(userInfoDAO);
		}
	}
	
	private void initView(){
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		progressDialog = MyProgressDialog.getInstance(this);
		try {
			 cityUtils = CityUtils.getInstance();
		} catch (Exception e) {
		}
		
		// Without a "userInfo" extra the form starts empty, and judge() writes into a new object.
		userInfoDAO = (UserInfoDAO) getIntent().getSerializableExtra("userInfo");
		if (userInfoDAO == null) {
			userInfoDAO = new UserInfoDAO();
		}

		otherDialogAdapter = new OtherDialogAdapter(this);
		
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_nickName = (EditText) findViewById(R.id.et_nickName);
		et_id_cards = (EditText) findViewById(R.id.et_id_cards);
		et_teach_year = (EditText) findViewById(R.id.et_teach_year);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		
		tableRow7 = (TableRow) findViewById(R.id.tableRow7);
		tableRow8 = (TableRow) findViewById(R.id.tableRow8);
		tableRow9 = (TableRow) findViewById(R.id.tableRow9);
		tableRow10 = (TableRow) findViewById(R.id.tableRow10);
		tableRow11 = (TableRow) findViewById(R.id.tableRow11);
	}
	
	
	@Override
	protected void onLeftImageViewClick(View v) {
		onBackPressed();
	}

	/**
	 * 显示个人信息
	 */

	public void setView(UserInfoDAO userInfoDAO) {
		if (null == userInfoDAO) {
			return;
		}
		// 身份证号
		if (!StringUtils.isEmpty(userInfoDAO.getIdcard())) {
			et_id_cards.setText(userInfoDAO.getIdcard() + "");
		}
		// 真实姓名
		if (!StringUtils.isEmpty(userInfoDAO.getRealName())) {
			et_name.setText(userInfoDAO.getRealName());
		}
		
		// 昵称
		if (!TextUtils.isEmpty(userInfoDAO.getName())) {
			et_nickName.setText(userInfoDAO.getName() + "");
		}
		
		// 省份
		if (!StringUtils.isEmpty(userInfoDAO.getAddr1Str())) {
			tv_area1.setText(userInfoDAO.getAddr1Str());
		}
		// 城市
		if (!StringUtils.isEmpty(userInfoDAO.getAddr2Str())) {
			tv_area2.setText(userInfoDAO.getAddr2Str());
		}
		// 区县
		if (!StringUtils.isEmpty(userInfoDAO.getAddr3Str())) {
			tv_area3.setText(userInfoDAO.getAddr3Str());
		}
		
		if (!StringUtils.isEmpty(userInfoDAO.getAddr1())) {
			tv_area1.setTag(userInfoDAO.getAddr1() + "");
		}
		
		if (!StringUtils.isEmpty(userInfoDAO.getAddr2())) {
			tv_area2.setTag(userInfoDAO.getAddr2() + "");
		}
		
		if (!StringUtils.isEmpty(userInfoDAO.getAddr3())) {
			tv_area3.setTag(userInfoDAO.getAddr3() + "");
		}
		// 学校
		if (!StringUtils.isEmpty(userInfoDAO.getSchool())) {
			et_school.setText(userInfoDAO.getSchool() + "");
		}
		// 角色
		if (!StringUtils.isEmpty(userInfoDAO.getRoleCode())) {
			tv_role.setTag(userInfoDAO.getRoleCode());
			tv_role.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getRoleCode(), BaseApplication.getInstance().getRoleCodeList()));
			setIsVisiable(String.valueOf(tv_role.getTag()));
		}
		// 学科
		if (!StringUtils.isEmpty(userInfoDAO.getSubject())) {
			tv_discipline.setTag(userInfoDAO.getSubject());
			tv_discipline.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getSubject(), BaseApplication.getInstance().getSubjectList()));
		}
		// 年级
		if (!StringUtils.isEmpty(userInfoDAO.getGrade())) {
			tv_grade.setTag(userInfoDAO.getGrade());
			tv_grade.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getGrade(), BaseApplication.getInstance().getGradeList()));
			userPeriod = userInfoDAO.getPeriod();
		}
		// 教材版本
		if (!StringUtils.isEmpty(userInfoDAO.getVersion())) {
			tv_teach_version.setTag(userInfoDAO.getVersion());
			tv_teach_version.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getVersion(), BaseApplication.getInstance().getVersionList()));
		}
		
		//教龄
		if(!StringUtils.isEmpty(userInfoDAO.getSeniority())){
			et_teach_year.setText(userInfoDAO.getSeniority());
		}else{
			et_teach_year.setText("");
		}
		
		

		if (!StringUtils.isEmpty(userInfoDAO.getJoblevel())) {
			tv_job_title.setTag(userInfoDAO.getJoblevel());
			tv_job_title.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getJoblevel(), BaseApplication.getInstance().getJobjectList()));
		}

	}

	// 点击事件
	public void setClickListener() {
		btn_submit.setOnClickListener(clickListener);

		tv_area1 = (EditText) findViewById(R.id.tv_area_1);
		tv_area1.setOnClickListener(clickListener);
		tv_area2 = (EditText) findViewById(R.id.tv_area_2);
		tv_area2.setOnClickListener(clickListener);
		tv_area3 = (EditText) findViewById(R.id.tv_area_3);
		tv_area3.setOnClickListener(clickListener);
		et_school = (EditText) findViewById(R.id.et_school);
		
		tv_role = (EditText) findViewById(R.id.tv_role);
		tv_role.setOnClickListener(clickListener);
		tv_discipline = (TextView) findViewById(R.id.tv_discipline);
		tv_discipline.setOnClickListener(clickListener);
		tv_grade = (EditText) findViewById(R.id.tv_grade);
		tv_grade.setOnClickListener(clickListener);
		tv_teach_version = (TextView) findViewById(R.id.tv_teach_version);
		tv_teach_version.setOnClickListener(clickListener);
		tv_job_title = (TextView) findViewById(R.id.tv_job_title);
		tv_job_title.setOnClickListener(clickListener);

		

		// After a role is picked, the role id held by OtherDialogUtil decides which rows are
		// shown. An empty id leaves the visibility as it was.
		tv_role.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!StringUtils.isEmpty(OtherDialogUtil.getId())) {
					setIsVisiable(OtherDialogUtil.getId());
				}

			}
		});
		
		tv_grade.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				userPeriod = OtherDialogUtil.getPid();

			}
		});

		// Changing the province invalidates the city and district below it, so both texts are
		// cleared. Their tags stay until a new pick replaces them.
		tv_area1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_area2.setText("");
				tv_area3.setText("");
			}
		});
		tv_area2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				tv_area3.setText("");
			}
		});

	}

	/**
	 * Role "161" hides rows 7, 9, 10 and 11; any other code, including null, shows them. Row 8 is
	 * never changed. judge reads row 7 and row 9 visibility to blank the subject and the textbook
	 * version.
	 */
	public void setIsVisiable(String code) {
		if ("161".equals(code)) {
			tableRow7.setVisibility(View.GONE);
			tableRow9.setVisibility(View.GONE);
			tableRow10.setVisibility(View.GONE);
			tableRow11.setVisibility(View.GONE);
		} else {
			tableRow7.setVisibility(View.VISIBLE);
			tableRow9.setVisibility(View.VISIBLE);
			tableRow10.setVisibility(View.VISIBLE);
			tableRow11.setVisibility(View.VISIBLE);
		}

	}

	/** 点击事件 **/

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btn_submit:// 提交

				if (judge()) {
					modifyPersonalInfo();
				}

				break;
			// Exceptions from loading areas or showing the dialog are swallowed, so a failure just
			// shows no dialog.
			case R.id.tv_area_1:// 省份
				try {
					list = cityUtils.getPronvice();
					cityAdapter = new CityAdapter(EditMyInfoActivity.this, list);
					CityDialogUtil.showDialog(EditMyInfoActivity.this, tv_area1, cityAdapter);
				} catch (Exception e) {
				}
				break;
			case R.id.tv_area_2:// 城市
				// City and district lists are looked up by the parent's tag (its code), so the
				// parent must be chosen first. The check is on the parent's text, which the
				// watchers clear when a higher level changes.
				if (TextUtils.isEmpty(tv_area1.getText())) {
					showToast("请选择省份");
					return;
				}
				try {
					list = cityUtils.getPronvice_1("" + tv_area1.getTag());
					cityAdapter = new CityAdapter(EditMyInfoActivity.this, list);
					CityDialogUtil.showDialog(EditMyInfoActivity.this, tv_area2, cityAdapter);
				} catch (Exception e) {
				}
				break;
			case R.id.tv_area_3:// 区/县
				if (TextUtils.isEmpty(tv_area2.getText())) {
					showToast("请选择市");
					return;
				}
				try {
					list = cityUtils.getPronvice_2("" + tv_area2.getTag());
					cityAdapter = new CityAdapter(EditMyInfoActivity.this, list);
					CityDialogUtil.showDialog(EditMyInfoActivity.this, tv_area3, cityAdapter);
				} catch (Exception e) {
				}
				break;
			
			case R.id.tv_role: // 角色

				otherDialogAdapter.setData(BaseApplication.getInstance().getRoleCodeList());
				OtherDialogUtil.showDialog(EditMyInfoActivity.this, tv_role, otherDialogAdapter);
				break;

			case R.id.tv_discipline:// 学科

				otherDialogAdapter.setData(BaseApplication.getInstance().getSubjectList());
				OtherDialogUtil.showDialog(EditMyInfoActivity.this, tv_discipline, otherDialogAdapter);

				break;

			case R.id.tv_grade:// 年级

				otherDialogAdapter.setData(BaseApplication.getInstance().getGradeList());
				OtherDialogUtil.showDialog(EditMyInfoActivity.this, tv_grade, otherDialogAdapter);

				break;
				
			case R.id.tv_teach_version:// 教材版本

				otherDialogAdapter.setData(BaseApplication.getInstance().getVersionList());
				OtherDialogUtil.showDialog(EditMyInfoActivity.this, tv_teach_version, otherDialogAdapter);

				break;
			case R.id.tv_job_title:// 职称

				otherDialogAdapter.setData(BaseApplication.getInstance().getJobjectList());
				OtherDialogUtil.showDialog(EditMyInfoActivity.this, tv_job_title, otherDialogAdapter);

				break;


			default:
				break;
			}
		}
	};

	/**
	 * Every field is written into userInfoDAO before any check runs, so a failed validation still
	 * leaves the object updated. Checks run in order: nickname, real name, province, city,
	 * district, school, role, then textbook version unless the role is "161". Only the first
	 * failing check shows its toast.
	 */
	public boolean judge() {
		String nickName = Utils.charSetString(et_nickName.getText().toString().trim(), "UTF-8");
		userInfoDAO.setName(nickName);

		String name = Utils.charSetString(et_name.getText().toString().trim(), "UTF-8");
		userInfoDAO.setRealName(name);
		
		String idcard = et_id_cards.getText().toString().trim();
		userInfoDAO.setIdcard(idcard);

		String tv_area1_text = tv_area1.getText().toString().trim();
		
		// String.valueOf on a missing tag gives the text "null", not an empty string. Validation
		// below checks the visible area text, not these codes.
		String addr1 = String.valueOf(tv_area1.getTag());
		userInfoDAO.setAddr1(addr1);

		String tv_area2_text = tv_area2.getText().toString().trim();
		
		String addr2 = String.valueOf(tv_area2.getTag());
		userInfoDAO.setAddr2(addr2);

		String tv_area3_text = tv_area3.getText().toString().trim();
		
		String addr3 = String.valueOf(tv_area3.getTag());
		userInfoDAO.setAddr3(addr3);

		String school = et_school.getText().toString().trim();
		userInfoDAO.setSchool(school);

		String roleCode = (String) tv_role.getTag();
		userInfoDAO.setRoleCode(roleCode);

		String code1 = (String) tv_discipline.getTag();
		
		// With role "161" row 7 is hidden, so any subject picked earlier is dropped and sent as
		// "".
		if (tableRow7.getVisibility() == View.GONE) {
			code1 = "";
		}
		code1 = StringUtils.isEmpty(code1) ? "" : code1;
		userInfoDAO.setSubject(code1);
		String code2 = (String) tv_grade.getTag();

		code2 = StringUtils.isEmpty(code2) ? "" : code2;
		userInfoDAO.setGrade(code2);
		
		userInfoDAO.setPeriod(userPeriod);

		String code3 = (String) tv_teach_version.getTag();
		// The version is blanked when row 9 is hidden but is not normalised otherwise, so it can
		// stay null. Example: role "203" with no version picked gives null here, and the check
		// below then returns false.
		if (tableRow9.getVisibility() == View.GONE) {
			code3 = "";
		}
		userInfoDAO.setVersion(code3);

		String joblevel = (String) tv_job_title.getTag();
		userInfoDAO.setJoblevel(joblevel);

		String number = et_teach_year.getText().toString().trim();

		// An empty teaching-years field is sent as "0". Other text is passed through without a
		// numeric check.
		number = StringUtils.isEmpty(number) ? "0" : number;
		userInfoDAO.setSeniority(number);
		// Joblevel was already set above; this second write only turns a null or empty tag into
		// "".
		if (StringUtils.isEmpty(joblevel)) {
			userInfoDAO.setJoblevel("");
		} else {
			userInfoDAO.setJoblevel(joblevel);
		}

		
		if (TextUtils.isEmpty(nickName)) {
			showToast("请输入昵称");
			return false;
		}
		
		if(TextUtils.isEmpty(name)){
			showToast("请填写真实姓名");
			return false;
		}
		
		if (TextUtils.isEmpty(tv_area1_text)) {
			showToast("请选择省份");
			return false;
		}
		if (TextUtils.isEmpty(tv_area2_text)) {
			showToast("请选择市");
			return false;
		}
		if (TextUtils.isEmpty(tv_area3_text)) {
			showToast("请选择区/县");
			return false;
		}
		
		if(TextUtils.isEmpty(school)){
			showToast("请填写学校");
		 	return false;
		}
		
		if (StringUtils.isEmpty(roleCode)) {
			showToast("请选择角色");
			return false;
		}
		

		// Example: role "161" with all earlier fields filled returns true, with subject and
		// version both "".
		if (!"161".equals(roleCode)) {
			if (TextUtils.isEmpty(code3)) {
				showToast("请选择教材版本");
				return false;
			}
			
			
		
		}
		return true;
	}

	/** 修改 APP个人信息 **/
	public void modifyPersonalInfo() {
		// This request sends the codes, school, ID card and seniority but not the names; those go
		// separately in modify.
		if (progressDialog != null) {
			progressDialog.progressDialog();
		}
		 HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.mobel_addUpdateAppleyUser,
		 HttpPostParams.getInstance().mobel_addUpdateAppleyUser(preferenceUtil.getGUID(),
		 preferenceUtil.getUID(), userInfoDAO.getIdcard(), userInfoDAO.getAddr1(), userInfoDAO.getAddr2(),
		 userInfoDAO.getAddr3(), userInfoDAO.getRoleCode(), userInfoDAO.getSubject(), userInfoDAO.getSchool(),
		 userInfoDAO.getGrade(), userInfoDAO.getVersion(), userInfoDAO.getSeniority(), userInfoDAO.getJoblevel()),
		 BaseModel.class, new PostCommentResponseListener() {

		 @Override
		 public void requestCompleted(Object object) throws JSONException {
		 if (progressDialog != null) {
		 progressDialog.cancleProgress();
		 }
		 // A null result stops the chain here: preferences are not updated, modify is not called
		 // and the screen stays open.
		 if (null == object) {
		 return;
		 }
		 BaseModel model = (BaseModel) object;
		 // 保存网络数据
		 showToast(model.getMsg());
		 
		 // Display names are read from the widgets, while the codes come from userInfoDAO as judge
		 // normalised them. Null codes are stored as "".
		 preferenceUtil.setUserSubjectStr(tv_discipline.getText().toString());
		 preferenceUtil.setUserGradeStr(tv_grade.getText().toString());
		 preferenceUtil.setUserVersionStr(tv_teach_version.getText().toString());
		 
		
		 preferenceUtil.setUserSubject(StringUtils.isEmpty(userInfoDAO.getSubject())?"":userInfoDAO.getSubject());
		 preferenceUtil.setUserGrade(StringUtils.isEmpty(userInfoDAO.getGrade())?"":userInfoDAO.getGrade());
		 
		 preferenceUtil.setUserPeriod(StringUtils.isEmpty(userInfoDAO.getPeriod())?"":userInfoDAO.getPeriod());
		 
		 preferenceUtil.setUserVertion(StringUtils.isEmpty(userInfoDAO.getVersion())?"":userInfoDAO.getVersion());
		
		 
		 // The names are read fresh from the fields, trimmed but without the charSetString
		 // conversion judge applied to the values stored in userInfoDAO.
		 modify(et_name.getText().toString().trim(), et_nickName.getText().toString().trim());
		 }
		 });
	}

	/** 修改昵称 **/
	public void modify(final String realName, final String nickname) {
		// It passes no progress dialog, so the one opened in modifyPersonalInfo is not reused for
		// this second request.
		HttpResponseUtils.getInstace(context, null).postJson(HttpPath.center_updateUser,
				HttpPostParams.getInstance().center_updateUser(preferenceUtil.getGUID(), preferenceUtil.getUID(), nickname, realName),
				BaseModel.class, new PostCommentResponseListener() {

					@Override
					public void requestCompleted(Object object) throws JSONException {
						// Only on a non-null response is the nickname saved locally and the screen
						// closed. Otherwise the user stays on the form.
						if (null == object) {
							return;
						}
						
						preferenceUtil.setNickName(nickname);
						
						EditMyInfoActivity.this.onBackPressed();

					}
				});
	}
	

	@Override
	public void onBackPressed() {
		// finish is called after the default back handling; this is also how a successful modify
		// closes the screen.
		super.onBackPressed();
		EditMyInfoActivity.this.finish();
	}



}
