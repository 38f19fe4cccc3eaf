/*
 * Callback through which the request helpers return a parsed bean or null.
 */
package com.quarinia.fenghuangss.net;

import org.json.JSONException;

public interface PostCommentResponseListener {
	public void requestCompleted(Object obj) throws JSONException;
}
