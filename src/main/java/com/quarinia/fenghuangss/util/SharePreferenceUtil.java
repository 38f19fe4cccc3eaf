/*
 * Keeps the app's user, session and settings values in the Android SharedPreferences file "piaoba"
 * behind a lazily created singleton. getInstance(context) must run before any static reader such
 * as getBeanString, getBeanObject or getDataList, because only the constructor assigns the shared
 * preferences field. Setters write through the one editor held by the instance and commit right
 * after the put. Getters read with a fixed default, and a few replace an empty result with a
 * fallback value. Objects and string lists are stored as Gson JSON, while the static
 * putString/getString helpers use a separate file, "atguigu".
 */
package com.quarinia.fenghuangss.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Lint's CommitPrefEdits check is silenced because the editor is obtained once in the constructor
 * and kept in a field, and the commit happens later inside each setter rather than beside the
 * edit() call.
 */
@SuppressLint("CommitPrefEdits")
public class SharePreferenceUtil {
    /**
     * Each key constant names one entry in the "piaoba" file, and the string value is what is
     * stored on disk, so changing a value leaves data saved under the old text unreachable.
     */
    private static final String SHARED_KEY_COMMID = "shared_key_commid";
    private static final String SHARED_KEY_CLASSID = "shared_key_classid";
    private static final String SHARED_KEY_NICKNAME = "shared_user_nickname";
    private static final String SHARED_KEY_USERIMG = "shared_key_userimg";
    private static final String SHARED_KEY_SEX = "shared_key_sex";
    private static final String SHARED_KEY_INVITECODE = "shared_key_INVITECode";
    private static final String SHARED_KEY_GUIDE_ID = "shared_key_guide_id";
    private static final String SHARED_KEY_REAL_NAME_AUTH = "share_key_real_name_auth";
    private static final String SEARCH_KEY_WORD = "search_key";
    private static final String IS_HAVE_COMMUNITY = "is_have_community";

    private static final String SHARED_KEY_VERSION_UPDATE = "shared_key_version_update";
    private static final String SHARED_KEY_FIRST_LOGIN = "shared_key_first_login";
    private static final String SHARED_KEY_FIRST_IN = "shared_key_first_in";
    private static final String SHARED_KEY_GUIDE = "shared_key_guide";
    private static final String SHARED_KEY_LOGIN = "shared_key_login";
    private static final String SHARED_KEY_LOGINNAME = "shared_key_loginName";
    private static final String SHARED_KEY_LOGINPASSWORD = "shared_key_loginpassword";
    private static final String SHARED_KEY_COOKIE = "shared_key_cookie";
    private static final String SHARED_KEY_USERID = "shared_key_userId";
    private static final String SHARED_KEY_GUID = "shared_key_guid";
    private static final String SHARED_KEY_EMAIL = "shared_key_email";
    private static final String SHARED_KEY_MOBILE = "shared_key_mobile";
    private static final String SHARED_KEY_NET_WIFI = "shared_key_net_wifi";
    private static final String SHARED_KEY_VALIDATION = "shared_key_validation";

    private static final String HOME_VERSION_SCREEN = "home_version_screen";
    //会员详情水果岗
    private static final String FRUITTARGETID = "member_details_target";
    //会员详情粉丝
    private static final String FANSTARGETID = "member_details_fans_target";
    //系统角色
    private static final String SYSROLE = "sys_role";

    private static final String USER_AVATAR = "user_avatar";

    private static final String POSTINFCLASSID = "postint_classId";   //发帖推送--具体哪个班
    private static final String CID = "posting_cid"; // 发帖推送--哪个个推
    private static final String ISADMIN = "posting_isadmin"; //是否管理员

    private static final String SYSTYPEID = "system_id";
    private static final String WEIXINPAY_TYPE = "weixin_type";

    private static final String SCREENSELECT = "sereen_select";
    private static final String PERSONALVERSIONNAME = "personal_version_str";
    private static final String PERSONALGRADENAME = "personal_grade";
    private static final String PERSONALSUBJECTNAME = "personal_subject";
    private static final String WISDOMSTYPE = "wisdom_stype";
    //用户角色
    private static final String USER_ROLE = "user_role";
    private static final String LINSHI_ROLE_CODE = "linshi_role_code";
    /**
     * Created on the first getInstance call and reused afterwards; later calls keep the first
     * instance and ignore their Context argument.
     */
    private static SharePreferenceUtil preferenceUtil;
    /**
     * Static so the static readers can reach it, but only the constructor assigns it, so before
     * the first getInstance call it is null and those readers throw NullPointerException.
     */
    private static SharedPreferences mSharedPreferences;
    /**
     * One editor reused for all writes; commit is synchronous, so a value is on disk by the time a
     * setter returns.
     */
    private SharedPreferences.Editor editor;

