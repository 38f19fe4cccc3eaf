/*
 * Application subclass that keeps process-wide state: a static instance reference, a Volley
 * request queue, a static list of open activities, a friend list and several course category lists
 * filled from one server response. onCreate starts an initialization service, stores the instance,
 * builds the queue, installs the crash handler, and starts TIC only in the main process. A worker
 * thread reads the package version and then calls getType, which clears the category lists and
 * refills them from the response. The XMPP connection is opened on another thread that reports
 * through a Handler, and success starts the chat service. Login events go out as local broadcasts.
 */
package com.quarinia.fenghuangss.baseui;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseNewStudySectionInfoBean;
import com.quarinia.fenghuangss.bean.CourseSysTypeDao;
import com.quarinia.fenghuangss.bean.UserInfoDAO;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.global.Contants;
import com.quarinia.fenghuangss.log.CrashHandler;
import com.quarinia.fenghuangss.manager.XmppConnectionManager;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.service.IMChatService;
import com.quarinia.fenghuangss.service.InitializeService;
import com.quarinia.fenghuangss.util.MD5Util;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.koolearn.klibrary.ui.android.library.ZLAndroidApplication;
import com.tencent.ticsdk.core.TICManager;
import com.tencent.ticsdk.core.impl.utils.SdkUtil;
import com.tencent.ticsdk.trtcdemo.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;
import org.json.JSONException;

public class BaseApplication extends ZLAndroidApplication {
    /**
     * Assigned in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseApplication application;
    private Vibrator vibrator;
    private NotificationManager mNotificationManager;
    private RequestQueue queue;
    /**
     * Static and shared by the whole process; filled by addActivity and emptied entry by entry by
     * removeActivity, which also finishes the activity it removes.
     */
    private static List<Activity> activities = new ArrayList<Activity>();
    private int mnTabIndex;
    /**
     * Only setTop writes this, and nothing in this class clears it, so it holds whatever activity
     * was set last.
     */
    private BaseFragmentActivity mTopActivity;
    private Map<String, Object> emotionMap;
    /**
     * Static, and setMyFriends swaps the reference, so later addFriend and delFriend calls change
     * the list the caller passed in.
     */
    private static List<UserInfoDAO> myFriends = new ArrayList<UserInfoDAO>();
    /**
     * Written by the version thread started in onCreate; a read made before that thread finishes
     * sees null here and 0 in currentVersionCode.
     */
    private String currentVersionName;
    private int currentVersionCode;
    private XmppConnectionManager xmppConnectionManager;
    private SharePreferenceUtil preferenceUtil;
    /**
     * One instance made with the application; every caller of getMywmParams gets this same object,
     * so a change made by one caller is seen by all.
     */
    private WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
    public static int EXIT_TIMEOUT = 2500;
    //课程资料标签
    private List<CourseCategaryTypeInfo> gradeList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> versionList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> subjectList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> typeList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> jobList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> roleList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> periodList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> parentTtypeList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> pressList = new ArrayList<>();

    /**
     * Nothing in this class fills these lists; callers add to them through the getters.
     */
    private List<WisdomBigTypeDao.DataBean> entryList = new ArrayList<>();
    private List<CourseCategaryTypeInfo> courseList = new ArrayList<>();
    private List<WisdomBigTypeDao.DataBean> bookList = new ArrayList<>();
    private List<CourseNewStudySectionInfoBean> studySectionList = new ArrayList<>();
    private List<String> searchHistoryList = new ArrayList<>();
    /**
     * Stays null outside the main process because onCreate only initializes TIC there.
     */
    private TICManager mTIC;

    public TICManager getTICManager() {
        return this.mTIC;
    }

    public WindowManager.LayoutParams getMywmParams() {
        return wmParams;
    }

    public List<String> getSearchHistoryList() {
        return searchHistoryList;
    }

    public List<CourseCategaryTypeInfo> getPressList() {
        return pressList;
    }

