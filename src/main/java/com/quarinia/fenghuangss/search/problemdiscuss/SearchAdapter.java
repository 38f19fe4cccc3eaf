package com.quarinia.fenghuangss.search.problemdiscuss;

import android.content.Context;

import com.quarinia.fenghuangss.problemdiscuss.ProblemDiscussAdapter;

/**
 * Question search results are shown with the question list's rows, so this is
 * ProblemDiscussAdapter under the name the search screen uses.
 */
public class SearchAdapter extends ProblemDiscussAdapter {

	public SearchAdapter(Context context) {
		// Adds nothing: search rows are built, numbered and filled exactly as question list rows.
		super(context);
	}
}
