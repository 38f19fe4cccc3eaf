/*
 * Sends form-encoded POST requests through Volley and hands each JSON reply to a
 * PostCommentResponseListener as a parsed bean or as null. One shared instance holds the current
 * Context, an optional progress dialog, the stored preferences and two request queues. The
 * application queue carries the plain and cookie posts, and a queue built over MultiPartStack
 * carries uploads. postJson, postJsonList and UploadFileRequest first read the reply as BaseModel
 * and switch on its status: -1 sends the user to LoginActivity, listed error codes show the server
 * message, and any other status is parsed into the requested type. postCookieJson skips that
 * status check, and callers get the instance through getInstace so that the context and dialog are
 * current.
 */
package com.quarinia.fenghuangss.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.fileupload.MultiPartStack;
import com.quarinia.fenghuangss.fileupload.MultiPartStringRequest;
import com.quarinia.fenghuangss.log.LogUtil;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.NetStateUtils;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Http请求统一规范
 */
public class HttpResponseUtils {
    /**
     * Tag passed to LogUtil in the upload and postJsonList response logging.
     */
    protected static final String TAG = "HttpResponseUtils";
    /**
     * Lazily created singleton; each getInstace call sets the Context and dialog it then uses.
     */
    private static HttpResponseUtils httpUtils;
    /**
     * Used for toasts, network checks and starting LoginActivity, and replaced by each getInstace
     * call with a non-null argument, so callbacks of an earlier request use whichever context was
     * set last.
     */
    private Context activity;
    /**
     * Taken from the application once, when the single instance is built, and shared by postJson,
     * postCookieJson and postJsonList.
     */
    private RequestQueue mQueue = BaseApplication.getInstance().getRequestQueue();
    /**
     * Made in the constructor over MultiPartStack; UploadFileRequest is the only method that adds
     * to it.
     */
    private RequestQueue mSingleQueue;
    /**
     * Holds the cookie, login fields and response cache that the callbacks read and write.
     */
    private SharePreferenceUtil preferenceUtil;
    /**
     * May be null; it is cancelled only when the network check fails and, in postCookieJson, on a
     * Volley error.
     */
    private MyProgressDialog progressDialog;

    /**
     * Runs once, on the first getInstace call, so the upload queue and the preference helper are
     * built from this first Context and are not rebuilt later.
     */
    private HttpResponseUtils(Context context, MyProgressDialog progressDialog) {
        this.activity = context;
        mSingleQueue = Volley.newRequestQueue(activity, new MultiPartStack());
        preferenceUtil = SharePreferenceUtil.getInstance(activity);
        this.progressDialog =progressDialog;
    }

    /**
     * 获取实例
     */
    public static HttpResponseUtils getInstace(Context activity, MyProgressDialog progressDialog) {
        // Later calls reuse the first instance but take the caller's context and dialog.
        if (httpUtils == null) {
            httpUtils = new HttpResponseUtils(activity, progressDialog);
        } else {
            // A null context keeps the previous one, but the dialog is always overwritten, even
            // with null.
            if (activity != null) {
                httpUtils.activity = activity;
            }
            httpUtils.progressDialog = progressDialog;
        }
        return httpUtils;
    }

