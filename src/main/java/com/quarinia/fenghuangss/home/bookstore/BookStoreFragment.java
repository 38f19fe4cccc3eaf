/*
 * Shows book categories as a two-pane browser: a left list of top-level types and a right grid of
 * the selected type's sub-types, both taken from one request. Tapping a grid item or submitting a
 * search opens BookListActivity. A grid item passes its name as keyWord and its id as typeId, so
 * the list screen loads that type's filters directly. A search passes only keyWord, so the list
 * screen checks the keyword first.
 */
package com.quarinia.fenghuangss.home.bookstore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.WisdomFicationAdapter;
import com.quarinia.fenghuangss.adapter.WisdomTankGridAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class BookStoreFragment extends BaseFragment implements View.OnClickListener {

    private Context context=BaseApplication.getInstance().getApplicationContext();// 上下文对象
    private EditText editText;
    private LinearLayout titleView;
    private RelativeLayout clearImg;//搜索清除
    private ListView listView;
    private GridView      gridView;
    private WisdomBigTypeDao wisdomBigTypeDao;//大类型与类型dao
    private WisdomFicationAdapter ficationAdapter;
    private List<WisdomBigTypeDao.DataBean> ficationDatas;
    private WisdomTankGridAdapter gridAdapter;
    private List<CourseCategaryTypeInfo> typeDatas; //数据集合
    /**
     * Index of the selected left category; setTypeList reads it to pick which sub-types fill the
     * grid.
     */
    private int  position=0;//当前左侧分类的下标
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_wisdom_tank_layout);
        initView();
        initAdapter();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Categories are fetched only until a reply is stored; a null reply leaves
        // wisdomBigTypeDao null, so the next resume tries again.
        if (wisdomBigTypeDao == null) {
            getBookData();
        }
    }

    /**
     * 设置左侧分类数据
     * */
    private void setFicationList(){
        // clear() runs on the fresh list created in getBookData, and then the field is switched to
        // the reply's own list, which the adapter receives.
        ficationDatas.clear();
        ficationDatas = wisdomBigTypeDao.getData();
        ficationAdapter.setList(ficationDatas);
        listView.setAdapter(ficationAdapter);
        ficationAdapter.notifyDataSetChanged();
    }
    /**
     * 设置右侧分类数据
     * */
    private void setTypeList() {
        // getTypeData creates typeDatas just before this call, so clear() has a list to work on.
        // The field then points at the chosen category's sub-types, which the grid click handler
        // indexes.
        typeDatas.clear();
        typeDatas = ficationDatas.get(position).getSysTypes();
        gridAdapter.setList(typeDatas);
        gridView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();
    }
    private void initView() {
        progressDialog = MyProgressDialog.getInstance(mActivity);
        titleView = (LinearLayout) findViewById(R.id.wisdom_title_view);
        editText = (EditText) findViewById(R.id.wisdom_search_edit);
        initEidt();
        clearImg = (RelativeLayout) findViewById(R.id.wisdom_search_clear);
        listView = (ListView)findViewById(R.id.fragment_wisdom_listview);

        gridView = (GridView)findViewById(R.id.fragment_wisdom_grid);
        clearImg.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Highlights the tapped category and rebuilds the grid with its sub-types.
                ficationAdapter.setSelect(i);
                getTypeData(i);
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped sub-type, then opens the list with its name as keyWord and its
                // id as typeId, so the list screen skips the keyword check.
                gridAdapter.setFlag(typeDatas.get(i).getCodeName());
                Intent intent = new Intent();
                intent.putExtra("keyWord", typeDatas.get(i).getCodeName());
                intent.putExtra("typeId", typeDatas.get(i).getId() + "");
                intent.setClass(mActivity,BookListActivity.class);
                startActivity(intent);
            }
        });



    }
    private void initEidt() {
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
                switch (arg1) {
                    case EditorInfo.IME_ACTION_DONE:
                        //隐藏输入法
                        try {
                            InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String str = editText.getText().toString().trim();
                        // Blank or whitespace-only text opens nothing; the box is cleared either
                        // way.
                        if (!StringUtils.isEmpty(str)) {
                            Intent intent = new Intent();
                            intent.setClass(mActivity, BookListActivity.class);
                            intent.putExtra("keyWord", str);
                            startActivity(intent);
                        }
                        editText.setText("");
                        return true;
                    default:break;
                }
                return false;
            }
        });
    }
    private void initAdapter() {
        // Both adapters are built with the application context held in the context field.
        ficationAdapter = new WisdomFicationAdapter(context);
        gridAdapter = new WisdomTankGridAdapter(context);
    }

    /**
     * 获取电子书类型数据
     * */
    private  void  getBookData(){
        if(progressDialog != null){
            progressDialog.progressDialog();
        }
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.getBookType,
                HttpPostParams.getInstance().getDatas(""),WisdomBigTypeDao.class, new
                PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object object) throws JSONException {
                       cancelProDialog();
                        if (object == null) {
                            return;
                        }
                        wisdomBigTypeDao = (WisdomBigTypeDao) object;
                        // ficationDatas is created here because setFicationList clears it before
                        // replacing it. The first category is then selected so the grid shows its
                        // sub-types straight away.
                        if(wisdomBigTypeDao != null && wisdomBigTypeDao.getData() != null){
                            ficationDatas = new ArrayList<>();
                            setFicationList();
                            if (!ficationDatas.isEmpty()) {
                                getTypeData(0);
                            }
                        }

                    }
        });

    }

    /**
     * 根据左侧的选择 获取右侧改类型下的分类
     * */
    private void   getTypeData(int position  ){
        // Stores the index for setTypeList and gives it a new list to clear before the swap.
        this.position = position;
        typeDatas = new ArrayList<>();
        setTypeList();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wisdom_search_clear:
                if (editText != null) {
                    editText.setText("");
                }
                break;
            default:break;
        }
    }

    /**
     * 判断登录
     * */
    @Override
    public boolean login() {
        // A missing stored UID counts as logged out: the login screen opens with the "login" extra
        // set to true, and false is returned.
        if (TextUtils.isEmpty(SharePreferenceUtil.getInstance(context).getUID())) {
            Intent intent1 = new Intent(getActivity(), LoginActivity.class);
            intent1.putExtra("login", true);
            startActivity(intent1);
            return false;
        }
        return true;
    }
}
