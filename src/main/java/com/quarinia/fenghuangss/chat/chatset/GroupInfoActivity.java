/*
 * Shows a group's profile and lets the current user either enter its chat or try to join it. On
 * creation two requests start together: getGroupInfo fills the text views and stores the group's
 * join rule, and getGroupMember checks whether the current user's id is in the member list. Both
 * requests show and cancel the same progress dialog. The shared isMember flag decides what the
 * apply button and the member row do. Members go to the chat or the member list, while non-members
 * follow the group's validate value. That value leads to a reason dialog that calls apply, a
 * direct agreeJoinGroup call, or a refusal toast. A successful apply or join shows the server's
 * message and leaves the screen.
 */
package com.quarinia.fenghuangss.chat.chatset;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.GroupDetailAboutDAO;
import com.quarinia.fenghuangss.bean.GroupDetailDAO;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.chat.aboutgroupset.GroupMemberActivity;
import com.quarinia.fenghuangss.im.ui.ChatActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DialogShow;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import org.json.JSONException;

public class GroupInfoActivity extends BaseActivity {
    private EditText et_apply;
    private Button btn_apply;
    private TextView tv_groupName,tv_master,tv_time,tv_member,tv_introduce;
    /**
     * Group id read from the "groupId" extra; it is sent with every request and must be numeric,
     * because it is parsed with Long.valueOf before the chat is opened.
     */
    private String groupId;
    private SharePreferenceUtil preferenceUtil;
    private GroupDetailDAO groupDetailDAO;
    /**
     * False until getGroupMember finds the current user's id in the member list; taps that come
     * before that reply take the non-member path.
     */
    private boolean isMember;
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setTitle("群资料");
        getLeftImageView().setImageDrawable(getResources().getDrawable(
                R.drawable.back));
        setContentView(R.layout.activity_group_info);
        initView();
        // The two requests run concurrently and can finish in either order, because one fills the
        // profile and the other only sets isMember and the button label.
        getGroupInfo(groupId);
        getGroupMember();
    }

    private void initView(){
        // Keeps the field non-null until the getGroupInfo reply replaces it with the server's
        // group.
        groupDetailDAO = new GroupDetailDAO();
        groupId = getIntent().getStringExtra("groupId");
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        progressDialog = MyProgressDialog.getInstance(this);
        tv_groupName = (TextView) findViewById(R.id.tv_groupName);
        tv_master = (TextView) findViewById(R.id.tv_master);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_member = (TextView) findViewById(R.id.tv_groupMember);
        tv_introduce = (TextView) findViewById(R.id.tv_introduce);
        btn_apply = (Button) findViewById(R.id.btn_apply);
        btn_apply.setOnClickListener(clickListener);
        findViewById(R.id.ll_member).setOnClickListener(clickListener);
    }

    public void setView(GroupDetailDAO dao){
        tv_groupName.setText(dao.getName());
        tv_master.setText(dao.getCreateUser().getName());
        tv_time.setText(dao.getCreateTime());
        // The member count is shown against a fixed 100, so 37 members reads "37/100".
        tv_member.setText(dao.getGroupCount() + "/100");
        tv_introduce.setText(dao.getNotes());
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.btn_apply:
                    if (isMember) {
                        Intent intent = new Intent(GroupInfoActivity.this,ChatActivity.class);
                        // The chat screen gets the current user's own id as "to" and the group id
                        // as a Long under "group".
                        intent.putExtra("to",preferenceUtil.getUID());
                        intent.putExtra("group",Long.valueOf(groupId));
                        startActivity(intent);
                    }else{
                        // The group's validate value, parsed from a string, picks the join path: 0
                        // asks for a reason and applies, 1 joins at once through agreeJoinGroup, 2
                        // shows a refusal toast, and any other value does nothing.
                        switch (Integer.valueOf(groupDetailDAO.getValidate())){
                            case 0:
                                showDilaog();
                                break;
                            case 1:
                                agreeJoinGroup();
                                break;
                            case 2:
                                showToast("该群拒绝加入！");
                                break;
                        }
                    }
                    break;
                case R.id.ll_member:
                    // Only members can open the member list; others get a toast telling them to
                    // apply first.
                    if (isMember) {
                        Intent intent = new Intent(GroupInfoActivity.this, GroupMemberActivity.class);
                        intent.putExtra("id", groupId);
                        startActivity(intent);
                    }else
                        showToast("您不是该群成员，请先申请加入");
                    break;
            }

        }
    };

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public void showDilaog(){
        View view = LayoutInflater.from(this).inflate(R.layout.view_answer, null,
                false);
        final Dialog dialog = DialogShow.showDialog(this, view);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.anim.dialog_open);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog is centred and 90% of the screen width, so on a 1080-pixel-wide display it is
        // 972 pixels wide.
        params.width = width * 9 / 10;
        params.gravity = Gravity.CENTER;
        dialog.onWindowAttributesChanged(params);
        et_apply = (EditText) view.findViewById(R.id.et_answer);
        et_apply.setHint("请输人验证信息");
        Button btn_submit = (Button) view.findViewById(R.id.btn_submit);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String put = et_apply.getText().toString().trim();
                // Blank or whitespace-only input shows a toast and keeps the dialog open;
                // otherwise the trimmed text is sent and the dialog closes.
                if (TextUtils.isEmpty(put)) {
                    showToast("请输入内容");
                    return;
                }
                apply(put);
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void getGroupInfo(String groupId){
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_findGroupInfo, //查找当前群的信息
                HttpPostParams.getInstance().openfire_findGroupInfo(preferenceUtil.getGUID(),preferenceUtil.getUID(), groupId),
                GroupDetailAboutDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        if (response == null){
                            return;
                        }
                        GroupDetailAboutDAO dao = (GroupDetailAboutDAO) response;
                        // Replacing the field here is what gives the apply button the real
                        // validate value for later taps.
                        groupDetailDAO = dao.getData();
                        setView(groupDetailDAO);
                    }
                }
        );
    }

    public void apply(String reason){
        progressDialog.progressDialog();
        // Sends the user's reason with the group id; on any non-null reply the server's message is
        // shown and the screen is left.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_applyJoinGroup, //申请加入群
                HttpPostParams.getInstance().openfire_applyJoinGroup(preferenceUtil.getGUID(),preferenceUtil.getUID(), groupId,reason),
                BaseModel.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        if (response == null){
                            return;
                        }
                        BaseModel model = (BaseModel) response;
                        showToast(model.getMsg());
                        onBackPressed();
                    }
                }
        );
    }

    public void agreeJoinGroup(){
        progressDialog.progressDialog();
        // The current user's id is passed in two argument positions, so the same user fills both
        // user parameters of the agree call.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_agreeJoinGroup, //同意加入群
                HttpPostParams.getInstance().openfire_agreeJoinGroup(preferenceUtil.getGUID(),preferenceUtil.getUID(), preferenceUtil.getUID(),groupId),
                BaseModel.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        if (response == null){
                            return;
                        }
                        BaseModel model = (BaseModel) response;
                        showToast(model.getMsg());
                        // As with apply, a non-null reply shows the server message and closes the
                        // screen, whether or not the join took effect.
                        onBackPressed();
                    }
                }
        );
    }

    public void getGroupMember(){
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.openfire_findAllUserByGroup, //根据组获取组用员
                HttpPostParams.getInstance().openfire_findAllUserByGroup(preferenceUtil.getGUID(),preferenceUtil.getUID(), groupId),
                UserListDAO.class,
                new PostCommentResponseListener() {

                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        progressDialog.cancleProgress();
                        if (response == null){
                            return;
                        }
                        UserListDAO dao = (UserListDAO) response;
                        // A null member list leaves isMember unchanged, so the screen keeps
                        // treating the user as a non-member.
                        if (dao.getData() != null)
                        for (UserInfoDAO userInfoDAO : dao.getData()){
                            // Each member id is compared with the stored user id; a single match
                            // sets the flag, and later members cannot clear it.
                            if (userInfoDAO.getId().equals(preferenceUtil.getUID())){
                                isMember = true;
                            }
                        }
                        // Only the member case relabels the button, so for non-members it keeps
                        // the label from the layout.
                        if (isMember){
                            btn_apply.setText("进入聊天室");
                        }
                    }
                }
        );
    }



}
