/*
 * Lists the user's chat groups in an expandable list with three sections: own groups, recommended
 * groups and system groups. Two requests run on creation and on each pull refresh. The "find all"
 * request sorts groups by type into the own and system lists. The recommended request replaces the
 * recommended list. Each completed response posts a message to the handler, which rebuilds the
 * parallel name, image and count arrays, sets a new adapter and wires row clicks. A third request,
 * sent on every resume, loads the blacklist that backs the count label and the blacklist screen.
 */
package com.quarinia.fenghuangss.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.GroupInforDAO;
import com.quarinia.fenghuangss.bean.GroupListDAO;
import com.quarinia.fenghuangss.bean.UserListDAO;
import com.quarinia.fenghuangss.chat.chatset.GroupInfoActivity;
import com.quarinia.fenghuangss.chat.group.BlackListActivity;
import com.quarinia.fenghuangss.chat.group.CreateGroupActivity;
import com.quarinia.fenghuangss.chat.group.GroupAdapter;
import com.quarinia.fenghuangss.chat.group.RecommendGroupActivity;
import com.quarinia.fenghuangss.im.ui.ChatActivity;
import com.quarinia.fenghuangss.im.util.CharacterParser;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Pull-to-refresh callbacks arrive through onRefresh, which re-sends both group requests.
 */
