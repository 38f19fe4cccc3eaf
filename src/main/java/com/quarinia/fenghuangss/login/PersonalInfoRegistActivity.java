/*
 * Collects and checks a user's personal profile (nickname, real name, ID card,
 * province/city/district, school, role and teaching details), starting from the UserInfoDAO passed
 * in the intent under "userInfo". On creation the views are bound, listeners are wired, and the
 * form is filled from that object. Fields backed by code lists show a readable name and keep the
 * code in the view's tag. Picker dialogs fill those views. Text watchers cascade changes: a new
 * province clears city and district, and the education-management role hides four rows. On submit,
 * judge copies the form back into the same object and, if the required fields pass, returns it as
 * the activity result.
 */
package com.quarinia.fenghuangss.login;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.ProvinceInfo;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.util.CityUtils;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class PersonalInfoRegistActivity extends BaseActivity {
    private Resources resources;
    private DialogAdapter dialogAdapter;
    private OtherDialogAdapter otherDialogAdapter;

    private EditText et_nickName, et_name, et_id_cards, et_teach_year;
    private EditText tv_role, tv_area1, tv_area2, tv_area3, et_school;
    private TextView tv_discipline, tv_grade, tv_teach_version, tv_job_title;
    private Button btn_submit;

    private UserInfoDAO userInfoDAO;

    /**
     * Rows that setIsVisiable hides for the education-management role and shows for any other role
     * text.
     */
    private TableRow tableRow7, tableRow8, tableRow9, tableRow10;
    /**
     * Kept across calls to judge: it is only overwritten when the school box is non-empty, and the
     * required-field check reads this field, not the box.
     */
    private String school;
    private SharePreferenceUtil preferenceUtil;
    /**
     * These empty lists are replaced in initView by the lists held by the application object, so
     * the pickers and the code-to-name lookups read those shared lists.
     */
    private List<CourseCategaryTypeInfo> gradeList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> versionList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> typeList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> jobList = new ArrayList<>();

    private CityUtils cityUtils;
    /**
     * Reused by all three area pickers; each click replaces it with the level it needs.
     */
    private List<ProvinceInfo> list;
    private CityAdapter cityAdapter;
    private BaseApplication baseApplication;

    /**
     * The order is required: initView reads userInfoDAO and finds some views, setClickListener
     * finds the role, area, school and subject views and attaches watchers, and setView needs
     * both. The intent must therefore carry a non-null "userInfo" extra, since setView
     * dereferences it right away.
     */
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        this.setTitle("个人信息");
        this.getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        this.setContentView(R.layout.activity_regist_personal_info);
        initView();
        setClickListener();
        setView(userInfoDAO);
    }

    /**
     * The back arrow acts like the back key. No result is set on this path, so the caller receives
     * Android's default RESULT_CANCELED.
     */
    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }


    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        baseApplication = BaseApplication.getInstance();

        gradeList = baseApplication.getGradeList();
        versionList = baseApplication.getVersionList();
        typeList = baseApplication.getSubjectList();
        jobList = baseApplication.getJobjectList();
        cityUtils = CityUtils.getInstance();

        // This object is edited in place by judge and sent back unchanged in identity as the
        // result extra.
        userInfoDAO = (UserInfoDAO) this.getIntent().getSerializableExtra("userInfo");

        resources = getResources();
        // DialogAdapter takes a string array (roles), while OtherDialogAdapter takes code lists;
        // each adapter is shared by every picker of its kind.
        dialogAdapter = new DialogAdapter(this);
        otherDialogAdapter = new OtherDialogAdapter(this);

        et_nickName = (EditText) findViewById(R.id.et_nickName);
        et_name = (EditText) findViewById(R.id.et_name);
        et_id_cards = (EditText) findViewById(R.id.et_id_cards);
        et_teach_year = (EditText) findViewById(R.id.et_teach_year);
        btn_submit = (Button) findViewById(R.id.btn_submit);

        tableRow7 = (TableRow) findViewById(R.id.tableRow7);
        tableRow8 = (TableRow) findViewById(R.id.tableRow8);
        tableRow9 = (TableRow) findViewById(R.id.tableRow9);
        tableRow10 = (TableRow) findViewById(R.id.tableRow10);

    }

    /**
     * Each field is filled only when its value is non-empty, so blank values leave the layout
     * defaults. Coded values are shown as names looked up in the matching list or through
     * CityUtils, while the raw code goes into the view's tag for judge to read back.
     */
    public void setView(UserInfoDAO userInfoDAO) {
        if (!StringUtils.isEmpty(userInfoDAO.getName())) {
            et_nickName.setText(userInfoDAO.getName());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getRealName())) {
            et_name.setText(userInfoDAO.getRealName());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getIdcard())) {
            et_id_cards.setText(userInfoDAO.getIdcard());
        }
        // The three area levels must be set in this order. Setting tv_area1 fires its watcher,
        // which clears tv_area2 and tv_area3. Setting tv_area2 then clears tv_area3. Filling them
        // in reverse would wipe the lower levels.
        if (!StringUtils.isEmpty(userInfoDAO.getAddr1())) {
            tv_area1.setText(cityUtils.getProvinceNameById(userInfoDAO.getAddr1()));
            tv_area1.setTag(userInfoDAO.getAddr1());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getAddr2())) {
            tv_area2.setText(cityUtils.getCityNameById(userInfoDAO.getAddr2()));
            tv_area2.setTag(userInfoDAO.getAddr2());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getAddr3())) {
            tv_area3.setText(cityUtils.getAreaNameById(userInfoDAO.getAddr3()));
            tv_area3.setTag(userInfoDAO.getAddr3());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getSchool())) {
            et_school.setText(userInfoDAO.getSchool());
        }

        // Integer.valueOf throws on a non-numeric code. A numeric code other than 1, 2 or 3 leaves
        // the role box empty.
        if (!StringUtils.isEmpty(userInfoDAO.getRoleCode())) {
            switch (Integer.valueOf(userInfoDAO.getRoleCode())) {
                case 1:
                    tv_role.setText("教师");
                    break;
                case 2:
                    tv_role.setText("班主任");
                    break;
                case 3:
                    tv_role.setText("教育管理");
                    setIsVisiable("教育管理");
                    break;
            }
        }
        if (!StringUtils.isEmpty(userInfoDAO.getSubject())) {
            tv_discipline.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getSubject(), typeList));
            tv_discipline.setTag(userInfoDAO.getSubject());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getGrade())) {
            tv_grade.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getGrade(), gradeList));
            tv_grade.setTag(userInfoDAO.getGrade());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getVersion())) {
            tv_teach_version.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getVersion(), versionList));
            tv_teach_version.setTag(userInfoDAO.getVersion());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getSeniority())) {
            et_teach_year.setText(userInfoDAO.getSeniority());
        }
        if (!StringUtils.isEmpty(userInfoDAO.getJoblevel())) {
            tv_job_title.setText(GetCodeNameUtil.getCodeName(userInfoDAO.getJoblevel(), jobList));
            tv_job_title.setTag(userInfoDAO.getJoblevel());
        }

    }

    /**
     * Compares the exact text, so any other value, including an empty string, shows the four rows
     * again.
     */
    public void setIsVisiable(String roleName) {
        if (roleName.equals("教育管理")) {
            tableRow7.setVisibility(View.GONE);
            tableRow8.setVisibility(View.GONE);
            tableRow9.setVisibility(View.GONE);
            tableRow10.setVisibility(View.GONE);
        } else {
            tableRow7.setVisibility(View.VISIBLE);
            tableRow8.setVisibility(View.VISIBLE);
            tableRow9.setVisibility(View.VISIBLE);
            tableRow10.setVisibility(View.VISIBLE);
        }
    }

    //设置事件监听
    public void setClickListener() {
        // btn_submit was found in initView, so this must run after it. The other clickable views
        // are looked up here, before setView writes to them.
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

        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_grade.setOnClickListener(clickListener);

        tv_teach_version = (TextView) findViewById(R.id.tv_teach_version);
        tv_teach_version.setOnClickListener(clickListener);

        tv_job_title = (TextView) findViewById(R.id.tv_job_title);
        tv_job_title.setOnClickListener(clickListener);

        // Visibility follows the role text whenever it changes, whether from a dialog choice or
        // from setView.
        tv_role.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String roleName = s.toString();
                setIsVisiable(roleName);
            }
        });

        tv_area1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Only the text of the lower levels is cleared; their tags still hold the previous ids
            // until a new choice replaces them.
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
     * One listener serves every clickable view, dispatching on the view id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit:
                    // judge both copies the form into userInfoDAO and validates it; only a true
                    // result sends the object back, and setResult runs before closing so the
                    // caller receives it.
                    if (judge()) {
                        Log.i(TAG, "----------------->>" + userInfoDAO.toString());
                        Intent intent = new Intent();
                        intent.putExtra("userInfo", userInfoDAO);
                        setResult(RESULT_OK, intent);
                        onBackPressed();
                    }

                    break;
                case R.id.tv_discipline:
                    // The shared adapter is reloaded with the list for this picker before each
                    // dialog opens.
                    otherDialogAdapter.setData(typeList);
                    OtherDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_discipline, otherDialogAdapter);
                    break;
                case R.id.tv_role:
                    // The role choices come from the "role" string-array resource. The chosen text
                    // is later mapped to a code in judge: teacher to 1, head teacher to 2,
                    // education management to 3.
                    dialogAdapter.setData(resources.getStringArray(R.array.role));
                    DialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_role, dialogAdapter);
                    // Reads the box right after the dialog is asked to open. The watcher on
                    // tv_role handles any later change of text.
                    String roleName = tv_role.getText().toString().trim();
                    setIsVisiable(roleName);
                    break;
                case R.id.tv_grade:
                    otherDialogAdapter.setData(gradeList);
                    OtherDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_grade, otherDialogAdapter);
                    break;
                case R.id.tv_teach_version:
                    otherDialogAdapter.setData(versionList);
                    OtherDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_teach_version, otherDialogAdapter);
                    break;
                case R.id.tv_job_title:
                    otherDialogAdapter.setData(jobList);
                    Log.e("jjjjjjjjjjjjj", jobList.toString());
                    OtherDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_job_title, otherDialogAdapter);
                    break;
                case R.id.tv_area_1:
                    // Top level: the full province list, with no tag needed.
                    list = cityUtils.getPronvice();
                    cityAdapter = new CityAdapter(PersonalInfoRegistActivity.this, list);
                    CityDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_area1, cityAdapter);
                    break;
                case R.id.tv_area_2:
                    // A city cannot be picked before a province; returning here has the same
                    // effect as break, since nothing follows the switch.
                    if (TextUtils.isEmpty(tv_area1.getText())) {
                        showToast("请选择省份");
                        return;
                    }
                    // The tag is turned into a string to look up the cities under that province id.
                    list = cityUtils.getPronvice_1(tv_area1.getTag() + "");
                    cityAdapter = new CityAdapter(PersonalInfoRegistActivity.this, list);
                    CityDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_area2, cityAdapter);
                    break;
                case R.id.tv_area_3:
                    if (TextUtils.isEmpty(tv_area2.getText())) {
                        showToast("请选择市");
                        return;
                    }
                    // Districts are looked up by the city id kept in tv_area2's tag, so a city
                    // must be chosen first.
                    list = cityUtils.getPronvice_2(tv_area2.getTag() + "");
                    cityAdapter = new CityAdapter(PersonalInfoRegistActivity.this, list);
                    CityDialogUtil.showDialog(PersonalInfoRegistActivity.this, tv_area3, cityAdapter);
                    break;

            }

        }
    };

    /**
     * Every field is written into userInfoDAO before any check runs, so the object is changed even
     * when false is returned. Checks run in form order, and the first failure shows one toast and
     * stops. For example, with nickname and name filled but no province, the toast asks for a
     * province and the school is never checked.
     */
    public boolean judge() {
        String nickName = Utils.charSetString(et_nickName.getText().toString().trim(), "UTF-8");
        userInfoDAO.setName(nickName);

        String name = Utils.charSetString(et_name.getText().toString().trim(), "UTF-8");
        userInfoDAO.setRealName(name);

        String idCard = et_id_cards.getText().toString().trim();
        userInfoDAO.setIdcard(idCard);

        String area_1 = tv_area1.getText().toString().trim();
        // A view whose tag was never set yields the string "null" here, which is stored as the
        // address code.
        String area_11 = tv_area1.getTag() + "";
        userInfoDAO.setAddr1(area_11);
        userInfoDAO.setAddr1Str(area_1);

        String area_2 = tv_area2.getText().toString().trim();
        String area_12 = tv_area2.getTag() + "";
        userInfoDAO.setAddr2(area_12);
        userInfoDAO.setAddr2Str(area_2);

        String area_3 = tv_area3.getText().toString().trim();
        String area_13 = tv_area3.getTag() + "";
        userInfoDAO.setAddr3(area_13);
        userInfoDAO.setAddr3Str(area_3);

        // An empty box leaves both the school field and the object's school untouched, so a school
        // from an earlier call still satisfies the check below.
        if (!TextUtils.isEmpty(et_school.getText().toString().trim())) {
            school = et_school.getText().toString().trim();
            userInfoDAO.setSchool(school);
        }

        // Maps the shown role name to its code, e.g. "教育管理" becomes "3". Any other text, including
        // empty, is stored unchanged, and the empty case is rejected further down.
        String role = tv_role.getText().toString().trim();//教工角色
        if (role.equals("班主任")) {
            role = "2";
        } else if (role.equals("教师")) {
            role = "1";
        } else if (role.equals("教育管理")) {
            role = "3";
        }
        userInfoDAO.setRoleCode(role);

        // These tags are Strings set from codes in setView or by the pickers; a missing tag leaves
        // the object's value as it was.
        String subject = (String) tv_discipline.getTag();

        if (!StringUtils.isEmpty(subject)) {
            userInfoDAO.setSubject(subject);
            userInfoDAO.setSubjectStr(tv_discipline.getText().toString().trim());

        }


        String grade = (String) tv_grade.getTag();
        if (!StringUtils.isEmpty(grade)) {
            userInfoDAO.setGrade(grade);
            userInfoDAO.setGradeStr(tv_grade.getText().toString().trim());
        }

        String version = (String) tv_teach_version.getTag();
        if (!StringUtils.isEmpty(version)) {
            userInfoDAO.setVersion(version);
            userInfoDAO.setVersionStr(tv_teach_version.getText().toString().trim());

        }


        String seniority = et_teach_year.getText().toString().trim();
        if (!StringUtils.isEmpty(seniority)) {
            userInfoDAO.setSeniority(seniority);
        }

        String joblevel = (String) tv_job_title.getTag();

        // Job level is stored when present, but it is never required.
        if (!StringUtils.isEmpty(joblevel)) {
            userInfoDAO.setJoblevel(joblevel);
        }

        if (TextUtils.isEmpty(nickName)) {
            showToast("请输入昵称");
            return false;
        }

        if (TextUtils.isEmpty(name)) {
            showToast("请填写真实姓名");
            return false;
        }

        if (TextUtils.isEmpty(area_1)) {
            showToast("请选择省份");
            return false;
        }
        if (TextUtils.isEmpty(area_2)) {
            showToast("请选择市");
            return false;
        }
        if (TextUtils.isEmpty(area_3)) {
            showToast("请选择区/县");
            return false;
        }
        if (TextUtils.isEmpty(school)) {
            showToast("请输入学校");
            return false;
        }

        if (TextUtils.isEmpty(role)) {
            showToast("请选择角色");
            return false;
        }

        // Only non-management roles must supply subject, grade and textbook version. Role 3
        // instead has grade, version and seniority blanked in the object, while subject and job
        // level keep whatever was copied above.
        if (!role.equals("3")) {
            if (TextUtils.isEmpty(subject)) {
                showToast("请选择学科");
                return false;
            }
            if (TextUtils.isEmpty(grade)) {
                showToast("请选择年级");
                return false;
            }
            if (TextUtils.isEmpty(version)) {
                showToast("请选择教材版本");
                return false;
            }
        } else if (role.equals("3")) {
            userInfoDAO.setGrade("");
            userInfoDAO.setVersion("");
            userInfoDAO.setSeniority("");
        }

        return true;

    }


    /**
     * super closes the activity as the back key does, and finish is then called as well. Both the
     * back arrow and a successful submit end here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();


    }
}
