/*
 * Hosts two resource tabs, HotResourceFragment and AllResourceFragment, swapped into
 * R.id.container by FragmentTabWitchLineAdapter using a pair of buttons with underline views. The
 * header back icon goes back and the search icon opens SearchActivity. login() runs at creation
 * and again whenever the tab callback reports checkedId 0.
 */
package com.quarinia.fenghuangss.teachresource.unuse;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.home.OnRgsExtraCheckedChangedListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.teachresource.synchresource.AllResourceFragment;
import com.quarinia.fenghuangss.teachresource.synchresource.HotResourceFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: TeachResourceActivity 
 * @Description: 资源库
 */
public class TeachResourceActivity extends BaseActivity {

	
	private Button[] buttons;
	private View[] views;
	private HotResourceFragment hotResourceFragment;
	private AllResourceFragment allResourceFragment;
	private List<Fragment>fragments;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("同步资源");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.courese_searchbtn));
		setContentView(R.layout.activity_teach_resource1);
		// Runs before the views are set up; initView must come before initPager, which passes the
		// lists and arrays it fills.
		login();
		initView();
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
		Intent intent=new Intent(getApplicationContext(),SearchActivity.class);
		startActivity(intent);
	}

	private void initView(){
		fragments=new ArrayList<>();
		// Index 0 of buttons and views pairs with the first fragment added in initPager, index 1
		// with the second.
		buttons=new Button[2];
		views=new View[2];
		buttons[0]=(Button) findViewById(R.id.btn_hot);
		buttons[1]=(Button) findViewById(R.id.btn_all);
		views[0]=findViewById(R.id.line_hot);
		views[1]=findViewById(R.id.line_all);
		buttons[0].setText("我的资源");
		buttons[1].setText("全部资源");
	}
	
	private void initPager(){
		hotResourceFragment=new HotResourceFragment();
		allResourceFragment=new AllResourceFragment();
		fragments.add(hotResourceFragment);
		fragments.add(allResourceFragment);
		// The adapter is kept only as a local; the listener it calls is set right after.
		FragmentTabWitchLineAdapter adapter=new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, views, 0);
		adapter.setOnRgsExtraCheckedChangedListener(new OnRgsExtraCheckedChangedListener() {
			
			@Override
			public void OnRgsExtraCheckedChanged(Button[] radioButtons, int index,
					int checkedId) {
				// Only checkedId 0 repeats the login check.
				if(checkedId==0){
					login();
				}
				
			}
		});
	}
	
	@Override
	public void onBackPressed(){
		// Only calls the default back handling.
		super.onBackPressed();
		
	}
	
}
