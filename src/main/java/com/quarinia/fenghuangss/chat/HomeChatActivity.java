/*
 * Builds the chat screen with two tabs. Two buttons and two fragments are created in matching
 * order and passed, together with 0, to FragmentTabSwitchCourseAdapter. The activity keeps only
 * references to these objects and has no other logic.
 */
package com.quarinia.fenghuangss.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.home.course.coursefragments.FragmentTabSwitchCourseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天首页
 * Hosts the two chat tabs, the conversation history (ChatMessageFragment) and the groups
 * (ChatGroupFragment); each tab brings its own title bar.
 */
public class HomeChatActivity extends FragmentActivity {

	private Button[] btns;
	private List<Fragment> fragments;
	private FragmentTabSwitchCourseAdapter tabAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_chat);

		// Size 2 matches the two fragments added below. Adding a tab means growing this array, the
		// layout ids and the fragment list together.
		btns = new Button[2];
		btns[0] = (Button) findViewById(R.id.home_chat_tab_message);
		btns[1] = (Button) findViewById(R.id.home_chat_tab_group);
		// Keep this order in step with btns: index 0 is the message button and the message
		// fragment, and index 1 is the group button and the group fragment.
		fragments = new ArrayList<Fragment>();
		fragments.add(new ChatMessageFragment());
		fragments.add(new ChatGroupFragment());
		tabAdapter = new FragmentTabSwitchCourseAdapter(this, fragments, 0, btns);
	}
}
