package com.quarinia.fenghuangss.chat.aboutgroupset;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.bean.GroupDetailDAO;

/**
 * 群信息
 * Opened from the group settings with the group in the "groupDetail" extra: shows its name,
 * creator, creation time, member count and introduction, and opens the member list.
 */
public class GroupInfoActivity extends BaseActivity {

	private GroupDetailDAO groupDetailDAO;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("群信息");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_group_info);

		// Null if the extra is missing; the text views then keep their layout defaults and the
		// member row does nothing.
		groupDetailDAO = (GroupDetailDAO) getIntent().getSerializableExtra("groupDetail");

		TextView tv_groupName = (TextView) findViewById(R.id.tv_groupName);
		TextView tv_master = (TextView) findViewById(R.id.tv_master);
		TextView tv_time = (TextView) findViewById(R.id.tv_time);
		TextView tv_member = (TextView) findViewById(R.id.tv_groupMember);
		TextView tv_introduce = (TextView) findViewById(R.id.tv_introduce);
		// The settings screen is only reached from inside the group, so there is nothing to apply
		// for here.
		Button btn_apply = (Button) findViewById(R.id.btn_apply);
		btn_apply.setVisibility(View.GONE);

		if (groupDetailDAO != null) {
			tv_groupName.setText(groupDetailDAO.getName());
			// The creator may be absent; the creator's name is then left blank.
			if (groupDetailDAO.getCreateUser() != null) {
				tv_master.setText(groupDetailDAO.getCreateUser().getName());
			}
			tv_time.setText(groupDetailDAO.getCreateTime());
			// Shown against the fixed limit of 100, as on the group profile.
			tv_member.setText(groupDetailDAO.getGroupCount() + "/100");
			tv_introduce.setText(groupDetailDAO.getNotes());
		}

		findViewById(R.id.ll_member).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a group there is no id to pass to the member list.
				if (groupDetailDAO == null) {
					return;
				}
				Intent intent = new Intent(GroupInfoActivity.this, GroupMemberActivity.class);
				// The member list reads the group id from the "id" extra.
				intent.putExtra("id", groupDetailDAO.getId());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
}
