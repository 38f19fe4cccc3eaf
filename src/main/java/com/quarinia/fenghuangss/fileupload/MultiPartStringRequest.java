/*
 * Volley request that gathers string fields, keyed files and file paths in three collections.
 * MultiPartStack reads them through the getters to build the multipart body. The response bytes
 * are decoded as UTF-8 and passed to the listener.
 */
package com.quarinia.fenghuangss.fileupload;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件上传请求：字符串字段与文件组成multipart/form-data请求体，由MultiPartStack发送，响应按UTF-8解析为字符串。
 */
public class MultiPartStringRequest extends Request<String> implements MultiPartRequest {
    private final Response.Listener<String> mListener;
    /**
     * Adding the same field name again replaces the earlier file, and HashMap order decides the
     * order of the parts.
     */
    private final Map<String, File> fileUploads = new HashMap<String, File>();
    private final Map<String, String> stringUploads = new HashMap<String, String>();
    /**
     * getFileNameUploads returns this list itself, so paths added to the returned list are sent,
     * including duplicates, in insertion order.
     */
    private final List<String> fileNameUploads = new ArrayList<String>();

    public MultiPartStringRequest(int method, String url, Response.Listener<String> listener,
                                  Response.ErrorListener errorListener) {
        // MultiPartStack always sends multipart requests as POST, whatever method is given here.
        super(method, url, errorListener);
        mListener = listener;
        // An upload can take longer than a form post, and a retry would send the files twice.
        setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 0, 1.0f));
    }

    @Override
    public void addFileUpload(String param, File file) {
        // The same param replaces the file added before it.
        fileUploads.put(param, file);
    }

    @Override
    public void addStringUpload(String param, String content) {
        // The same param replaces the earlier value.
        stringUploads.put(param, content);
    }

    /**
     * Paths of files sent each under the field name "file".
     */
    @Override
    public List<String> getFileNameUploads() {
        return fileNameUploads;
    }

    @Override
    public Map<String, File> getFileUploads() {
        return fileUploads;
    }

    @Override
    public Map<String, String> getStringUploads() {
        return stringUploads;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        try {
            // Always decodes as UTF-8, ignoring any charset in the response's Content-Type.
            String parsed = new String(response.data, "UTF-8");
            // Cache metadata is taken from the response headers.
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(String response) {
        // With a null listener, the parsed response is dropped.
        if (mListener != null) {
            mListener.onResponse(response);
        }
    }
}
