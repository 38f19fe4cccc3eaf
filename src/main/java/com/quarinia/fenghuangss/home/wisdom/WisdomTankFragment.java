/*
 * Shows the first level of the wisdom library as a category list beside a grid of subcategories,
 * plus a search box. Data loads as a chain: on resume, if the user's purchasable types are not yet
 * known, they are fetched by user id. A successful result then fetches the categories, fills the
 * list and selects index 0. That fills the grid with the chosen category's subcategories, marked
 * against the purchasable list. Tapping a grid item or submitting a search opens
 * WisdomListActivity with a keyword. A sticky login event restarts the chain.
 */
package com.quarinia.fenghuangss.home.wisdom;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.WisdomFicationAdapter;
import com.quarinia.fenghuangss.adapter.WisdomTankGridAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.LoginOrOutEvent;
import com.quarinia.fenghuangss.bean.UserMealSysTypeBean;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * 智慧库的第一级页面
 */

public class WisdomTankFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken from the application when the fragment is built, and used for both adapters and for
     * the user-types request.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private ListView listView;
    private GridView gridView;
    private WisdomFicationAdapter ficationAdapter;
    private WisdomTankGridAdapter gridAdapter;
    /**
     * 搜索框
     */
    private EditText editText;
    /**
     * 清除图标
     */
    private RelativeLayout clearImg;
    /**
     * 智慧库大类接口实体类
     */
    private WisdomBigTypeDao wisdomBigTypeDao;
    /**
     * 第一个页面展示的实体类
     */
    private List<WisdomBigTypeDao.DataBean> ficationDatas;
    /**
     * 第二个页面展示的实体类
     */
    private List<CourseCategaryTypeInfo> typeDatas;
    /**
     * 用于网格布局存储免费的分类
     */
    private List<CourseCategaryTypeInfo> sysTypeBeanList;
    private SharePreferenceUtil preferenceUtil;
    /**
     * option的点击的position
     */
    private int position = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the sticky login event can reach the
        // fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_wisdom_tank_layout);
        initView();
        initAdapter();

    }

    @Override
    public void onResume() {
        super.onResume();
        // 如果进入时，未获取过可购买的选项类型，则去请求数据
        if (sysTypeBeanList == null) {
            getUserMealSysType();
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(AppContext);
        progressDialog = MyProgressDialog.getInstance(mActivity);
        editText = (EditText) findViewById(R.id.wisdom_search_edit);
        initEidt();
        clearImg = (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        listView = (ListView) findViewById(R.id.fragment_wisdom_listview);
        gridView = (GridView) findViewById(R.id.fragment_wisdom_grid);

        clearImg.setOnClickListener(this);

        /**
         * listview的点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Highlights the tapped row, and getTypeData shows its subcategories.
                ficationAdapter.setSelect(position);
                // 获取网格item中的数据
                getTypeData(position);
            }
        });
        /**
         * grid的点击事件
         */
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the tapped item by name in the grid adapter.
                gridAdapter.setFlag(typeDatas.get(position).getCodeName());
                Intent intent = new Intent();
                intent.setClass(mActivity, WisdomListActivity.class);
                intent.putExtra("keyWord", typeDatas.get(position).getCodeName());
                // The "typeId" extra is left out when the selected category's code is "60000", so
                // only the keyword is sent.
                if (!ficationDatas.get(WisdomTankFragment.this.position).getCode().equals("60000")) {
                    intent.putExtra("typeId", typeDatas.get(position).getId() + "");
                }
                startActivity(intent);
            }
        });
    }

    /**
     * 初始化ListVIew
     */
    private void setFicationList() {
        ficationDatas.clear();
        // The list is replaced by the response data; the clear above acts on the empty list the
        // caller just created.
        ficationDatas = wisdomBigTypeDao.getData();
        ficationAdapter.setList(ficationDatas);
        listView.setAdapter(ficationAdapter);
    }

    /**
     * 初始化智慧库中网格布局中的数据
     */
    private void setTypeList() {
        // The subcategories of the category at position fill the grid, and the purchasable list is
        // passed so the adapter can compare against it.
        typeDatas.clear();
        typeDatas = ficationDatas.get(position).getSysTypes();
        gridAdapter.setList(typeDatas);
        gridAdapter.setFreeTypeList(sysTypeBeanList);
        gridView.setAdapter(gridAdapter);
    }

    /**
     * 设置一级界面搜索框
     */
    private void initEidt() {
        // The Done action closes the keyboard and starts a search.
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    try {
                        // 隐藏键盘
                        InputMethodManager imm = (InputMethodManager) editText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // If nothing has focus, getCurrentFocus gives null; the exception is
                        // caught and the search still goes ahead.
                        imm.hideSoftInputFromWindow(mActivity.
                                getCurrentFocus().
                                getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String keyword = editText.getText().toString().trim();
                    // Blank input opens nothing, but the box is always cleared and the action
                    // counts as handled.
                    if (!StringUtils.isEmpty(keyword)) {
                        Intent intent = new Intent();
                        intent.setClass(mActivity, WisdomListActivity.class);
                        intent.putExtra("keyWord", keyword);
                        startActivity(intent);
                    }
                    editText.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        ficationAdapter = new WisdomFicationAdapter(context);
        gridAdapter = new WisdomTankGridAdapter(context);
    }

    /**
     * 查看可购买的选项
     */
    private void getUserMealSysType() {
        HttpResponseUtils.
                getInstace(context, null)
                .postJson(HttpPath.getUserMealSysType, HttpPostParams.getInstance().getDatas(preferenceUtil.getUID()),
                        UserMealSysTypeBean.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // 查询接口成功后，才初始化
                                // 为网格的数据进行赋值
                                if (response == null) {
                                    return;
                                }
                                UserMealSysTypeBean userMealSysTypeBean = (UserMealSysTypeBean) response;
                                if (userMealSysTypeBean.getData() != null) {
                                    // The categories are fetched only after this succeeds, so the
                                    // grid always receives a non-null purchasable list.
                                    sysTypeBeanList = userMealSysTypeBean.getData();
                                    getWisdomData();
                                }
                            }
                        });
    }

    /**
     * 获取一级界面大类数据
     */
    private void getWisdomData() {
        try {
            if (progressDialog != null) progressDialog.progressDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpResponseUtils.
                getInstace(context, progressDialog)
                .postJson(HttpPath.getWisdomType, HttpPostParams.getInstance().getDatas(""),
                        WisdomBigTypeDao.class, new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // The dialog is closed before the null check, so it also goes away
                                // when the request gives nothing.
                                cancelProDialog();
                                if (response == null) {
                                    return;
                                }
                                wisdomBigTypeDao = (WisdomBigTypeDao) response;
                                if (wisdomBigTypeDao.getData() != null) {
                                    // 填充数据
                                    ficationDatas = new ArrayList<WisdomBigTypeDao.DataBean>();
                                    setFicationList();
                                    // 在存储列表中的数据时，拿到网格数据
                                    // 默认第一次点击
                                    if (!ficationDatas.isEmpty()) {
                                        getTypeData(0);
                                    }
                                }
                            }
                        });
    }

    /**
     * 获取每个option点击之后的数据
     *
     * @param l
     */
    private void getTypeData(int l) {
        // 将position储存起来，用作判断
        this.position = l;
        typeDatas = new ArrayList<>();
        setTypeList();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.wisdom_search_clear) {
            if (editText != null) {
                editText.setText("");
            }
        }
    }

    /**
     * 接收用户登录后的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveEventBus(LoginOrOutEvent libraryBean) {
        if (libraryBean == null) {
            return;
        }
        // Only a login event (flag true) reloads the data; the list highlight is also reset to the
        // first row.
        if (libraryBean.isaBoolean()) {
            getUserMealSysType();
            ficationAdapter.setSelect(0);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
