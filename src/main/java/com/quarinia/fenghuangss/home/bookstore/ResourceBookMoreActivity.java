/*
 * Lists store books for one category chosen by the caller, with a right-side drawer for narrowing
 * the list. The intent's keyWord and typeId seed the title, the search keyword and the category.
 * setSecondTypeScreen builds one drawer row per matching subcategory from the app-wide book type
 * list and then fetches filter types, and getBookListData loads pages of books. Both network
 * callbacks only store the response and post a message to handler, which rebuilds the filter rows
 * (message 2) or fills the adapter (message 1). The keyWord, params and page fields form the query
 * shared by pull-to-refresh, the drawer's confirm button and onRefresh.
 */
package com.quarinia.fenghuangss.home.bookstore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchBookListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseTypeBean;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.search.SearchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ModularDrawerView;
import com.quarinia.fenghuangss.view.customview.CustomPullToRefreshListView;
import com.quarinia.fenghuangss.view.customview.PullListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 根据分类获取书籍列表
 */
public class ResourceBookMoreActivity extends BaseActivity2 implements View.OnClickListener, PullListView.OnRefreshListener {

    private RelativeLayout searchImg, screenImg;
    private RelativeLayout back;
    private TextView title;
    private DrawerLayout drawerLayout;
    private CustomPullToRefreshListView listView;
    private SearchBookListAdapter bookListAdapter;
    private ImageView emptyImg;
    private SharePreferenceUtil preferenceUtil;
    private LinearLayout secondTypeParent, screenParent;
    private TextView resetText, sureText;


