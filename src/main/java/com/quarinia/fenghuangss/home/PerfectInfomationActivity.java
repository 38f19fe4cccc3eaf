/*
 * Screen where the user picks a textbook edition, a grade and a subject from three grids filled
 * with the lists cached in BaseApplication. Each pick stores the item's name and id in fields and
 * updates the matching label, and once all three names are set the OK button turns active.
 * Pressing OK with a stored account ID posts the ids to the server and saves names and ids locally
 * on a success status; without an account ID only the three names are saved. Both paths then close
 * the screen.
 */
package com.quarinia.fenghuangss.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.ScreenUtils;
import com.quarinia.fenghuangss.baseui.SystemStatusManager;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.home.adapter.PerfectInfoEditionAdapter;
import com.quarinia.fenghuangss.home.adapter.PerfectInfoGradeAdapter;
import com.quarinia.fenghuangss.home.adapter.PerfectInfoSubjectAdapter;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class PerfectInfomationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Application context obtained in the constructor, so it is available before onCreate; the
     * adapters and preferences are built with it.
     */
    private Context context;
    private ImageView close;
    private GridView editionGrid, gradeGrid, subjectGrid;
    private TextView okText;
    private TextView perfect_edition, perfect_grade, perfect_subject;
    private PerfectInfoEditionAdapter editionAdapter;
    private PerfectInfoGradeAdapter gradeAdapter;
    private PerfectInfoSubjectAdapter subjectAdapter;

    private List<CourseCategaryTypeInfo> editionList;
    private List<CourseCategaryTypeInfo> gradeList;
    private List<CourseCategaryTypeInfo> subjectList;
    /**
     * Names of the current picks; empty until a grid item is clicked, and setSureText checks all
     * three.
     */
    private String editionWord = "";
    private String gradeWord = "";
    private String subjectWord = "";
    /**
     * Set once all three picks exist and never cleared; OK is ignored until then.
     */
    private boolean isClick = false;

    private SharePreferenceUtil preferenceUtil;
    /**
     * Ids of the current picks as strings, sent to the server or saved locally, with period taken
     * from the grade item's pid; each stays null until its grid is clicked.
     */
    private String grade, subject, period, version;

    public PerfectInfomationActivity() {
        context = BaseApplication.getInstance().getApplicationContext();
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // Must run first because setWisdomStatus and initView look up views in this layout.
        setContentView(R.layout.activity_perfect_infomation);
        setWisdomStatus();
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void setWisdomStatus() {
        // From KitKat on the status bar becomes translucent and tinted, and the container is
        // padded by the status bar height so its content starts below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
            SystemStatusManager tintManager = new SystemStatusManager(this);
            tintManager.setStatusBarTintEnabled(true);

            tintManager.setStatusBarTintResource(R.mipmap.wisdom_state_bg);

            View container = findViewById(R.id.ll_activity_container);
            container.setPadding(0, ScreenUtils.getStatusHeight(this), 0, 0);
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        okText = (TextView) findViewById(R.id.prefect_ok);
        close = (ImageView) findViewById(R.id.prefect_closed);

        perfect_edition = (TextView) findViewById(R.id.perfect_edition);
        perfect_grade = (TextView) findViewById(R.id.perfect_grade);
        perfect_subject = (TextView) findViewById(R.id.perfect_subject);

        editionGrid = (GridView) findViewById(R.id.info_edition_grid);
        gradeGrid = (GridView) findViewById(R.id.info_grade_grid);
        subjectGrid = (GridView) findViewById(R.id.info_subject_grid);

        okText.setOnClickListener(this);
        close.setOnClickListener(this);

        // Created empty here; initList fills them and attaches them to the grids.
        editionAdapter = new PerfectInfoEditionAdapter(context);
        gradeAdapter = new PerfectInfoGradeAdapter(context);
        subjectAdapter = new PerfectInfoSubjectAdapter(context);


        initList();


    }

    private void initList() {
        // Copies the cached lists into new ones handed to the adapters; the click handlers index
        // these same lists, so a grid position maps to the item it shows.
        editionList = new ArrayList<>();
        subjectList = new ArrayList<>();
        gradeList = new ArrayList<>();

        // 获取版本、年级、学科
        editionList.addAll(BaseApplication.getInstance().getVersionList());
        gradeList.addAll(BaseApplication.getInstance().getGradeList());
        subjectList.addAll(BaseApplication.getInstance().getSubjectList());

        editionAdapter.setList(editionList);
        editionGrid.setAdapter(editionAdapter);
        editionAdapter.notifyDataSetChanged();

        gradeAdapter.setList(gradeList);
        gradeGrid.setAdapter(gradeAdapter);
        gradeAdapter.notifyDataSetChanged();

        subjectAdapter.setList(subjectList);
        subjectGrid.setAdapter(subjectAdapter);
        subjectAdapter.notifyDataSetChanged();

        editionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the item in the adapter, records its name and id, shows the name with a
                // check icon in the label, then rechecks whether OK can be enabled.
                editionAdapter.setSelect(position);
                editionWord = editionList.get(position).getCodeName();
                // The id becomes a string by concatenation, so an id of 12 gives "12".
                version = editionList.get(position).getId() + "";
                perfect_edition.setTextColor(getResources().getColor(R.color.wisdom_nor_text));
                perfect_edition.setText(editionList.get(position).getCodeName());
                perfect_edition.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.info_choose_ok), null, null, null);
                setSureText();

            }
        });
        gradeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gradeAdapter.setSelect(position);
                gradeWord = gradeList.get(position).getCodeName();
                grade = gradeList.get(position).getId() + "";
                // A grade pick also sets period from the item's pid, which is saved locally after
                // a successful upload but not sent in the request.
                period = gradeList.get(position).getPid() + "";
                perfect_grade.setTextColor(getResources().getColor(R.color.wisdom_nor_text));
                perfect_grade.setText(gradeList.get(position).getCodeName());
                perfect_grade.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.info_choose_ok), null, null, null);
                setSureText();

            }
        });
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                subjectAdapter.setSelect(position);
                subjectWord = subjectList.get(position).getCodeName();
                subject = subjectList.get(position).getId() + "";
                perfect_subject.setTextColor(getResources().getColor(R.color.wisdom_nor_text));
                perfect_subject.setText(subjectList.get(position).getCodeName());
                perfect_subject.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.info_choose_ok), null, null, null);
                setSureText();

            }
        });
    }

    private void setSureText() {
        // Needs all three names non-empty, so an item with an empty codeName keeps the button
        // inactive; nothing here turns it back off.
        if (!StringUtils.isEmpty(editionWord) && !StringUtils.isEmpty(gradeWord) && !StringUtils.isEmpty(subjectWord)) {
            okText.setBackgroundResource(R.drawable.perfect_info_ok_true_bg);
            isClick = true;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.prefect_closed:
                onBackPressed();
                break;
            case R.id.prefect_ok:
                // Taps before all three picks are made do nothing.
                if (isClick) {
                    // A stored account ID decides between uploading the picks and saving them only
                    // on the device.
                    if (!StringUtils.isEmpty(preferenceUtil.getUID())) {
                        ModifyInfo();
                    } else {
                        // Without an account only the display names are saved, not the ids or
                        // period, and the screen closes at once.
                        preferenceUtil.setUserSubjectStr(subjectWord);
                        preferenceUtil.setUserVersionStr(editionWord);
                        preferenceUtil.setUserGradeStr(gradeWord);
                        onBackPressed();

                    }

                }
                break;
        }
    }

    private void ModifyInfo() {
        // Posts the stored GUID and UID with the subject, grade and edition ids, empty strings
        // filling the other fields; the response is parsed as a BaseModel.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_addUpdateAppleyUser,
                HttpPostParams.getInstance().mobel_addUpdateAppleyUser(preferenceUtil.getGUID(), preferenceUtil.getUID(),
                        "", "", "", "", "", subject, "", grade,
                        version, "", ""), BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // A null response ends the callback without a message and leaves the
                        // screen open.
                        if (response == null) {
                            return;
                        }
                        BaseModel baseModel = (BaseModel) response;
                        // The server message is shown for every status; only status 0 saves names,
                        // ids and period to preferences and closes the screen, so any other status
                        // keeps the picks in place for another try.
                        showToast(baseModel.getMsg());
                        if (baseModel.getStatus() == 0) {
                            preferenceUtil.setUserSubjectStr(subjectWord);
                            preferenceUtil.setUserVersionStr(editionWord);
                            preferenceUtil.setUserGradeStr(gradeWord);

                            preferenceUtil.setUserSubject(subject);
                            preferenceUtil.setUserVertion(version);
                            preferenceUtil.setUserGrade(grade);
                            preferenceUtil.setUserPeriod(period);
                            onBackPressed();
                        }
                    }
                });
    }


}
