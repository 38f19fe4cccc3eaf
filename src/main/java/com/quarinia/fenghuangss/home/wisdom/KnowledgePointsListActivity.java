/*
 * Shows knowledge-point courses for one subject as an expandable list, with a title-bar picker for
 * switching subjects. On create it reads the stored period, fetches that period's subjects, picks
 * the current subject, then fetches the knowledge-point groups for that subject and period. The
 * second request's callback hands the result to a main-thread Handler, which installs it in the
 * list adapter. The fields subjectList, subjectId, subjectStr and knownledgeBean are shared
 * between the network callbacks, the handler, the click handler and the subject popup.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.KnowledgePointPopupAdapter;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.KnowledgePointsListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.WisdomknownledgeBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 知识点课程列表
 */
public class KnowledgePointsListActivity extends BaseActivity2 implements View.OnClickListener {
    private ExpandableListView listView;
    private KnowledgePointsListAdapter pointsListAdapter;
    private SharePreferenceUtil preferenceUtil;
    private RelativeLayout back, topLayout, searchIcon, screenIcon;
    private TextView title;
    private PopupWindow screenPopup;
    private GridView popGridView;
    private String subjectStr = "";
    private List<CourseCategaryTypeInfo> subjectList = new ArrayList<>();
    private String subjectId = "", periodId = "";
    private WisdomknownledgeBean knownledgeBean;
    private List<WisdomknownledgeBean.DataBean> knownledgeList = new ArrayList<>();
    /**
     * Message what==1 means knownledgeBean holds fresh data and the list should be rebuilt from
     * it; other codes are consumed without any action.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                setKnowledList();
            }
            return true;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_points_list);
        // initViews must run first because it fills periodId from preferences before
        // getSubjectList sends it.
        initViews();
        getSubjectList(periodId);
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(KnowledgePointsListActivity.this);
        periodId = preferenceUtil.getHomeVersionPeriod();
        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        topLayout = (RelativeLayout) findViewById(R.id.knowledge_points_title_layout);
        title = (TextView) findViewById(R.id.include_comm_title);
        // The drop-down arrow beside the title marks it as the control that opens the subject
        // picker in onClick.
        Drawable drawable = getResources().getDrawable(R.mipmap.drop_down_arrow);
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        searchIcon = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);//搜索
        screenIcon = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);//筛选
        // With the screen icon hidden, the title and the search icon are the only title-bar
        // actions besides back.
        screenIcon.setVisibility(View.GONE);

        title.setOnClickListener(KnowledgePointsListActivity.this);
        back.setOnClickListener(KnowledgePointsListActivity.this);
        searchIcon.setOnClickListener(KnowledgePointsListActivity.this);

        listView = (ExpandableListView) findViewById(R.id.knowledge_points_exlist);
        // The adapter is only attached to the list in setKnowledList, so the list stays empty
        // until the first knowledge-point response arrives.
        pointsListAdapter = new KnowledgePointsListAdapter(KnowledgePointsListActivity.this);
        listView.setGroupIndicator(null);
        listView.setChildIndicator(null);
    }

    //获取学科专业
    private void getSubjectList(String phaseId) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }

        // The progress dialog is passed to the HTTP helper as well, and the callback cancels it
        // once a non-null response arrives.
        HttpResponseUtils.getInstace(KnowledgePointsListActivity.this, progressDialog).postJson(HttpPath.getSubject, HttpPostParams.getInstance().getSubjectList(phaseId), CourseTypeBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object response) {
                if (response == null) {
                    return;
                }
                if (progressDialog != null) {
                    progressDialog.cancleProgress();
                }

                CourseTypeBean typeBean = (CourseTypeBean) response;
                if (typeBean.getData() != null) {
                    subjectList = typeBean.getData();
                    // The name saved in preferences decides which subject starts selected; it is
                    // compared with each entry's codeName.
                    subjectStr = preferenceUtil.getUserSubjectStr();

                    if (subjectList.size() > 0) {
                        // Every entry is scanned without a break, so if several share the saved
                        // name the last one's id wins.
                        for (int i = 0; i < subjectList.size(); i++) {
                            //找出当前选择的科目
                            if (subjectStr.equals(subjectList.get(i).getCodeName())) {
                                subjectId = subjectList.get(i).getId() + "";
                            }
                        }
                    }

                    // Fallback when nothing matched: the first subject becomes current, e.g. saved
                    // name "X" with entries [A, B] gives A's id and name.
                    if (StringUtils.isEmpty(subjectId) && subjectList.size() > 0) {
                        subjectId = subjectList.get(0).getId() + "";
                        subjectStr = subjectList.get(0).getCodeName();
                    }

                    // A second fallback so the title never shows an empty name while the list has
                    // entries.
                    if (StringUtils.isEmpty(subjectStr) && subjectList.size() > 0) {
                        subjectStr = subjectList.get(0).getCodeName();
                    }

                    title.setText(subjectStr);

                    // The knowledge-point request is chained here so it always runs with the
                    // subjectId chosen above; an empty subject list sends an empty id.
                    getKnowledgePointListData();
                }
            }
        });
    }

    /*
    *知识点列表
    **/
    private void getKnowledgePointListData() {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // The request combines the current subjectId with periodId; both are read when the call is
        // made, so a new pick in the popup takes effect immediately.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getKnowledgeData,
                HttpPostParams.getInstance().getknownledgeList(subjectId, periodId, "1"),
                WisdomknownledgeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) {
                            return;
                        }
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        knownledgeBean = (WisdomknownledgeBean) response;
                        if (knownledgeBean.getData() != null) {
                            // The adapter update goes through the handler so it runs on the main
                            // thread; knownledgeBean must be assigned before the message is sent.
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    private void setKnowledList() {
        // The list held so far is emptied, and the field then points at the new response's list.
        knownledgeList.clear();
        knownledgeList = knownledgeBean.getData();
        pointsListAdapter.setGroupList(knownledgeList);
        // Setting the adapter again after changing its groups makes the list rebuild from the new
        // data.
        listView.setAdapter(pointsListAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                onBackPressed();
                break;
            case R.id.include_base_title_search_icon:
                startActivity(new Intent(KnowledgePointsListActivity.this, SearchActivity.class));
                break;
            case R.id.include_comm_title:
                // The popup opens only once subjects are loaded; otherwise this click just copies
                // the application's cached subject list, and a later click can open the popup.
                if (subjectList.size() > 0) {
                    openSubjectPopup(topLayout);
                } else {
                    subjectList = BaseApplication.getInstance().getSubjectList();
                }
                break;
        }
    }

    //选择科目
    private void openSubjectPopup(View parent) {
        // The popup and its grid adapter are built on the first open and reused afterwards, so the
        // adapter keeps the list and selected code it was given then.
        if (screenPopup == null) {
            View view = View.inflate(this, R.layout.knowledge_points_screen_popup_layout, null);
            popGridView = (GridView) view.findViewById(R.id.knowledge_point_screen_popup_grid);
            final KnowledgePointPopupAdapter adapter = new KnowledgePointPopupAdapter(KnowledgePointsListActivity.this);
            adapter.setList(subjectList);
            adapter.setSelectCode(subjectStr);
            popGridView.setAdapter(adapter);

            screenPopup = new PopupWindow(KnowledgePointsListActivity.this);

            screenPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            screenPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

            // A non-null background, together with focusable and outside-touchable, lets a touch
            // outside the popup or the back key dismiss it on older Android versions.
            screenPopup.setBackgroundDrawable(new BitmapDrawable());
            screenPopup.setFocusable(true);
            screenPopup.setOutsideTouchable(true);
            screenPopup.setContentView(view);

            popGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Picking a subject highlights it, closes the popup, stores its id and reloads
                    // the knowledge points, then updates the title; subjectStr itself is not
                    // changed here.
                    adapter.setSelectCode(subjectList.get(position).getCodeName());
                    screenPopup.dismiss();
                    subjectId = subjectList.get(position).getId() + "";
                    getKnowledgePointListData();
                    title.setText(subjectList.get(position).getCodeName());
                }
            });

            // A tap on the popup's content view outside the grid items also closes it.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (screenPopup.isShowing()) {
                        screenPopup.dismiss();
                    }
                }
            });
        }

        // The popup drops down below the title bar with no offset.
        PopupShowUtil.showAsDropDown(screenPopup, parent, 0, 0);
    }
}