    private static final String GROUP_OWNER = "group_owner";
    // 用户年级
    private static final String USER_GRADE = "user_grade";
    // 用户学段
    private static final String USER_PERIOD = "user_period";
    // 用户版本
    private static final String USER_VERTION = "user_vertion";
    // 用户学科
    private static final String USER_SUBJECT = "user_subject";
    // 用户版本描述
    private static final String USER_VERSION_STR = "user_version_str";
    // 是否经过直播间
    private static final String LIVE_CLASS_LOGIN="live_class_login";
    // 是否fromOrderList过来的
    private static final String FROMORDERLIST = "fromOrderList";

    private static final String MESSAGE_TIP_OPEN = "message_Tip_Open";
    private static final String MESSAGE_VOICE = "message_voice";
    private static final String MESSAGE_VIBRATION = "message_vibration";
    private static final String MESSAGE_CONTENT = "message_content";

    private static final String SHARED_KEY_PROVINCE = "shared_key_province";
    private static final String SHARED_KEY_CITY = "shared_key_city";
    private static final String SHARED_KEY_AREA = "shared_key_area";
    // 纬度
    private static final String SHARED_KEY_LATITUDE = "shared_key_latitude";
    // 经度
    private static final String SHARED_KEY_LONGITUDE = "shared_key_longitude";

    private static final String COURSETYPE = "course_type";

    private static final String USER_SIG = "user_sig";
    //TBSX5是否加载成功
    private static final String TBSX5 = "tbs_x5";

    /**
     * 私有对象
     *
     * @param context
     */
    private SharePreferenceUtil(Context context) {
        // The preferences object is taken from the given Context and kept, while the Context
        // itself is not stored; MODE_PRIVATE limits the file to this app.
        mSharedPreferences = context.getSharedPreferences("piaoba",
                Context.MODE_PRIVATE);
        // edit() is called only here, so every setter shares this editor and any put not yet
        // committed is written out by the next commit.
        this.editor = mSharedPreferences.edit();
    }

    // 单例创建
    public static SharePreferenceUtil getInstance(Context context) {
        if (preferenceUtil == null) {
            preferenceUtil = new SharePreferenceUtil(context);
        }
        return preferenceUtil;
    }

