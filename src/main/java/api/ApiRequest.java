/*
 * Builds request descriptions: the constructor sets the URL, takes a header map from the `thing`
 * helper and adds client metadata to the caller's parameter object in place. For one statistics
 * endpoint it also adds a header "a" that joins device and app identifiers. The static encode
 * method turns a string into bytes in a named charset.
 */
package api;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import config.AppConfig;
import util.DeviceInfo;
import util.ErrorReporter;
import util.Permissions;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {
	public String url;
	public JSONObject params;
	public Map<String, String> headers;
	public int method;
	public ApiRequest(){

	}
	
	public ApiRequest(Context context, int method, String url, JSONObject params){
		this.method = 1;
		this.url = url;
		// The "a" header below is added into this same map; appMaps is only another reference to
		// it.
		headers = cn.bmob.v3.requestmanager.thing.I(context);
		// 请求该端点时，在请求头 "a" 中附加 appkey、设备信息、启动类名和 android_id
		if("http://stats.example/1/endpoint".equals(url)){
			StringBuffer ab = new StringBuffer();
			Map<String,String> appMaps = headers;
			String macAddress = "0";
			String bluetoothAddress = "0";
			// MAC and Bluetooth addresses are read only when either location permission is
			// granted; otherwise both fields stay "0".
			if (Permissions.getPermissions(context)
					.contains("android.permission.ACCESS_COARSE_LOCATION")
					|| Permissions.getPermissions(context)
							.contains("android.permission.ACCESS_FINE_LOCATION")) {

				DeviceInfo init = new DeviceInfo(context);
				macAddress = init.getMacAddress();
				bluetoothAddress = init.getBluetoothAddress();
			}
			AppConfig appConfig = new AppConfig(context);
			String uuid = appConfig.getValue("appkey", "");
			
			if(TextUtils.isEmpty(uuid)){
				ErrorReporter.report("appkey is null");
			}
			String appName =  context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
			String androidid = Settings.System.getString(context.getContentResolver(),  
					"android_id"); 
			String taps = "0";
			// Fields are joined with "-" in a fixed order: appkey, MAC, Bluetooth, launcher class,
			// android_id, then "0". Without location permission this gives KEY-0-0-<class>-<id>-0,
			// and an empty appkey makes the header start with "-".
			ab.append(uuid).append("-").append(macAddress).append("-")
			.append(bluetoothAddress).append("-").append(appName).append("-")
			.append(androidid).append("-").append(taps);
			appMaps.put("a", ab.toString());
		}
		// The caller's object is kept as the same reference, so the "client" and "v" entries below
		// also appear in it. A null params throws NullPointerException at the first put, which the
		// JSONException catch does not handle.
		this.params = params;
			try {
				JSONObject client = new JSONObject();
				client.put("caller", "Android");
				
				JSONObject ex = new JSONObject();
				ex.put("package", context.getPackageName());
				ex.put("uuid", cn.bmob.v3.requestmanager.thing.Z(context));
				client.put("ex", ex);
				this.params.put("client", client);
				this.params.put("v", "v3.1.5Beta");
			}catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
	public static byte[] encode(String source, String encoding) {
		// A null source yields null rather than an exception. An unsupported charset name is
		// rethrown as IllegalStateException carrying that name.
		if (source == null)
			return null;
		try {
			return source.getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(encoding + ": " + e);
		}
	}
}
