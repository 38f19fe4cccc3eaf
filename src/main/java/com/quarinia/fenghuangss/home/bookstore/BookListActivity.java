/*
 * Shows a searchable, paged grid of books. Each server query combines a keyword, a page number and
 * the filter choices held in params. The search box and the drawer's confirm button share one
 * submit path: the page resets to 1, and if the text differs from the last submitted search,
 * checkKeyWord reads a type id from the server's reply and may reload the drawer's filter options
 * through getBookStoreSearchType. Drawer views write their choices into params through
 * setBookParameter, and every list request reads params, so rebuilding the drawer clears them
 * first. A page 1 reply replaces the adapter's list and later pages append to it.
 */
package com.quarinia.fenghuangss.home.bookstore;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.BookStoreListAdapter;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.bean.CheckKeyBean;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.home.course.view.WisdomDrawerView;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * 书籍列表
 * */
public class BookListActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshGridView gridView;
    private ImageView back,emptyImg;
    private EditText editText;
    private RelativeLayout clearImg;
    private Context context=BaseApplication.getInstance().getApplicationContext();
    private BookStoreListAdapter bookStoreListAdapter;
    private HomeEBookListDao bookListBean;
    /**
     * Books shown so far. A page 1 reply replaces it with the response's list and later pages are
     * appended, and this same list is handed to the adapter.
     */
    private List<HomeEBookListDao.DataBean>bookList;
    /**
     * Type id tied to the current keyword; empty means none is known yet. It decides whether the
     * list is loaded by the submit path itself or by the checkKeyWord callback.
     */
    private String typeId="";
    /**
     * Page last requested. The list callback reads this field, not its argument, to choose between
     * replacing and appending.
     */
    private int page=1;//列表page
    private DrawerLayout drawerLayout;//抽屉布局
    private ScreenTypeBean screenTypeBean;
    private LinearLayout drawerParent,drawText;//抽屉通知容器布局
    private TextView drawerColse, drawerDetermine, drawerReset;
    //创建一个弹窗条件集合(方便抽屉传递参数、与名称翻译)
    private Map<String ,String > params;
    private String keyWord="";//搜索关键字
   /**
    * Last submitted search text. A submit runs checkKeyWord only when the new text differs from
    * it; submitting the same word twice just reloads page 1.
    */
   private String keyContent="";//搜索内容


    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_book_list);
        initView();
    }

    private void initView() {
        progressDialog = MyProgressDialog.getInstance(this);
        params = new HashMap<>();
        // Both extras are optional: the category grid sends keyWord and typeId, while the search
        // box sends only keyWord.
        keyWord = getIntent().getStringExtra("keyWord");
        typeId = getIntent().getStringExtra("typeId");

        editText = (EditText) findViewById(R.id.wisdom_search_edit);
        if (!StringUtils.isEmpty(keyWord)) {
            editText.setText(keyWord);
            // Puts the caret after the prefilled text and records the text as already submitted,
            // so pressing done without editing skips the server check.
            editText.setSelection(keyWord.length());
            keyContent=keyWord;
        }
        initEidt();

        clearImg = (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        back = (ImageView) findViewById(R.id.back);
        drawText=(LinearLayout)findViewById(R.id.wisdom_drawble_img);
        gridView=(PullToRefreshGridView)findViewById(R.id.book_list_Grid);
        emptyImg=(ImageView)findViewById(R.id.empty_img);
        // BOTH enables the two gestures handled below: pulling down restarts at page 1 and pulling
        // up requests the next page.
        gridView.setMode(PullToRefreshBase.Mode.BOTH);
        drawerParent = (LinearLayout) findViewById(R.id.wisdom_list_drawer_linear);

        bookStoreListAdapter=new BookStoreListAdapter(this);
        gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
                                          @Override
                                          public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                                              // Resetting to 1 makes the callback replace the list
                                              // instead of appending.
                                              page = 1;
                                              getBookListData(page);
                                          }
                                          @Override
                                          public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                                              // The page is advanced before the request, so the
                                              // callback appends the reply to bookList.
                                              page++;
                                              getBookListData(page);
                                          }
                                      }
        );
        gridView.setAdapter(bookStoreListAdapter);



        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerColse = (TextView) findViewById(R.id.wisdom_list_drawer_close);
        drawerReset = (TextView) findViewById(R.id.wisdom_list_drawer_reset);
        drawerDetermine = (TextView) findViewById(R.id.wisdom_list_drawer_determine);

        drawerColse.setOnClickListener(this);
        drawerDetermine.setOnClickListener(this);
        drawerReset.setOnClickListener(this);
        clearImg.setOnClickListener(this);
        back.setOnClickListener(this);
        drawText.setOnClickListener(this);
        // Without a type id the keyword is checked to find one; with one, the drawer's filters for
        // that type are loaded directly. Either way the first page is requested right afterwards
        // without waiting for that reply.
        if (StringUtils.isEmpty(typeId)) {
            typeId = "";
            //去校验
            checkKeyWord(keyWord);
        } else {
            getBookStoreSearchType(typeId);
        }
        getBookListData(page);
    }

    /**
     * 校验
     */
    private void checkKeyWord(String keyWord) {
        // Sends the book collection type, the keyword and the current typeId; the type id in the
        // reply becomes the new typeId.
        HttpResponseUtils.getInstace(this, null).postJson(HttpPath.checkKeyWord, HttpPostParams
                .getInstance().checkKeyWord(CollectionTypeEnum.BOOK.getIndex().toString(), keyWord, typeId),
                CheckKeyBean.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        // On a null reply the list is reloaded only when a typeId is already set,
                        // because callers with an empty typeId have already loaded it themselves.
                        if (object == null) {
                            if (!StringUtils.isEmpty(typeId)) getBookListData(page);
                            return;
                        }
                        CheckKeyBean  dao = (CheckKeyBean) object;
                        if (dao.getData() == null && !StringUtils.isEmpty(typeId)) getBookListData(page);
                        if (dao.getData() != null) {
                            // A different type id means the drawer holds another type's filters,
                            // so old selections are dropped and the new type's filters are
                            // fetched. For example, typeId "" and a reply of 7 clears params and
                            // loads filters for "7".
                            if (!typeId.equals("" + dao.getData().getTypeId())) {
                                params.clear();
                                getBookStoreSearchType("" + dao.getData().getTypeId());
                            }
                            // This check runs before typeId is overwritten, so it uses the old
                            // value; with an old empty typeId the caller has already requested the
                            // list.
                            if (!StringUtils.isEmpty(typeId)) {
                                getBookListData(page);
                            }
                            typeId = "" + dao.getData().getTypeId();
                        }
                    }
                });
    }

    private void initEidt() {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                // Only the done action is handled: it returns true to consume the event, and every
                // other action returns false.
                switch (arg1) {
                    case EditorInfo.IME_ACTION_DONE:
                        //隐藏输入法
                        try {
                            // Any failure while hiding the keyboard, such as no focused view, is
                            // caught so the search still runs.
                            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(BookListActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Closes the filter drawer so the new results are visible.
                        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                            drawerLayout.closeDrawer(Gravity.RIGHT);
                        }
                        String str = editText.getText().toString().trim();
                        page = 1;
                        keyWord = str;
                        // Only changed text is re-checked. With an empty typeId the list is loaded
                        // now; otherwise the checkKeyWord callback loads it.
                        if (!keyContent.equals(keyWord)) {
                            checkKeyWord(keyWord);//去校验
                            if (StringUtils.isEmpty(typeId)) getBookListData(page);
                        } else {
                            getBookListData(page);
                        }
                        // keyContent is updated only after the comparison, so each check compares
                        // against the previous submit.
                        keyContent = str;
                        return true;
                    default:break;
                }
                return false;
            }
        });
    }

    /**
     * 列表
     */
    private void getBookListData(int startPage) {
        try {
            // Showing the dialog is guarded and any exception is caught; the same dialog is also
            // handed to HttpResponseUtils for the request.
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Filtering comes only from params, which the drawer fills; the last argument is always
        // passed empty here.
        HttpResponseUtils.getInstace(this, progressDialog).postJson(HttpPath.getBookStoreList, HttpPostParams
                        .getInstance().getBookList(params, keyWord, "" + startPage, ""),
                HomeEBookListDao.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                        // The dialog and the pull indicator are stopped before the null check, so
                        // a failed request does not leave them running.
                        cancelProDialog();
                        if (gridView != null) gridView.onRefreshComplete();
                        if (object == null) {
                            return;
                        }
                        bookListBean = (HomeEBookListDao) object;
                        // On page 1, a non-empty result is shown, an empty one clears the grid,
                        // and a null data list leaves the grid unchanged.
                        if (page <= 1) {
                            bookList = bookListBean.getData();
                            if (bookList != null) {
                                if (bookList.size() > 0) {
                                    bookStoreListAdapter.clear();
                                    bookStoreListAdapter.setList(bookList);
                                } else {
                                    bookStoreListAdapter.clear();
                                }
                            }
                        } else {
                            // Appends to bookList, starting a new list if no earlier page-1 load
                            // returned data.
                            if (bookListBean.getData() != null && bookListBean.getData().size() > 0) {
                                if (bookList == null) bookList = new ArrayList<>();
                                bookList.addAll(bookListBean.getData());
                                // Example: page 1 returns 10 books and page 2 returns 10, so
                                // bookList holds 20 and the adapter receives that whole list.
                                bookStoreListAdapter.setList(bookList);
                            } else {
                                // An empty later page only shows a no-more-data toast; the books
                                // already shown stay.
                                showToast("没有更多数据");
                            }
                        }
                        // Attaching the empty view only after a reply keeps emptyImg hidden while
                        // the first request is in flight.
                        gridView.setEmptyView(emptyImg);

                    }
                });
    }

    /**
     * 电子书筛选
     */
    private void getBookStoreSearchType(String typeId) {
        // The parameter shadows the typeId field; checkKeyWord calls this with the new id before
        // updating the field.
        try {
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }} catch(Exception e){
                e.printStackTrace();
            }
            HttpResponseUtils.getInstace(BookListActivity.this, progressDialog).postJson(HttpPath
                            .getScreenType, HttpPostParams.getInstance().getScreen(typeId, "", "3"),
                    ScreenTypeBean.class, new PostCommentResponseListener() {
                        @Override
                        public void requestCompleted(Object object) throws JSONException {
                            cancelProDialog();
                            if (object == null) {
                                return;
                            }
                            // The reply is kept so the drawer's reset button can rebuild from it
                            // without a new request.
                            screenTypeBean = (ScreenTypeBean) object;
                            setDrawerScreenTypeList();
                        }
                    });
        }

    /**
     * 设置电子书筛选数据列表
     */
    private void setDrawerScreenTypeList() {
        // Clearing params first means the rebuilt drawer starts with no selections, which the
        // reset button relies on.
        setBookNullParameter();
        drawerParent.removeAllViews();
        if (screenTypeBean.getData() != null) {
            for (int i = 0 ; i < screenTypeBean.getData().size(); i++) {
                // One drawer view per filter group. Each receives the whole list plus its own
                // index and reports choices into params.
                WisdomDrawerView wisdomDrawerView = new WisdomDrawerView(this, 2);
                wisdomDrawerView.setDatas(screenTypeBean.getData(),i, false);
                drawerParent.addView(wisdomDrawerView);
                wisdomDrawerView.setParameterListener(new WisdomDrawerView.ParameterListener() {
                    @Override
                    public void setGridParameters(String key, String value) {
                        setBookParameter(key, value);
                    }
                });
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                onBackPressed();
                break;
            // The filter icon toggles the right-hand drawer open or closed.
            case R.id.wisdom_drawble_img:
                if (drawerLayout != null) {
                    if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                        drawerLayout.closeDrawer(Gravity.RIGHT);
                    } else {
                        drawerLayout.openDrawer(Gravity.RIGHT);
                    }
                }
                break;
            case R.id.wisdom_list_drawer_close:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                break;
            // Confirm closes the drawer and submits the way the keyboard's done action does, so
            // the filter choices in params take effect from page 1.
            case R.id.wisdom_list_drawer_determine:
                drawerLayout.closeDrawer(Gravity.RIGHT);
                page = 1;
                keyWord = editText.getText().toString().trim();
                if (!keyContent.equals(keyWord)) {
                    checkKeyWord(keyWord);//去校验
                    if (StringUtils.isEmpty(typeId)) getBookListData(page);
                } else {
                    getBookListData(page);
                }
                keyContent = keyWord;
                break;
            case R.id.wisdom_list_drawer_reset:
                // Reset rebuilds the drawer from the last loaded filter data, which also clears
                // params; no list request is made until the next submit.
                setDrawerScreenTypeList();
                break;
            case R.id.wisdom_search_clear:

                // Clearing empties the box and keyWord but leaves keyContent, so submitting the
                // empty box counts as a changed search.
                if ( editText != null){
                    editText.setText("");
                    keyWord = "";
                }
                break;
            default:
                break;
        }
    }

    /**
     * 设置每次请求电子书列表各种参数为空
     */
    private void setBookNullParameter (){
        params.clear();
    }

    /**
     * 根据抽屉数据来获取对应的条件名和选择项
     * @param name 条件名
     * @param parameter 选择项
     */
    public void setBookParameter(String name, String parameter) {
        // put replaces any earlier value under the same name, so each condition holds one choice
        // at a time.
        params.put(name, parameter);
    }

}
