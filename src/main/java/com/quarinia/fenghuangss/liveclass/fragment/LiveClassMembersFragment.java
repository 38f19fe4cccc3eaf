/*
 * Shows who is in a live-class group, reloading when people join or leave. The group id comes from
 * the fragment arguments. getGroupMembersList asks the IM SDK for the group's member ids and then
 * for their profiles. It turns each profile into a LiveChatMsgBean and sends the list through
 * handler, which hands it to the adapter. The isRefresh flag gates these loads: it starts true and
 * is set again by the join and quit events. Those events arrive through the TICManager listener,
 * registered in localOnCreate and removed in onDestroy.
 */
package com.quarinia.fenghuangss.liveclass.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.LiveChatMsgBean;
import com.quarinia.fenghuangss.home.course.DensityUtils;
import com.quarinia.fenghuangss.liveclass.adapter.LiveClassMemberAdapter;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.ticsdk.core.TICManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：直播课程 成员
 */

public class LiveClassMembersFragment extends BaseFragment implements TICManager.TICEventListener {

    /**
     * Bundle key under which newInstens stores the group id.
     */
    private static final String LIVE_CLASS_MEMBERS = "live_class_members";
    private String groupId;
    private LiveClassMemberAdapter adapter;
    private ListView listView;
    private ImageView emptyImg;
    private TextView memeberText;
    private List<LiveChatMsgBean> memberList = new ArrayList<>();
    /**
     * Reset at every load attempt and used only to log how long the profile fetch took.
     */
    private long startTime;
    /**
     * Starts true so the first load is allowed to run.
     */
    private boolean isRefresh = true;

    public static LiveClassMembersFragment newInstens(String groupId) {
        Bundle bundle = new Bundle();
        bundle.putString(LIVE_CLASS_MEMBERS, groupId);
        LiveClassMembersFragment fragment = new LiveClassMembersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.base_list_layout);
        initView();
        // Registration must follow initView, which is where mTicManager is assigned.
        if (mTicManager != null)
            mTicManager.addEventListener(this);
        // Pages not yet visible wait for setUserVisibleHint to trigger the load.
        if (getUserVisibleHint())
            getGroupMembersList();
    }

    private void initView() {
        mTicManager = ((BaseApplication) mActivity.getApplication()).getTICManager();

        groupId = getArguments().getString(LIVE_CLASS_MEMBERS);
        emptyImg = (ImageView) findViewById(R.id.base_empty_img);
        memeberText = (TextView) findViewById(R.id.live_class_member_text);

        listView = (ListView) findViewById(R.id.base_list_view);
        // The 20 dp row gap is converted to pixels for the current screen density.
        listView.setDividerHeight(DensityUtils.dip2px(mActivity, 20));
        adapter = new LiveClassMemberAdapter(mActivity);
        listView.setAdapter(adapter);
    }

    /**
     * Loads members only when isRefresh is set and the group id is known, then clears it. The first visible call and
     * each join or quit event reload; later visibility changes do not.
     */
    private void getGroupMembersList() {
        startTime = System.currentTimeMillis();

        if (!StringUtils.isEmpty(groupId) && isRefresh) {
            // Old entries are cleared before the request, so the list is empty while the new data
            // loads.
            adapter.clear();
            TIMGroupManager.getInstance().getGroupMembers(groupId, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                @Override
                public void onError(int i, String s) {
                    Log.e("TAG", "获取群成员列表失败---i：：：" + i + "----s:::" + s);
                }

                @Override
                public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                    if (memeberText != null) {
                        // The count comes from the member list and is shown before profiles
                        // arrive, e.g. 5 members gives "5名成员上课中".
                        memeberText.setText(timGroupMemberInfos.size() + "名成员上课中");
                    }
                    // Declared final so the nested profile callback can pair each profile with its
                    // id.
                    final List<String> userList = new ArrayList<>();
                    for (int i = 0; i < timGroupMemberInfos.size(); i++) {
                        userList.add(timGroupMemberInfos.get(i).getUser());
                    }

                    TIMFriendshipManager.getInstance().getUsersProfile(userList, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                            memberList = new ArrayList<>();
                            for (int i = 0; i < timUserProfiles.size(); i++) {
                                TIMUserProfile timUserProfile = timUserProfiles.get(i);
                                if (timUserProfile != null) {
                                    // Profiles are matched to user ids by position i, so pairing
                                    // follows the order of the returned list.
                                    LiveChatMsgBean liveChatMsgBean = new LiveChatMsgBean(timUserProfile.getFaceUrl(), timUserProfile.getNickName(), userList.get(i));
                                    // memberList is a field and is rebuilt on every reload.
                                    memberList.add(liveChatMsgBean);
                                }
                            }
                            // The Handler uses the looper of the thread that created the fragment,
                            // so handing the list over moves the adapter update there.
                            Message obtain = Message.obtain();
                            obtain.what = 0;
                            obtain.obj = memberList;
                            handler.sendMessage(obtain);
                            Log.e("TAG", "获取成员列表花费的时间：：" + (System.currentTimeMillis() - startTime) + "----人数：：" + memberList.size());
                        }
                    });
                }
            });
            // The flag is cleared as soon as the request is sent, so further visibility calls do
            // not start a second load while one is pending.
            isRefresh = false;
        }
    }

    /**
     * Handles only message code 0, whose payload is the member list built after the profile fetch.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message != null) {
                switch (message.what) {
                    case 0:
                        if (adapter != null) {
                            adapter.setMemberList((List<LiveChatMsgBean>) message.obj);
                            listView.setEmptyView(emptyImg);
                        }
                        break;
                }
            }
            return true;
        }
    });


    @Override
    public void onTICMemberJoin(List<String> list) {
        Log.e("TAG", "LiveClassMembersFragment--onTICMemberJoin（）--" + list.toString());
        // Setting the flag first makes the next call reload even if an earlier load already
        // cleared it.
        isRefresh = true;
        getGroupMembersList();
    }

    @Override
    public void onTICMemberQuit(List<String> list) {
        Log.e("TAG", "LiveClassMembersFragment--onTICMemberQuit（）--" + list.toString());
        isRefresh = true;
        getGroupMembersList();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Becoming visible only loads if isRefresh is still set; otherwise this call does
            // nothing.
            getGroupMembersList();
        }
    }

    /**
     * The remaining classroom callbacks are left empty; this page reacts only to member join and
     * quit.
     */
    @Override
    public void onTICClassroomDestroy() {

    }

    @Override
    public void onTICVideoDisconnect(int i, String s) {

    }

    @Override
    public void onTICUserVideoAvailable(String s, boolean b) {

    }

    @Override
    public void onTICUserAudioAvailable(String s, boolean b) {

    }

    @Override
    public void onTICUserSubStreamAvailable(String s, boolean b) {

    }

    @Override
    public void onTICSendOfflineRecordInfo(int i, String s) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops membership events from reaching this fragment after it is destroyed.
        if (mTicManager != null)
            mTicManager.removeEventListener(this);
    }
}
