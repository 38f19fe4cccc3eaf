/*
 * Shows a paged, searchable list of items from the server, filtered by a keyword, an item type, a
 * knowledge point, a term and a right-hand drawer of screen parameters. Every search first goes
 * through checkKeyWord, whose answer picks between the type tabs and the knowledge/type bar; when
 * it returns a new typeId, it clears the filters and reloads the drawer options, the knowledge
 * points and the list. The filters live in shared fields (params, itemType, knownledge, term,
 * keyWord) that getWisdomListData reads at call time, so each handler sets them before calling it.
 * The main list pages with page and the knowledge popup with KnowPage; page 1 replaces the
 * contents and higher pages append.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.WisdomFragAdapter;
import com.quarinia.fenghuangss.adapter.WisdomKnowledgeAdapter;
import com.quarinia.fenghuangss.adapter.WisdomKnownLedRightAdapter;
import com.quarinia.fenghuangss.adapter.WisdomKnownledLeftAdapter;
import com.quarinia.fenghuangss.adapter.WisdomTermGridAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CheckKeyBean;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.bean.WisdomTermBean;
import com.quarinia.fenghuangss.bean.WisdomknownledgeBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.home.course.view.WisdomDrawerView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.PopupShowUtil;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.MyGridView;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class WisdomListActivity extends BaseActivity implements PullListView.OnRefreshListener, View.OnClickListener, WisdomTermGridAdapter.onTermClickListener {

    private ImageView back;
    private EditText editText;
    private RelativeLayout clearImg;
    /**
     * Application-wide context read when the activity object is created; used for preferences and
     * the HTTP helper, while views and popups are given the activity itself.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private RelativeLayout typesParent, knowRelaParent, typeRelaParent;
    private TextView knowText, typeText, drawerColse, drawerReset, drawerDetermine;
    private LinearLayout drawText;
    private DrawerLayout drawerLayout;
    private PullListView listView;
    private Button[] buttons;
    private View[] views;
    private WisdomFragAdapter adapter;
    private WisdomKnowledgeAdapter knowAdapter;
    private ImageView emptyImg;
    /**
     * Drawer filter key/value pairs sent with list, knowledge and term requests; filled by
     * setWisdomParameter and emptied by setNullParameters and setReset.
     */
    private Map<String, String> params;
    /**
     * Page index of the main list; when a response arrives, 1 means replace the adapter contents
     * and anything higher means append.
     */
    private int page = 1;
    /**
     * Page index of the knowledge popup's left list, kept apart from page so paging one list does
     * not move the other.
     */
    private int KnowPage = 1;
    /**
     * Search text sent with list requests and to checkKeyWord.
     */
    private String keyWord = "";
    private String itemType = "";
    private String knownledge = "";
    private String typeId = "";
    /**
     * Text that last went through checkKeyWord; comparing it with the edit box decides whether a
     * new keyword check is needed or only a list reload.
     */
    private String keyContent = "";
    /**
     * itemType of the last tab choice, so tapping the already chosen tab again sends no request.
     */
    private String customItemType = "";
    private String term = "";
    /**
     * Set from the checkKeyWord answer; while true, drawer and reset changes also reload the term
     * grid and the knowledge points.
     */
    private boolean showKnowLedge = false;
    final Handler handler = new Handler();
    /**
     * Reloads the main list at the current value of page when posted to handler.
     */
    final Runnable mUpdateResults = new Runnable() {
        @Override
        public void run() {
            getWisdomListData(page);
        }
    };

    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, which looks up all views in it.
        setContentView(R.layout.activity_wisdom_list);
        initView();
    }

    /**
     * Binds views and adapters, reads the starting keyword from the intent and ends with
     * checkKeyWord, whose answer triggers the first list load. buttons and views are filled before
     * initTypes, which indexes them, and the bean lists are created before any request callback
     * can use them.
     */
    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(this);
        params = new HashMap<>();

        // Tab buttons and their underline views are paired by index 0 to 3; initTypes,
        // setTopTypeTabs and the types popup all rely on that pairing.
        buttons = new Button[4];
        views = new View[4];
        buttons[0] = (Button) findViewById(R.id.wisdom_type_all);
        buttons[1] = (Button) findViewById(R.id.wisdom_type_video);
        buttons[2] = (Button) findViewById(R.id.wisdom_type_course);
        buttons[3] = (Button) findViewById(R.id.wisdom_type_item);
        views[0] = findViewById(R.id.wisdom_line_all);
        views[1] = findViewById(R.id.wisdom_line_video);
        views[2] = findViewById(R.id.wisdom_line_course);
        views[3] = findViewById(R.id.wisdom_line_item);

        typesParent = (RelativeLayout) findViewById(R.id.wisdom_list_types);
        knowOrTypeParent = (LinearLayout) findViewById(R.id.wisdom_list_typeOrKnow_parent);
        knowRelaParent = (RelativeLayout) findViewById(R.id.wisdom_list_know_parent);
        knowRelaParent.setOnClickListener(this);
        knowText = (TextView) findViewById(R.id.wisdom_list_know_text);
        knowLine = findViewById(R.id.wisdom_list_know_line);

        typeRelaParent = (RelativeLayout) findViewById(R.id.wisdom_list_type_parent);
        typeRelaParent.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.wisdom_list_type_text);
        typeLine = findViewById(R.id.wisdom_list_type_line);

        // Starts equal to the empty itemType, so tapping the first tab before any other choice
        // does not reload the list.
        customItemType = "";
        initTypes();

        termBeanList = new ArrayList<>();
        screenBeanList = new ArrayList<>();
        knownledgeList = new ArrayList<>();
        editText = (EditText) findViewById(R.id.wisdom_search_edit);
        clearImg = (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        back = (ImageView) findViewById(R.id.back);

        drawText = (LinearLayout) findViewById(R.id.wisdom_drawble_img);
        drawText.setOnClickListener(this);

        listView = (PullListView) findViewById(R.id.fragment_wisdom_listview);
        listView.setDividerHeight(0);
        adapter = new WisdomFragAdapter(this);
        listView.setAdapter(adapter);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        listView.setonRefreshListener(this);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerColse = (TextView) findViewById(R.id.wisdom_list_drawer_close);
        drawerReset = (TextView) findViewById(R.id.wisdom_list_drawer_reset);
        drawerDetermine = (TextView) findViewById(R.id.wisdom_list_drawer_determine);
        drawerColse.setOnClickListener(this);
        drawerDetermine.setOnClickListener(this);
        drawerReset.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        back.setOnClickListener(this);

        keyWord = getIntent().getStringExtra("keyWord");

        // getStringExtra yields null when the extra is absent; the emptiness check keeps the edit
        // box untouched in that case.
        if (!StringUtils.isEmpty(keyWord)) {
            editText.setText(keyWord);
            editText.setSelection(keyWord.length());
            // Recording the starting keyword means pressing Done without editing goes straight to
            // a list reload instead of another keyword check.
            keyContent = keyWord;
        }
        initEdit();
        parentLayout = (LinearLayout) findViewById(R.id.wisdom_list_drawer_linear);
        termLinearLayout = (LinearLayout) findViewById(R.id.drawer_csreen_item_term_layout);
        termGridView = (MyGridView) findViewById(R.id.drawer_screen_term_gridview);
        termGridAdapter = new WisdomTermGridAdapter(this);
        termGridAdapter.setOnTermClickListener(this);

        // Ensures typeId is a non-null string before checkKeyWord compares it with equals.
        if (StringUtils.isEmpty(typeId)) {
            typeId = "";
        }
        checkKeyWord(keyWord);

        knownRightAdapter = new WisdomKnownLedRightAdapter(this);
        knownLeftAdapter = new WisdomKnownledLeftAdapter(this);
    }

    /**
     * Marks the first tab as selected, then gives each tab a listener that clears all four, styles
     * the tapped one at 15sp bold, maps its label to itemType and mirrors the label on typeText.
     * The list reloads from page 1 only when itemType changed; e.g. tapping the video tab twice
     * sends one request, because the second tap finds customItemType already equal to the VIDEO
     * index.
     */
    private void initTypes() {
        buttons[0].setSelected(true);
        buttons[0].getPaint().setFakeBoldText(true);  //加粗
        views[0].setSelected(true);
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This inner i shadows the outer loop variable; the tapped tab is found by
                    // identity with v.
                    for (int i = 0; i < buttons.length; i++) {
                        buttons[i].setSelected(false);
                        buttons[i].setTextSize(14);
                        buttons[i].getPaint().setFakeBoldText(false);
                        views[i].setSelected(false);

                        if (buttons[i] == v) {
                            buttons[i].setSelected(true);
                            buttons[i].setTextSize(15);
                            buttons[i].getPaint().setFakeBoldText(true);  //加粗
                            views[i].setSelected(true);

                            if (buttons[i].getText().toString().equals("全部")) {
                                itemType = "";
                                typeText.setText("全部");
                            } else if (buttons[i].getText().toString().equals("视频")) {
                                itemType = ItemTypeEnum.VIDEO.getIndex().toString();
                                typeText.setText("视频");
                            } else if (buttons[i].getText().toString().equals("课件")) {
                                itemType = ItemTypeEnum.COURSEWARE.getIndex().toString();
                                typeText.setText("课件");
                            } else if (buttons[i].getText().toString().equals("文本")) {
                                itemType = ItemTypeEnum.ITEM.getIndex().toString();
                                typeText.setText("文本");
                            }
                            if (!customItemType.equals(itemType)) {
                                page = 1;
                                getWisdomListData(page);
                            }
                            customItemType = itemType;
                        }
                    }

                }
            });
        }
    }

    /**
     * On the keyboard Done action the text is trimmed; changed text goes through checkKeyWord,
     * unchanged text just reloads page 1. keyContent is then updated and an open drawer closed;
     * returning true consumes the action.
     */
    private void initEdit() {
        //设置键盘完成按钮，并且监听事件
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    //隐藏键盘
                    try {
                        // getCurrentFocus can return null when nothing holds focus; the
                        // surrounding catch keeps that from stopping the search.
                        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    keyWord = editText.getText().toString().trim();
                    // page is reset before both branches so either path asks for the first page.
                    page = 1;
                    if (!keyContent.equals(keyWord)) {
                        checkKeyWord(keyWord);
                    } else {
                        getWisdomListData(page);
                    }
                    keyContent = editText.getText().toString().trim();
                    if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    }
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * Treats the user as logged in whenever a non-empty UID is stored in preferences.
     */
    @Override
    public boolean login() {
        String uid = preferenceUtil.getUID();
        if (StringUtils.isEmpty(uid)) {
            return false;
        }
        return true;
    }

    /**
     * Pull-list callback: true restarts at page 1, false advances one page; e.g. after two
     * load-mores page is 3, and a pull-down brings it back to 1.
     */
    @Override
    public void onRefresh(boolean b) {
        if (b) {
            page = 1;
        } else page += 1;
        getWisdomListData(page);
    }


    private WisdomListDataBean wisdomListDataBean;
    private List<WisdomListDataBean.DataBean> bookBeanList;

    /**
     * Shows the progress dialog and posts the current filter fields with pageIndex. On the UI
     * thread a first-page answer replaces the adapter list, and a later-page answer is appended to
     * bookBeanList or, when empty, produces a toast.
     */
    private void getWisdomListData(int pageIndex) {
        // A failure while showing the dialog is printed and ignored so the request still goes out.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getWisdomItemList, HttpPostParams.getInstance().getWisdomItemList(
                params, pageIndex + "", itemType, knownledge, keyWord, term, preferenceUtil.getHomeVersionPeriod()), WisdomListDataBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object data) throws JSONException {
                // Dialog and pull state are cleared before the null check, so a request with no
                // data still stops the spinner.
                cancelProDialog();
                if (listView != null) {
                    listView.onRefreshComplete();
                }
                if (data == null) {
                    return;
                }
                wisdomListDataBean = (WisdomListDataBean) data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (wisdomListDataBean.getData() != null) {
                            // Replace-or-append is chosen from the field page, not pageIndex, so
                            // callers set page first; e.g. onRefresh(false) sets page to 2, and
                            // the answer is appended.
                            if (page <= 1) {
                                bookBeanList = wisdomListDataBean.getData();
                                // A null list leaves the adapter as it was, while an empty list
                                // clears it.
                                if (bookBeanList != null) {
                                    if (bookBeanList.size() > 0) {
                                        adapter.clear();
                                        adapter.setList(bookBeanList);
                                    } else {
                                        adapter.clear();
                                    }
                                }
                            } else {
                                if (wisdomListDataBean.getData().size() > 0) {
                                    // Appending builds on the bookBeanList taken from an earlier
                                    // first-page answer.
                                    bookBeanList.addAll(wisdomListDataBean.getData());
                                    adapter.setList(bookBeanList);
                                } else {
                                    showToast("没有更多数据");
                                }
                            }
                            // Set after every answer with data, so emptyImg appears whenever the
                            // adapter ends up empty.
                            listView.setEmptyView(emptyImg);
                        }
                    }
                });
            }
        });
    }

    private ScreenTypeBean screenTypeBean;
    private List<ScreenTypeBean.DataBean> screenBeanList;
    private LinearLayout parentLayout;

    /**
     * Fetches the drawer's screen definitions for typeId; the other two request arguments are
     * fixed. On a non-null answer it clears the filters and rebuilds the drawer in non-reset mode.
     */
    private void getScreenTypeData(String typeId) {
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getScreenType, HttpPostParams.getInstance().getScreen(
                typeId, "", "1"), ScreenTypeBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object data) throws JSONException {
                cancelProDialog();
                if (data == null) {
                    return;
                }
                screenTypeBean = (ScreenTypeBean) data;
                // Clearing first means keys chosen under the previous type are not sent with the
                // next request.
                setNullParameters();
                addDrawerDatas(false);
            }
        });
    }

    /**
     * Removes the old rows and adds one WisdomDrawerView per screen group, each given the whole
     * list plus its own index i. isRest is passed both to each view and to its parameter callback,
     * which forwards picks to setWisdomParameter.
     */
    private void addDrawerDatas(final boolean isRest) {
        if (parentLayout != null) {
            parentLayout.removeAllViews();
        }
        // Reads screenTypeBean, so it must be set first; getScreenTypeData assigns it just before,
        // and the reset button checks it before calling setReset.
        if (screenTypeBean.getData() != null) {
            int arrSize = screenTypeBean.getData().size();
            for (int i = 0; i < arrSize; i++) {
                WisdomDrawerView drawerView = new WisdomDrawerView(this, 1);
                drawerView.setDatas(screenTypeBean.getData(), i, isRest);
                parentLayout.addView(drawerView);
                drawerView.setParameterListener(new WisdomDrawerView.ParameterListener() {
                    @Override
                    public void setGridParameters(String key, String value) {
                        setWisdomParameter(key, value, isRest);
                    }
                });
            }
        }
    }

    private WisdomTermBean wisdomTermBean;
    private List<WisdomTermBean.DataBean> termBeanList;
    private WisdomTermGridAdapter termGridAdapter;
    private LinearLayout termLinearLayout;
    private MyGridView termGridView;

    private WisdomknownledgeBean knownledgeBean;
    private List<WisdomknownledgeBean.DataBean> knownledgeList;
    private WisdomKnownledLeftAdapter knownLeftAdapter;
    private WisdomKnownLedRightAdapter knownRightAdapter;
    private List<WisdomknownledgeBean.DataBean.KnowledgeBean> knowledgeBeanList;

    /**
     * Posts params, the page and term with no progress dialog. setPopKnowledgeLeftList decides
     * replace or append from KnowPage rather than from this argument, so callers set KnowPage
     * before calling.
     */
    private void getKnowledgePointData(final int page) {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getKnowledgeData, HttpPostParams.getInstance().getknownledge(
                params, page + "", term), WisdomknownledgeBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object data) throws JSONException {
                // The pull state is reset before a null result returns.
                if (knowPopPullListView != null) {
                    knowPopPullListView.onRefreshComplete();
                }
                if (data == null) {
                    return;
                }
                knownledgeBean = (WisdomknownledgeBean) data;
                // A null data list leaves both popup lists as they were.
                if (knownledgeBean.getData() != null) {
                    setPopKnowledgeLeftList();
                }
            }
        });
    }

    private LinearLayout knowOrTypeParent;
    private View knowLine, typeLine;

    /**
     * Click dispatcher for the back button, drawer controls, search clear button and the
     * knowledge/type bar.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.onBackPressed();
                break;
            case R.id.wisdom_drawble_img:
                if (drawerLayout != null) {
                    // The drawer button toggles the right drawer open or closed.
                    if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
                break;
            case R.id.wisdom_list_drawer_close:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            // Confirming the drawer closes it and runs the same steps as the keyboard Done action,
            // so parameters already stored in params take effect with the next list request.
            case R.id.wisdom_list_drawer_determine:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                page = 1;
                keyWord = editText.getText().toString().trim();
                if (!keyContent.equals(keyWord)) {
                    checkKeyWord(keyWord);
                } else {
                    getWisdomListData(page);
                }
                keyContent = editText.getText().toString().trim();
                break;
            case R.id.wisdom_list_drawer_reset:
                // Reset only works once drawer data has loaded, because setReset rebuilds the rows
                // from screenTypeBean.
                if (screenTypeBean != null && screenTypeBean.getData() != null) {
                    setReset();
                }
                break;
            case R.id.wisdom_list_know_parent:
                // Highlights the knowledge half of the bar at 16sp bold with its underline and
                // dims the type half before opening its popup.
                knowText.getPaint().setFakeBoldText(true);
                knowText.setTextSize(16);
                knowLine.setVisibility(View.VISIBLE);

                typeText.getPaint().setFakeBoldText(false);
                typeText.setTextSize(14);
                typeLine.setVisibility(View.INVISIBLE);
                showKnowPopupWindows();
                break;
            case R.id.wisdom_list_type_parent:
                typeText.getPaint().setFakeBoldText(true);
                typeText.setTextSize(16);
                typeLine.setVisibility(View.VISIBLE);

                knowText.getPaint().setFakeBoldText(false);
                knowText.setTextSize(14);
                knowLine.setVisibility(View.INVISIBLE);
                showTypesPopupWindows();
                break;
            // Only the text and keyWord are cleared; keyContent keeps the old text, so the next
            // Done or confirm sees a change and checks the empty keyword.
            case R.id.wisdom_search_clear:
                if (editText != null) {
                    editText.setText("");
                    keyWord = "";
                }
                break;
        }
    }

    private PopupWindow knowPopup;
    private View knowPopView;
    private ListView knowPopListView;
    private PullListView knowPopPullListView;

    /**
     * Builds the knowledge popup once and shows it below knowOrTypeParent. The left pull list
     * shows knowledge groups and pages through KnowPage; the right list shows the chosen group's
     * points. Listeners are set again on every call, replacing earlier ones.
     */
    private void showKnowPopupWindows() {
        if (knowPopup == null) {
            knowPopView = View.inflate(this, R.layout.wisdom_knowled_popup_layout, null);
            knowPopPullListView = (PullListView) knowPopView.findViewById(R.id.wisdom_know_type_popup_listview);
            knowPopPullListView.setFootVisible(true);
            knowPopPullListView.setDividerHeight(0);
            // Pull-to-refresh is turned off and a footer is shown, so this list only pages forward
            // through load-more.
            knowPopPullListView.setRefresh(false);
            knowPopListView = (ListView) knowPopView.findViewById(R.id.wisdom_knows_popup_listview);

            knowPopPullListView.setAdapter(knownLeftAdapter);
            knowPopListView.setAdapter(knownRightAdapter);

            knowPopup = new PopupWindow(WisdomListActivity.this);
            knowPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            knowPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            // A background drawable is set because PopupWindow needs one for outside touches to
            // dismiss it.
            knowPopup.setBackgroundDrawable(new BitmapDrawable());
            knowPopup.setFocusable(true);
            knowPopup.setOutsideTouchable(true);
            knowPopup.setContentView(knowPopView);
        }

        // The popup is only shown while the bar is visible, which checkKeyWord allows in knowledge
        // mode.
        if (knowOrTypeParent.getVisibility() == View.VISIBLE) {
            PopupShowUtil.showAsDropDown(knowPopup, knowOrTypeParent, 0, 0);
        }
        knowPopPullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean b) {
                if (b) {
                    KnowPage = 1;
                } else KnowPage += 1;
                getKnowledgePointData(KnowPage);
            }
        });
        knowPopPullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 is used as the index into the left list, so the row at position 1
                // selects entry 0.
                knownLeftAdapter.setSelected(position - 1);
                setPopKnowledgeRightList(position - 1);
            }
        });
        knowPopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // knowledgeBeanList is the right-hand list last set by setPopKnowledgeRightList; a
                // plain ListView, so position indexes it directly. The chosen id becomes
                // knownledge and the main list reloads from page 1.
                knownRightAdapter.setFlag(knowledgeBeanList.get(position).getId() + "");
                setKnowLedgeId(knowledgeBeanList.get(position).getId() + "");
                page = 1;
                getWisdomListData(1);
                if (knowPopup.isShowing()) {
                    knowPopup.dismiss();
                }
            }
        });
        knowPopView.findViewById(R.id.wisdom_knows_popup_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (knowPopup.isShowing()) {
                    knowPopup.dismiss();
                }
            }
        });
    }

    /**
     * Index of the left entry whose points are shown on the right; reset to 0 when the first
     * knowledge page loads.
     */
    private int knownledPopPage = 0;

    /**
     * Shows the points of the left entry at position on the right and flags the current knownledge
     * so an earlier choice stays marked.
     */
    private void setPopKnowledgeRightList(int position) {
        knownledPopPage = position;
        knowledgeBeanList = new ArrayList<>();
        knowledgeBeanList.clear();
        knowledgeBeanList = knownledgeList.get(position).getKnownledges();
        knownRightAdapter.setList(knowledgeBeanList);
        knownRightAdapter.setFlag(knownledge);
        knownRightAdapter.notifyDataSetChanged();
    }

    /**
     * KnowPage 1 or less resets the selection to entry 0, clears knownledge and replaces the left
     * list; a higher page appends or shows a toast when nothing came back. The right list then
     * shows the selected entry's points, or is cleared when the left list is empty; e.g. on page 2
     * with three new entries the selection stays where it was.
     */
    private void setPopKnowledgeLeftList() {
        if (KnowPage <= 1) {
            knownledPopPage = 0;
            // Clearing knownledge on a fresh first page stops a point from the old tree being sent
            // with the next list request.
            knownledge = "";
            knownledgeList = knownledgeBean.getData();
            if (knownledgeList != null) {
                if (knownledgeList.size() > 0) {
                    knownLeftAdapter.clear();
                    knownLeftAdapter.setList(knownledgeList);
                    knownLeftAdapter.setSelected(0);
                } else {
                    knownLeftAdapter.clear();
                }
            }
        } else {
            if (knownledgeBean.getData().size() > 0) {
                knownledgeList.addAll(knownledgeBean.getData());
                knownLeftAdapter.setList(knownledgeList);
            } else {
                showToast("没有更多数据了");
            }
        }
        if (knownledgeList.size() > 0) {
            setPopKnowledgeRightList(knownledPopPage);
        } else {
            knownRightAdapter.clear();
        }
    }


    private PopupWindow typesPopup;
    private View typesView;
    /**
     * Popup buttons mirroring the four top tabs by index.
     */
    private Button[] typesBtns = new Button[4];

    /**
     * Builds the type popup once and shows it under the bar. A tapped button clears the top tabs,
     * maps its label to itemType, updates typeText and highlights the matching top tab at 16sp,
     * reloads from page 1 if itemType changed, then dismisses the popup.
     */
    private void showTypesPopupWindows() {
        if (typesPopup == null) {
            typesView = View.inflate(this, R.layout.wisdom_types_popup_layout, null);
            typesBtns[0] = (Button) typesView.findViewById(R.id.wisdom_type_popup_all);
            typesBtns[1] = (Button) typesView.findViewById(R.id.wisdom_type_popup_video);
            typesBtns[2] = (Button) typesView.findViewById(R.id.wisdom_type_popup_courseware);
            typesBtns[3] = (Button) typesView.findViewById(R.id.wisdom_type_popup_item);

            typesPopup = new PopupWindow(WisdomListActivity.this);
            typesPopup.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            typesPopup.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            typesPopup.setBackgroundDrawable(new BitmapDrawable());
            typesPopup.setFocusable(true);
            typesPopup.setOutsideTouchable(true);
            typesPopup.setContentView(typesView);
        }
        // Like the knowledge popup, shown only while the bar is visible.
        if (knowOrTypeParent.getVisibility() == View.VISIBLE) {
            PopupShowUtil.showAsDropDown(typesPopup, knowOrTypeParent, 0, 0);
        }

        typesView.findViewById(R.id.wisdom_type_popup_bottom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typesPopup.isShowing()) {
                    typesPopup.dismiss();
                }
            }
        });

        for (int i = 0; i < typesBtns.length; i++) {
            typesBtns[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All top tabs are cleared first so only the tab matching the chosen label
                    // ends up selected.
                    setTopTypeTabs();
                    for (int i = 0; i < typesBtns.length; i++) {
                        if (typesBtns[i] == v) {
                            if (typesBtns[i].getText().toString().equals("全部")) {
                                itemType = "";
                                typeText.setText("全部");
                                buttons[0].setSelected(true);
                                buttons[0].setTextSize(16);
                                buttons[0].getPaint().setFakeBoldText(true);  //加粗
                                views[0].setSelected(true);
                            } else if (typesBtns[i].getText().toString().equals("视频")) {
                                itemType = ItemTypeEnum.VIDEO.getIndex().toString();
                                typeText.setText("视频");
                                buttons[1].setSelected(true);
                                buttons[1].setTextSize(16);
                                buttons[1].getPaint().setFakeBoldText(true);  //加粗
                                views[1].setSelected(true);
                            } else if (typesBtns[i].getText().toString().equals("课件")) {
                                itemType = ItemTypeEnum.COURSEWARE.getIndex().toString();
                                typeText.setText("课件");
                                buttons[2].setSelected(true);
                                buttons[2].setTextSize(16);
                                buttons[2].getPaint().setFakeBoldText(true);  //加粗
                                views[2].setSelected(true);
                            } else if (typesBtns[i].getText().toString().equals("文本")) {
                                itemType = ItemTypeEnum.ITEM.getIndex().toString();
                                typeText.setText("文本");
                                buttons[3].setSelected(true);
                                buttons[3].setTextSize(16);
                                buttons[3].getPaint().setFakeBoldText(true);  //加粗
                                views[3].setSelected(true);
                            }
                            // Same customItemType check as initTypes, so a choice already made on
                            // a top tab sends no second request from the popup.
                            if (!customItemType.equals(itemType)) {
                                page = 1;
                                getWisdomListData(page);
                            }
                            customItemType = itemType;
                        }
                        if (typesPopup.isShowing()) {
                            typesPopup.dismiss();
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns all four top tabs to 14sp, plain weight and an unselected underline.
     */
    private void setTopTypeTabs() {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setSelected(false);
            buttons[i].setTextSize(14);
            buttons[i].getPaint().setFakeBoldText(false); //设置不加粗
            views[i].setSelected(false);
        }
    }

    /**
     * 做过checkKeyWord判断后，如果返回的typeId不一样再做getScreenTypeData(typeId)获取筛选框数据
     * 否则在typeId不为空时只刷新列表数据
     */
    private void checkKeyWord(String keyWord) {
        // Sends the ITEM collection type, the keyword and the current typeId. showKnowledge of 1
        // swaps the type tabs for the knowledge/type bar. The returned typeId is compared as a
        // string; e.g. stored "" and returned 5 give "5", which differs and sets off the full
        // reload.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.checkKeyWord, HttpPostParams.getInstance().checkKeyWord(
                CollectionTypeEnum.ITEM.getIndex().toString(), keyWord, typeId), CheckKeyBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object data) throws JSONException {
                if (data == null) {
                    return;
                }
                CheckKeyBean checkKeyBean = (CheckKeyBean) data;
                if (checkKeyBean.getData() != null) {
                    if (checkKeyBean.getData().getShowKnowledge() == 1) {
                        showKnowLedge = true;
                        typesParent.setVisibility(View.GONE);
                        knowOrTypeParent.setVisibility(View.VISIBLE);
                    } else {
                        showKnowLedge = false;
                        typesParent.setVisibility(View.VISIBLE);
                        knowOrTypeParent.setVisibility(View.GONE);
                    }
                    // A new type clears filters, reloads drawer definitions, knowledge points in
                    // knowledge mode and the list, and hides the term grid until terms are fetched
                    // again.
                    if (!typeId.equals(checkKeyBean.getData().getTypeId() + "")) {
                        setNullParameters();
                        getScreenTypeData(checkKeyBean.getData().getTypeId() + "");
                        KnowPage = 1;
                        if (showKnowLedge) {
                            getKnowledgePointData(KnowPage);
                        }
                        // Uses the current page; every caller resets page to 1 before checking, or
                        // it still holds its starting 1.
                        getWisdomListData(page);
                        termLinearLayout.setVisibility(View.GONE);
                    } else if (!StringUtils.isEmpty(typeId)) {
                        getWisdomListData(page);
                    }
                    // Stored after the comparison so the next check compares against this answer.
                    typeId = checkKeyBean.getData().getTypeId() + "";
                }
            }
        });
    }

    /**
     * Hides the term grid, rebuilds the drawer with isRest true, clears params and term and
     * restarts knowledge paging; in knowledge mode it reloads terms and knowledge points with the
     * cleared filters.
     */
    private void setReset() {
        termLinearLayout.setVisibility(View.GONE);
        addDrawerDatas(true);
        params.clear();
        term = "";
        KnowPage = 1;
        if (showKnowLedge) {
            getTermList();
            getKnowledgePointData(KnowPage);
        }
    }

    /**
     * Fetches terms for the current params. A non-empty answer fills and shows the term grid, an
     * empty one hides it and a null answer leaves it as it was.
     */
    private void getTermList() {
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getScreenTerm, HttpPostParams.getInstance().getTermData(
                params, preferenceUtil.getHomeVersionPeriod()), WisdomTermBean.class, new PostCommentResponseListener() {
            @Override
            public void requestCompleted(Object data) throws JSONException {
                if (data == null) {
                    return;
                }
                wisdomTermBean = (WisdomTermBean) data;
                if (wisdomTermBean.getData() != null) {
                    termGridView.setAdapter(termGridAdapter);
                    if (wisdomTermBean.getData().size() > 0) {
                        termLinearLayout.setVisibility(View.VISIBLE);
                        termBeanList = wisdomTermBean.getData();
                        termGridAdapter.clear();
                        termGridAdapter.setList(termBeanList);
                        termGridAdapter.notifyDataSetChanged();
                    } else {
                        termLinearLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Clears drawer params, term and knowledge point together, so the next requests carry only the
     * keyword and itemType filters.
     */
    private void setNullParameters() {
        params.clear();
        term = "";
        knownledge = "";
    }

    /**
     * Drawer callback; a repeated key replaces its earlier value in params. In knowledge mode term
     * is cleared and terms and knowledge points reload from page 1, because both depend on params;
     * the main list waits for confirmation.
     */
    public void setWisdomParameter(String key, String value, boolean b) {
        params.put(key, value);
        if (showKnowLedge) {
            KnowPage = 1;
            term = "";
            getTermList();
            getKnowledgePointData(KnowPage);
        }
    }

    /**
     * Only stores the chosen point; the caller then reloads the main list.
     */
    public void setKnowLedgeId(String id) {
        knownledge = id;
    }

    /**
     * Stores the term and reloads the knowledge points from page 1 filtered by it; the main list
     * picks the term up on its next request.
     */
    public void setTermId(String id) {
        term = id;
        KnowPage = 1;
        getKnowledgePointData(KnowPage);
    }
}