    /**
     * 网络请求封装类 注意：放入post参数中的value，其值必须先转为String类型再放入哦
     *
     * @param url                      请求URL
     * @param params                   post参数
     * @param clz                      返回一个解析后的Bean对象 clz class对象
     * @param commentResponseListener 返回给调用者，由调用者处理任务
     */
    public synchronized <T> void postJson(final String url, final Map<String, String> params, final Class<T> clz, final PostCommentResponseListener commentResponseListener) {
        // When offline, shows a toast, closes the dialog and returns without calling the listener;
        // an exception thrown by the check itself is only printed, and the request still goes out.
        try {
            if (!NetStateUtils.isNetworkConnected(activity)) {
                Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
                if(progressDialog!=null){
                    progressDialog.cancleProgress();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The params as they are now: a caller may go on filling its map before Volley sends this.
        final Map<String, String> sentParams = new HashMap<String, String>(params);
        // The listeners below run when Volley delivers the reply, after this method has returned,
        // and read the activity and preferenceUtil fields as they are at that time.
        StringRequest strReq = new StringRequest(Method.POST, url,
                new Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // An empty body ends here, and the listener is never called for it.
                        if (!TextUtils.isEmpty(response)) {
                            Log.e("ppppppppppp",url+String.valueOf(params));
                            Log.e("ppppppppppp",response);
                            // Parsed first only for status and msg; in the default branch the full
                            // body is parsed again into clz.
                            BaseModel model = GsonUtils.json2Bean(response, BaseModel.class);
                            if (model == null) {
                                return;
                            }
                            // Example: a reply with status 0, or any value other than -1, 1, 2 and
                            // 500, reaches default and is parsed into clz.
                            int status = model.getStatus();
                            switch (status) {
                                // The session is no longer valid: the server message is shown,
                                // LoginActivity opens with Loging_status true, the stored GUID,
                                // UID, role and login flag are cleared, and the listener gets
                                // null.
                                case -1:
                                    Toast.makeText(activity, model.getMsg(), Toast.LENGTH_SHORT).show();
                                    Intent it = new Intent(activity, LoginActivity.class);
                                    // NEW_TASK lets startActivity work when activity holds a
                                    // non-Activity Context such as the application.
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    it.putExtra("Loging_status", true);
                                    activity.startActivity(it);
                                    preferenceUtil.setGUID("");
                                    preferenceUtil.setUID("");
                                    preferenceUtil.setSysRole("");
                                    preferenceUtil.setLogin(false);
                                    try {
                                        commentResponseListener.requestCompleted(null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                // These statuses only show the server message and hand the
                                // listener null instead of a bean.
                                case 1:
                                case 2:
                                case 500:
                                    Log.e("ssss", model.getMsg()+"mesage=======");
                                    Log.e("ssss", url+"-------url");
                                    Log.e("ssss", clz.getName()+"-------clz");
                                    Toast.makeText(activity, model.getMsg(), Toast.LENGTH_LONG).show();
                                    try {
                                        commentResponseListener.requestCompleted(null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    try {
                                        // The listener runs before the cache write, so a
                                        // JSONException thrown by it skips putCache; otherwise the
                                        // raw body is stored under the URL as key.
                                        commentResponseListener.requestCompleted(GsonUtils.json2Bean(response, clz));
                                        preferenceUtil.putCache(url, response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }

                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, such as a timeout, no connection or an HTTP error status,
                // gives the listener null; the dialog is not cancelled here.
                Log.e("TAG", "---------服务器连接失败！--->>url::" + url + "----->>"
                        + error.toString() + "---------参数：：" + params.toString());
                try {
                    commentResponseListener.requestCompleted(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes params and rejects null values, so nulls are replaced by
                // empty strings.
                Map<String, String> Cparams = checkParams(sentParams);
                return Cparams;
            }

            // Replaces nulls with map.put on keys that already exist while iterating, which does
            // not change the HashMap's structure, so the iterator stays valid.
            private Map<String, String> checkParams(Map<String, String> map) {
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (entry.getValue() == null) {
                        map.put(entry.getKey(), "");
                    }
                }
                return map;
            }

            //这里设置自定义Cookie
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // A new map per request that carries only the saved cookie.
                HashMap<String, String> headers = new HashMap<String, String>();
                //添加到header中
                headers.put("Cookie", preferenceUtil.getCookie());
                return headers;
            }

            //得到Cookie
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs on a Volley network thread before delivery, so the cookie is stored before
                // onResponse sees the body.
                String mResponseString;
                try {
                    //	在这里保存cookie
                    Map<String, String> responseHeaders = response.headers;
                    // Reads the response header named "Cookie" and stores it only when present.
                    String rawCookies = responseHeaders.get("Cookie");
                    if (rawCookies != null) {
                        preferenceUtil.setCookie(rawCookies);
                    }

                    // The body is always decoded as UTF-8, whatever charset the response declares;
                    // parseCacheHeaders lets Volley's cache follow the server's cache headers.
                    mResponseString = new String(response.data, "UTF-8");
                    return Response.success(mResponseString, HttpHeaderParser.parseCacheHeaders(response));
                } catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // A first timeout of 10000 ms, one retry and a multiplier of 1.0, so the retry's timeout
        // grows to 10000 + 10000 × 1.0 = 20000 ms.
        DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
        strReq.setRetryPolicy(mDefaultRetryPolicy);
        mQueue.add(strReq);
    }

    /**
     * Posts through CookieRequest with the caller's params as given and passes the body straight
     * to clz, without reading the BaseModel status.
     */
    public <T> void postCookieJson(final String url, final Map<String, String> params, final Class<T> clz, final PostCommentResponseListener commentResponseListener) {
        final PostCommentResponseListener commentResponseListener1 = commentResponseListener;
        final Class<T> clz1 = clz;
        final Map<String, String> params1 = params;
        // Unlike postJson, the check has no try/catch, so an exception from it reaches the caller.
        if (!NetStateUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            if(progressDialog!=null){
                progressDialog.cancleProgress();
            }
            return;
        }
        CookieRequest strReq = new CookieRequest(activity, Method.POST, url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Any non-empty body goes to the listener as a clz bean, whatever status
                        // it carries; an empty body produces no callback.
                        if (!TextUtils.isEmpty(response)) {
                            LogUtil.logi("HttpResponseUtils", "---------------------json==" + response);
                            Log.e("ppppppppppp",url+String.valueOf(params));
                            Log.e("ppppppppppp",response.toString());
                            try {
                                commentResponseListener1.requestCompleted(GsonUtils.json2Bean(response, clz1));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the dialog is closed but the listener is never called, so callers
                // learn of the error only through the toast.
                if(progressDialog!=null){
                    progressDialog.cancleProgress();
                }
                Log.e("HttpResponseUtils", "---------服务器连接失败！--->>" + error.toString() + "---------参数：：" + params1.toString());
                Toast.makeText(activity, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Unlike postJson, params are neither copied nor checked for null values.
                return params1;
            }

            @Override
            public RetryPolicy getRetryPolicy() {
                // A first timeout of 8000 ms, one retry and a backoff of 1.0, with a new policy
                // object built on every call.
                DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(8000, 1, 1.0f);
                return mDefaultRetryPolicy;
            }
        };
        mQueue.add(strReq);
    }

    /**
     * Sends a multipart POST on the upload queue, and returns silently, with no toast or callback,
     * when url or the listener is null.
     */
    public <T> void UploadFileRequest(final String url, List<String> fileNameUploads, final Map<String, String> params, final Class<T> clz, final PostCommentResponseListener commentResponseListener) {
        final PostCommentResponseListener commentResponseListener1 = commentResponseListener;
        final Class<T> clz1 = clz;
        final Map<String, String> params1 = params;
        final List<String> fileNameUploads1 = fileNameUploads;
        if (url == null) {
            return;
        }
        if (commentResponseListener == null) {
            return;
        }
        if (!NetStateUtils.isNetworkConnected(activity)) {
            Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
            if(progressDialog!=null){
                progressDialog.cancleProgress();
            }
            return;
        }
        MultiPartStringRequest multiPartRequest = new MultiPartStringRequest(
                Method.POST,
                url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Log.e("ppppppppppp",url+String.valueOf(params)+"---"+String.valueOf(fileNameUploads1));
                            Log.e("ppppppppppp",response.toString());
                            LogUtil.loge(TAG, "----------response-->>" + response);
                            BaseModel mModel = GsonUtils.json2Bean(response, BaseModel.class);
                            // As in postJson, an unparseable body returns without calling the listener.
                            if (mModel == null) {
                                return;
                            }
                            // Uses the same status scheme as postJson, but with 3 in place of 500
                            // among the message-only codes and no cache write on success.
                            int code = mModel.getStatus();
                            switch (code) {
                                case -1://异地登录或登录超时
                                    // Shows a fixed message rather than the server's, and clears
                                    // only the stored role, keeping GUID, UID and the login flag.
                                    Toast.makeText(activity, "异地登录或登录超时", Toast.LENGTH_SHORT).show();
                                    Intent it = new Intent(activity, LoginActivity.class);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    it.putExtra("Loging_status", true);
                                    preferenceUtil.setSysRole("");
                                    activity.startActivity(it);
                                    try {
                                        commentResponseListener1.requestCompleted(null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case 1:
                                case 2:
                                case 3:
                                    Toast.makeText(activity, mModel.getMsg(), Toast.LENGTH_LONG).show();
                                    try {
                                        commentResponseListener1.requestCompleted(null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    try {
                                        commentResponseListener1.requestCompleted(GsonUtils.json2Bean(response, clz1));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    }
                },
                new ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // An upload failure gives the listener null and leaves the dialog open.
                        LogUtil.logi("HttpResponseUtils", "----------VolleyError---文件上传失败--->>" + error.toString());
                        Toast.makeText(activity, "文件上传失败！", Toast.LENGTH_SHORT).show();
                        try {
                            commentResponseListener1.requestCompleted(null);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, File> getFileUploads() {
                // Always empty, so the file list reaches the request only through
                // getFileNameUploads.
                Map<String, File> stringFile = new HashMap<String, File>();
                return stringFile;
            }

            @Override
            public Map<String, String> getStringUploads() {
                // Params are passed as given, without replacing null values.
                return params1;
            }

            @Override
            public List<String> getFileNameUploads() {
                return fileNameUploads1;
            }

        };

        mSingleQueue.add(multiPartRequest);
    }

    /**
     * Follows the same flow as postJson, but the success body is parsed with a reflective Type,
     * such as a generic list type, instead of a Class.
     */
    public synchronized <T> void postJsonList(final String url, final Map<String, String> params,
                                              final Type clz, final PostCommentResponseListener commentResponseListener) {
        try {
            if (!NetStateUtils.isNetworkConnected(activity)) {
                Toast.makeText(activity, "请检查网络是否连接", Toast.LENGTH_LONG).show();
                if(progressDialog!=null){
                    progressDialog.cancleProgress();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringRequest strReq = new StringRequest(Method.POST, url,
                new Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!TextUtils.isEmpty(response)) {
                            Log.e("ppppppppppp", url + String.valueOf(params));
                            Log.e("ppppppppppp", response.toString());
                            LogUtil.loge(TAG, "----------response-->>" + response);
                            BaseModel model = GsonUtils.json2Bean(response, BaseModel.class);
                            // As in postJson, an unparseable body returns without calling the listener.
                            if (model == null) {
                                return;
                            }
                            int status = model.getStatus();
                            switch (status) {
                                case -1:
                                    Toast.makeText(activity, model.getMsg(), Toast.LENGTH_SHORT).show();
                                    Intent it = new Intent(activity, LoginActivity.class);
                                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    it.putExtra("Loging_status", true);
                                    activity.startActivity(it);
                                    preferenceUtil.setGUID("");
                                    preferenceUtil.setUID("");
                                    preferenceUtil.setSysRole("");
                                    preferenceUtil.setLogin(false);
                                    try {
                                        commentResponseListener.requestCompleted(null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    break;
                                case 1:
                                case 2:
                                case 500:
                                    Log.e("ssss", model.getMsg() + "mesage=======");
                                    Log.e("ssss", url + "-------url");
                                    Toast.makeText(activity, model.getMsg(), Toast.LENGTH_LONG).show();
                                    try {
                                        commentResponseListener.requestCompleted(null);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                default:
                                    try {
                                        commentResponseListener.requestCompleted(GsonUtils.json2Bean(response, clz));
                                        // Fetches the preference helper again for the current
                                        // activity before caching, whereas postJson uses the one
                                        // built at construction.
                                        preferenceUtil = SharePreferenceUtil.getInstance(activity);
                                        preferenceUtil.putCache(url, response.toString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;

                            }


                        }
                    }
                }, new ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("HttpResponseUtils", "---------服务器连接失败！--->>" + error.toString() + "---------参数：：" + params.toString());
                try {
                    commentResponseListener.requestCompleted(null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Toast.makeText(activity, "服务器连接失败！", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // No copy is taken here, so nulls are replaced in the caller's own map when Volley
                // asks for the params.
                Map<String, String> Cparams = checkParams(params);
                return Cparams;
            }

            private Map<String, String> checkParams(Map<String, String> map) {
                Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    if (entry.getValue() == null) {
                        map.put(entry.getKey(), "");
                    }
                }
                return map;
            }
        };
        // The same policy as postJson: 10000 ms, then 20000 ms for the single retry.
        DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
        strReq.setRetryPolicy(mDefaultRetryPolicy);
        mQueue.add(strReq);
    }
}
