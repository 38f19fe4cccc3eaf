package com.quarinia.fenghuangss.chat.group;

import android.content.Context;

/**
 * 推荐群组适配器
 * The recommended and searched groups are shown with the same rows as the group list, so this is
 * GroupAdapter under the name RecommendGroupActivity uses.
 */
public class RecommendGroupAdapter extends GroupAdapter {

	/**
	 * This adds nothing; all behaviour comes from GroupAdapter.
	 */
	public RecommendGroupAdapter(Context context) {
		super(context);
	}
}
