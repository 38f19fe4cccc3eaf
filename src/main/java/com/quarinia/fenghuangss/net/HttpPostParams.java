/*
 * Builds the form-parameter maps sent with the app's HTTP POST requests. Most public methods copy
 * their String arguments into a new HashMap under fixed key names and return it. Arguments are
 * frequently filed under keys unrelated to their parameter names, so the position of an argument,
 * not its name, decides its key. A single lazily created instance comes from getInstance and holds
 * no request data, so the builders can be called in any order. Password arguments go through
 * MD5Util.getMD5Str before insertion, a few methods add entries to a map the caller passes in
 * instead of creating one, and some log the finished map through android.util.Log.
 */
package com.quarinia.fenghuangss.net;

import android.util.Log;

import com.quarinia.fenghuangss.util.MD5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * 这是一个封装post参数的类
 */
public class HttpPostParams {
	/**
	 * Shared instance: null until the first getInstance call creates it. The class has no other
	 * fields, so sharing this object between callers shares no request data.
	 */
	private static HttpPostParams httpPostParams;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 * Each builder still returns its own new map, apart from the few that fill a map passed in by
	 * the caller.
	 */
	public static HttpPostParams getInstance() {
		if (httpPostParams == null) {
			httpPostParams = new HttpPostParams();
		}
		return httpPostParams;
	}

	/**
	 * Starts a map with only the two identity keys. The result is a fresh mutable HashMap, so a
	 * caller may keep adding endpoint-specific entries to it.
	 */
	public Map<String, String> baseParams(String uid, String guid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("guid", guid);
		return map;
	}

	/**
	 * 注册的接口
	 * @param moble
	 * @param password
	 * @param name
	 * @param realname
	 * @param idcard
	 * @param addr1
	 * @param addr2
	 * @param addr3
	 * @param roleCode
	 * @param subject
	 * @param school
	 * @param grade
	 * @param version
	 * @param seniority
	 * @param joblevel
	 * @param addr1Str
	 * @param addr2Str
	 * @param addr3Str
	 * @param subjectStr
	 * @param gradeStr
	 * @param versionStr
	 * @return
     */
	public Map<String, String> regist(String moble, String password,
			String name, String realname, String idcard, String addr1,
			String addr2, String addr3, String roleCode, String subject,
			String school, String grade, String version, String seniority,
			String joblevel, String addr1Str, String addr2Str, String addr3Str,
			String subjectStr, String gradeStr, String versionStr) {
		// Each of the 21 arguments goes under a key spelled exactly like its parameter, with two
		// exceptions: the phone number is stored under moble, and the password is stored as the
		// result of MD5Util.getMD5Str rather than as given.
		Map<String, String> map = new HashMap<String, String>();
		map.put("moble", moble);
		map.put("password", MD5Util.getMD5Str(password));
		map.put("name", name);
		map.put("realname", realname);
		map.put("idcard", idcard);
		map.put("addr1", addr1);
		map.put("addr2", addr2);
		map.put("addr3", addr3);
		map.put("roleCode", roleCode);
		map.put("subject", subject);
		map.put("school", school);
		map.put("grade", grade);
		map.put("version", version);
		map.put("seniority", seniority);
		map.put("joblevel", joblevel);
		map.put("addr1Str", addr1Str);
		map.put("addr2Str", addr2Str);
		map.put("addr3Str", addr3Str);
		map.put("subjectStr", subjectStr);
		map.put("gradeStr", gradeStr);
		map.put("versionStr", versionStr);
		// 只记录参数名，不记录密码等值
		Log.i("HttpParams", "-----------参数------>>" + map.keySet());
		return map;
	}

	/**
	 * 手机号注册
	 * @param moble
	 * @param password
	 * @param rolecode
     * @return
     */
	public Map<String, String> mobel_register(String moble, String password,
			String rolecode) {
		// The phone number goes under mobile here, whereas regist and resetPassword use moble. The
		// role key is the lower-case rolecode, whereas regist uses roleCode. The password is
		// stored as the value returned by MD5Util.getMD5Str.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", moble);
		map.put("rolecode", rolecode);
		map.put("password", MD5Util.getMD5Str(password));
		return map;
	}

	/**
	 * 获取登陆的参数
	 * @param port
	 * @param param
	 * @param platform
     * @return
     */
	public Map<String, String> getLoginParams(String port, String param,
			String platform) {
		// Keys are filled by position: port goes under username, param goes through
		// MD5Util.getMD5Str into password, and platform goes under code. For example,
		// ("u1","pw","a") yields username=u1, code=a, and password set to the digest string
		// returned for "pw".
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", port);
		map.put("password", MD5Util.getMD5Str(param));
		map.put("code", platform);
		return map;
	}

	/**
	 * 获取验证码的参数
	 * @param code
	 * @param port
     * @return
     */
	public Map<String, String> getCode(String code, String port) {
		// The first argument is sent as mobile and the second as type. Nothing here is hashed or
		// logged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", code);
		map.put("type", port);

		return map;
	}

	/**
	 * 检查用户名是否存在参数
	 * @param code
	 * @return
     */
	public Map<String, String> checkUsername(String code) {
		// A single-entry map under username. Because HashMap accepts null values, a null argument
		// is stored as a null entry rather than being dropped.
		Map<String, String> map = new HashMap<String, String>();
		map.put("username", code);
		return map;
	}

	/**
	 * 检查用户是否已经存在的接口
	 * @param code
	 * @return
     */
	public Map<String, String> query_checkExistUser(String code) {
		// Same single-entry shape as checkUsername, but under mobile instead of username.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", code);
		return map;
	}

	/**
	 * 校验验证码的参数
	 * @param code
	 * @param port
	 * @param message
     * @return
     */
	public Map<String, String> checkCode(String code, String port,
			String message) {
		// Uses the same mobile and type keys as getCode and adds the third argument under code.
		// The map therefore carries the phone, the type and the entered value together.
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile", code);
		map.put("type", port);
		map.put("code", message);
		return map;
	}

	/**
	 * 重置密码的参数
	 * @param moble
	 * @param password
     * @return
     */
	public Map<String, String> resetPassword(String moble, String password) {
		// The phone number goes under moble, the same spelling regist uses. Only the password
		// passes through MD5Util.getMD5Str.
		Map<String, String> map = new HashMap<String, String>();
		map.put("moble", moble);
		map.put("password", MD5Util.getMD5Str(password));
		return map;
	}

	/**中心模块的参数
	 * 修改用户密码的参数
	 * @param app_key
	 * @param uid
	 * @param newPass
	 * @param oldPass
     * @return
     */
	public Map<String, String> center_changePassword(String app_key,
			String uid, String newPass, String oldPass) {
		// app_key goes under guid. The new and old passwords are each passed through
		// MD5Util.getMD5Str. The keys differ, so the order of the two puts has no effect on the
		// result.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("newPass", MD5Util.getMD5Str(newPass));
		map.put("oldPass", MD5Util.getMD5Str(oldPass));
		return map;
	}

	/**
	 * 消息模块测试的参数
	 * @param app_key
	 * @param uid
	 * @param cType
	 * @param page
	 * @param pageSize1
     * @return
     */
	public Map<String, String> mobel_findAllInfo(String app_key, String uid,
			String cType, String page, String pageSize1) {
		// cType is sent as flag and pageSize1 as isAdver. noticeInfoParams builds a map with the
		// same flag, isAdver and page keys plus pageSize.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("flag", cType);
		map.put("page", page);
		map.put("isAdver", pageSize1);
		return map;
	}
	/**
	 * 消息模块测试的参数2
	 * @param cType
	 * @param page
	 * @return
	 */
	public Map<String, String> mobel_findAllInfo2(String cType, String page) {
		// cType is sent as pageNo and page as pageSize. For example, ("1","20") gives pageNo=1 and
		// pageSize=20.
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", cType);
		map.put("pageSize", page);
		return map;
	}