public class ChatGroupFragment extends BaseFragment implements
        PullListView.OnRefreshListener {

    private GroupAdapter adapter;
    private RelativeLayout et_search;
    private TextView tv_hei, tv_hei_count;
    private RelativeLayout rl_hei;
    /**
     * Holds every group returned by the last "find all" response, before it is split by type.
     */
    private List<GroupInforDAO> groupInforDAOs;
    /**
     * Section 0 source: groups of type "1" from the "find all" response, in response order.
     */
    private List<GroupInforDAO> mineGroupList;
    ArrayList<String> countlist1, countlist2, countlist3;
    /**
     * Section 1 source: the recommended groups as returned, in response order.
     */
    private List<GroupInforDAO> groupInforDAOs2;
    private List<GroupInforDAO> groupInforDAOs3;
    /**
     * Section 2 source: groups of type "0" or "3" from the "find all" response.
     */
    private List<GroupInforDAO> sysGroupList;
    private SharePreferenceUtil preferenceUtil;
    private CharacterParser characterParser;

    /**
     * Per-section name and image-path lists; they are recreated on every rebuild and then copied
     * into the arrays behind the adapter.
     */
    ArrayList<String> list1, list2, list3, imglist1, imglist2, imglist3;

    private GroupListDAO groupListDAO, groupListDAO2, groupListDAO3;

    /**
     * Starts as an empty object, so the blacklist row does nothing until getBlackList stores a
     * response with at least one user.
     */
    private UserListDAO userListDAO;

    private ExpandableListView expandableListView;
    private MyAdapter myAdapter;

    /**
     * The left icon closes the host activity and the right icon opens group creation; both are set
     * up here and handled in the click overrides below.
     */
    @Override
    protected void localOnCreate(Bundle bundle) {
        setContentView(R.layout.pull_listview);
        setTitle("我的群组");
        getLeftImageView().setImageDrawable(
                getResources().getDrawable(R.drawable.home));
        getRightImageView().setImageDrawable(
                getResources().getDrawable(R.drawable.problemdiscussion_add));
        // initView must run before the requests, because it creates the lists and the preference
        // helper that the request callbacks and parameters use.
        initView();
        initHeadAndFootView();
        getGroup();
        getGroup2();

        // Empties the section lists before any response is added. Each group response empties
        // mineGroupList and sysGroupList again before adding its results.
        mineGroupList.clear();
        groupInforDAOs2.clear();
        sysGroupList.clear();
    }

    /**
     * Runs on every handler message, so whichever response arrives last decides what is shown. It
     * reads all three source lists as they are at that moment, and a section whose response has
     * not arrived yet shows no rows.
     */
    private void initData() {

        list1 = new ArrayList<String>();
        list2 = new ArrayList<String>();
        list3 = new ArrayList<String>();
        imglist1 = new ArrayList<String>();
        imglist2 = new ArrayList<String>();
        imglist3 = new ArrayList<String>();

        countlist1 = new ArrayList<String>();
        countlist2 = new ArrayList<String>();
        countlist3 = new ArrayList<String>();

        // 组元素
        generalsTypes = new String[] { "我的群组", "推荐群组", "系统群组" };
        // 子元素
        generals = new String[3][];
        generalsimg = new String[3][];
        generalscount = new String[3][];

        // Each loop appends in list order, so index c in any section array matches index c in its
        // source list; the click handler depends on this.
        for (int i = 0; i < mineGroupList.size(); i++) {
            String name = mineGroupList.get(i).getName();
            String url = mineGroupList.get(i).getHead();
            // The count text is "online/total". For example, online "03" and total 20 give "3/20",
            // because parseInt drops leading zeros. A null or non-numeric online count makes
            // parseInt throw NumberFormatException.
            String count = Integer.parseInt(mineGroupList.get(i)
                    .getOnLineCount())
                    + "/" + mineGroupList.get(i).getGroupCount();
            list1.add(name);
            imglist1.add(url);
            countlist1.add(count);
        }
        if (groupInforDAOs2.size() != 0) {
            for (int i = 0; i < groupInforDAOs2.size(); i++) {
                String name = groupInforDAOs2.get(i).getName();
                String url = groupInforDAOs2.get(i).getHead();
                String count = Integer.parseInt(groupInforDAOs2.get(i)
                        .getOnLineCount())
                        + "/" + groupInforDAOs2.get(i).getGroupCount();
                imglist2.add(url);
                list2.add(name);
                countlist2.add(count);
            }
        }
        if (sysGroupList.size() != 0) {
            for (int i = 0; i < sysGroupList.size(); i++) {
                String name = sysGroupList.get(i).getName();
                String url = sysGroupList.get(i).getHead();
                String count = Integer.parseInt(sysGroupList.get(i)
                        .getOnLineCount())
                        + "/" + sysGroupList.get(i).getGroupCount();
                countlist3.add(count);
                imglist3.add(url);
                list3.add(name);
            }
        }

        // Sizing each target array to its list lets toArray fill it in place, so an empty section
        // becomes a zero-length array rather than null.
        String[] str1 = list1.toArray(new String[list1.size()]);
        String[] str2 = list2.toArray(new String[list2.size()]);
        String[] str3 = list3.toArray(new String[list3.size()]);

        String[] img1 = imglist1.toArray(new String[imglist1.size()]);
        String[] img2 = imglist2.toArray(new String[imglist2.size()]);
        String[] img3 = imglist3.toArray(new String[imglist3.size()]);

        String[] count1 = countlist1.toArray(new String[countlist1.size()]);
        String[] count2 = countlist2.toArray(new String[countlist2.size()]);
        String[] count3 = countlist3.toArray(new String[countlist3.size()]);

        // The outer index is the section index used by the adapter: 0 own, 1 recommended, 2
        // system, matching generalsTypes.
        generals[0] = str1;
        generals[1] = str2;
        generals[2] = str3;
        generalsimg[0] = img1;
        generalsimg[1] = img2;
        generalsimg[2] = img3;
        generalscount[0] = count1;
        generalscount[1] = count2;
        generalscount[2] = count3;

        expandableListView = (ExpandableListView) findViewById(R.id.ex_list);
        // A new adapter is created and set on every rebuild, so the list's expanded state comes
        // from the new adapter each time.
        myAdapter = new MyAdapter();
        expandableListView.setAdapter(myAdapter);
        // 去前面展开的那个组的箭头
        expandableListView.setGroupIndicator(null);
        // A new child-click listener is installed on each rebuild; it reads the source lists at
        // click time, not at build time.
        expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                            View v, int groupPosition, int childPosition,
                            long id) {

                        // "to" is "0" for every group chat started here; sections 0 and 2 and
                        // joined recommended groups all reuse this intent.
                        Intent intent = new Intent(getActivity(),
                                ChatActivity.class);
                        intent.putExtra("to", "0");

                        // The tapped row is matched back to its group by section and position,
                        // and its display name must still agree.
                        String chidrenname = myAdapter
                                .getChild(groupPosition, childPosition)
                                .toString();
                        // Only the loop for the tapped section can match, because each condition
                        // also checks groupPosition. The name check stops a click from opening a
                        // different group when a newer response has replaced the list after the
                        // rows were built.
                        for (int i = 0; i < mineGroupList.size(); i++) {
                            if (groupPosition == 0 && i == childPosition
                                    && chidrenname.equals(mineGroupList.get(i)
                                    .getName())) {
                                intent.putExtra(
                                        "group",
                                        Long.valueOf(mineGroupList.get(i)
                                                .getId()));
                                startActivity(intent);
                            }
                        }
                        for (int i = 0; i < groupInforDAOs2.size(); i++) {
                            GroupInforDAO inforDAO = groupInforDAOs2.get(i);
                            if (groupPosition == 1 && i == childPosition
                                    && chidrenname.equals(inforDAO.getName())) {
                                // An isAddGroup of 0 opens the group's info screen with its id
                                // under "groupId". Any other value goes straight into the chat,
                                // like the other sections.
                                if (inforDAO.getIsAddGroup() == 0) {
                                    Intent intent2 = new Intent();
                                    intent2.setClass(getActivity(),
                                            GroupInfoActivity.class);
                                    intent2.putExtra("to", "0");
                                    intent2.putExtra("groupId",
                                            inforDAO.getId());
                                    startActivity(intent2);
                                } else {
                                    intent.putExtra(
                                            "group",
                                            Long.valueOf(groupInforDAOs2.get(i)
                                                    .getId()));
                                    startActivity(intent);
                                }
                            }
                        }
                        for (int i = 0; i < sysGroupList.size(); i++) {
                            if (groupPosition == 2 && i == childPosition
                                    && chidrenname.equals(sysGroupList.get(i)
                                    .getName())) {
                                intent.putExtra(
                                        "group",
                                        Long.valueOf(sysGroupList.get(i)
                                                .getId()));
                                startActivity(intent);
                            }
                        }

                        // Returning false reports the click as not consumed to the
                        // ExpandableListView.
                        return false;
                    }
                });
    }

    /**
     * Reads only generalsTypes, generals, generalsimg and generalscount. These are filled in
     * initData before this adapter is constructed, so they are never null while it is attached.
     */
    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.group, null);
            }
            TextView groupName = (TextView) convertView
                    .findViewById(R.id.group);
            TextView groupCount = (TextView) convertView
                    .findViewById(R.id.count_num);
            ImageView img = (ImageView) convertView.findViewById(R.id.iv_change);
            // The header shows the section title and its row count, for example "我的群组" with "(4)"
            // when four own groups are loaded.
            groupName.setText(getGroup(groupPosition).toString());
            groupCount.setText("(" + getChildrenCount(groupPosition) + ")");
            // Swaps the arrow drawable on each bind, because recycled header views keep whatever
            // background they last had.
            if (isExpanded) {// 展开
                img.setBackgroundResource(R.drawable.contacts_unfold_icon);
            } else {
                img.setBackgroundResource(R.drawable.contacts_collapse_btn);
            }
            return convertView;
        }

        /**
         * 返回该组的标题
         */
        @Override
        public Object getGroup(int groupPosition) {
            /**
             * generalsTypes 这个数组就是有几个分组 groupPosition 当前的组。
             */
            return generalsTypes[groupPosition];
        }

        /**
         * 返回组中的数量 也就是有几个组
         */
        @Override
        public int getGroupCount() {

            return generalsTypes.length;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Child objects are the plain group-name strings; the click handler compares them with
            // the source lists by name.
            return generals[groupPosition][childPosition];
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_group, null);
            }
            ImageView head=(ImageView)convertView.findViewById(R.id.iv_head);
            // The stored head value is a path relative to HttpPath.PicPath. ImageLoader shows the
            // personal-center placeholder until the image loads, or if it fails.
            String url=generalsimg[groupPosition][childPosition];
            ImageLoader.getInstance().displayImage(HttpPath.PicPath+url,head, ImageLoadOptions.getOptions(R.drawable.personal_center_head));
            TextView liveCount = (TextView) convertView.findViewById(R.id.tv_livecount);
            liveCount.setText(generalscount[groupPosition][childPosition]);
            TextView groupName=(TextView)convertView.findViewById(R.id.tv_groupName);
            groupName.setText(getChild(groupPosition, childPosition).toString());
            return convertView;
        }

        /**
         * 获取以一个组中的子视图的数量
         */
        @Override
        public int getChildrenCount(int groupPosition) {

            return generals[groupPosition].length;
        }

        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }

    }

    /**
     * Parallel arrays indexed [section][row], all replaced together in initData; their row counts
     * stay equal because every loop adds a name, an image and a count for each group.
     */
    private String[] generalsTypes;
    private String[][] generals;
    private String[][] generalsimg;
    private String[][] generalscount;

    @Override
    protected void onLeftImageViewClick(View views) {
        super.onLeftImageViewClick(views);
        getActivity().finish();
    }

    @Override
    protected void onRightImageViewClick(View views) {
        super.onRightImageViewClick(views);
        Intent intent = new Intent(getActivity(), CreateGroupActivity.class);
        startActivity(intent);
    }

    /**
     * Creates every list up front so that the response callbacks and the clear calls in
     * localOnCreate never see null.
     */
    private void initView() {
        userListDAO = new UserListDAO();
        sysGroupList = new ArrayList<GroupInforDAO>();
        mineGroupList = new ArrayList<GroupInforDAO>();
        groupInforDAOs = new ArrayList<GroupInforDAO>();
        groupInforDAOs2 = new ArrayList<GroupInforDAO>();
        groupInforDAOs3 = new ArrayList<GroupInforDAO>();
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        characterParser = CharacterParser.getInstance();
        et_search = (RelativeLayout) findViewById(R.id.et_search);
        et_search.setVisibility(View.VISIBLE);
        tv_hei = (TextView) findViewById(R.id.tv_hei);
        tv_hei_count = (TextView) findViewById(R.id.tv_heicount);
        rl_hei = (RelativeLayout) findViewById(R.id.rl_hei);
        rl_hei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The blacklist screen opens only after a blacklist response with at least one
                // user; otherwise the tap is ignored.
                if (userListDAO.getData() != null
                        && userListDAO.getData().size() > 0) {
                    Intent intent = new Intent(getActivity(),
                            BlackListActivity.class);
                    // The extra key is spelled "blacllist"; the receiving screen must read the
                    // same key.
                    intent.putExtra("blacllist", userListDAO);
                    startActivity(intent);
                }
            }
        });

        adapter = new GroupAdapter(getActivity());

        // The search row does not filter locally; it opens the recommended-groups screen.
        et_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(),
                        RecommendGroupActivity.class));
            }
        });
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<GroupInforDAO> filterDateList = new ArrayList<GroupInforDAO>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = groupInforDAOs;
        } else {
            filterDateList.clear();
            for (GroupInforDAO inforDAO : groupInforDAOs) {
                String name = inforDAO.getName();
                if (name != null) {
                    if (name.indexOf(filterStr.toString()) != -1
                            || characterParser.getSelling(name).startsWith(
                                    filterStr.toString())) {
                        filterDateList.add(inforDAO);
                    }
                }
            }
        }
        adapter.setList(filterDateList);
    }

    // my group
    public void getGroup() {
        HttpResponseUtils
                .getInstace(getActivity(), null)
                .postJson(
                        HttpPath.openfire_findAllGroup,
                        HttpPostParams.getInstance().openfire_findAllGroup(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID()), GroupListDAO.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response)
                                    throws JSONException {
                                if (response == null) {
                                    return;
                                }
                                // The response is cast to GroupListDAO, the class passed to
                                // postJson. A null response or null data returns early and leaves
                                // the current lists and display unchanged.
                                groupListDAO = (GroupListDAO) response;
                                if ((groupListDAO.getData() == null)) {
                                    return;
                                }
                                // Both derived lists are cleared before regrouping, so a refresh
                                // replaces them and does not append.
                                groupInforDAOs = groupListDAO.getData();
                                mineGroupList.clear();
                                sysGroupList.clear();
                                for (int i = 0; i < groupInforDAOs.size(); i++) {
                                    GroupInforDAO inforDAO = groupInforDAOs
                                            .get(i);
                                    // Type "1" goes to own groups, and types "0" and "3" go to
                                    // system groups. Any other type is kept in groupInforDAOs but
                                    // shown in no section.
                                    if ("1".equals(inforDAO.getType())) {
                                        mineGroupList.add(inforDAO);
                                    }
                                    if ("0".equals(inforDAO.getType())
                                            || "3".equals(inforDAO.getType())) {
                                        sysGroupList.add(inforDAO);
                                    }
                                }
                                // What 0 is handled as the "find all" result, and 1 below as the
                                // recommended result; both lead to the same full rebuild.
                                handler.sendEmptyMessage(0);
                            }
                        });
    }

    // tuijian group
    public void getGroup2() {
        // Sends the same parameters as getGroup, built by openfire_findAllGroup, to the
        // recommended-groups path.
        HttpResponseUtils
                .getInstace(getActivity(), null)
                .postJson(
                        HttpPath.openfire_tuijianAllGroup,
                        HttpPostParams.getInstance().openfire_findAllGroup(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID()), GroupListDAO.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response)
                                    throws JSONException {
                                if (response == null) {
                                    return;
                                }
                                groupListDAO2 = (GroupListDAO) response;
                                if ((groupListDAO2.getData() == null)) {
                                    return;
                                }
                                // Replaces the recommended list instead of adding to it, so a
                                // refresh does not duplicate entries.
                                groupInforDAOs2 = groupListDAO2.getData();
                                handler.sendEmptyMessage(1);
                            }
                        });
    }

    /**
     * Shows the progress dialog and passes it to the request helper; the callback dismisses it
     * before any other step, including on a null response.
     */
    public void getBlackList() {
        progressDialog.progressDialog();
        HttpResponseUtils
                .getInstace(getActivity(), progressDialog)
                .postJson(
                        HttpPath.openfire_findMyBlackUser,
                        HttpPostParams.getInstance().openfire_findMyBlackUser(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID()), UserListDAO.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object response)
                                    throws JSONException {
                                progressDialog.cancleProgress();
                                if (response == null) {
                                    return;
                                }
                                userListDAO = (UserListDAO) response;
                                // Null or empty data both show "(0)". A null response returns
                                // early, so the previous label and userListDAO stay as they were.
                                if (userListDAO.getData() != null
                                        && userListDAO.getData().size() > 0) {
                                    tv_hei_count.setText("("
                                            + userListDAO.getData().size()
                                            + ")");
                                } else {
                                    tv_hei_count.setText("(0)");
                                }
                            }
                        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getBlackList();
    }

    @Override
    public void onRefresh(boolean res) {
        if (res) {
            getGroup();
            getGroup2();

        }
    }

    /**
     * 初始化顶部headerView和底部footview
     */
    public void initHeadAndFootView(){

    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * fragment, and initData runs on that thread. Responses reach the views only through this
     * message path.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 || msg.what == 1) {
                initData();
            }
        }
    };
}
