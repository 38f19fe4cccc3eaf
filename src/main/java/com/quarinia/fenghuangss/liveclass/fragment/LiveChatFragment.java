/*
 * Runs the group chat of a live class. It registers as the TIC message listener; each incoming
 * group text is paired with the sender's profile and posted to a Handler, which appends it to the
 * adapter. Messages the user sends go through the TIC manager, and on success a local copy is
 * posted with what=1, which also scrolls to the bottom. When the status argument is "3", the input
 * box is hidden and onResume fetches history (roaming) messages into roamMsgList. That list is
 * sorted by timestamp after a three-second wait, then shown bit by bit through setRoamMsgData as
 * playback time moves. roamMsgList, isRequest and historyTime are shared between the fetch, the
 * sort and setRoamMsgData.
 */
package com.quarinia.fenghuangss.liveclass.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.LiveChatMsgBean;
import com.quarinia.fenghuangss.liveclass.adapter.LiveChatListAdapter;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.TopicCommentDialog;
import com.quarinia.fenghuangss.widget.RecyclerViewLinearLayoutManager;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LiveChatFragment extends BaseFragment implements TICManager.TICMessageListener, View.OnClickListener {
    private RecyclerView recyclerView; // 消息列表
    /**
     * Handed to the adapter at construction; live and sent messages reach it through
     * adapter.addMessage.
     */
    private List<LiveChatMsgBean> msgList = new ArrayList<>(); // 消息数据
    /**
     * Filled from profile callbacks in whatever order they return, sorted once by setMsgListSort,
     * read by setRoamMsgData, and set to null in onDestroy.
     */
    private List<LiveChatMsgBean> roamMsgList = new ArrayList<>(); // 漫游消息集合
    private String groupId = ""; // 群组Id
    private String liveStatus = ""; // 直播状态
    private static final String LIVE_CHAT_GROUP = "live_class_group";
    private static final String LIVE_CHAT_STATUS = "live_class_status";
    private LiveChatListAdapter adapter;//适配器
    private FrameLayout commParent;
    private TextView commText;//评论框
    private TextView sendText;
    private SharePreferenceUtil preferenceUtil;
    private TopicCommentDialog commentDialog;//评论弹出框
    /**
     * Upper bound passed as the message count to conversation.getMessage.
     */
    private int roamCount = 10000; // 请求多少条

    /**
     * Factory that stores the group id and live status in the arguments; initView reads both back.
     */
    public static LiveChatFragment newInstens(String groupId, String status) {
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_CHAT_GROUP, groupId);
        bundle.putString(LIVE_CHAT_STATUS, status);
        LiveChatFragment liveChatFragment = new LiveChatFragment();
        liveChatFragment.setArguments(bundle);
        return liveChatFragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_live_class_chat_layout);
        initView();
        Log.e("TAG", "LiveChatFragment---localOnCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("TAG", "LiveChatFragment---onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.e("TAG", "LiveChatFragment---onViewCreated");
    }

    @Override
    public void onResume() {
        super.onResume();
        // History is fetched only for status "3" while roamMsgList is empty, so later resumes
        // after a fetch with results do not fetch again; a fetch with no results is retried on
        // each resume.
        if (liveStatus.equals("3") && roamMsgList.size() <= 0) {
            // 申请漫游消息集合
            getRoamGroupMsg();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("TAG", "LiveChatFragment---onPause");

    }

    private void initView() {
        mTicManager = ((BaseApplication) mActivity.getApplication()).getTICManager();
        groupId = getArguments().getString(LIVE_CHAT_GROUP);
        liveStatus = getArguments().getString(LIVE_CHAT_STATUS);
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        if (mTicManager != null) {
            // The listener is registered here and removed in onDestroy, so these two calls must
            // stay paired.
            mTicManager.addIMMessageListener(this);
        }
        sendText = (TextView) findViewById(R.id.topic_details_comment_text);
        sendText.setText("发送");
        recyclerView = (RecyclerView) findViewById(R.id.chat_fragment_rv);
        RecyclerViewLinearLayoutManager linearLayoutManager = new RecyclerViewLinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mActivity, R.drawable.chat_list_custom_divider));
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The adapter is created over msgList, and the handler and setRoamMsgData change it only
        // through addMessage and clear.
        adapter = new LiveChatListAdapter(mActivity, msgList);
        recyclerView.setAdapter(adapter);

        commParent = (FrameLayout) findViewById(R.id.chat_comment_layout);
        commText = (TextView) findViewById(R.id.topic_details_comment_edit);
        commParent.setOnClickListener(this);
        // With status "3" the comment box is hidden, so the user cannot open the send dialog.
        if (liveStatus.equals("3")) {
            commParent.setVisibility(View.GONE);
        }
    }

    /**
     * 获取漫游消息
     */
    private void getRoamGroupMsg() {
        // Asks the group conversation for up to roamCount stored messages, passing null as the
        // last-message argument.
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId);
        conversation.getMessage(roamCount, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int errCode, String errMsg) {
                Log.e("TAG", "获取漫游消息失败：：" + errCode + "-------desc::" + errMsg);
            }

            @Override
            public void onSuccess(final List<TIMMessage> timMessages) {
                // Each message starts its own profile lookup, and only those callbacks add entries
                // (one per text element), so roamMsgList is still empty when this method returns.
                if (timMessages != null) {
                    for (int i = 0; i < timMessages.size(); i++) {
                        final TIMMessage timMessage = timMessages.get(i);
                        List<String> identifierList = new ArrayList<>();
                        identifierList.add(timMessage.getSender());
                        TIMFriendshipManager.getInstance().getUsersProfile(identifierList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                for (int j = 0; j < timMessage.getElementCount(); j++) {
                                    TIMElem elem = timMessage.getElement(j);
                                    if (elem.getType() == TIMElemType.Text) {
                                        TIMTextElem timTextElem = (TIMTextElem) elem;
                                        // Only one sender id was requested, so the first profile
                                        // is used for every text element of the message.
                                        TIMUserProfile timUserProfile = timUserProfiles.get(0);
                                        if (timUserProfile != null && roamMsgList != null) {
                                            // Roam entries carry the message timestamp, which
                                            // drives both sorting and setRoamMsgData; live entries
                                            // are built without one.
                                            LiveChatMsgBean liveChatMsgBean = new LiveChatMsgBean(timMessage.getSender(), timUserProfile.getNickName(), timUserProfile.getFaceUrl(), timTextElem.getText(), timMessage.timestamp());
                                            roamMsgList.add(liveChatMsgBean);
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(int i, String s) {
                            }
                        });
                    }
                }
                // 等待用户资料回调完成后再排序
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(3 * 1000);
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // isRequest becomes true once a non-empty list has been
                                    // sorted, so a later fetch does not sort again.
                                    if (!isRequest) {
                                        setMsgListSort();
                                    }
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();

            }
        });
    }

    /**
     * Sorts roamMsgList in ascending time order; for example, times 30, 10, 20 become 10, 20, 30.
     * If the list is empty, nothing happens and isRequest stays false.
     */
    private void setMsgListSort() {
        try {
            Log.e("TAG", "总共多少条text类型的数据：：" + roamMsgList.size());
            if (roamMsgList.size() > 0) {
                Collections.sort(roamMsgList, new Comparator<LiveChatMsgBean>() {
                    @Override
                    public int compare(LiveChatMsgBean o1, LiveChatMsgBean o2) {
                        return o1.getTimes().compareTo(o2.getTimes());
                    }
                });
                for (int i = 0; i < roamMsgList.size(); i++) {
                    Log.i("TAG", "每个消息的时间戳：：" + roamMsgList.get(i).getTimes() + "------文本：：" + roamMsgList.get(i).getTextStr());
                }
                isRequest = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onTICRecvGroupTextMessage(String fromUserId, String text) {
        List<String> user = new ArrayList<>();
        user.add(fromUserId);
        TIMFriendshipManager.getInstance().getUsersProfile(user, false, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                TIMUserProfile timUserProfile = timUserProfiles.get(0);
                if (timUserProfile != null) {
                    LiveChatMsgBean liveChatMsgBean = new LiveChatMsgBean(fromUserId, timUserProfile.getNickName(), timUserProfile.getFaceUrl(), text);
                    // The message goes through the handler so that the adapter is changed on the
                    // handler's looper thread, not in the SDK callback.
                    Message mHandlerMsg = Message.obtain();
                    mHandlerMsg.what = 0;
                    mHandlerMsg.obj = liveChatMsgBean;
                    handler.sendMessage(mHandlerMsg);
                }
            }

            @Override
            public void onError(int i, String s) {
            }
        });

    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that constructs the
     * fragment. what=0 only appends, while what=1 appends and scrolls; true marks the message as
     * handled.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                LiveChatMsgBean liveChatMsgBean = (LiveChatMsgBean) msg.obj;
                if (adapter != null) {
                    adapter.addMessage(liveChatMsgBean);
                }
                // The list scrolls to the last position, for example position 4 when the adapter
                // holds 5 items.
                if (msg.what == 1 && recyclerView != null && adapter != null) {
                    int itemCont = adapter.getItemCount();
                    if (itemCont > 0) {
                        recyclerView.scrollToPosition(itemCont - 1);
                    }
                }
            }
            return true;
        }
    });


    /**
     * Only group text messages are shown; the other listener callbacks do nothing.
     */
    @Override
    public void onTICRecvTextMessage(String fromUserId, String text) {

    }

    @Override
    public void onTICRecvCustomMessage(String fromUserId, byte[] data) {

    }

    @Override
    public void onTICRecvGroupCustomMessage(String groupId, byte[] data) {

    }

    @Override
    public void onTICRecvMessage(TIMMessage timMessage) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mTicManager != null) {
            mTicManager.removeIMMessageListener(this);
        }
        if (roamMsgList != null) {
            roamMsgList.clear();
            roamMsgList = null;
        }
        isRequest = false;
        Log.e("TAG", "LiveChatFragment---onDestroy");
    }

    /**
     * True once the roam list has been sorted; setMsgListSort sets it, the delayed sort checks it,
     * and onDestroy clears it.
     */
    public boolean isRequest = false;
    /**
     * Last playback time passed to setRoamMsgData; it starts at 0, so the first positive time goes
     * through the forward branch.
     */
    private long historyTime;
    private int count = 1;

    /**
     * 显示早于当前播放时间的漫游消息
     *
     * @param firstTime 当前播放时间
     */
    public void setRoamMsgData(Long firstTime) {
        // Returns at once while no roam messages have arrived, for example before the delayed
        // sort.
        if (roamMsgList.size() <= 0) {
            return;
        }
        // Moving forward only scans entries from the adapter's current count onward. This relies
        // on the list being sorted and the adapter holding only roam entries. With times 10, 20,
        // 30, 40, two items shown and firstTime 35, i runs 2..3, so 30 is added and 40 is not.
        if (firstTime > historyTime) {
            historyTime = firstTime;
            int itemCont = adapter.getItemCount();
            for (int i = itemCont; i < roamMsgList.size(); i++) {
                if (roamMsgList.get(i).getTimes() < firstTime) {
                    adapter.addMessage(roamMsgList.get(i));
                }
            }

        } else if (firstTime < historyTime) {
            historyTime = firstTime;
            if (adapter != null) {
                adapter.clear();
            }
            for (int j = 0; j < roamMsgList.size(); j++) {
                if (roamMsgList.get(j).getTimes() < firstTime) {
                    adapter.addMessage(roamMsgList.get(j));
                }
            }
        }
        Log.e("TAG", "当前时间---" + firstTime + "----适配器显示的个数是多：：：" + adapter.getItemCount());
    }

    @Override
    public void onClick(View v) {
        // Only the comment-box container is handled; tapping it opens the send dialog.
        switch (v.getId()) {
            case R.id.chat_comment_layout:
                // The dialog is created once and reused, and its send listener is replaced on each
                // click.
                if (commentDialog == null) {
                    commentDialog = new TopicCommentDialog(mActivity, R.style.choose_dialog);
                }
                if (commentDialog != null) {
                    commentDialog.setTopLayoutVisibility();
                    commentDialog.setSendText("发送");
                    commentDialog.SetOnCommentDialogListenr(new TopicCommentDialog.SendBackListener() {
                        @Override
                        public void sendBack(String result) {
                            // Empty input from the dialog is not sent.
                            if (!StringUtils.isEmpty(result)) {
                                sendGroupText(result);
                            }
                        }
                    });
                    commentDialog.show();
                }
                break;
        }
    }

    /**
     * 发送
     */
    private void sendGroupText(final String inputText) {
        // Nothing is sent, and no feedback is given, unless the manager exists and the group id is
        // non-empty.
        if (mTicManager != null && !StringUtils.isEmpty(groupId)) {
            mTicManager.sendGroupTextMessage(groupId, inputText, new TICManager.TICCallback() {
                @Override
                public void onSuccess(Object o) {
                    // The local copy is built from the user's stored id, nickname and avatar path
                    // (prefixed with HttpPath.PicPath), and what=1 makes the list scroll to it.
                    LiveChatMsgBean liveChatMsgBean = new LiveChatMsgBean(preferenceUtil.getUID(), preferenceUtil.getNickName(), HttpPath.PicPath + preferenceUtil.getUserimg(), inputText);
                    Message mHandlerMsg = Message.obtain();
                    mHandlerMsg.obj = liveChatMsgBean;
                    mHandlerMsg.what = 1;
                    handler.sendMessage(mHandlerMsg);
                }

                @Override
                public void onError(String s, int code, String s1) {
                    Log.e("消息发动失败TAG", "errCode ==" + code + "-----errMsg==" + s1);
                    // The listed error codes each map to their own toast, and every other code
                    // shows the generic "send failed" toast.
                    if (code == 80001) {
                        showToast("含有敏感字段不能发送");
                    } else if (code == 10017) {
                        showToast("您被禁言了...");
                    } else if (code == 10010) {
                        showToast("群组不存在");
                    } else {
                        showToast("发送失败");
                    }

                }
            });
        }
    }
}