	/**
	 * 查找免费试读消息的参数
	 * @param flag
	 * @param role
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findTryReadCourse(String page, String rows) {
		// Two-argument overload, holding only page and rows. Java selects it only when exactly two
		// Strings are passed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("rows", rows);
		return map;
	}

	/**
	 * Three-argument overload with keys filled by position: flag goes under page, role under uid,
	 * and page under roleCode.
	 */
	public Map<String, String> mobel_findTryReadCourse(String flag, String role, String page) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", flag);
		map.put("uid", role);
		map.put("roleCode", page);
		return map;
	}

	/**
	 * 获得课件的参数
	 * @param app_key
	 * @param uid
	 * @param keyword
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findAllResources(String app_key,
			String uid, String keyword, String page) {
		// keyword is sent under flag. The other three keys match their parameter names, with
		// app_key under guid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("flag", keyword);
		map.put("page", page);
		return map;
	}

	/**
	 * 获得新课件的参数
	 * @param page
     * @return
     */
	public Map<String, String> findAllAttachments(String page) {
		// The single-key map used for the attachment list.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		return map;
	}


	/**
	 * 获得新课件课件的参数
	 * @param grade
	 * @param subject
	 * @param version
	 * @param page
	 * @return
	 */
	public Map<String, String> findCoursesWithAttachments(String grade, String subject, String version,
	                                                     String page) {
		// Each argument keeps its own name as its key, unlike classificationCourse and
		// getSynCourse, which file subject under version.
		Map<String, String> map = new HashMap<String, String>();
		map.put("grade", grade);
		map.put("subject", subject);
		map.put("version",version);
		map.put("page", page);
		return map;
	}

	/**
	 * 获得新课件课件的参数
	 * @param chapterId
	 * @return
	 */
	public Map<String, String> findChaptersWithAttachmentsByCId(String chapterId) {
		// The chapterId argument is stored under cId. findAttachmentsByChapterId below does the
		// opposite, storing its cId argument under chapterId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("cId",chapterId);
		return map;
	}

	/**
	 * 获得新课件课件的参数
	 * @param cId
	 * @return
	 */
	public Map<String, String> findAttachmentsByChapterId(String cId) {
		// The cId parameter is written under chapterId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("chapterId",cId);
		return map;
	}


	/**
	 * 获取新课件 我能看的课件列表
	 * @param uid
	 * @param page
	 * @return
	 */
	public Map<String, String> findMyAttachments(String uid,String page) {
		// Both keys match their parameters; no guid entry is added here.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid",uid);
		map.put("page",page);
		return map;
	}

	/**
	 * 获的活动模块的参数
	 * @param app_key
	 * @param uid
	 * @param flag 0-首页；1-我的提问；2-我关注的问题
	 * @param first 0-首页；1-热点；2-最新
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findAllPost(String app_key, String uid,
			String flag, String first, String page) {
		// first is sent under type. The value lists in the javadoc for flag and first therefore
		// describe what ends up under flag and type.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("flag", flag);
		map.put("type", first);
		map.put("page", page);

		return map;
	}


	/**获取用户的真是姓名
	 * @param app_key
	 * @param uid
     * @return
     */
	public Map<String, String> findUserInfo(String app_key, String uid) {
		// Builds the same guid plus uid pair as baseParams, but constructs it independently of
		// that method.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);

		return map;
	}

	/**
	 * 修改用户的账号
	 * @param app_key
	 * @param uid
	 * @param oldAccount
	 * @param oldPass
	 * @param newAccount
	 * @param newPass
     * @return
     */
	public Map<String, String> center_changeAccount(String app_key,
			String uid, String oldAccount, String oldPass, String newAccount,
			String newPass) {
		// Both passwords go through MD5Util.getMD5Str, while the old and new account names are
		// sent as given.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("oldAccount", oldAccount);
		map.put("oldPass", MD5Util.getMD5Str(oldPass));
		map.put("newAccount", newAccount);
		map.put("newPass", MD5Util.getMD5Str(newPass));
		return map;
	}

	/**
	 * 意见反馈的参数
	 * @param app_key
	 * @param uid
	 * @param oldAccount
	 * @param versionNo
     * @return
     */
	public Map<String, String> center_addAdvice(String app_key, String uid,
			String oldAccount, String versionNo) {
		// The oldAccount argument is sent as content and versionNo as tel.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("content", oldAccount);
		map.put("tel", versionNo);
		return map;
	}

	/**
	 * 接受消息的参数
	 * @param guid
	 * @param uid
     * @return
     */
	public Map<String, String> center_findMyNews(String guid, String uid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		return map;

	}

	/**
	 * 查找我的收藏的参数
	 * @param guid
	 * @param uid
	 * @param page
	 * @param pageSize
     * @return
     */
	public Map<String, String> center_findMyCollection(String guid, String uid,
			String page, String pageSize) {
		// The fourth argument, named pageSize, lands under flag.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("page", page);
		map.put("flag", pageSize);
		return map;

	}

	/**
	 * 查询我的积分的参数
	 * @param app_key
	 * @param uid
     * @return
     */
	public Map<String, String> center_findMyIntegral(String app_key, String uid) {
		// Holds only guid and uid, like findUserInfo and openfire_findMyFriends.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		return map;
	}

	/**
	 * 查询我的积分详情的参数
	 * @param app_key
	 * @param uid
	 * @param page
     * @return
     */
	public Map<String, String> center_findIntegralInfo(String app_key,
			String uid, String page) {
		// Same guid and uid pair as center_findMyIntegral, plus page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("page", page);
		return map;
	}

	/**
	 * 获取我的课程的参数
	 * @param app_key
	 * @param uid
	 * @param flag
	 * @param flag2
	 * @param pageSize
     * @return
     */
	public Map<String, String> mobel_findMyCourse(String app_key, String uid,
			String flag, String flag2, String pageSize) {
		// Keys are filled by position: flag goes under status, flag2 under flag, and pageSize
		// under cid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("status", flag);
		map.put("flag", flag2);
		map.put("cid",pageSize );
		return map;
	}

	/**
	 * Holds only uid and roleCode, with no guid.
	 */
	public Map<String, String> mobel_getMyOrderCourse(String uid,String roleCode) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("roleCode", roleCode);
		return map;
	}

	// 查找某个活动的详情
	public Map<String, String> getActivity(String activityId) {
		// The activity id is stored under actId, and the finished map is logged at debug level
		// before it is returned.
		Map<String, String> map = new HashMap<String, String>();
		map.put("actId", activityId);
		Log.d("课程参数", map.toString());
		return map;
	}

	// 生成活动订单的参数
	public Map<String, String> addActivityOrder(String uid, String actId,
			String courseId, String address, String userName, String postCode,
			String callId, String sex, String seniority, String grade,
			String subject, String actName, String versionStr,
			String taxNum,String invoicetype) {
		// Fifteen arguments are placed by position, mostly under keys unrelated to their names.
		// courseId goes under actCount, address under mobile, userName under realname, postCode
		// under iaddress, callId under ipostNo, sex under iposttype, seniority under itype, grade
		// under ititle, subject under productstr, versionStr under ordersource and invoicetype
		// under orderType. Callers must therefore order values by these keys.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("actId", actId);
		map.put("actCount", courseId);
		map.put("mobile", address);
		map.put("realname", userName);
		map.put("iaddress", postCode);
		map.put("ipostNo", callId);
		map.put("iposttype", sex);
		map.put("itype", seniority);
		map.put("ititle", grade);
		map.put("productstr", subject);
		map.put("actName", actName);
		map.put("ordersource", versionStr);
		map.put("taxNum", taxNum);
		map.put("orderType", invoicetype);
		Log.d("课程参数", map.toString());
		return map;
	}

	/**
	 * Holds uid, page and orderType, matching the parameter names.
	 */
	public Map<String, String> getActivityOrders(String uid, String page,String orderType) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("page", page);
		map.put("orderType",orderType);
		return map;
	}

	/**
	 * The first argument is sent as uid and the second as pid. For example, addTaoCan("7","42")
	 * yields uid=7 and pid=42.
	 */
	public Map<String, String> addTaoCan(String taoCanId, String uid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", taoCanId);
		map.put("pid", uid);
		return map;
	}

	/**
	 * The first argument goes under uid; price is sent as given.
	 */
	public Map<String, String> addKubiOrder(String taoCanId, String price) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", taoCanId);
		map.put("price", price);
		return map;
	}

	/**
	 * 添加订单的参数
	 * @param address
	 * @param amount
	 * @param cid
	 * @param cname
	 * @param invoicetitle
	 * @param invoicetype
	 * @param mobile
	 * @param uid
	 * @param username
	 * @param ordersource
	 * @param orderType
	 * @param oid
	 * @return
	 */
	public Map<String, String> addOrder(String address, String amount,
			String cid, String cname, String invoicetitle, String taxNum,
			String invoicetype, String mobile, String uid, String username,
			String ordersource, String orderType, String oid) {
		// Thirteen keys, each matching its parameter name. taxNum sits between invoicetitle and
		// invoicetype in the argument list, so callers must place it there.
		Map<String, String> map = new HashMap<String, String>();
		map.put("address", address);
		map.put("amount", amount);
		map.put("cid", cid);
		map.put("cname", cname);
		map.put("invoicetitle", invoicetitle);
		map.put("taxNum", taxNum);
		map.put("invoicetype", invoicetype);
		map.put("mobile", mobile);
		map.put("uid", uid);
		map.put("username", username);
		map.put("ordersource", ordersource);
		map.put("orderType", orderType);
		map.put("oid", oid);
		return map;
	}

	/***
	 * 微信支付
	 * 
	 * @param orderid
	 * @param uid
	 * @param ip
	 * @return
	 */
	public Map<String, String> WeiXinPay(String orderid, String uid, String ip) {
		// Three keys matching their parameters.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		map.put("uid", uid);
		map.put("ip", ip);
		return map;
	}

	/***
	 * 微信支付
	 * 
	 * @param orderid
	 * @param pName
	 * @param ip
	 * @return
	 */
	public Map<String, String> WeiXinPay1(String orderid, String pName,
			String ip) {
		// Same orderid and ip keys as WeiXinPay, with pName under pname in place of uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		map.put("pname", pName);
		map.put("ip", ip);
		return map;
	}

	/**取消订单
	 * @param orderid
	 * @param app_key
	 * @param uid
	 * @param flag
	 * @return
	 */
	public Map<String, String> cancelOrder(String orderid, String app_key,
			String uid, String flag) {
		// Values shift one key along: app_key becomes uid, uid becomes flag, and flag becomes
		// guid. For example, cancelOrder("o1","a","b","c") gives orderid=o1, uid=a, flag=b and
		// guid=c.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		map.put("uid", app_key);
		map.put("flag", uid);
		map.put("guid", flag);
		return map;

	}

	/**取消套餐订单
	 * @param kubiOrderId
	 * @param uid
	 * @return
	 */
	public Map<String, String> cancelTaoCanOrder(String kubiOrderId,
			String uid) {
		// Holds only orderid and uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", kubiOrderId);
		map.put("uid", uid);
		return map;

	}

	/**
	 * 获取支付宝支付页面的加签处理后参数
	 * 
	 * @param orderId
	 * @param uid
	 * @return
	 */
	public Map<String, String> getAlipayAppParam(String orderId, String uid) {
		// The second argument is sent as orderType, not as uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderId);
		map.put("orderType", uid);
		return map;
	}

	/**
	 * 获取我的课程
	 * @param uid
	 * @param status
	 * @param flag
	 * @param page
	 * @return
	 */
	public Map<String, String> mobel_findMyCourse1(String uid, String status,
			String flag, String page) {
		// Shifted like cancelOrder: uid goes under guid, status under uid, flag under status, and
		// page under flag. The map is then logged at debug level.
		Map<String, String> map = new HashMap<>();
		map.put("guid", uid);
		map.put("uid", status);
		map.put("status", flag);
		map.put("flag", page);
		Log.d("课程参数", map.toString());
		return map;
	}

	public Map<String, String> mobel_findMyCourse2(String app_key, String uid,
			String page) {
		// Keys match their roles, with app_key under guid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("page", page);
		return map;
	}

	/**
	 * 查找订阅的课程列表的接口
	 * @param uid
	 * @param status
	 * @param flag
     * @return
     */
	public Map<String, String> findCurrentChapters(String uid, String status,
			String flag) {
		// uid becomes guid, status becomes uid, and flag becomes page, so ("g","u","2") yields
		// guid=g, uid=u and page=2.
		Map<String, String> map = new HashMap<>();
		map.put("guid", uid);
		map.put("uid", status);
		map.put("page", flag);
		Log.d("课程参数", map.toString());
		return map;
	}

	/**
	 * 查找订阅的课程历史的接口
	 * @param uid
     * @return
     */
	public Map<String, String> findCurrentChaptersByCid(String uid) {
		// The single argument is stored under cId and logged.
		Map<String, String> map = new HashMap<>();
		map.put("cId", uid);
		Log.d("课程参数", map.toString());
		return map;
	}

	/**
	 * 查找所有课件的接口
	 * @param uid
     * @return
     */
	public Map<String, String> getUserCourseWareList(String uid) {
		// Single uid entry, logged at debug level.
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		Log.d("课程参数", map.toString());
		return map;
	}

	/**
	 * 获取所有老师发布的章节
	 * @param userId
     * @return
     */
	public Map<String, String> getUserAllChapterList(String userId) {
		// userId is sent as pushId, and this map is logged at error level rather than debug.
		Map<String, String> map = new HashMap<>();
		map.put("pushId", userId);
		Log.e("已推送课程参数", map.toString());
		return map;
	}

	/**
	 * 添加收藏课程
	 * @param app_key
	 * @param uid
	 * @param cid
	 * @param flag
     * @return
     */
	public Map<String, String> mobel_AddCollection(String app_key, String uid,
			String cid, String flag) {
		// cid becomes targetId and flag becomes targetType. mobel_deleteCollection and
		// mobel_findIsCollection build the same four keys.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("targetId", cid);
		map.put("targetType", flag);

		return map;

	}

	/**查看问题详情
	 * @param app_key
	 * @param uid
	 * @param postId
	 * @param flag
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findPostQuestion(String app_key,
			String uid, String postId, String commId, String flag, String page) {

		// postId is sent under classId; commId, flag and page keep their names.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("classId", postId);
		map.put("commId", commId);
		map.put("flag", flag);
		map.put("page", page);
		return map;
	}

	/**
	 * 查找好友的参数
	 * @param app_key
	 * @param uid
     * @return
     */
	public Map<String, String> openfire_findMyFriends(String app_key, String uid) {
		// Holds only guid and uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		return map;
	}

	/**查找全部课程的参数
	 * @param app_key
	 * @param uid
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findAllCourse(String app_key, String uid,
			String page) {
		// The map is logged at info level under an activity-named tag before it is returned.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", app_key);
		map.put("uid", uid);
		map.put("page", page);
		Log.i("MySubscriptionActivity", "---" + map.toString());
		return map;
	}

	/**
	 * 上传头像的接口参数
	 * @param uid
	 * @param fileName
	 * @param head
     * @return
     */
	public Map<String, String> center_updateHead(String uid, String fileName,
			String head) {
		// uid goes under guid and fileName under uid; only head keeps its own name.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", uid);
		map.put("uid", fileName);
		map.put("head", head);
		return map;
	}

	/**删除我的课程的参数
	 * @param uid
	 * @param fileName
	 * @param head
     * @return
     */
	public Map<String, String> mobel_deleteUserCourse(String uid,
			String fileName, String head) {
		// Same shifted layout as center_updateHead, with the third argument under courseId.
		// deleteUserCourse builds uid, guid and courseId from its arguments in their written
		// order.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", uid);
		map.put("uid", fileName);
		map.put("courseId", head);
		return map;
	}

	/**
	 * 删除我的所有课程的接口
	 * @param uid
	 * @param fileName
     * @return
     */
	public Map<String, String> mobel_deleteAllUserCourse(String uid, String fileName) {
		// uid is placed under guid and fileName under uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", uid);
		map.put("uid", fileName);
		return map;
	}

	/**查找所有群组的参数
	 * @param appKey
	 * @param uid
     * @return
     */
	public Map<String, String> openfire_findAllGroup(String appKey, String uid) {
		// Same guid and uid pair as openfire_findRecommendGroup.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		return map;
	}
	/**
	 * 注册设置需求的接口
	 * @param appKey
	 * @param uid
	 * @param idCard
	 * @param addr1
	 * @param addr2
	 * @param addr3
	 * @param roleCode
	 * @param subject
	 * @param version
	 * @param grade
	 * @param school
	 * @param seniority
	 * @param joblevel
	 * @return
     */
	public Map<String, String> mobel_addUpdateAppleyUser(String appKey, String uid,
			String idCard, String addr1, String addr2, String addr3,
			String roleCode, String subject, String version, String grade,
			String school, String seniority, String joblevel
			) {
		// Keys match their parameters except that version and school trade places: the version
		// argument lands under school and the school argument under version.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("idcard", idCard);
		map.put("addr1", addr1);
		map.put("addr2", addr2);
		map.put("addr3", addr3);
		map.put("roleCode", roleCode);
		map.put("subject", subject);
		map.put("school", version);
		map.put("grade", grade);
		map.put("version", school);
		map.put("seniority", seniority);
		map.put("joblevel", joblevel);

		return map;
	}
	
	/**
	 * 获取推荐群组的参数
	 * @param appKey
	 * @param uid
     * @return
     */
	public Map<String, String> openfire_findRecommendGroup(String appKey, String uid) {
		// Holds only guid and uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		return map;
	}

	/**搜索群组的参数
	 * @param appKey
	 * @param uid
	 * @param info
	 * @param page
     * @return
     */
	public Map<String, String> openfire_findGroupByKeyword(String appKey,
			String uid, String info, String page) {
		// info goes under keyword and page under flag.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("keyword", info);
		map.put("flag", page);
		return map;
	}

	/**
	 * 查找课件的参数
	 * @param cid
	 * @param uid
     * @param guid
     * @return
     */
	public Map<String, String> mobel_findCoursWare2(String cid, String uid,
			String guid, String page) {
		// Uses the lower-case key cid, while mobel_findCoursWare below uses cId. The map is logged
		// at debug level.
		Map<String, String> map = new HashMap<>();
		map.put("cid", cid);
		map.put("uid", uid);
		map.put("guid", guid);
		map.put("page", page);
		Log.d("课程列表的参数", map.toString());
		return map;
	}
	
	/**
	 * 查找章节的参数
	 * @param cid
	 * @param uid
     * @param guid
     * @return
     */
	public Map<String, String> mobel_findCoursWare(String cid, String uid,
	                                               String guid) {
		// Uses the mixed-case key cId, and logs the map.
		Map<String, String> map = new HashMap<>();
		map.put("cId", cid);
		map.put("uid", uid);
		map.put("guid", guid);
		Log.d("课程列表的参数", map.toString());
		return map;
	}

	/**
	 * Single cId entry, logged at debug level.
	 */
	public Map<String, String> findChaptersByCid(String cid) {
		Map<String, String> map = new HashMap<>();
		map.put("cId", cid);
		Log.d("课程列表的参数", map.toString());
		return map;
	}

	/**
	 * cId plus pId; nothing is logged.
	 */
	public Map<String, String> findPushChaptersByCid(String cid,String pId) {
		Map<String, String> map = new HashMap<>();
		map.put("cId", cid);
		map.put("pId", pId);
		return map;
	}

	/**
	 * 查找章节课件的参数
	 * @param cid
	 * @param uid
     * @return
     */
	public Map<String, String> findCoursewaresByChapterId(String cid, String uid) {
		// Same keys as findCoursewaresByChapterIdFromMyCourse, but this version also logs the map.
		Map<String, String> map = new HashMap<>();
		map.put("chapterId", cid);
		map.put("uid", uid);
		Log.d("课程列表的参数", map.toString());
		return map;
	}
	/**
	 * 查找我的课程章节课件的参数
	 * @param cid
	 * @param uid
	 * @return
	 */
	public Map<String, String> findCoursewaresByChapterIdFromMyCourse(String cid, String uid) {
		// chapterId and uid only, with no logging.
		Map<String, String> map = new HashMap<>();
		map.put("chapterId", cid);
		map.put("uid", uid);
		return map;
	}

	/**
	 * 根据课程id，获取所有章节的接口
	 * @param pid
     * @param uid
     * @return
     */
	public Map<String, String> getChapterByPid(String pid, String uid,String pushId) {
		// Three keys, each matching its parameter name.
		Map<String, String> map = new HashMap<>();
		map.put("pid", pid);
		map.put("uid", uid);
		map.put("pushId",pushId);
		return map;
	}

	/**获取我的课件的参数
	 * @param cid
	 * @param uid
	 * @param queryType
     * @return
     */
	public Map<String, String> mobel_getMyCourseWareList(String cid, String uid,
                                                         String queryType) {
		// queryType is sent under flag.
		Map<String, String> map = new HashMap<>();
		map.put("cid", cid);
		map.put("uid", uid);
		map.put("flag", queryType);
		return map;
	}

	/**
	 * 获取所有课件的接口
	 * @param cid
	 * @param uid
	 * @param queryType
	 * @return
     */
	public Map<String, String> findCourseWareList(String cid, String uid,
	                                              String queryType) {
		// queryType is sent under guid here, not under flag as in mobel_getMyCourseWareList.
		Map<String, String> map = new HashMap<>();
		map.put("cid", cid);
		map.put("uid", uid);
		map.put("guid", queryType);
		return map;
	}

	/**群组话题的参数
	 * @param appKey
	 * @param uid
	 * @param groupId
	 * @param topicContent
     * @return
     */
	public Map<String, String> openfire_addTopic(String appKey, String uid,
			String groupId, String topicContent) {
		// topicContent is sent under content.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("groupId", groupId);
		map.put("content", topicContent);
		return map;
	}

	/**设置群的验证方式的参数
	 * @param appKey
	 * @param uid
	 * @param groupId
	 * @param add_members
     * @return
     */
	public Map<String, String> openfire_updateGroup(String appKey,
			String uid, String groupId, String add_members) {
		// The fourth argument is sent under validate.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("groupId", groupId);
		map.put("validate", add_members);
		return map;
	}

	/**解除好友关系的参数
	 * @param appKey
	 * @param userId
	 * @param friendId
     * @return
     */
	public Map<String, String> openfire_delFriend(String appKey, String userId,
			String friendId) {
		// userId is written twice, under uid and under uid1, and friendId goes under uid2.
		// openfire_addBlack, openfire_removeBlack and openfire_addFriendApply use the same uid,
		// uid1 and uid2 layout.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", userId);
		map.put("uid1", userId);
		map.put("uid2", friendId);
		return map;
	}

	/**加入黑名单
	 * @param appKey
	 * @param userId
	 * @param merbers
     * @return
     */
	public Map<String, String> openfire_addBlack(String appKey, String userId,
			String merbers) {
		// Same layout as openfire_delFriend, with the blocked member under uid2.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", userId);
		map.put("uid1", userId);
		map.put("uid2", merbers);
		return map;
	}
	
	/**
	 * 添加关注的参数
	 * @param appKey
	 * @param usserId
	 * @param merbers
	 * @return
	 */
	public Map<String, String> openfire_addAttention(String appKey,
			String usserId, String merbers) {
		// The third argument goes under attentionId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", usserId);
		map.put("attentionId", merbers);
		return map;
	}
	
	/**搜索群或好友
	 * @param guid
	 * @param uid
	 * @param roleCode
	 * @param account
	 * @param typeName
     * @param pszie
     * @return
     */
	public Map<String, String> mobel_search(String guid, String uid,
			String roleCode, String account, String typeName,String pszie) {
		// Six-argument overload: roleCode is filed under page and account under keyword.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("page", roleCode);
		map.put("keyword", account);
		return map;
	}

	/**讨论搜索
	 * @param guid
	 * @param uid
	 * @param roleCode
	 * @param account
     * @return
     */
	public Map<String, String> mobel_search(String guid, String uid,
			String roleCode, String account) {
		// Four-argument overload, the same as the six-argument form plus a fixed flag of 4.
		// Overloads are chosen by argument count, so passing four Strings selects this one.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("page", roleCode);
		map.put("flag","4");
		map.put("keyword", account);
		return map;
	}
	
	/**首页搜索
	 * @param noticeNum
	 * @param typeName
	 * @param roleCode
	 * @return
	 */
	public Map<String, String> mobel_search(String noticeNum,
			String typeName, String roleCode) {
		// Three-argument overload using keyWord with a capital W, unlike the keyword key in the
		// four- and six-argument overloads. noticeNum goes under page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", noticeNum);
		map.put("keyWord", typeName);
		map.put("roleCode", roleCode);
		return map;
	}

	/**
	 * 获取章节的关键词搜索
	 * @param typeName
     * @return
     */
	public Map<String, String> mobel_search(String typeName) {
		// One-argument overload. searchSyncChapters builds an identical keyWord map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyWord", typeName);
		return map;
	}

	/**
	 * 获取已推送章节的接口
	 * @param typeName
	 * @return
     */
	public Map<String, String> searchSyncChapters(String typeName) {
		// Same single keyWord entry as the one-argument mobel_search.
		Map<String, String> map = new HashMap<String, String>();
		map.put("keyWord", typeName);
		return map;
	}

	public Map<String, String> recommendCourse(String guid, String uid,
			String typeName, String roleCode) {
		// type is fixed at 1. classificationCourse uses 2 and maybeLoveCourse uses 3, and all
		// three share guid, uid, page and roleCode, with typeName going under page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("type", "1");
		map.put("page", typeName);
		map.put("roleCode", roleCode);
		return map;
	}

	/**
	 * 课程分类的接口
	 * @param guid
	 * @param uid
	 * @param typeName
	 * @param roleCode
	 * @param grade
	 * @param subject
	 * @param jobLevel
	 * @return
	 */
	public Map<String, String> classificationCourse(String guid, String uid,
													String typeName, String roleCode, String grade, String subject, String jobLevel) {
		// typeName goes under page, subject under version, and jobLevel under subject, while grade
		// keeps its name. getSynCourse, getCourseWareList, getChapterList and updateUserProperty
		// use the same grade, version and subject layout.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("type", "2");
		map.put("page", typeName);
		map.put("roleCode", roleCode);
		map.put("grade", grade);
		map.put("version", subject);
		map.put("subject", jobLevel);
		return map;
	}

	/**
	 * Same filter layout as classificationCourse but without guid, uid or type.
	 */
	public Map<String, String> getSynCourse(String page, String roleCode, String grade,String subject, String jobLevel) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("roleCode", roleCode);
		map.put("grade", grade);
		map.put("version", subject);
		map.put("subject", jobLevel);
		return map;
	}


	/**
	 * 课件分类的接口
	 * @param page
	 * @param grade
	 * @param subject
	 * @param jobLevel
	 * @return
	 */
	public Map<String, String> getCourseWareList(String page, String grade,String subject, String jobLevel) {
		// Like getSynCourse minus roleCode.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("grade", grade);
		map.put("version", subject);
		map.put("subject", jobLevel);
		return map;
	}

	/**
	 * Produces exactly the same keys and placement as getCourseWareList.
	 */
	public Map<String, String> getChapterList(String page, String grade,String subject, String jobLevel) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("grade", grade);
		map.put("version", subject);
		map.put("subject", jobLevel);
		return map;
	}

	/**
	 * subjectId goes under version and periodId under subject.
	 */
	public Map<String, String> updateUserProperty(String userId, String grade,String subjectId, String periodId) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", userId);
		map.put("grade", grade);
		map.put("version", subjectId);
		map.put("subject", periodId);
		return map;
	}

	/**
	 * Placed by position: typeName goes under page, page under period, ps under ctype, and zk
	 * under subject.
	 */
	public Map<String, String> getAsynCourse(String zk, String ps, String page,String typeName,String roleCode ) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", typeName);
			map.put("period", page);
			map.put("ctype", ps);
			map.put("subject", zk);
			map.put("roleCode", roleCode);
			return map;
	}



	/**
	 * Same as getAsynCourse except that the third argument goes under grade instead of period.
	 */
	public Map<String, String> getParentCourse(String zk, String ps, String page,String typeName,String roleCode ) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("page", typeName);
			map.put("grade", page);

			map.put("ctype", ps);
			map.put("subject", zk);
			map.put("roleCode", roleCode);

			return map;
	}


	/**
	 * 猜您喜欢的参数
	 * @param guid
	 * @param uid
	 * @param typeName
	 * @param roleCode
     * @return
     */
	public Map<String, String> maybeLoveCourse(String guid, String uid,
			String typeName, String roleCode) {
		// type is fixed at 3; see recommendCourse for the shared layout.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("type", "3");
		map.put("page", typeName);
		map.put("roleCode", roleCode);
		return map;
	}
	
	/**搜索好友
	 * @param appKey
	 * @param uid
	 * @return
	 */
	public Map<String, String> openfire_findMyFriendsBykeyword(String appKey,
			String uid,String keyword) {
		// The keyword argument is added to the usual guid and uid pair.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("keyword", keyword);
		return map;
	}

	/**好友详情查找的参数
	 * @param appKey
	 * @param uid
	 * @param membersId
     * @return
     */
	public Map<String, String> openfire_findUserInfoById(String appKey,
			String uid, String membersId) {
		// membersId is sent under id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("id", membersId);
		return map;

	}
	
	/**获取提问列表
	 * @param appKey
	 * @param uid
	 * @param page
	 * @return
	 */
	public Map<String, String> mobel_findAllQuestions(String appKey,
			String uid, String page) {
		// guid, uid and page, each from the matching argument.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("page", page);
		return map;
	}
	
	/**
	 * 添加帖子的参数
	 * @param appKey
	 * @param uid
	 * @param title
	 * @param content
	 * @param classificationid
     * @return
     */
	public Map<String, String> mobel_addPost(String appKey, String uid,
			String title, String content, String classificationid) {
		// content and classificationid trade places: classificationid goes under content and
		// content under label.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", appKey);
		map.put("uid", uid);
		map.put("title", title);
		map.put("content", classificationid);
		map.put("label", content);
		return map;
	}

	/**
	 * 查询我提问的参数
	 * @param guid
	 * @param uid
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findMyPost(String guid, String uid,
			String page) {
		// type is fixed at 3. mobel_findMyCommentPost builds an identical map, and
		// query_findMyPost builds the same map without guid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("page", page);
		map.put("type", "3");
		return map;
	}

	/**
	 * 获取我回答的提问的参数
	 * @param guid
	 * @param uid
	 * @param page
     * @return
     */
	public Map<String, String> mobel_findMyCommentPost(String guid,
			String uid, String page) {
		// Produces exactly the same keys and values as mobel_findMyPost.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("page", page);
		map.put("type", "3");
		return map;
		
	}

	/**
	 * 申请加入问题讨论组
	 * @param guid
	 * @param uid
	 * @param groupName
	 * @param exGroupdesd
	 * @param groupImage
     * @return
     */
	public Map<String, String> openfire_addGroupApply(String guid, String uid,
			String groupName, String exGroupdesd, String groupImage) {
		// exGroupdesd goes under notes and groupImage under head, the same keys modifyGroupInfo
		// uses.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupName", groupName);
		map.put("notes", exGroupdesd);
		map.put("head", groupImage);
		return map;
	}

	/**获取用户关键字
	 * @param fileName
	 * @param uid
	 * @param keyword
     * @return
     */
	public Map<String, String> center_findUserKeyword(String fileName,
			String uid, String keyword) {
		// fileName goes under guid and keyword under page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", fileName);
		map.put("uid", uid);
		map.put("page", keyword);
		return map;
	}

	/**查看选中的课件的具体信息
	 * @param guid
	 * @param uid
	 * @param id
     * @return
     */
	public Map<String, String> mobel_findCourseWareInfo(String guid,
			String uid, String id, String page) {
		// id is sent as ccId, and the map is logged at debug level.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("ccId", id);
		map.put("page", page);

		Log.d("课程列表的参数", map.toString());
		return map;

	}

	/**
	 * 查找单个课件的详情
	 * @param guid
	 * @param uid
     * @param ccid
	 * @return
     */
	public Map<String, String> findUnitWareInfo(String guid, String uid,String ccid) {
			// ccid is placed under ccId, with no page entry.
			Map<String, String> map = new HashMap<String, String>();
			map.put("guid", guid);
			map.put("uid", uid);
			map.put("ccId", ccid);
			return map;
	}

	/**
	 * 查找免费试读课程的详情
	 * @param ccId
	 * @param page
	 * @return
	 */
	public Map<String, String> findTryCourseWareInfoNologin(String ccId,String page) {
		// No guid or uid is added. The map holds only ccId and page and is logged.
		Map<String, String> map = new HashMap<String, String>();
		map.put("ccId", ccId);
		map.put("page",page);
		Log.d("课程列表的参数", map.toString());
		return map;
	}


	
	/**查找黑名单
	 * @param guid
	 * @param uid
     * @return
     */
	public Map<String, String> openfire_findMyBlackUser(String guid, String uid) {
		// Holds only guid and uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		return map;

	}
	
	/**
	 * 查询我的关注
	 * @param guid
	 * @param uid
     * @return
     */
	public Map<String, String> center_findMyAttend(String guid, String uid,String page) {
		// page is added to the guid and uid pair.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("page", page);
		return map;
	}

	/**查询我的粉丝
	 * @param guid
	 * @param uid
     * @return
     */
	public Map<String, String> center_findMyFans(String guid, String uid,String page) {
		// No guid key is sent: guid goes under uid and uid under targetId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("uid", guid);
		map.put("targetId", uid);
		map.put("page", page);
		return map;
	}
	
	/**添加卷帖
	 * @param guid
	 * @param uid
	 * @param title
	 * @param label
     * @return
     */
	public Map<String, String> mobel_addPostQuerytion(String guid, String uid,
			String title, String label) {
		// Four keys, each matching its parameter.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("title", title);
		map.put("label", label);
		return map;
	}

	/**添加好友的参数
	 * @param guid
	 * @param uid
	 * @param userId
	 * @param faylop
     * @return
     */
	public Map<String, String> openfire_addFriendApply(String guid, String uid,
			String userId,String faylop) {
		// Uses the uid, uid1 and uid2 layout of openfire_delFriend and adds faylop under message.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("uid1", uid);
		map.put("uid2", userId);
		map.put("message", faylop);
		return map;
	}
	
	/**查找讨论评论
	 * @param guid
	 * @param uid
	 * @param postId
	 * @param currNum
     * @return
     */
	public Map<String, String> mobel_findPostQuestionAnswer(String guid,
			String uid, String postId, String currNum) {
		// currNum is sent under page.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("postId", postId);
		map.put("page", currNum);
		return map;
	}

	/**
	 * 查询当前群的人数
	 * @param guid
	 * @param uid
	 * @param reslySource
     * @return
     */
	public Map<String, String> openfire_findGroupInfo(String guid, String uid,
			String reslySource) {
		// reslySource is sent under groupId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", reslySource);
		return map;
	}

	/**
	 * 添加书签的参数
	 * @param guid
	 * @param uid
	 * @param ccId
	 * @param content
	 * @param currentNumm
     * @return
     */
	public Map<String, String> mobel_addBookMark(String guid, String uid,
			String ccId, String content, String currentNumm) {
		// currentNumm goes under page, and the map is logged at debug level.
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("ccId", ccId);
		map.put("content", content);
		map.put("page", currentNumm);
		Log.d("课程列表的参数", map.toString());
		return map;
	}

	/**
	 * 查看书签的参数
	 * @param ccId
	 * @param uid
	 * @param guid
     * @return
     */
	public Map<String, String> mobel_findBookMark(String ccId, String uid,
			String guid) {
		// The arguments arrive as ccId, uid, guid, the reverse of most builders, but each still
		// lands under its own name.
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("ccId", ccId);
		Log.d("查看书签参数", map.toString());
		return map;
	}

	/*
	 * 查看用户推送的信息
	 */
	public Map<String, String> findUserWork(String guid, String uid,
			String queryType) {
		// queryType is sent under ccId. findUserWork1 adds pushId to the same three keys.
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("ccId", queryType);
		return map;
	}

	public Map<String, String> findUserWork1(String guid, String uid,
											String queryType,String pushId) {
		// Same as findUserWork with pushId added.
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("ccId", queryType);
		map.put("pushId",pushId);
		return map;
	}


	/**查看最新Pub
	 * @param fileName
	 * @param uid
	 * @param xg
     * @return
     */
	public Map<String, String> findWorkInfo(String fileName, String uid,
			String xg) {
		// fileName goes under guid and xg under workId, and the map is then logged.
		Map<String, String> map = new HashMap<>();
		map.put("guid", fileName);
		map.put("uid", uid);
		map.put("workId", xg);
		Log.d("查看最新课程参数", map.toString());
		return map;

	}

	/**
	 * 修改群信息的参数
	 * @param guid
	 * @param uid
	 * @param groupId
	 * @param name
	 * @param groupIntroduce
	 * @param headImage1
     * @return
     */
	public Map<String, String> modifyGroupInfo(String guid, String uid,String groupId, String name,
			String groupIntroduce, String headImage1) {
		// Uses the same groupName, notes and head keys as openfire_addGroupApply, plus groupId.
		Map<String, String> map = new HashMap<String, String>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", groupId);
		map.put("groupName", name);
		map.put("notes", groupIntroduce);
		map.put("head", headImage1);
		return map;

	}


	/**
	 * Placed by position: pageNo goes under flag, stICETYPE under isAdver, pageNum under page, and
	 * isAdver under pageSize. For example, ("1","0","2","10") yields flag=1, isAdver=0, page=2 and
	 * pageSize=10.
	 */
	public Map<String, String> noticeInfoParams(String pageNo, String stICETYPE, String pageNum, String isAdver) {
		Map<String, String> map = new HashMap<>();
		map.put("flag", pageNo);
		map.put("isAdver",stICETYPE);
		map.put("page",pageNum);
		map.put("pageSize",isAdver);
		return  map;
	}

	/**
	 * token goes under guid and userid under uid.
	 */
	public Map<String, String> noticePraiseParams(String token,String userid, String infoId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid",token);
		map.put("uid",userid);
		map.put("infoId",infoId);

		return  map;
	}


	/**
	 * cid is stored under the mixed-case key cId.
	 */
	public Map<String, String> mobel_findCourseInfo(String guid, String uid,String cid) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("cId", cid);
		return map;
	}

	/**
	 * pageSize goes under pageNo, page under pageSize, and level under code.
	 */
	public Map<String, String> mobel_findTryCourseInfo(String pageSize, String page,String level,String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("pageNo", pageSize);
		map.put("pageSize", page);
		map.put("code", level);
		map.put("uid", userId);
		return map;

	}


	/**
	 * cid is stored lower-case here, unlike mobel_findCourseInfo.
	 */
	public Map<String, String> mobel_buyCourse(String guid, String uid,String cid) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("cid", cid);
		return map;
	}

	/**
	 * openfire_findAllUserByGroup, openfire_delGroup and openfire_findMssageTopic all build the
	 * same guid, uid and groupId map.
	 */
	public Map<String, String> openfire_findAllUserByGroup(String guid,String uid, String groupId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", groupId);
		return map;

	}

	/**
	 * Identical in shape to openfire_findAllUserByGroup.
	 */
	public Map<String, String> openfire_delGroup(String guid, String uid,String groupId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", groupId);
		return map;

	}

	/**
	 * Identical in shape to openfire_findAllUserByGroup.
	 */
	public Map<String, String> openfire_findMssageTopic(String guid, String uid,String groupId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", groupId);
		return map;

	}

	/**
	 * Returns a new empty mutable map on each call, so a caller adding entries affects no other
	 * request.
	 */
	public Map<String, String> query_findCode() {
		Map<String, String> map = new HashMap<>();
		return map;

	}


	public Map<String, String> myAnswer(String guid, String uid,
			String ccId, String content) {
		// ccId is sent under postId.
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("postId", ccId);
		map.put("content", content);
		return map;

	}

	/**
	 * The argument named postId is sent under groupId.
	 */
	public Map<String, String> openfire_applyJoinGroup(String guid, String uid,String postId, String message) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", postId);
		map.put("message", message);
		return map;

	}


	/**
	 * groupId and applyId trade places: groupId goes under applyId and applyId under groupId. For
	 * example, ("g","u","5","9") gives applyId=5 and groupId=9.
	 */
	public Map<String, String> openfire_agreeJoinGroup(String guid, String uid,String groupId, String applyId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("applyId", groupId);
		map.put("groupId", applyId);
		return map;


	}

	/**
	 * groupId goes under name and applyId under realname.
	 */
	public Map<String, String> center_updateUser(String guid, String uid,String groupId, String applyId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("name", groupId);
		map.put("realname", applyId);
		return map;
	}


	/**
	 * applyId is sent under uids.
	 */
	public Map<String, String> openfire_inviteJoinGroup(String guid, String uid,String groupId, String applyId) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("groupId", groupId);
		map.put("uids", applyId);
		return map;


	}


	/**
	 * page goes under pushId and post_id under classId.
	 */
	public Map<String, String> mobel_findCoursePost(String guid, String uid,String cid,String page,String post_id) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", guid);
		map.put("uid", uid);
		map.put("cId", cid);
		map.put("pushId",page );
		map.put("classId",post_id );
		return map;
	}

	/**
	 * ccId is sent under wareid.
	 */
	public Map<String, String> query_findCourseWareAttachment(String ccId) {
		Map<String, String> map = new HashMap<>();
		map.put("wareid", ccId);
		return map;

	}

	/*
	 * 新课件相关的附件
	 */
	public Map<String, String> findCourseAttachments(String ccId) {
		// ccId is sent under cId.
		Map<String, String> map = new HashMap<>();
		map.put("cId", ccId);
		return map;
	}


	/**
	 * Placed by position: page_count goes under page, jindu_str under ccid, ccId under cid, cid
	 * under idstr, and sum under total. For example, ("t","u","3","c1","k","ids","9") yields
	 * page=3, ccid=c1, cid=k, idstr=ids and total=9.
	 */
	public Map<String, String> mobel_saveReadProgress(String token, String userId,String page_count, String jindu_str,String ccId, String cid, String sum) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("page", page_count);
		map.put("ccid", jindu_str);
		map.put("cid", ccId);
		map.put("idstr",cid );
		map.put("total",sum );
		return map;

	}

	/**
	 * jindu_str goes under page and page_count under ccid.
	 */
	public Map<String, String> addUserTryReadPage(String token, String userId,String jindu_str, String page_count) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("page", jindu_str);
		map.put("ccid", page_count);
		return map;

	}


	/**
	 * jindu_str goes under ccid.
	 */
	public Map<String, String> findUserTryReadPage(String token, String userId,String jindu_str) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("ccid", jindu_str);
		return map;


	}

	/**
	 * Holds only page and ccid, with no guid or uid.
	 */
	public Map<String, String> findUserTryReadPageNoLogin(String page, String ccId) {
		Map<String, String> map = new HashMap<>();
		map.put("page", page);
		map.put("ccid", ccId);
		return map;
	}

	/**
	 * The arguments come in reverse of the usual order: jindu_str goes under bid and token under
	 * guid.
	 */
	public Map<String, String> mobel_deleteBookMark(String jindu_str, String userId,String token) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("bid", jindu_str);
		return map;
	}

	/**
	 * jindu_str goes under cId.
	 */
	public Map<String, String> mobel_findCourseAttachment(String token, String userId,String jindu_str) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("cId", jindu_str);
		return map;
	}

	/**
	 * Uses the same uid, uid1 and uid2 layout as openfire_addBlack.
	 */
	public Map<String, String> openfire_removeBlack(String token, String userId,String jindu_str) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("uid1", userId);
		map.put("uid2", jindu_str);
		return map;
	}


	/**
	 * jindu_str goes under applyId.
	 */
	public Map<String, String> openfire_agreeJoinFriend(String token, String userId,String jindu_str) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("applyId", jindu_str);
		return map;
	}

	/**
	 * jindu_str goes under groupId and ids under uids.
	 */
	public Map<String, String> openfire_delUserFromGroup(String token, String userId,String jindu_str,String ids) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("groupId", jindu_str);
		map.put("uids", ids);
		return map;
	}

	/**
	 * 添加评论的参数
	 * @param token
	 * @param userId
	 * @param mTvPDLinfoId
	 * @param infoId
	 * @param backId
	 * @return
     */
	public Map<String, String> mobel_addCommonPraise(String token, String userId,String mTvPDLinfoId,String infoId,String backId) {
		// infoId goes under classId, backId under commId, and mTvPDLinfoId under commId2.
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("classId", infoId);
		map.put("commId", backId);
		map.put("commId2", mTvPDLinfoId);
		return map;
	}

	/**
	 * jindu_str goes under page.
	 */
	public Map<String, String> mobel_findUserSharePage(String userId,String jindu_str) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("page", jindu_str);
		return map;
	}

	/**
	 * flag is fixed at 3.
	 */
	public Map<String, String> query_findPostQuestion(String userId,String page) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("flag", "3");
		map.put("page", page);
		return map;
	}

	/**
	 * type is fixed at 3. This is mobel_findMyPost without guid.
	 */
	public Map<String, String> query_findMyPost(String userId, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("type", "3");
		map.put("page", page);
		return map;
	}

	/**
	 * type1 goes under commentId and type2 under adopt.
	 */
	public Map<String, String> mobel_updateQuestionPostAdopt(String token, String userId, String type1, String type2) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("commentId", type1);
		map.put("adopt", type2);
		return map;
	}


	/**
	 * Uses the same targetId and targetType layout as mobel_AddCollection.
	 */
	public Map<String, String> mobel_deleteCollection(String token, String userId, String type1, String type2) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("targetId", type1);
		map.put("targetType", type2);
		return map;
	}


	/**
	 * Produces exactly the same keys and placement as mobel_deleteCollection.
	 */
	public Map<String, String> mobel_findIsCollection(String token, String userId, String type1, String type2) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("targetId", type1);
		map.put("targetType", type2);
		return map;
	}

	/**
	 * commId and classId are both fixed at "0", and type1 goes under attentionId.
	 */
	public Map<String, String> openfire_deleteAttention(String token, String userId, String type1) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("commId", "0");
		map.put("classId", "0");
		map.put("attentionId", type1);
		return map;
	}


	/**
	 * Adds type3 under content to the collection-style targetId and targetType pair.
	 */
	public Map<String, String> mobel_AddShare(String token, String userId, String type1, String type2,String type3) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("targetId", type1);
		map.put("targetType", type2);
		map.put("content", type3);
		return map;
	}


	/**
	 * The arguments come as userId, token, ccId, and are stored under uid, guid and ccid.
	 */
	public Map<String, String> mobel_clearBookMark(String userId, String token, String ccId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("guid", token);
		map.put("ccid", ccId);
		return map;
	}


	/**
	 * ccId goes under type.
	 */
	public Map<String, String> mobel_findAllCourse_search_course(String userId, String token, String ccId,String keyword,String page) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("guid", token);
		map.put("type", ccId);
		map.put("keyword", keyword);
		map.put("page", page);
		return map;
	}

	/**
	 * keyWord goes under key.
	 */
	public Map<String, String> mobel_getCourseByKey(String keyWord, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("key", keyWord);
		map.put("page", page);
		return map;
	}

	/**
	 * inputPhoneNumber goes under uid.
	 */
	public Map<String, String> deleteUserCourse(String inputPhoneNumber, String token,String courseId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", inputPhoneNumber);
		map.put("guid", token);
		map.put("courseId", courseId);
		return map;
	}

	/**
	 * Static, so it can be called without getInstance. token goes under uid and guid keeps its
	 * name.
	 */
	public static Map<String,String> center_findVersion(String token, String guid, String type) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", token);
		map.put("guid", guid);
		map.put("type", type);
		return map;
	}

	/**
	 * mobel_deletePost builds an identical guid, uid and postId map.
	 */
	public Map<String, String> mobel_addPostPraise(String token, String userId, String content) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("postId",content);
		return map;
	}

	/**
	 * Produces exactly the same keys and placement as mobel_addPostPraise.
	 */
	public Map<String, String> mobel_deletePost(String token, String userId, String content) {
		Map<String, String> map = new HashMap<>();
		map.put("guid", token);
		map.put("uid", userId);
		map.put("postId", content);
		return map;
	}


	/**
	 * Single id entry.
	 */
	public Map<String, String> query_findAtta(String id) {
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		return map;
	}


	/**
	 * Holds only uid and guid.
	 */
	public Map<String, String> query_reminder(String userId, String token) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("guid", token);
		return map;
	}


	/**
	 * Nine keys, each matching its parameter name.
	 */
	public Map<String, String> update_reminder(String userId, String token,String myCourse,String mySubscribe,String info,String resources,String discuss,String sysnGuide,String post ) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("guid", token);
		map.put("myCourse", myCourse);
		map.put("mySubscribe", mySubscribe);
		map.put("info", info);
		map.put("resources", resources);
		map.put("discuss", discuss);
		map.put("sysnGuide", sysnGuide);
		map.put("post", post);
		return map;
	}

	/**
	 * commentPostid goes under content, content under cType, and from under infoId.
	 * addCourseComment builds an identical map.
	 */
	public Map<String, String> addCommonComment(String userId, String commentPostid, String content,String from) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("content", commentPostid);
		map.put("cType", content);
		map.put("infoId", from);
		return map;
	}


	/**
	 * userId goes under cType and commentPostid under infoId. getCourseCommentList builds the same
	 * map.
	 */
	public Map<String, String> getCommonCommentList(String userId, String commentPostid) {
		Map<String, String> map = new HashMap<>();
		map.put("cType", userId);
		map.put("infoId", commentPostid);
		return map;
	}


	/**
	 * Produces exactly the same keys and placement as getCommonCommentList.
	 */
	public Map<String, String> getCourseCommentList(String userId, String commentPostid) {
		Map<String, String> map = new HashMap<>();
		map.put("cType", userId);
		map.put("infoId", commentPostid);
		return map;
	}

	/**
	 * Produces exactly the same keys and placement as addCommonComment.
	 */
	public Map<String, String> addCourseComment(String userId, String commentPostid, String content,String from) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("content", commentPostid);
		map.put("cType", content);
		map.put("infoId", from);
		return map;
	}


	/**
	 * page goes under roleCode.
	 */
	public Map<String, String> getRecommendCourse(String page) {
		Map<String, String> map = new HashMap<>();
		map.put("roleCode", page);
		return map;
	}



	/**
	 * userId goes under cType and page under roleCode.
	 */
	public Map<String, String> getRandomCoursesByContentType(String userId, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("cType", userId);
		map.put("roleCode", page);
		return map;
	}

	/**
	 * Single roleCode entry.
	 */
	public Map<String, String> findAdvertAll(String role_code) {
		Map<String, String> map = new HashMap<>();
		map.put("roleCode", role_code);
		return map;
	}

	/**
	 * userId goes under pushId.
	 */
	public Map<String, String> findClassId(String userId, String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("pushId", userId);
		map.put("uid", uid);
		return map;
	}

	/**
	 * classid goes under chapterId.
	 */
	public Map<String, String> getChapterPost(String classid, String pushId,String page) {
		Map<String, String> map = new HashMap<>();
		map.put("chapterId", classid);
		map.put("pushId", pushId);
		map.put("page", page);
		return map;
	}


	/**
	 * desp goes under content. The argument order differs from the put order, which does not
	 * matter for a HashMap.
	 */
	public Map<String, String> addChapterPost(String classid, String title, String desp,
	                                           String pushId, String isAdmin,String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("chapterId", classid);
		map.put("pushId", pushId);
		map.put("title", title);
		map.put("content",desp);
		map.put("isAdmin", isAdmin);
		map.put("uid", uid);
		return map;
	}

	/**
	 * sysnGuide goes under pushId, type under page, page under uid, and post under type.
	 */
	public Map<String, String> findChapterPost(String classid, String sysnGuide, String type,String page,String post) {
		Map<String, String> map = new HashMap<>();
		map.put("chapterId", classid);
		map.put("pushId", sysnGuide);
		map.put("page", type);
		map.put("uid", page);
		map.put("type",post);
		return map;
	}

	/**
	 * 获取班级公告
	 * @param classId
	 * @param pushId
	 * @return
	 */
	public Map<String, String> findClassNoticeByCid(String classId, String pushId) {
		// classId goes under the lower-case key cid.
		Map<String, String> map = new HashMap<>();
		map.put("cid", classId);
		map.put("pushId",pushId);
		return map;
	}

	/**
	 * 删除章节帖子
	 * @param postIdString
	 * @return
	 */
	public Map<String, String> deleteReleasePost(String postIdString) {
		// Single postId entry.
		Map<String, String> map = new HashMap<>();
		map.put("postId", postIdString);
		return map;
	}

	/**
	 * classId goes under pushId and detail under chapterId. getLearnTime files its second and
	 * third arguments the other way round, so the two calls need their arguments in different
	 * orders.
	 */
	public Map<String, String> saveLearnTime(String userId, String classId, String detail, String time) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("pushId", classId);
		map.put("chapterId", detail);
		map.put("learnTime", time);
		return map;
	}


	/**
	 * classId goes under chapterId and detail under pushId.
	 */
	public Map<String, String> getLearnTime(String userId, String classId, String detail) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		map.put("chapterId", classId);
		map.put("pushId", detail);
		return map;
	}

	/**
	 * Single uid entry.
	 */
	public Map<String, String> getCourseOrChapter(String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		return map;
	}

	/**
	 * type goes under typeid.
	 */
	public Map<String, String> getCourseFromType(String type) {
		Map<String, String> map = new HashMap<>();
		map.put("typeid", type);
		return map;
	}

	/**
	 * userId goes under subject and str under period.
	 */
	public Map<String, String> getZKItems(String userId,String str) {
		Map<String, String> map = new HashMap<>();
		map.put("subject",userId);
		map.put("period", str);
		return map;
	}

	/**
	 * Single uid entry.
	 */
	public Map<String, String> getDatas(String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", userId);
		return map;
	}


	/**
	 * userId goes under groupType and str under uid.
	 */
	public Map<String, String> getSpecialDatas(String userId,String str) {
		Map<String, String> map = new HashMap<>();
		map.put("groupType", userId);
		map.put("uid", str);
		return map;
	}

	/**
	 * page is written twice, under periodId and under position, while groupType goes under typeId.
	 */
	public Map<String, String> getScreen(String groupType,String page ,String keyWord) {
		Map<String, String> map = new HashMap<>();
		map.put("typeId", groupType);
		map.put("periodId", page);
		map.put("position", page);
		return map;
	}


	/**
	 * Fills and returns the caller's own map rather than a copy, replacing any existing values for
	 * these six keys. keyword goes under itemType, term under knownledge, pName under keyWord,
	 * gName under term, and orderType under period. Because of the string concatenation, a null
	 * page is stored as the text "null".
	 */
	public Map<String, String> getWisdomItemList(Map<String, String> map, String page,String keyword,String term,String pName,String gName,String orderType) {
		map.put("page", ""+page);
		map.put("itemType",keyword);
		map.put("knownledge", term);
		map.put("keyWord", pName);
		map.put("term", gName);
		map.put("period", orderType);
		return map;
	}

	/**
	 * 智库搜索
	 * @param groupType
	 * @param page
	 * @return
	 */
	public Map<String, String> getRandomItemList(String groupType,String page) {
		// The same typeId and periodId keys as getScreen, without position.
		Map<String, String> map = new HashMap<>();
		map.put("typeId", groupType);
		map.put("periodId", page);
		return map;
	}

	/**
	 * Builds a new map and then copies mMap into it, so mMap's entries replace same-named keys.
	 * For example, mMap containing page=3 overrides the page value taken from userId. A null mMap
	 * makes HashMap.putAll throw NullPointerException. The result is logged at error level.
	 */
	public Map<String, String> getEnterList(String userId, String str,String term,String viewType,String categryId,String period,Map<String,String> mMap) {
		Map<String, String> map = new HashMap<>();
		map.put("page", ""+userId);
		map.put("itemType", str);
		map.put("knownledge", term);
		map.put("keyWord", viewType);
		map.put("term", categryId);
		map.put("period", period);

		map.putAll(mMap);
		Log.e("TAG","智库列表的参数：："+map.toString());
		return map;
	}

	/**
	 * packId goes under uid and beicaiId under periodId.
	 */
	public Map<String, String> getItemDetail(String itemId, String packId,String beicaiId) {
		Map<String, String> map = new HashMap<>();
		map.put("itemId", itemId);
		map.put("uid", packId);
		map.put("periodId", beicaiId);
		return map;
	}


	/**
	 * Writes page and term into the caller's map and returns that same map.
	 */
	public Map<String, String> getknownledge(Map<String,String> map1 ,String page, String period){
		map1.put("page", page);
		map1.put("term", period);
		return map1;
	}

	/**
	 * page goes under subject, period keeps its name, and page234 goes under page.
	 */
	public Map<String, String> getknownledgeList(String page, String period,String page234) {
		Map<String, String> map = new HashMap<>();
		map.put("subject", page);
		map.put("period", period);
		map.put("page", page234);
		return map;
	}


	/**
	 * Adds period to the caller's map in place.
	 */
	public Map<String, String> getTermData(Map<String,String> map1,String period){
		map1.put("period", period);
		return map1;
	}

	/**
	 * Modifies the caller's map in place. s goes under keyWord, and a null page becomes the text
	 * "null" through concatenation.
	 */
	public Map<String, String> getBookList(Map<String,String> map1, String s, String page,String period) {
		map1.put("page", ""+page);
		map1.put("keyWord",s);
		map1.put("period",period);
		return map1;
	}


	/**
	 * Two keys, each matching its parameter.
	 */
	public Map<String, String> getBookDetails(String id, String uid ) {
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		map.put("uid", uid);
		return map;
	}



	/**
	 * Modifies the caller's map in place, with periodId stored under keyword.
	 */
	public Map<String, String> getNewCourseList(Map<String,String> map, String page, String periodId) {
		map.put("page", page);
		map.put("keyword",periodId);
		return map;
	}


	/**
	 * page goes under uid and periodId under type.
	 */
	public Map<String, String> getMyCourse(String page, String periodId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", page);
		map.put("type", periodId);
		return map;
	}

	/**
	 * page goes under uid and periodId under page.
	 */
	public Map<String, String> getMyBookShelf(String page, String periodId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", page);
		map.put("page", periodId);
		return map;
	}

	/**
	 * grade goes under taocanId, subject under page, and subjectId under uid.
	 */
	public Map<String, String> getMyResource(String grade,String subject,String subjectId) {
		Map<String, String> map = new HashMap<>();
		map.put("taocanId", grade);
		map.put("page", subject);
		map.put("uid", subjectId);
		return map;
	}


	/**
	 * Three keys, each matching its parameter.
	 */
	public Map<String, String> addSubscribe(String uid, String rid,String rtype) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("rid", rid);
		map.put("rtype", rtype);
		return map;
	}


	/**
	 * rid goes under keyWord and keyWord under typeId.
	 */
	public Map<String, String> checkKeyWord(String rtype, String rid,String keyWord) {
		Map<String, String> map = new HashMap<>();
		map.put("rtype", rtype);
		map.put("keyWord", rid);
		map.put("typeId", keyWord);
		return map;
	}


	/**
	 * Single oid entry.
	 */
	public Map<String, String> getCommDetails(String oid) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		return map;
	}


	/**
	 * oid plus page.
	 */
	public Map<String, String> getCommNoticeList(String oid,String page) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("page", page);
		return map;
	}

	/**
	 * getCommCourseList builds the same oid, uid, searchType and page map.
	 */
	public Map<String, String> getCommTopicList(String oid,String uid,String searchType,String page) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("uid",uid);
		map.put("searchType",searchType);
		map.put("page", page);
		return map;
	}

	/**
	 * Produces exactly the same keys and placement as getCommTopicList.
	 */
	public Map<String, String> getCommCourseList(String oid, String uid, String searchType, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("uid",uid);
		map.put("searchType",searchType);
		map.put("page", page);
		return map;
	}

	/**
	 * token goes under uid.
	 */
	public Map<String, String> getTopicDetails(String postId, String token) {
		Map<String, String> map = new HashMap<>();
		map.put("postId", postId);
		map.put("uid",token);
		return map;
	}

	/**
	 * postId goes under targetId.
	 */
	public Map<String, String> setTopicPraise(String postId, String type,String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("targetId", postId);
		map.put("type",type);
		map.put("uid",uid);
		return map;
	}

	/**
	 * Four keys, each matching its parameter.
	 */
	public Map<String, String> setTopicReply(String content, String uid, String postId,String parentId) {
		Map<String, String> map = new HashMap<>();
		map.put("content", content);
		map.put("uid",uid);
		map.put("postId",postId);
		map.put("parentId",parentId);
		return map;
	}


	/**
	 * Placed by position: postId goes under uid, hideAcc under postId, accType under orderType, id
	 * under self, and data under page.
	 */
	public Map<String, String> getTopicCommentList(String postId, String hideAcc, String accType, String id,String data) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", postId);
		map.put("postId",hideAcc);
		map.put("orderType",accType);
		map.put("self",id);
		map.put("page",data);
		return map;
	}


	/**
	 * from goes under oid, count under searchType, and id under page.
	 */
	public Map<String, String> getCommBookList(String from, String count, String id) {
		Map<String, String> map = new HashMap<>();
		map.put("oid",from);
		map.put("searchType",count);
		map.put("page", id);
		return map;
	}


	/**
	 * Four keys, each matching its parameter.
	 */
	public Map<String, String> posCommtTopic(String oid, String uid, String title, String content) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("uid",uid);
		map.put("title",title);
		map.put("content", content);
		return map;
	}


	/**
	 * oid plus page.
	 */
	public Map<String, String> getCommtTrainList(String oid,String page) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("page", page);
		return map;
	}

	/**
	 * from goes under type, id under subject, count under period, hideAcc under grade, accType
	 * under page, and pwd under downloads. getMyResourceList uses the same layout with uid in
	 * place of oid.
	 */
	public Map<String, String> getCommResourcesList(String oid, String from, String id, String count, String hideAcc, String accType, String pwd) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("type",from);
		map.put("subject",id);
		map.put("period", count);
		map.put("grade", hideAcc);
		map.put("page", accType);
		map.put("downloads", pwd);
		return map;
	}


	/**
	 * oid goes under type, from under subject, id under period, count under grade, price under
	 * page, and userId under downloads.
	 */
	public Map<String, String> getMyResourceList(String uid, String oid, String from, String id, String count, String price, String userId) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("type",oid);
		map.put("subject",from);
		map.put("period", id);
		map.put("grade", count);
		map.put("page", price);
		map.put("downloads", userId);
		return map;
	}


	/**
	 * id goes under oid.
	 */
	public Map<String, String> setMyDefaultCommunity(String id, String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", id);
		map.put("uid",uid);
		return map;
	}


	/**
	 * moBao goes under itemType.
	 */
	public Map<String, String> getPurchasedItems(String uid, String moBao, String page) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("itemType",moBao);
		map.put("page",page);
		return map;
	}


	/**
	 * pageNum goes under page.
	 */
	public Map<String, String> getMemberList(String oid,String uid,String pageNum) {
		Map<String, String> map = new HashMap<>();
		map.put("oid", oid);
		map.put("uid",uid);
		map.put("page",pageNum);
		return map;
	}

	/**
	 * user_id_camera goes under fansUserId.
	 */
	public Map<String, String> setFans(String userId, String user_id_camera) {
		Map<String, String> map = new HashMap<>();
		map.put("userId", userId);
		map.put("fansUserId",user_id_camera);
		return map;
	}


	/**
	 * user_id_camera goes under pushId.
	 */
	public Map<String, String> checkWorkAble(String uid, String user_id_camera) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("pushId", user_id_camera);

		return map;
	}

	/**
	 * uid goes under attachId.
	 */
	public Map<String, String> deleteResources(String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("attachId", uid);

		return map;
	}

	/**
	 * uid goes under id.
	 */
	public Map<String, String> addDownLoads(String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("id", uid);

		return map;
	}

	/**
	 * id goes under uid and uid under type.
	 */
	public Map<String, String> freeAddOrder(String id, String uid) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", id);
		map.put("type", uid);

		return map;
	}


	/**
	 * moBao goes under page.
	 */
	public Map<String, String> getMemberTopicList(String uid, String moBao) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("page",moBao);

		return map;
	}


	/**
	 * moBao goes under page and classStr under keyword.
	 */
	public Map<String, String> getApplyOrgList(String uid, String moBao, String classStr) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", uid);
		map.put("page",moBao);
		map.put("keyword",classStr);

		return map;
	}

	/**
	 * oid goes under userName, uid under school, realName under orgId, and grade under uid.
	 */
	public Map<String, String> addApplyOrg(String oid, String uid, String realName, String grade) {
		Map<String, String> map = new HashMap<>();
		map.put("userName", oid);
		map.put("school",uid);
		map.put("orgId", realName);
		map.put("uid", grade);
		return map;
	}


	/**
	 * mobileNum goes under uid, id under groupType, s under subject, realName under period,
	 * clsName under grade, and postCode under pageSize.
	 */
	public Map<String, String> getTeachingRes(String mobileNum, String id, String s, String realName, String clsName, String postCode) {
		Map<String, String> map = new HashMap<>();
		map.put("uid", mobileNum);
		map.put("groupType",id);
		map.put("subject",s);
		map.put("period", realName);
		map.put("grade", clsName);
		map.put("pageSize", postCode);

		return map;
	}


	/**
	 * Modifies and returns the caller's map. userId goes under uid, id under groupType, bookId
	 * under period, and uid under page.
	 */
	public Map<String, String> getModularList(Map<String, String> map1, String userId, String id, String bookId, String uid) {
		map1.put("uid", userId);
		map1.put("groupType",id);
		map1.put("period",bookId);
		map1.put("page",uid);

		return map1;
	}


	/**
	 * uid goes under id, orderId under uid, bookId under type, and postCode under page.
	 */
	public Map<String, String> getModularDetailsEetryList(String uid, String orderId, String bookId, String postCode) {
		Map<String, String> map1 = new HashMap<>();
		map1.put("id", uid);
		map1.put("uid",orderId);
		map1.put("type",bookId);
		map1.put("page", postCode);
		return map1;
	}


	/**
	 * userId goes under periodId.
	 */
	public Map<String, String> getSubjectList(String userId) {
		Map<String, String> map1 = new HashMap<>();
		map1.put("periodId", userId);
		return map1;
	}


	/**
	 * userId goes under groupId.
	 */
	public Map<String, String> getModularItemTypes(String userId) {
		Map<String, String> map1 = new HashMap<>();
		map1.put("groupId", userId);
		return map1;
	}


	/**
	 * Single id entry.
	 */
	public Map<String, String> getModularItemCountt(String id) {
		Map<String, String> map = new HashMap<>();
		map.put("id", id);
		return map;
	}





	/**
	 * 酷币微信支付
	 * @param orderid
	 * @param ip
	 * @return
	 */
	public Map<String, String> kubiWeiXinPay(String orderid, String ip) {
		// Same orderid and ip keys as WeiXinPay, without uid.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		map.put("ip", ip);
		return map;
	}

	/**
	 * 酷币支付宝支付
	 * @param orderid
	 * @param uid
	 * @return
	 */
	public Map<String, String> kubiAliPay(String orderid, String uid) {
		// KubiPay builds an identical orderid and uid map.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		map.put("uid", uid);
		return map;
	}

	/**
	 * 获取酷币明细
	 * @param page
	 * @param uid
	 * @return
	 */
	public Map<String, String> getKubiRecord(String page, String uid) {
		// Two keys, each matching its parameter.
		Map<String, String> map = new HashMap<String, String>();
		map.put("page", page);
		map.put("uid", uid);
		return map;
	}

	/**
	 * 获取古诗词列表的参数
	 * @param page
	 * @param uid
	 * @return
	 */
	public Map<String, String> getOneClass(String page, String uid,String grade,String subject,String clsName) {
		// page goes under subject, uid under period, subject under version, and clsName under
		// term, while grade keeps its name.
		Map<String, String> map = new HashMap<String, String>();
		map.put("subject", page);
		map.put("period", uid);
		map.put("grade", grade);
		map.put("version", subject);
		map.put("term", clsName);
		return map;
	}

	/**
	 * 酷币余额支付
	 * @param orderid
	 * @param uid
	 * @return
	 */
	public Map<String, String> KubiPay(String orderid, String uid) {
		// Produces exactly the same keys and placement as kubiAliPay.
		Map<String, String> map = new HashMap<String, String>();
		map.put("orderid", orderid);
		map.put("uid", uid);
		return map;
	}

	/**
	 * 获取直播回放（录播）数据
	 * @param chapterId
	 * @return
	 */
	public Map<String, String> getLiveRecordData(String chapterId) {
		// Single chapterId entry.
		Map<String, String> map = new HashMap<String, String>();
		map.put("chapterId", chapterId);
		return map;
	}
}
