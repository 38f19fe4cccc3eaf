/*
 * Holds app-wide constants: broadcast action strings, IM connection settings, activity request
 * codes, chat message type codes and folder paths under external storage. The path fields are
 * built from Environment.getExternalStorageDirectory() once, when the class is first initialized,
 * so a later change of storage location is not reflected. Several fields are public non-final
 * statics, such as CAMERA_PATH, UPDATE_URL and xmppIsConnected, which any code can overwrite as
 * shared state.
 */
package com.quarinia.fenghuangss.global;

import android.os.Environment;

public class Contants {
    public static final String ACTION_LOGIN_SUCCESS = "com.login.success";
    public static final String ACTION_LOGOUT = "com.login.out";
    public static final String IMMESSAGE_KEY =
            "com.immessage.success";//未读消息增加key
    public static final String ARG_PAGE = "ARG_OID";
    /**
     * The IM host comes from the fenghuangss.im.host system property when it is set, and from the
     * fallback literal otherwise; it is read once, at class initialization.
     */
    public static final String IM_HOST = System.getProperty("fenghuangss.im.host", "203.0.113.10");//IM服务器
    public static final int IM_PORT = 5222;  //IM端口
    public static final String URL = "https://www.baidu.com/";
    /**
     * The values 1, 2 and 3 are distinct, so results for these three requests can be told apart by
     * their code.
     */
    public static final int REQUESTCODE_TAKE_CAMERA = 0x000001;
    public static final int REQUESTCODE_TAKE_LOCAL = 0x000002;
    public static final int REQUESTCODE_TAKE_LOCATION = 0x000003;
    /**
     * Message type codes run from 0 to 3, and each must stay unique.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_VOICE = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_LOCATION = 3;
    public static final String NEW_MESSAGE_ACTION = "chat.newmessage";
    public static final String NEW_MESSAGE_COUNT = "chat.newmessageCount";
    public static final String SEND_MESSAGE_ACTION = "chat.sendmessage";
    public static final String RECIEVEBAIDUTUISONG = "recievebaidu";
    public static final String QRECIEVEBAIDUTUISONG = "qrecievebaidu";   //全局课程推送
    public static final String BACKGOHOME = "com.quarinia.fenghuangss.home.fragment.PersonalFragment";
    public static final String UPDATEAPPFROMSERVICE = "com.quarinia.fenghuangss.service";
    public static final String SP_DEF_VALUE = "";
    public static final String DOWN_RESCOURSE_FLAG = "@#";

    public static final String UPDATE_VERSION = "com.quarinia.fenghuangss.update_version_down";
    public static final String FLASH_COURSE = "flash_course"; //刷新筛选的课程
    public static final String FLASH_COURSE_LIST = "haschangepage";//重新排列课程列表
    public static final String FLASH_FOCUS_LIST = "flash_focus_list"; //刷新左侧滑标签状态


    /**
     * databaseDir uses getAbsolutePath(), while the paths below concatenate the File directly,
     * which uses its path string. PICTURE_GUIDE_PATH has no trailing slash, unlike PICTURE_PATH,
     * so callers must add a separator before a file name.
     */
    public static String databaseDir =
            Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/fenghuangss/database";
    public static String PICTURE_GUIDE_PATH =
            Environment.getExternalStorageDirectory()
                    + "/fenghuangss/image/guide";
    public static String PICTURE_PATH =
            Environment.getExternalStorageDirectory()
                    + "/fenghuangss/image/";
    public static String CAMERA_PATH = "";
    public static String PATH_VOICE =
            Environment.getExternalStorageDirectory() + "/fenghuangss/voice/";
    public static String MyAvatarDir =
            Environment.getExternalStorageDirectory() + "/fenghuangss/avatar/";
    public static String MyCourseFile =
            Environment.getExternalStorageDirectory() + "/fenghuangss/file/";

    public static String MyEpubFile =
            Environment.getExternalStorageDirectory() + "/fenghuangss/epubs/";

    //epub服务器地址缓存文件夹
    public static String EpubFile = "fhepubs";
    public static String UPDATE_URL = "";
    public static String downloadPath =
            Environment.getExternalStorageDirectory()
                    + "/fenghuangss/";
    /**
     * Shared mutable flag that starts false; nothing in this class updates it.
     */
    public static boolean xmppIsConnected = false;
}