    /**
     * Reads the JSON saved under the class name and maps it back with Gson. Missing or empty text
     * gives null, and so does text Gson cannot parse, because the exception is caught. Example:
     * after putBeanObject on an object of class com.a.User, getBeanObject(com.a.User.class) reads
     * the key "com.a.User".
     */
    public static <T> T getBeanObject(Class<T> cls) {
        String value = getBeanString(getKey(cls), null);
        if (TextUtils.isEmpty(value)) {
            return null;
        } else {
            try {
                return new Gson().fromJson(value, cls);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * A null object writes nothing, so the earlier value for that class stays. The key comes from
     * the runtime class, so a subclass instance is stored under the subclass name, and
     * getBeanObject on the base class will not find it.
     */
    public void putBeanObject(Object object) {
        if (object != null) {
            String value = new Gson().toJson(object);
            putBeanString(getKey(object.getClass()), value);
        }
    }

    /**
     * Class.getName gives the binary name, so a nested class yields a key such as
     * "com.a.Outer$Inner". These keys share the file with the fixed keys above.
     */
    public static String getKey(Class<?> cls) {
        return cls.getName();
    }

    /**
     * Static, so it works only after getInstance has assigned mSharedPreferences.
     */
    public static String getBeanString(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * Shared write path for putBeanObject and putListData. The caller chooses the key, so a key
     * equal to one of the fixed constants overwrites that setting. Under the Android editor
     * contract, a null value removes the key.
     */
    public void putBeanString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 设置用户版本描述
     *
     * @param value
     */
    public void setUserVersionStr(String value) {
        this.editor.putString(USER_VERSION_STR, value);
        this.editor.commit();
    }

    /**
     * 获取用户版本描述
     *
     * @return
     */
    public String getUserVersionStr() {
        return mSharedPreferences.getString(USER_VERSION_STR, "");
    }
    /**
     * 设置群主
     *
     * @param value
     */
    public void setGroupOwner(String value) {
        this.editor.putString(GROUP_OWNER, value);
        this.editor.commit();
    }

    /**
     * 获取群主
     *
     * @return
     */
    public String getGroupOwner() {
        return mSharedPreferences.getString(GROUP_OWNER, "");
    }
    /**
     * 设置是否经过直播间
     *
     * @param value
     */
    public void setLiveLogin(boolean value) {
        this.editor.putBoolean(LIVE_CLASS_LOGIN, value);
        this.editor.commit();
    }
    /**
     * 获取是否经过直播间
     *
     * @return
     */
    public boolean getLiveLogin() {
        return mSharedPreferences.getBoolean(LIVE_CLASS_LOGIN, false);
    }
    /**
     * 设置用户签名
     *
     * @param value
     */
    public void setUserSig(String value) {
        this.editor.putString(USER_SIG, value);
        this.editor.commit();
    }

    /**
     * 获取用户签名
     *
     * @return
     */
    public String getUserSig() {
        return mSharedPreferences.getString(USER_SIG, "");
    }
    /**
     * 设置微信支付类型
     *
     * @param value
     */
    public void setWeixinPayType(int value) {
        this.editor.putInt(WEIXINPAY_TYPE, value);
        this.editor.commit();
    }

    /**
     * 获取微信支付类型，默认1
     *
     * @return
     */
    public int getWeixinPayType() {
        // Returns 1 when no pay type has been saved.
        return mSharedPreferences.getInt (WEIXINPAY_TYPE, 1);
    }

    /**
     * 获取检索历史
     * 
     * @return
     */
    public String getSearchKeyWord() {
        return mSharedPreferences.getString(SEARCH_KEY_WORD, "");
    }

    /**
     * 保存检索历史
     * 
     * @param value
     */
    public void setSearchKeyWord(String value) {
        this.editor.putString(SEARCH_KEY_WORD, value);
        this.editor.commit();
    }
    /**
     * 获取首页展示学段
     *
     * @return
     */
    public String getHomeVersionPeriod() {
        // Falls back to getUserPeriod when StringUtils.isEmpty accepts the stored screen value,
        // and otherwise returns that value, reading the key a second time. Trace: with neither key
        // saved, HOME_VERSION_SCREEN gives "", getUserPeriod then finds USER_PERIOD empty as well,
        // and the result is "121".
        return StringUtils.isEmpty(mSharedPreferences.getString(HOME_VERSION_SCREEN, ""))?getUserPeriod():mSharedPreferences.getString(HOME_VERSION_SCREEN, "");
    }
    /**
     * 设置首页展示学段
     *
     * @param value
     */
    public void setHomeVersionPeriod(String value) {
        this.editor.putString(HOME_VERSION_SCREEN, value);
        this.editor.commit();
    }
    /**
     * 获取水果岗targetId
     *
     * @return
     */
    public String getFruitTargetId() {
        return mSharedPreferences.getString(FRUITTARGETID, "");
    }
    /**
     * 设置水果岗targetId
     *
     * @param value
     */
    public void setFruitTargetId(String value) {
        this.editor.putString(FRUITTARGETID, value);
        this.editor.commit();
    }
    /**
     * 获取粉丝targetId
     *
     * @return
     */
    public String getFansTargetId() {
        return mSharedPreferences.getString(FANSTARGETID, "");
    }
    /**
     * 设置粉丝targetId
     *
     * @param value
     */
    public void setFansTargetId(String value) {
        this.editor.putString(FANSTARGETID, value);
        this.editor.commit();
    }
    /**
     * 获取系统角色
     *
     * @return
     */
    public String getSysRole() {
        return mSharedPreferences.getString(SYSROLE, "");
    }
    /**
     * 设置系统角色
     *
     * @param value
     */
    public void setSysRole(String value) {
        this.editor.putString(SYSROLE, value);
        this.editor.commit();
    }

    /**
     * 设置是否有社区
     *
     * @param value
     */
    public void setIsComm(boolean value) {
        this.editor.putBoolean(IS_HAVE_COMMUNITY, value);
        this.editor.commit();
    }

    /**
     * 获取是否有社区
     *
     * @return
     */
    public boolean getIsComm() {
        return mSharedPreferences.getBoolean(IS_HAVE_COMMUNITY, false);
    }
    /**
     * 设置TBSX5成功失败
     *
     * @param value
     */
    public void setTbsX5(boolean value) {
        this.editor.putBoolean(TBSX5, value);
        this.editor.commit();
    }

    /**
     * 获取TBSX5
     *
     * @return
     */
    public boolean getTbsX5() {
        return mSharedPreferences.getBoolean(TBSX5, false);
    }
    /**
     * 设置展示课程选择
     *
     * @param value
     */
    public void setScreenSelect(String value) {
        this.editor.putString(SCREENSELECT, value);
        this.editor.commit();
    }

    /**
     * 获取展示课程
     *
     * @return
     */
    public String getScreenSelect() {
        return mSharedPreferences.getString(SCREENSELECT, "");
    }
    /**
     * 设置用户年级
     *
     * @param value
     */
    public void setUserGradeStr(String value) {
        this.editor.putString(PERSONALGRADENAME, value);
        this.editor.commit();
    }

    /**
     * 获取用户年级
     *
     * @return
     */
    public String getUserGradeStr() {
        return mSharedPreferences.getString(PERSONALGRADENAME, "");
    }
    /**
     * 设置用户学科
     *
     * @param value
     */
    public void setUserSubjectStr(String value) {
        this.editor.putString(PERSONALSUBJECTNAME, value);
        this.editor.commit();
    }

    /**
     * 获取用户学科
     *
     * @return
     */
    public String getUserSubjectStr() {
        return mSharedPreferences.getString(PERSONALSUBJECTNAME, "");
    }


    /**
     * 获取智慧课堂老师状态
     *
     * @return
     */
    public String getWisdomStype() {
        return mSharedPreferences.getString(WISDOMSTYPE, "");
    }
    /**
     * 设置智慧课堂老师状态
     *
     * @param value
     */
    public void setWisdomStype(String value) {
        this.editor.putString(WISDOMSTYPE, value);
        this.editor.commit();
    }
    /**
     * 设置课程类型
     *
     * @param value
     */
    public void setCourseType(String value) {
        this.editor.putString(COURSETYPE, value);
        this.editor.commit();
    }

    /**
     * 获取课程类型
     *
     * @return
     */
    public String getCourseType() {
        return mSharedPreferences.getString(COURSETYPE, "");
    }

    /**
     * 设置系统类型ID
     *
     * @param value
     */
    public void setSysTypeId(String value) {
        this.editor.putString(SYSTYPEID, value);
        this.editor.commit();
    }

    /**
     * 获取系统类型ID
     *
     * @return
     */
    public String getSysTypeId() {
        return mSharedPreferences.getString(SYSTYPEID, "");
    }

    /**
     * 设置个推ID 发帖推送--哪个个推
     *
     * @param value
     */
    public void setPostCid(String value) {
        this.editor.putString(CID, value);
        this.editor.commit();
    }

    /**
     * 获取个推ID 发帖推送--哪个个推
     *
     * @return
     */
    public String getPostCid() {
        return mSharedPreferences.getString(CID, "");
    }


    /**
     * 设置是否管理者
     *
     * @param value
     */
    public void setPostIsAdmin(String value) {
        this.editor.putString(ISADMIN, value);
        this.editor.commit();
    }

    /**
     * 获取是否管理者
     *
     * @return
     */
    public String getPostIsAdmin() {
        return mSharedPreferences.getString(ISADMIN, "");
    }


    /**
     * 设置classId 发帖推送--具体哪个班
     *
     * @param value
     */
    public void setPostPushId(String value) {
        this.editor.putString(POSTINFCLASSID, value);
        this.editor.commit();
    }

    /**
     * 获取classId 发帖推送--具体哪个班
     *
     * @return
     */
    public String getPostPushId() {
        return mSharedPreferences.getString(POSTINFCLASSID, "");
    }

    /**
     * 设置用户角色
     *
     * @param value
     */
    public void setUserRole(String value) {
        this.editor.putString(USER_ROLE, value);
        this.editor.commit();
    }
    /**
     * 获取用户角色
     */
    public String getUserRole() {
        return mSharedPreferences.getString(USER_ROLE, "");
    }
    /**
     * 设置临时用户角色
     *
     * @param value
     */
    public void setLinShiUser(String value) {
        this.editor.putString(LINSHI_ROLE_CODE, value);
        this.editor.commit();
    }
    /**
     * 获取临时用户角色
     */
    public String getLinShiUser() {
        // Returns "" when StringUtils.isEmpty accepts the stored value, and otherwise the stored
        // value; with the "" default, a missing key also ends as "".
        return StringUtils.isEmpty(mSharedPreferences.getString(LINSHI_ROLE_CODE, ""))?"":mSharedPreferences.getString(LINSHI_ROLE_CODE, "");
    }


    /**
     * 设置缓存
     *
     * @param cacheKey
     * @param value
     */
    public void putCache(String cacheKey, String value) {
        // Cache keys come from the caller and share the "piaoba" file with every fixed key, so a
        // cacheKey equal to one of the constants replaces that setting.
        this.editor.putString(cacheKey, value);
        this.editor.commit();
    }

    /**
     * 获取缓存
     *
     * @return
     */
    public String getCache(String cacheKey) {
        // A missing entry comes back as "", the same as a cached empty string, so callers cannot
        // tell the two apart.
        return mSharedPreferences.getString(cacheKey, "");
    }

    /**
     * 设置用户年级
     *
     * @param value
     */
    public void setUserGrade(String value) {
        this.editor.putString(USER_GRADE, value);
        this.editor.commit();
    }

    /**
     * 获取用户年级
     *
     * @return
     */
    public String getUserGrade() {
        // Reads USER_GRADE, a different key from the PERSONALGRADENAME key behind getUserGradeStr
        // and setUserGradeStr, so the two pairs never see each other's values.
        return StringUtils.isEmpty(mSharedPreferences.getString(USER_GRADE, ""))?"":mSharedPreferences.getString(USER_GRADE, "");
    }

    /**
     * 设置用户学段
     *
     * @param value
     */
    public void setUserPeriod(String value) {
        this.editor.putString(USER_PERIOD, value);
        this.editor.commit();
    }
    /**
     * 获取用户学段
     *
     * @return
     */
    public String getUserPeriod() {
        // An unset USER_PERIOD, or one StringUtils.isEmpty accepts, becomes "121".
        // getHomeVersionPeriod relies on this as its last fallback.
        return StringUtils.isEmpty(mSharedPreferences.getString(USER_PERIOD, ""))?"121": mSharedPreferences.getString(USER_PERIOD, "");
    }
    /**
     * 设置用户版本
     *
     * @param value
     */
    public void setUserVertion(String value) {
        this.editor.putString(USER_VERTION, value);
        this.editor.commit();
    }
    /**
     * 获取用户版本
     *
     * @return
     */
    public String getUserVersion() {
        return mSharedPreferences.getString(USER_VERTION, "");
    }

    /**
     * 设置用户学科
     *
     * @param value
     */
    public void setUserSubject(String value) {
        this.editor.putString(USER_SUBJECT, value);
        this.editor.commit();
    }
    /**
     * 获取用户学科
     *
     * @return
     */
    public String getUserSubject() {
        // Reads USER_SUBJECT, separate from the PERSONALSUBJECTNAME key used by getUserSubjectStr.
        return StringUtils.isEmpty(mSharedPreferences.getString(USER_SUBJECT, ""))?"":mSharedPreferences.getString(USER_SUBJECT, "");
    }

    /**
     * 设置版本检测
     *
     * @param value
     */
    public void setUpdate(boolean value) {
        this.editor.putBoolean(SHARED_KEY_VERSION_UPDATE, value);
        this.editor.commit();
    }

    /**
     * 获取版本检测回复
     *
     * @return
     */
    public boolean getUpdate() {
        return mSharedPreferences.getBoolean(SHARED_KEY_VERSION_UPDATE, false);
    }
    /**
     * 设置是否订单列表跳转回复
     *
     * @param value
     */
    public void setfromOrderList(boolean value) {
        this.editor.putBoolean(FROMORDERLIST, value);
        this.editor.commit();
    }

    /**
     * 获取是否订单列表跳转回复
     *
     * @return
     */
    public boolean getfromOrderList() {
        return mSharedPreferences.getBoolean(FROMORDERLIST, false);
    }
    /**
     * 设置用户头像
     *
     * @param value
     */
    public void setUserAvatar(String value) {
        this.editor.putString(USER_AVATAR, value);
        this.editor.commit();
    }

    /**
     * 获取用户头像
     *
     * @return
     */
    public String getUserAvatar() {
        return mSharedPreferences.getString(USER_AVATAR, "");
    }


    /** 是否点赞 */
    public boolean isPraise(String key) {
        // Any non-empty string stored under the key counts as praised. The key is chosen by the
        // caller and lives in the same file as every other entry.
        String state = mSharedPreferences.getString(key, null);
        return !TextUtils.isEmpty(state);
    }

    /**
     * 设置已点赞
     *
     * @param key
     */
    public void setIsPraise(String key) {
        // Stores the key as its own value, which is non-empty whenever the key is, so isPraise
        // then returns true. An empty key would store "" and still read as not praised.
        this.editor.putString(key, key);
        this.editor.commit();
    }

    /** 是否第一次登陆 */
    public boolean isFirstLogin() {
        // Defaults to true until setNoFirstLogin writes false; no setter here writes true back.
        boolean state = mSharedPreferences.getBoolean(SHARED_KEY_FIRST_LOGIN, true);
        return state;
    }

    /** 不是第一次登陆 */
    public void setNoFirstLogin() {
        this.editor.putBoolean(SHARED_KEY_FIRST_LOGIN, false);
        this.editor.commit();
    }

    /** 是否第一次进入程序 */
    public boolean isFirstIn() {
        // Same pattern as isFirstLogin with its own key, turned off by setNoFirstIn.
        boolean state = mSharedPreferences.getBoolean(SHARED_KEY_FIRST_IN, true);
        return state;
    }

    /** 不是第一次进入程序 */
    public void setNoFirstIn() {
        this.editor.putBoolean(SHARED_KEY_FIRST_IN, false);
        this.editor.commit();
    }

    /** 是否开启指南页 */
    public boolean getIsGuide() {
        // Unlike the first-run flags, this defaults to false until setGuide(true) is saved.
        boolean isGuide = mSharedPreferences.getBoolean(SHARED_KEY_GUIDE, false);
        return isGuide;
    }

    /** 开启指南页 */
    public void setGuide(boolean isGuide) {
        this.editor.putBoolean(SHARED_KEY_GUIDE, isGuide);
        this.editor.commit();
    }

    /**
     * 获取Guidid
     */
    public String getGuidId() {
        // Returns "-1" when no guide id has been saved, so callers test for "-1" rather than an
        // empty string.
        String guidId = mSharedPreferences.getString(SHARED_KEY_GUIDE_ID, "-1");
        return guidId;
    }

    /**
     * 设置Guidid
     */
    public void setGuidId(String id) {
        this.editor.putString(SHARED_KEY_GUIDE_ID, id);
        this.editor.commit();
    }

    /** 登陆状态 */
    public boolean isLogin() {
        boolean isLogin = mSharedPreferences.getBoolean(SHARED_KEY_LOGIN, false);
        return isLogin;
    }

    /** 设置登陆状态 */
    public void setLogin(boolean login) {
        this.editor.putBoolean(SHARED_KEY_LOGIN, login);
        this.editor.commit();
    }

    public void setLoginID(String loginID) {
        this.editor.putString(SHARED_KEY_LOGINNAME, loginID);
        this.editor.commit();
    }

    public String getLoginID() {
        return mSharedPreferences.getString(SHARED_KEY_LOGINNAME, "");
    }

    public void setLoginPassword(String password) {
        this.editor.putString(SHARED_KEY_LOGINPASSWORD, password);
        this.editor.commit();
    }

    public String getLoginPassword() {
        return mSharedPreferences.getString(SHARED_KEY_LOGINPASSWORD, "");
    }

    /**
     * 设置Cookie
     */
    public void setCookie(String cookie) {
        this.editor.putString(SHARED_KEY_COOKIE, cookie);
        this.editor.commit();
    }


    /**
     * 获取Cookie
     */
    public String getCookie() {
        return mSharedPreferences.getString(SHARED_KEY_COOKIE, "");
    }

    /**
     * 设置UID
     */
    public void setUID(String uid) {
        this.editor.putString(SHARED_KEY_USERID, uid);
        this.editor.commit();
    }

    /**
     * 获取UID
     */
    public String getUID() {
        return mSharedPreferences.getString(SHARED_KEY_USERID, "");
    }

    /**
     * 设置GUID
     */
    public void setGUID(String guid) {
        this.editor.putString(SHARED_KEY_GUID, guid);
        this.editor.commit();
    }

    /**
     * 获取GUID
     */
    public String getGUID() {
        return mSharedPreferences.getString(SHARED_KEY_GUID, "");
    }



    /**
     * 设置COMMID
     */
    public void setCOMMID(String commID) {
        this.editor.putString(SHARED_KEY_COMMID, commID);
        this.editor.commit();
    }

    /**
     * 获取COMMID
     */
    public String getCOMMID() {
        return mSharedPreferences.getString(SHARED_KEY_COMMID, "");
    }

    /**
     * 设置CLASSID
     */
    public void setCLASSID(String classID) {
        this.editor.putString(SHARED_KEY_CLASSID, classID);
        this.editor.commit();
    }

    /**
     * 获取CLASSID
     */
    public String getCLASSID() {
        // Returns "0" when unset, unlike most string getters here, which default to "".
        return mSharedPreferences.getString(SHARED_KEY_CLASSID, "0");
    }

    /**
     * 设置NickName
     */
    public void setNickName(String nickName) {
        this.editor.putString(SHARED_KEY_NICKNAME, nickName);
        this.editor.commit();
    }

    /**
     * 获取NickName
     */
    public String getNickName() {
        // An unset nickname, or one StringUtils.isEmpty accepts, is replaced by "fhnick", so a
        // saved empty nickname never reads back as empty.
        return StringUtils.isEmpty(mSharedPreferences.getString(SHARED_KEY_NICKNAME,""))?"fhnick":mSharedPreferences.getString(SHARED_KEY_NICKNAME, "");
    }

    /**
     * 设置userimg
     */
    public void setUserimg(String imgUrl) {
        this.editor.putString(SHARED_KEY_USERIMG, imgUrl);
        this.editor.commit();
    }

    /**
     * 获取userimg
     */
    public String getUserimg() {
        return mSharedPreferences.getString(SHARED_KEY_USERIMG, "");
    }

    /**
     * 设置sex
     */
    public void setSex(String sex) {
        this.editor.putString(SHARED_KEY_SEX, sex);
        this.editor.commit();
    }

    // 本地数据保存
    public static void putString(Context mContext, String key, String value) {
        // These static helpers use the separate "atguigu" file, so they need no getInstance call.
        // They see none of the values written through the instance, and the instance sees none of
        // theirs. Each write commits synchronously.
        SharedPreferences prf = mContext.getSharedPreferences("atguigu",
                mContext.MODE_PRIVATE);
        prf.edit().putString(key, value).commit();
    }

    // 本地数据读取
    public static String getString(Context mContext, String key) {
        SharedPreferences prf = mContext.getSharedPreferences("atguigu",
                mContext.MODE_PRIVATE);
        // A missing key returns "".
        return prf.getString(key, "");
    }

    /**
     * Writes the same SHARED_KEY_SEX entry as setSex, so getSex returns whichever of the two ran
     * last.
     */
    public void put(String sex) {
        this.editor.putString(SHARED_KEY_SEX, sex);
        this.editor.commit();
    }

    /**
     * 获取sex
     */
    public String getSex() {
        // When unset, this returns the default "女" rather than an empty string.
        return mSharedPreferences.getString(SHARED_KEY_SEX, "女");
    }

    /**
     * 设置Email
     */
    public void setEmail(String email) {
        this.editor.putString(SHARED_KEY_EMAIL, email);
        this.editor.commit();
    }

    /**
     * 获取Email
     */
    public String getEmail() {
        return mSharedPreferences.getString(SHARED_KEY_EMAIL, "");
    }

    /**
     * 设置mobile
     */
    public void setMobile(String mobile) {
        this.editor.putString(SHARED_KEY_MOBILE, mobile);
        this.editor.commit();
    }

    /**
     * 获取mobile
     */
    public String getMobile() {
        return mSharedPreferences.getString(SHARED_KEY_MOBILE, "");
    }


    // 只在WiFi下提醒
    public void setWifiDown(boolean isDown) {
        this.editor.putBoolean(SHARED_KEY_NET_WIFI, isDown);
        this.editor.commit();
    }

    // 是否只在WiFi下提醒
    public boolean getWifiDown() {
        // Defaults to true, so the WiFi-only option counts as on until setWifiDown(false) is
        // saved.
        return mSharedPreferences.getBoolean(SHARED_KEY_NET_WIFI, true);
    }

    // 设置邀请码
    public void setInviteCode(String code) {
        this.editor.putString(SHARED_KEY_INVITECODE, code);
        this.editor.commit();
    }

    // 获取邀请码
    public String getInviteCode() {
        return mSharedPreferences.getString(SHARED_KEY_INVITECODE, "");
    }

    /**
     * 获取纬度
     *
     * @return String
     */
    public String getLatitude() {
        // Returns "0" when unset; callers parse the text themselves.
        return mSharedPreferences.getString(SHARED_KEY_LATITUDE, "0");
    }

    /**
     * 设置纬度
     *
     * @param latitude
     */
    public void setLatitude(double latitude) {
        // Stored as text made by String.valueOf, so 31.23 is saved as "31.23" and getLatitude
        // returns that string.
        this.editor.putString(SHARED_KEY_LATITUDE, String.valueOf(latitude));
        this.editor.commit();
    }

    /**
     * 获取经度
     *
     * @return String
     */
    public String getLongitude() {
        return mSharedPreferences.getString(SHARED_KEY_LONGITUDE, "0");
    }

    /**
     * 设置经度
     *
     * @param longitude
     */
    public void setLongitude(double longitude) {
        // Same text storage as latitude, so -0.5 is saved as "-0.5".
        this.editor.putString(SHARED_KEY_LONGITUDE, String.valueOf(longitude));
        this.editor.commit();
    }

    /**
     * 设置省份
     *
     * @param province
     */
    public void setProvince(String province) {
        this.editor.putString(SHARED_KEY_PROVINCE, province);
        this.editor.commit();
    }

    /**
     * 获取省份
     *
     * @return String
     */
    public String getProvince() {
        return mSharedPreferences.getString(SHARED_KEY_PROVINCE, "");
    }

    /**
     * 设置地级市
     *
     * @param city
     */
    public void setCity(String city) {
        this.editor.putString(SHARED_KEY_CITY, city);
        this.editor.commit();
    }

    /**
     * 获取地级市
     *
     * @return String
     */
    public String getCity() {
        return mSharedPreferences.getString(SHARED_KEY_CITY, "");
    }

    /**
     * 设置县城
     *
     * @param area
     */
    public void setArea(String area) {
        this.editor.putString(SHARED_KEY_AREA, area);
        this.editor.commit();
    }

    /**
     * 获取县城
     *
     * @return String
     */
    public String getArea() {
        return mSharedPreferences.getString(SHARED_KEY_AREA, "");
    }


    /**
     * 设置validation
     * @param validation
     */
    public void setValidation(int validation) {
        this.editor.putInt(SHARED_KEY_VALIDATION, validation);
        this.editor.commit();
    }
    /**
     * 获取validation
     *
     * @return
     */
    public int getValidation() {
        return mSharedPreferences.getInt(SHARED_KEY_VALIDATION, 0);
    }

    /**
     * 是否接收通知提醒
     *
     * @param
     */
    public void setMessageTipOpen(Boolean open) {
        // The Boolean argument is unboxed for putBoolean, so null throws NullPointerException; the
        // other three message setters work the same way.
        this.editor.putBoolean(MESSAGE_TIP_OPEN, open);
        this.editor.commit();
    }
    /**
     * 是否接收通知提醒
     *
     * @return
     */
    public boolean getMessageTipOpen() {
        // Tip and voice default to true, while vibration and content default to false, so unset
        // values mean notifications with sound but no vibration.
        return mSharedPreferences.getBoolean(MESSAGE_TIP_OPEN, true);
    }
    /**
     * 是否接收通知声音
     *
     * @param
     */
    public void setMessageVoice(Boolean open) {
        this.editor.putBoolean(MESSAGE_VOICE, open);
        this.editor.commit();
    }
    /**
     * 是否接收通知声音
     *
     * @return
     */
    public boolean getMessageVoice() {
        return mSharedPreferences.getBoolean(MESSAGE_VOICE, true);
    }
    /**
     * 是否接收通知震动
     *
     * @param
     */
    public void setMessageVibration(Boolean open) {
        this.editor.putBoolean(MESSAGE_VIBRATION, open);
        this.editor.commit();
    }
    /**
     * 是否接收通知震动
     *
     * @return
     */
    public boolean getMessageVibration() {
        return mSharedPreferences.getBoolean(MESSAGE_VIBRATION, false);
    }
    /**
     * 是否显示内容
     *
     * @param
     */
    public void setMessageContent(Boolean open) {
        this.editor.putBoolean(MESSAGE_CONTENT, open);
        this.editor.commit();
    }
    /**
     * 是否显示内容
     *
     * @return
     */
    public boolean getMessageContent() {
        return mSharedPreferences.getBoolean(MESSAGE_CONTENT, false);
    }


    /**
     * 设置实名认证状态
     *
     * @param
     */
    public void setRealNameAuth(int real_name_auth) {
        this.editor.putInt(SHARED_KEY_REAL_NAME_AUTH, real_name_auth);
        this.editor.commit();
    }

    /**
     * 获取实名认证状态
     *
     * @return
     */
    public int getRealNameAuth() {
        // Returns 0 when unset, so a stored 0 cannot be told apart from a status that was never
        // saved.
        return mSharedPreferences.getInt(SHARED_KEY_REAL_NAME_AUTH, 0);
    }

    /**
     * Serializes the list with Gson, so ["a","b"] becomes the JSON text ["a","b"], and saves it
     * through putBeanString under the caller's tag, replacing any earlier list.
     */
    public void putListData(String tag, List<String> datas) {
        String json = new Gson().toJson(datas);
        putBeanString(tag, json);
    }

    /**
     * Like the other static readers, this needs getInstance to have run. An unset tag reads as "",
     * which Gson turns into null, so callers get null rather than an empty list. Unlike
     * getBeanObject, a parse failure on malformed text is not caught and goes to the caller.
     */
    public static List<String> getDataList(String tag) {
        String json = mSharedPreferences.getString(tag, "");
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type List<String> at runtime, so Gson
        // builds a list of strings.
        List<String> list = new Gson().fromJson(json,
                new TypeToken<List<String>>() {
                }.getType());
        return list;
    }

}
