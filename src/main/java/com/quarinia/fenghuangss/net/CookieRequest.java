/*
 * A Volley string request that sends the stored session cookie with every request and stores the
 * cookie from every response. Through SharePreferenceUtil, several requests therefore share one
 * server session. The body is decoded as UTF-8, whatever charset the response declares.
 */
package com.quarinia.fenghuangss.net;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 带Cookie的字符串请求：发送时带上保存的会话Cookie，收到响应时保存服务器返回的Cookie，
 * 与postJson的请求保持同一会话（如短信验证码的发送与校验）。
 */
public class CookieRequest extends StringRequest {
    /**
     * Shared store: getHeaders reads the cookie from it and parseNetworkResponse writes it back.
     */
    private SharePreferenceUtil preferenceUtil;

    public CookieRequest(Context context, int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A fresh map is built on each call, and the Cookie header is the only header sent.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", preferenceUtil.getCookie());
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // The session cookie comes back in the "Cookie" header, as postJson reads it.
            Map<String, String> responseHeaders = response.headers;
            // Runs for every response on Volley's worker thread. A response without this header
            // passes null to setCookie.
            preferenceUtil.setCookie(responseHeaders.get("Cookie"));
            // The body is decoded as UTF-8 regardless of the response's charset; the cache headers
            // are still taken from the response.
            String mResponseString = new String(response.data, "UTF-8");
            return Response.success(mResponseString, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }
}
