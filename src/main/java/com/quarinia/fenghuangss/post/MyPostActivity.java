/*
 * Shows two tabs, 已发表 and 已评论, holding PublishedPostFragment and CommentPostFragment, and opens
 * PublishPostActivity from the top-right icon. initView fills the button and underline arrays
 * before initPager adds the fragments and builds FragmentTabWitchLineAdapter with them.
 */
package com.quarinia.fenghuangss.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPostActivity extends BaseActivity {
	private List<Fragment> fragmentList;
	private Button[] buttons;
	private View[] views;
	
	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("我的帖子");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.problemdiscussion_add)); 
		setContentView(R.layout.activity_teach_resource1);
		
		initView();
		// initPager must follow initView, since it uses the fragmentList, buttons and views
		// created there.
		initPager();
	}
	
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		onBackPressed();
	}
	
	@Override
	protected void onRightImageViewClick(View v) {
		super.onRightImageViewClick(v);
		startActivity(new Intent(this, PublishPostActivity.class));
	}
	
	//初始化视图
	private void initView(){
		fragmentList  = new ArrayList<Fragment>();
		buttons = new Button[2];
		views = new View[2];
		buttons[0] = (Button) findViewById(R.id.btn_hot);
		buttons[1] = (Button) findViewById(R.id.btn_all);
		
		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);
		buttons[0].setText("已发表");
		buttons[1].setText("已评论");
	}
	
	private void initPager(){
		// The order of adds matches buttons: index 0 is the published tab and index 1 the
		// commented tab.
		fragmentList.add(new PublishedPostFragment());
		fragmentList.add(new CommentPostFragment());
		new FragmentTabWitchLineAdapter(this, fragmentList, R.id.container, buttons, views);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