    public List<WisdomBigTypeDao.DataBean> getEntryList() {
        return entryList;
    }

    public List<CourseCategaryTypeInfo> getCourseList() {
        return courseList;
    }

    public List<WisdomBigTypeDao.DataBean> getBookList() {
        return bookList;
    }

    public List<CourseCategaryTypeInfo> getTypeList() {
        return typeList;
    }

    public List<CourseCategaryTypeInfo> getPeriodList() {
        return periodList;
    }

    public List<CourseCategaryTypeInfo> getParentTtypeList() {
        return parentTtypeList;
    }

    public List<CourseCategaryTypeInfo> getGradeList() {
        return gradeList;
    }

    public List<CourseCategaryTypeInfo> getVersionList() {
        return versionList;
    }

    public List<CourseCategaryTypeInfo> getSubjectList() {
        return subjectList;
    }

    public List<CourseCategaryTypeInfo> getJobjectList() {
        return jobList;
    }

    public List<CourseCategaryTypeInfo> getRoleCodeList() {
        return roleList;
    }


    /**
     * A shared value for whichever screen sets it; the application itself never reads it.
     */
    private String Chaptername;

    public String getChapterName() {
        return Chaptername;
    }

    public void setChapterName(String chaptername) {
        Chaptername = chaptername;
    }


