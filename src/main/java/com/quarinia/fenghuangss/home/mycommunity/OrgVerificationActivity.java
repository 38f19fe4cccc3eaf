/*
 * Collects a name and a school, then submits them with the oid extra as an apply request. Text
 * watchers keep trimmed copies of both inputs in nameStr and schoolStr on every edit. Tapping the
 * right title text runs checkInfo on those copies, then verificationInfo posts them with orgId and
 * the stored user id. A reply with status 0 posts an ApplySuccessEvent and closes the screen; any
 * other status leaves the form open for another try.
 */
package com.quarinia.fenghuangss.home.mycommunity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.bean.ApplySuccessEvent;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StatusBarCompat;
import com.quarinia.fenghuangss.util.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class OrgVerificationActivity extends BaseActivity2 implements View.OnClickListener {
    private RelativeLayout titleLayout;
    private RelativeLayout back;
    private TextView title, sendText;

    private EditText nameEdit, schoolEdit;

    private SharePreferenceUtil preferenceUtil;

    /**
     * These start as empty strings; the text watchers update the name and school, and the intent
     * sets orgId.
     */
    private String orgId = "", nameStr = "", schoolStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_org_verification);
        initViews();
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(this);
        // Read from the oid extra and sent unchanged with the apply request.
        orgId = getIntent().getStringExtra("oid");

        titleLayout = (RelativeLayout) findViewById(R.id.include_top_title);
        titleLayout.setBackgroundColor(getResources().getColor(R.color.app_bg));
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        title = (TextView) findViewById(R.id.include_comm_title);
        sendText = (TextView) findViewById(R.id.include_comm_right_title);

        nameEdit = (EditText) findViewById(R.id.org_verification_name_edit);
        schoolEdit = (EditText) findViewById(R.id.org_verification_school_edit);

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text on every change, so the check and the request use this
                // field rather than the EditText; e.g. " abc " is kept as "abc".
                nameStr = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        schoolEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same trimming as the name field, so input that is only spaces is kept as an
                // empty string.
                schoolStr = s.toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The right title text is made visible and serves as the submit button.
        sendText.setVisibility(View.VISIBLE);
        title.setText("验证信息");

        sendText.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                onBackPressed();
                break;
            case R.id.include_comm_right_title:
                // Validation runs on the cached trimmed values, and the request is sent only when
                // both pass.
                if (checkInfo(nameStr, schoolStr)) {
                    verificationInfo();
                }
                break;
        }
    }

    /**
     * 信息合法性验证
     *
     * @param userName
     * @param schoolName
     * @return
     */
    private boolean checkInfo(String userName, String schoolName) {
        // The name is checked before the school, so when both are empty only the name prompt is
        // shown.
        if (StringUtils.isEmpty(userName)) {
            showToast("请输入您的姓名");
            return false;
        }

        if (StringUtils.isEmpty(schoolName)) {
            showToast("请输入学校名称");
            return false;
        }

        return true;
    }

    /**
     * 验证申请信息
     */
    private void verificationInfo() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.addApplyOrg,
                HttpPostParams.getInstance().addApplyOrg(nameStr, schoolStr, orgId, preferenceUtil.getUID()),
                BaseData.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object obj) throws JSONException {
                        // The dialog is closed before the null check so it ends on every callback.
                        cancelProDialog();

                        if (obj == null) {
                            return;
                        }

                        BaseData baseData = (BaseData) obj;

                        // Any non-empty server message is shown whatever the status, so failure
                        // replies also reach the user.
                        if (!StringUtils.isEmpty(baseData.getMsg())) {
                            showToast(baseData.getMsg());
                        }

                        // Status 0 marks success: the event is posted to the bus before this
                        // screen closes, so subscribers learn of the new application.
                        if (baseData.getStatus() == 0) {
                            EventBus.getDefault().post(new ApplySuccessEvent(true));
                            onBackPressed();
                        }
                    }
                });

    }
}
