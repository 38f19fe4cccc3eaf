/*
 * Wraps four account and push calls. Each method builds a JSON body, places it in an ApiRequest
 * for a fixed endpoint, asks the `thing` helper for a command, and registers an XListener that
 * forwards success and failure to the caller's listener. The three static fields hold the latest
 * parameters, request and command, are replaced on every call, and are shared by all instances.
 */
package cloud;

import api.ApiRequest;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.ResetPasswordListener;
import cn.bmob.v3.listener.XListener;

import json.JsonValue;

import org.json.JSONException;
import org.json.JSONObject;

public final class CloudRequests {
	private static ApiRequest requestApi;
	private static cn.bmob.v3.requestmanager.thing requestCommand;
	private static JSONObject params;
	/**
	 * 邮箱验证
	 * @param context
	 * @param address
	 * @param verifyListener
	 */
	public final void requestEmailVerify(Context context,String address,final EmailVerifyListener verifyListener){
        try {
        	JSONObject body = new JSONObject();
			body.put("email", address);
			params = new JSONObject();
			// The body sent is {"data": {"email": address}, "c": "_User"}, and ApiRequest then
			// adds its client and version keys to this same object.
			params.put("data", body);
			params.put("c", "_User");
        } catch (JSONException e) {
			e.printStackTrace();
        }
		requestApi = new ApiRequest(context, 1, "http://open.bmob.cn/7/email_verify", params);
		requestCommand = cn.bmob.v3.requestmanager.thing.Code(context).Code(requestApi);
		requestCommand.Code(new XListener() {
			
			@Override
			public void onSuccess(JsonValue json) {
				// The server reply is dropped; the caller only learns that the call succeeded.
				verifyListener.onSuccess();
			}
			
			@Override
			public void onFailure(int statusCode, String msg) {
				verifyListener.onFailure(statusCode, msg);
			}
		});
	}
	
	/**
	 * 重置密码 
	 * @param context
	 * @param address
	 * @param listener
	 */
	public final void resetPassword(Context context,String address,final ResetPasswordListener listener){
        try {
        	JSONObject body = new JSONObject();
			body.put("email", address);
			params = new JSONObject();
			// The body is {"data": {"email": address}}, with no "c" entry.
			params.put("data", body);
        } catch (JSONException e) {
			e.printStackTrace();
        }
		requestApi = new ApiRequest(context, 1, "http://open.bmob.cn/7/reset", params);
		requestCommand = cn.bmob.v3.requestmanager.thing.Code(context).Code(requestApi);
		requestCommand.Code(new XListener() {
			@Override
			public void onSuccess(JsonValue json) {
				listener.onSuccess();
			}
			@Override
			public void onFailure(int statusCode, String msg) {
				listener.onFailure(statusCode, msg);
			}
		});
	}
	
	/**
	 * 获取服务器时间
	 * @param context
	 * @param listener
	 */
	public final void getTimestamp(Context context,final XListener listener){
		// An empty object is enough here, because ApiRequest fills it with only the client and
		// version keys.
		params = new JSONObject();
		requestApi = new ApiRequest(context, 1, "http://open.bmob.cn/7/timestamp", params);
		requestCommand = cn.bmob.v3.requestmanager.thing.Code(context).Code(requestApi);
		requestCommand.Code(new XListener() {
			@Override
			public void onSuccess(JsonValue str) {
				// Only the "S" member of the reply object is passed on, as a JsonValue; the
				// listener never sees the rest of the reply.
				listener.onSuccess(str.asObject().get("S"));
			}
			@Override
			public void onFailure(int statusCode, String msg) {
				listener.onFailure(statusCode, msg);
			}
		});
	}
	
	/**
	 * 消息推送
	 * @param context
	 * @param message  消息内容
	 * @param where  	推送的条件
	 * @param pushListener
	 */
	public final void pushMessage(Context context,String message,JSONObject where,final PushListener pushListener){
		try {
			params = new JSONObject();
			JSONObject data = new JSONObject();
			data.put("alert", message);
			JSONObject json = new JSONObject();
			json.put("data", data);
			// A null where is left out, giving {"data": {"data": {"alert": message}}}. Otherwise
			// "where" sits beside the inner "data".
			if(where!=null){
				json.put("where", where);
			}
			params.put("data", json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		requestApi = new ApiRequest(context, 1, "http://open.bmob.cn/7/push", params);
		requestCommand = cn.bmob.v3.requestmanager.thing.Code(context).Code(requestApi);
		requestCommand.Code(new XListener() {
			
			@Override
			public void onSuccess(JsonValue jsonString) {
				// pushListener may be null. Success is then silent, and failure is only logged
				// under the tag "BmobPush".
				if(pushListener!=null){
					pushListener.onSuccess();
				}
			}
			
			@Override
			public void onFailure(int statusCode, String msg) {
				if(pushListener!=null){
					pushListener.onFailure(statusCode, msg);
				}else{
					Log.e("BmobPush", "Push Message Error: " + msg);
				}
			}
		});
	}
}
