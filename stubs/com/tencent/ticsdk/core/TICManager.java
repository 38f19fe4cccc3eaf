// Stand-in for the Tencent TIC SDK's TICManager: in-process working replacement; see README.
// Login, classroom join and group text messages go through the in-process com.tencent.imsdk stand-in.
package com.tencent.ticsdk.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.teduboard.TEduBoardController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TICManager {
    public static final String MODULE_IMSDK = "IMSDK";
    public static final String MODULE_TIC_SDK = "TICSDK";

    public interface TICCallback {
        void onSuccess(Object data);

        void onError(String module, int errCode, String errMsg);
    }

    public interface TICMessageListener {
        void onTICRecvTextMessage(String fromUserId, String text);

        void onTICRecvCustomMessage(String fromUserId, byte[] data);

        void onTICRecvGroupTextMessage(String fromUserId, String text);

        void onTICRecvGroupCustomMessage(String fromUserId, byte[] data);

        void onTICRecvMessage(TIMMessage message);
    }

    public interface TICEventListener {
        void onTICUserVideoAvailable(String userId, boolean available);

        void onTICUserSubStreamAvailable(String userId, boolean available);

        void onTICUserAudioAvailable(String userId, boolean available);

        void onTICMemberJoin(List<String> userList);

        void onTICMemberQuit(List<String> userList);

        void onTICVideoDisconnect(int errCode, String errMsg);

        void onTICClassroomDestroy();

        void onTICSendOfflineRecordInfo(int code, String desc);
    }

    private static final TICManager instance = new TICManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TICMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<TICEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private TEduBoardController board;

    public static TICManager getInstance() {
        return instance;
    }

    /**
     * appId is ignored and 0 is always returned; only a fresh blank board controller is made,
     * where the real SDK starts up with the SDKAppID.
     */
    public int init(Context context, int appId) {
        board = new TEduBoardController(context.getApplicationContext());
        return 0;
    }

    public int unInit() {
        messageListeners.clear();
        eventListeners.clear();
        board = null;
        return 0;
    }

    public TEduBoardController getBoardController() {
        return board;
    }

    public void addIMMessageListener(TICMessageListener listener) {
        messageListeners.add(listener);
    }

    public void removeIMMessageListener(TICMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addEventListener(TICEventListener listener) {
        eventListeners.add(listener);
    }

    public void removeEventListener(TICEventListener listener) {
        eventListeners.remove(listener);
    }

    public void login(String userId, String userSig, final TICCallback callback) {
        TIMManager.getInstance().login(userId, userSig, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public void logout(final TICCallback callback) {
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(null);
            }
        });
    }

    public String getLoginUser() {
        return TIMManager.getInstance().getLoginUser();
    }

    /**
     * Joins the classroom's group (its id is the class id as text). Listeners hear of the new
     * member, and the option's board callback gets onTEBInit once joined.
     */
    public void joinClassroom(final TICClassroomOption option, final TICCallback callback) {
        if (option == null || option.classId < 0) {
            postError(callback, 6017, "invalid classId");
            return;
        }
        final String user = getLoginUser();
        if (TextUtils.isEmpty(user)) {
            postError(callback, 6014, "not logged in");
            return;
        }
        final String groupId = String.valueOf(option.classId);
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess() {
                // onTEBInit is called here as soon as the group join succeeds, not after a real
                // board has finished loading.
                if (option.boardCallback != null) {
                    option.boardCallback.onTEBInit();
                }
                callback.onSuccess(null);
                List<String> joined = Collections.singletonList(user);
                for (TICEventListener listener : eventListeners) {
                    listener.onTICMemberJoin(new ArrayList<>(joined));
                }
            }
        });
    }

    private void postError(final TICCallback callback, final int code, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(MODULE_TIC_SDK, code, msg);
            }
        });
    }

    /**
     * Sends a text to the group as the logged-in user. The message is kept in the group's history
     * and handed to every registered message listener.
     */
    public void sendGroupTextMessage(String groupId, final String text, final TICCallback callback) {
        TIMMessage message = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(text);
        message.addElement(elem);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId).sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                callback.onError(MODULE_IMSDK, code, desc);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                // As in the real SDK, the sender's own listeners get no echo; the message stays
                // in the group's history.
                callback.onSuccess(sent);
            }
        });
    }
}
