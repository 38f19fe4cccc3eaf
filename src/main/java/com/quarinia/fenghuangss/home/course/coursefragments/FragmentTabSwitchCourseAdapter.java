/*
 * Switches between tab fragments in the container_course view when one of a parallel array of
 * buttons is clicked. The constructor adds the starting fragment and marks its button. Each click
 * hides the current fragment, shows or adds the target, recolors the buttons and notifies an
 * optional listener. currentTab indexes both arrays, so fragments needs an entry for each button
 * index, in the same order.
 */
package com.quarinia.fenghuangss.home.course.coursefragments;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.home.OnRgsExtraCheckedChangedListener;

import java.util.List;

public class FragmentTabSwitchCourseAdapter implements View.OnClickListener{
	private List<Fragment> fragments;		//一个tab页面对应一个Fragment
	private Button[] btns;	//用于切换tab
	private Activity homeActivity;
	private int currentTab;					//当前Tab页面索引
	public OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	
	//构造函数
	public FragmentTabSwitchCourseAdapter(Activity activity, List<Fragment> fragments,  int fragmentContentId, Button[] btns){
		this.fragments = fragments;
		this.btns = btns;
		this.homeActivity = activity;

		//显示默认页
		Log.e("fragmentid", fragmentContentId + "");
		FragmentTransaction ft = ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction();
		ft.add(R.id.container_course, fragments.get(fragmentContentId));
		ft.commit();
		((RadioButton)btns[fragmentContentId]).setChecked(true);
		btns[fragmentContentId].setSelected(true);
		btns[fragmentContentId].setTextColor(activity.getResources().getColor(R.color.deepgreen));
		currentTab = fragmentContentId;
		
		//为各Button设置监听切换事件
  		for (int i = 0; i < btns.length; i++) {
			btns[i].setOnClickListener(this);
		}
	}
	
	//切换Tab
	private void showTab(int idx){
		for(int i = 0; i < fragments.size(); i++){
			Fragment fragment = fragments.get(i);
			// Commits one transaction per fragment, showing only the fragment at idx and hiding
			// the rest.
			FragmentTransaction ft = obtainFragmentTransaction(idx);

			if(idx == i){
				ft.show(fragment);
			}else{
				ft.hide(fragment);
			}
			ft.commit();
		}
		 currentTab = idx; //更新目标TAB为当前TAB

	}
	
	//获取一个FragmentTransaction
	private FragmentTransaction obtainFragmentTransaction(int index){
		// The activity passed to the constructor must be a FragmentActivity for this cast to work.
		FragmentTransaction ft = ((FragmentActivity) homeActivity).getSupportFragmentManager().beginTransaction();
		return ft;
	}
	
	public int getCurrentTab() {
		return currentTab;
	}
	
	public Fragment getCurrentFragment(){
		return fragments.get(currentTab);
	}

	public OnRgsExtraCheckedChangedListener getOnRgsExtraCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}


	@Override
	public void onClick(View v) {
		for(int i=0;i<btns.length;i++){
			if(btns[i] == v){
				// Deselects the previous tab before currentTab moves to the clicked index.
				btns[currentTab].setSelected(false);
				btns[i].setSelected(true);
				btns[i].setTextColor(homeActivity.getResources().getColor(R.color.deepgreen));
				Fragment fragment = fragments.get(i);
				 int idx = i;
				FragmentTransaction ft = obtainFragmentTransaction(i);
				 ft.hide(fragments.get(currentTab));
					if (fragment.isAdded()) {
						ft.show(fragment);
						// Hide and show do not run the target's lifecycle methods, so onStart and
						// onResume are called directly to let it refresh its content.
						fragment.onStart(); // 启动目标tab的onStart()
						fragment.onResume(); // 启动目标tab的onResume()
						Log.e("frafra", "00000000");
					} else {
						Log.e("frafra", "111111111");
						//判断不是同一个fragment
						if(currentTab != i){
							ft.add(R.id.container_course, fragment);
						}
					}
					// Set before commit. Later loop iterations only go through the color branch.
					currentTab = idx; // 更新目标tab为当前tab
					ft.commit();
					if (onRgsExtraCheckedChangedListener != null) {
						// The listener gets all the buttons, the clicked view's id and its index.
						onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(btns, v.getId(), i);
				    }
			}else{
				// Every button except the clicked one gets the normal color.
				btns[i].setTextColor(homeActivity.getResources().getColor(R.color.coursebtncolor_nomal ));
			}
		}
		
	}

}
