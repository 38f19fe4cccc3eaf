/*
 * Callback that the tab adapters' onClick invokes after switching to a new tab.
 */
package com.quarinia.fenghuangss.home;

import android.widget.Button;

public interface OnRgsExtraCheckedChangedListener {
	/**
	 * 提供给调用者三个信息：
	 * 1：所有tab按钮
	 * 2：被点击按钮的id
	 * 3：当前tab索引
	 */
	abstract void OnRgsExtraCheckedChanged(Button[] btns, int checkedId, int index);
}
