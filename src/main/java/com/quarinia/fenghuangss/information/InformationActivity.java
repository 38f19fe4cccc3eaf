/*
 * Hosts two information tabs in one container: FHInformationFragment under the first button and
 * line, and SystemNoteFragment under the second. initView must run before initPager, because it
 * creates the fragment list and the button and line arrays that initPager passes to
 * FragmentTabWitchLineAdapter along with the container id.
 */
package com.quarinia.fenghuangss.information;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;

import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity {

	private List<Fragment> fragments;
	private Button[] buttons;
	private View[] views;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("凤凰资讯");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_teach_resource);
		initView();
		initPager();
	}
	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		// The back arrow behaves the same as the system back key.
		onBackPressed();
	}

	private void initView() {
		fragments = new ArrayList<Fragment>();
		// Index i of buttons and views pairs with fragments.get(i), so all three must keep the
		// same order and length.
		buttons = new Button[2];
		views = new View[2];
		buttons[0] = (Button) findViewById(R.id.btn_hot);
		buttons[1] = (Button) findViewById(R.id.btn_all);
		buttons[0].setText("悦读坊");
		buttons[1].setText("资讯台");
		views[0] = findViewById(R.id.line_hot);
		views[1] = findViewById(R.id.line_all);
	}

	private void initPager() {
		fragments.add(new FHInformationFragment());
		fragments.add(new SystemNoteFragment());
		@SuppressWarnings("unused")
		FragmentTabWitchLineAdapter adapter = new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, views);

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