    /**
     * No duplicate check, so adding the same activity twice stores it twice.
     */
    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * indexOf matches by equals and only the first match is removed and finished; an activity not
     * in the list is ignored.
     */
    public static void removeActivity(Activity activity) {
        int index = activities.indexOf(activity);
        if (index != -1) {
            Activity activity2 = activities.remove(index);
            activity2.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        InitializeService.start(this);
        // Set after super.onCreate and the initialization service start, so getInstance is null
        // until this point of startup.
        application = this;
        preferenceUtil = SharePreferenceUtil.getInstance(getApplicationContext());
        // Built here so getRequestQueue returns a queue once onCreate has run.
        queue = Volley.newRequestQueue(this);
        getVersionInfo();
        CrashHandler.getInstance().init(this);
        // TIC starts only in the main process, so mTIC stays null in other processes;
        // getTICManager callers and onTerminate must allow for that.
        if (SdkUtil.isMainProcess(this)) {
            mTIC = TICManager.getInstance();
            mTIC.init(this, Constants.APPID);
        }
    }

    private void getVersionInfo() {

        // The package lookup runs off the main thread, and getType follows on the same thread once
        // the lookup has finished or failed.
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {

                    PackageManager packageManager = getApplicationContext()
                            .getPackageManager();
                    PackageInfo packageInfo = packageManager
                            .getPackageInfo(getPackageName(), 0);
                    currentVersionCode = packageInfo.versionCode;
                    currentVersionName = packageInfo.versionName;

                } catch (Exception e) {
                    e.printStackTrace();
                }
                getType();
            }
        }).start();
    }



    /**
     * Connects only when the shared connection reports that it is not connected; an open
     * connection is left as it is.
     */
    private void initXmpp() {
        xmppConnectionManager = XmppConnectionManager.getInstance(this);
        if (!xmppConnectionManager.getConnection().isConnected()) {
            connect2xmpp();
        }
    }

    /**
     * 连接到xmpp服务器
     */
    private void connect2xmpp() {

        // Built without a Looper argument, so it binds to the calling thread's Looper;
        // connect2xmpp must therefore run on a thread that has one, and the Toast below runs on
        // that thread.
        final Handler handler = new Handler() {
            //处理消息
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by the worker once connect and login have both succeeded.
                    case 1:
                        startChatService();
                        break;
                    // msg.obj is cast to Exception, so this case relies on the worker setting obj
                    // with the failure.
                    case 2:
                        //登录xmpp服务器失败
                        Toast.makeText(getApplicationContext(),
                                "登录xmpp服务器失败！", Toast.LENGTH_SHORT).show();
                        ((Exception) msg.obj).printStackTrace();
                        break;
                }
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared before any attempt so nothing reads the connection as up while the
                // retries run.
                Contants.xmppIsConnected = false;
                Message message = new Message();
                boolean reflag = true;
                try {
                    XMPPConnection connection = xmppConnectionManager.getConnection();
                    // Only connect sits in the inner try, so a failed connect waits and tries
                    // again, while a login exception leaves the loop and goes to the outer catch.
                    while (reflag) {
                        try {
                            connection.connect();
                            Contants.xmppIsConnected = true;
                        } catch (Exception e) {
                            Contants.xmppIsConnected = false;
                            e.printStackTrace();
                            // Waits 5000 ms before the next connect; an InterruptedException here
                            // escapes to the outer catch.
                            Thread.sleep(5000);
                            continue;
                        }
                        // The stored password is sent as its MD5 string, with the uid from
                        // preferences and the connection's own service name.
                        connection.login(preferenceUtil.getUID(), MD5Util.getMD5Str(preferenceUtil.getLoginPassword()), connection.getServiceName());
                        reflag = false;
                    }
                    message.what = 1;
                } catch (Exception e) {

                    // Only XMPPException sets what and obj; what becomes the server error code, or
                    // 0 when there is none, and any other exception leaves an empty message. The
                    // handler acts only on 1 and 2, so for example a code of 401 causes no visible
                    // result.
                    if (e instanceof XMPPException) {
                        e.printStackTrace();
                        XMPPException xx = (XMPPException) e;
                        XMPPError error = xx.getXMPPError();
                        message.what = error != null ? error.getCode() : 0;
                        message.obj = e;
                    }
                }
                // Sent on every path, so the handler thread always gets one message per connection
                // attempt.
                handler.sendMessage(message);
            }
        }).start();
    }


    public void startChatService() {
        // Sets the shared flag before the service starts, so the service sees the connection as
        // up.
        Contants.xmppIsConnected = true;
        startService(new Intent(getApplicationContext(), IMChatService.class));
    }

    public RequestQueue getRequestQueue() {
        return queue;
    }

    /**
     * Looked up on the first call and cached for later calls.
     */
    public NotificationManager getNotificationManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    public static BaseApplication getInstance() {
        return application;
    }

    /**
     * LocalBroadcastManager reaches only receivers registered with it inside this process.
     */
    public void onLoginSuccess() {
        Intent intent = new Intent();
        intent.setAction("com.login.success");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 退出登录，发送退出广播
     */
    public void onLoginOut() {
        Intent intent = new Intent();
        intent.setAction("com.login.out");
        // onLoginError sends the same action without this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * 登录异常，发送退出广播
     */
    public void onLoginError() {
        // Uses the same action as onLoginOut but with no flags set.
        Intent intent = new Intent();
        intent.setAction("com.login.out");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public void setTop(BaseFragmentActivity baseFragmentActivity) {
        this.mTopActivity = baseFragmentActivity;
    }

    public BaseFragmentActivity getTop() {
        return mTopActivity;
    }

    public void vibrate() {
        // Looked up once and reused; each call vibrates for 200 ms.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        }
        vibrator.vibrate(200);
    }

    public int getTabIndex() {
        return mnTabIndex;
    }

    public void setTabIndex(int index) {
        mnTabIndex = index;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Null check needed because mTIC is set only in the main process.
        if (this.mTIC != null) {
            this.mTIC.unInit();
        }
    }

    public Map<String, Object> getEmotions() {
        return emotionMap;
    }

    public int getVersionCode() {
        return currentVersionCode;
    }

    public String getVersionName() {
        return currentVersionName;
    }

    /**
     * The list must not be null, because the friend methods below iterate it.
     */
    public void setMyFriends(List<UserInfoDAO> list) {
        myFriends = list;
    }

    public List<UserInfoDAO> getMyFriends() {
        return myFriends;
    }

    /**
     * Linear scan that calls getId() on each stored entry, so an entry with a null id throws; a
     * null uid just returns false.
     */
    public boolean judgeIsFriend(String uid) {
        for (UserInfoDAO userinfo : myFriends) {
            if (userinfo.getId().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls uid.equals, so uid must not be null; a uid already present is skipped, and a new entry
     * gets only the id and the default picture path.
     */
    public void addFriend(String uid) {
        for (UserInfoDAO userinfo : myFriends) {
            if (uid.equals(userinfo.getId())) {
                return;
            }
        }
        UserInfoDAO userinfo = new UserInfoDAO();
        userinfo.setId(uid);
        userinfo.setHead(HttpPath.PicPath);
        myFriends.add(userinfo);
    }

    /**
     * Returns right after removing the first match, so the for-each never continues over the
     * changed list; an unknown uid changes nothing.
     */
    public void delFriend(String uid) {
        for (UserInfoDAO userinfo : myFriends) {
            if (uid.equals(userinfo.getId())) {
                myFriends.remove(userinfo);
                return;
            }
        }
    }

    /**
     * Returns the friends whose id is not in members, in myFriends order, by a nested scan.
     * Example: friends A, B and C with members B and D gives A and C.
     */
    public List<UserInfoDAO> getGrooupMember(List<UserInfoDAO> members) {
        List<UserInfoDAO> friends = new ArrayList<UserInfoDAO>();
        for (UserInfoDAO userinfo : myFriends) {
            boolean isin = false;
            for (UserInfoDAO m : members) {
                if (userinfo.getId().equals(m.getId())) {
                    isin = true;
                    break;
                }
            }
            if (!isin) {
                friends.add(userinfo);
            }
        }
        return friends;
    }

    /**
     * 获取资源分类
     */
    public void getType() {

        // The lists are emptied before the request, so they read empty until the response arrives,
        // and they stay empty if the request fails.
        setListNull();
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.getSysType,
                HttpPostParams.getInstance().query_findCode(), CourseSysTypeDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // A null response leaves every list empty after the earlier clear.
                        if (response == null)
                            return;

                        CourseSysTypeDao CourseSysTypeDao = (CourseSysTypeDao) response;
                        List<CourseSysTypeDao.DataBean> data = CourseSysTypeDao.getData();
                        // Each entry with non-null courseTypes has its code checked against fixed
                        // strings and all its types are appended to the matching list; unmatched
                        // codes are dropped and a null code matches none. Example: an entry with
                        // code "20000" and three types adds three items to gradeList.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getCourseTypes() == null) {
                                continue;
                            }
                            if ("6000000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    typeList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("20000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    gradeList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("30000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    versionList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("10000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    jobList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("40000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    roleList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("400000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    subjectList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("7000000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    periodList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("70000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    parentTtypeList.add(data.get(i).getCourseTypes().get(j));
                            } else if ("60000".equals(data.get(i).getCode())) {
                                for (int j = 0; j < data.get(i).getCourseTypes().size(); j++)
                                    pressList.add(data.get(i).getCourseTypes().get(j));
                            }
                        }
                        //periodList  代表学段   typeList  代表资源分类
                        Log.e("TAG", "periodList=========" + periodList.size() + "---" + periodList.toString());
                    }
                });
    }

    /**
     * Clears contents instead of replacing the lists, so references handed out by the getters stay
     * valid and show the refill.
     */
    private void setListNull() {
        if (typeList != null) {
            typeList.clear();
        }
        if (gradeList != null) {
            gradeList.clear();
        }
        if (versionList != null) {
            versionList.clear();
        }
        if (jobList != null) {
            jobList.clear();
        }
        if (roleList != null) {
            roleList.clear();
        }
        if (subjectList != null) {
            subjectList.clear();
        }
        if (periodList != null) {
            periodList.clear();
        }
        if (parentTtypeList != null) {
            parentTtypeList.clear();
        }
        if (pressList != null) {
            pressList.clear();
        }
    }
}