    private CourseTypeBean screenTypeBean;
    private HomeEBookListDao bookBean;
    /**
     * Last page requested. Pull-up and onRefresh(false) increase it before the request, and a null
     * response or an empty later page steps it back.
     */
    private int page = 1;
    /**
     * Keyword sent with each book request; a subcategory pick switches it to that entry's code,
     * and reset puts typeKey back.
     */
    private String keyWord = "";
    private String typeId = "";
    private String periodId = "";
    /**
     * Keeps the intent's keyWord unchanged so it can be restored after keyWord is overwritten by a
     * subcategory choice.
     */
    private String typeKey = "";
    private List<CourseCategaryTypeInfo> secondTypeList = new ArrayList<>();  // 二级筛选类型列表
    private List<CourseCategaryTypeInfo> screenList = new ArrayList<>();  // 筛选类型列表
    /**
     * Filter key-to-value pairs chosen in the drawer and sent with every book request; emptied
     * whenever new filter types arrive.
     */
    private Map<String, String> params = new HashMap<>(); // 筛选参数
    private List<HomeEBookListDao.DataBean> bookList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_course_more);
        initViews();
        setSecondTypeScreen();
        getBookListData(page);
    }

    private void initViews() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // Period stored in preferences; sent with both the filter-type and the book-list requests.
        periodId = preferenceUtil.getHomeVersionPeriod();
        keyWord = getIntent().getStringExtra("keyWord");
        typeKey = getIntent().getStringExtra("keyWord");
        typeId = getIntent().getStringExtra("typeId");

        back = (RelativeLayout) findViewById(R.id.include_comm_back);
        title = (TextView) findViewById(R.id.include_comm_title);
        title.setText(keyWord);
        searchImg = (RelativeLayout) findViewById(R.id.include_base_title_search_icon);
        screenImg = (RelativeLayout) findViewById(R.id.include_base_title_screen_icon);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        listView = (CustomPullToRefreshListView) findViewById(R.id.fragment_book_listview);
        emptyImg = (ImageView) findViewById(R.id.empty_img);

        secondTypeParent = (LinearLayout) findViewById(R.id.drawe_second_screen_list_parent);
        screenParent = (LinearLayout) findViewById(R.id.drawe_screen_list_parent);
        // The subcategory section of the drawer is shown here because this screen fills it in
        // setSecondTypeScreen.
        secondTypeParent.setVisibility(View.VISIBLE);

        resetText = (TextView) findViewById(R.id.drawer_base_reset);
        sureText = (TextView) findViewById(R.id.drawer_base_ok);

        bookListAdapter = new SearchBookListAdapter(this);
        listView.setAdapter(bookListAdapter);

        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getBookListData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getBookListData(page);
            }
        });

        back.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        screenImg.setOnClickListener(this);
        resetText.setOnClickListener(this);
        sureText.setOnClickListener(this);

    }

    /**
     * 绑定二级分类
     */
    private void setSecondTypeScreen() {
        if (secondTypeParent != null) {
            // Rows and list are cleared first because reset calls this again; without the
            // clearing, the subcategory rows would be added twice.
            secondTypeParent.removeAllViews();
        }
        if (secondTypeList != null) {
            secondTypeList.clear();
        }

        // Keeps every app-wide book type entry whose id, as text, equals typeId; each one becomes
        // a subcategory built from its sysTypes, codeName and code.
        for (int i = 0; i < BaseApplication.getInstance().getBookList().size(); i++) {
            if (typeId.equals("" + BaseApplication.getInstance().getBookList().get(i).getId())) {
                CourseCategaryTypeInfo info = new CourseCategaryTypeInfo(BaseApplication.getInstance().getBookList().get(i).getSysTypes(), BaseApplication.getInstance().getBookList().get(i).getCodeName(), BaseApplication.getInstance().getBookList().get(i).getCode());
                secondTypeList.add(info);
            }
        }

        for (int i = 0; i < secondTypeList.size(); i++) {
            // Each row gets the whole list and its own index, and reports a choice through the
            // listener below.
            ModularDrawerView drawerView = new ModularDrawerView(this, 200, "", "", "");
            drawerView.setDatas(secondTypeList, i);
            secondTypeParent.addView(drawerView);
            drawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String key, String value, String code) {
                    // A non-empty value selects that subcategory: its code becomes the keyword and
                    // filter types are fetched for value. An empty value goes back to typeKey and
                    // typeId. Books are not reloaded here, only when confirm is pressed.
                    if (!StringUtils.isEmpty(value)) {
                        keyWord = code;
                    } else {
                        keyWord = typeKey;
                    }
                    getBookScreenType(StringUtils.isEmpty(value) ? typeId : value);
                }
            });
        }
        // Filter types for the top category are loaded once the rows exist, both on first display
        // and after each reset.
        getBookScreenType(typeId);
    }

    /**
     * 获取筛选类型
     */
    private void getBookScreenType(String id) {
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posts the category id, periodId and a fixed "3"; a null response or null data leaves the
        // drawer's filter rows as they were.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getScreenType,
                HttpPostParams.getInstance().getScreen(id, periodId, "3"), CourseTypeBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) {
                        cancelProDialog();
                        if (response == null) {
                            return;
                        }
                        screenTypeBean = (CourseTypeBean) response;
                        if (screenTypeBean.getData() != null) {
                            // The callback only stores the bean and posts message 2, so the views
                            // are rebuilt inside handleMessage.
                            handler.sendEmptyMessage(2);
                        }
                    }
                });
    }

    /**
     * 绑定筛选类型
     */
    private void setDrawabScreenType() {
        // Old filter choices are dropped along with the old rows, so params only holds keys from
        // the filter rows built here.
        if (params != null) {
            params.clear();
        }
        if (screenParent != null) {
            screenParent.removeAllViews();
        }
        if (screenList != null) {
            screenList.clear();
        }
        // screenList now refers to the response's list, and one drawer row is added per entry.
        screenList = screenTypeBean.getData();
        for (int i = 0; i < screenList.size(); i++) {
            ModularDrawerView drawerView = new ModularDrawerView(this, 200, "", "", "");
            drawerView.setDatas(screenList, i);
            screenParent.addView(drawerView);
            drawerView.setParameterListener(new ModularDrawerView.ParameterListener() {
                @Override
                public void setGridParameters(String key, String value, String code) {
                    // Selections with an empty key are ignored, and a repeated key overwrites the
                    // earlier value, so params holds one value per key.
                    if (!StringUtils.isEmpty(key)) {
                        params.put(key, value);
                    }
                }
            });
        }
    }

    /**
     * 获取书列表
     *
     * @param page
     */
    private void getBookListData(int page) {
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The query is params, keyWord, the page as text and periodId, all read when the request
        // is built, so drawer changes after this call do not affect it.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getBookStoreList,
                HttpPostParams.getInstance().getBookList(params, keyWord, "" + page, periodId), HomeEBookListDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        cancelProDialog();
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            // Reads the activity field, not the parameter, because the parameter
                            // shadows it; a failed page 1 leaves page at 1.
                            if (ResourceBookMoreActivity.this.page > 1) {
                                ResourceBookMoreActivity.this.page--;
                            }
                            return;
                        }
                        bookBean = (HomeEBookListDao) response;
                        if (bookBean.getData() != null) {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });
    }

    /**
     * Built in a field initializer, so it uses the looper of the thread that creates the activity.
     * Message 1 handles a book page and message 2 a filter-type response, both reading the bean
     * fields set by the callbacks.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Page 1 replaces bookList with the response list and clears the adapter
                    // first. Later pages are appended to bookList, and the whole list is passed to
                    // the adapter again.
                    if (page <= 1) {
                        bookList = bookBean.getData();
                        if (bookList != null) {
                            if (bookList.size() > 0) {
                                bookListAdapter.clear();
                                bookListAdapter.setList(bookList);
                            } else {
                                bookListAdapter.clear();
                            }
                        }
                    } else {
                        if (bookBean.getData().size() > 0) {
                            bookList.addAll(bookBean.getData());
                            bookListAdapter.setList(bookList);
                        } else {
                            // An empty later page steps page back, so the next pull-up asks for
                            // the same page again.
                            page--;
                            showToast("没有更多数据");
                        }
                    }
                    // The empty image is attached after each handled book response.
                    listView.setEmptyView(emptyImg);
                    break;

                case 2:
                    setDrawabScreenType();
                    break;
            }
            return true;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.include_comm_back:
                onBackPressed();
                break;
            case R.id.include_base_title_search_icon:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.include_base_title_screen_icon:
                if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                } else {
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
                break;
            case R.id.drawer_base_reset:
                // Reset restores the keyword and rebuilds the subcategory rows, which refetches
                // filter types and so clears params when they arrive; the book list stays as it is
                // until confirm.
                keyWord = typeKey;
                setSecondTypeScreen();
                break;
            case R.id.drawer_base_ok:
                if (drawerLayout != null) {
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }
                // Confirm closes the drawer and reloads from page 1 with the current keyword and
                // params.
                onRefresh(true);
                break;
        }
    }

    @Override
    public void onRefresh(boolean isMore) {
        // true restarts at page 1; false asks for the page after the current one.
        if (isMore) {
            page = 1;
        } else {
            page = page + 1;
        }
        getBookListData(page);
    }
}
