/*
 * Shows one member's paged book list in a pull-to-refresh list and opens a book's details screen
 * when a row is tapped. The member id comes from the "ARG_OID" argument set by newInstance, and a
 * sticky CommMemberFansEvent can replace it later. Either way getDetailsFruitList posts the id
 * with the current page, and its callback hands the parsed OnReadBookDao to setMoreBookListData.
 * The page field is shared state: onRefresh resets or increments it before each request, and
 * setMoreBookListData reads it to choose between replacing and appending rows. The fragment
 * registers with the default EventBus in onCreate and unregisters in onDestroy.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommBookChildAdapter;
import com.quarinia.fenghuangss.bean.BookDataBean;
import com.quarinia.fenghuangss.bean.CommMemberFansEvent;
import com.quarinia.fenghuangss.bean.OnReadBookDao;
import com.quarinia.fenghuangss.home.bookstore.BookDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DensityUtils;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class MemberDetailsFruitFragment extends Fragment implements PullListView.OnRefreshListener {

    /**
     * Set in onAttach by casting the context, so the host must be an AppCompatActivity.
     */
    private AppCompatActivity mActivity;
    /**
     * Cached so that a repeated onCreateView returns the same view and initViews runs only once
     * per fragment instance.
     */
    private View mContentView;
    private PullListView listView;
    private ImageView emptyImg;
    private CommBookChildAdapter adapter;
    private MyProgressDialog progressDialog;
    private String uid = "";
    /**
     * One-based page index sent with each request; 1 means the first page, which replaces the
     * list.
     */
    private int page = 1;
    /**
     * Latest parsed response, kept in a field because setMoreBookListData reads it instead of
     * taking a parameter.
     */
    private OnReadBookDao bean;
    /**
     * Rows backing both the adapter and the click handler; after a first page it is the response's
     * own data list.
     */
    private List<BookDataBean> list;

    /**
     * The id is stored under "ARG_OID", the key initViews reads, so the fragment needs these
     * arguments to start its first request.
     */
    public static MemberDetailsFruitFragment newInstance(String para_sid) {
        Bundle args = new Bundle();
        args.putString("ARG_OID", para_sid);
        MemberDetailsFruitFragment fragment = new MemberDetailsFruitFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the view exists lets a sticky event that was already posted reach
        // receiveEventBus as soon as registration happens.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_member_details_fruit, container, false);
            initViews(mContentView);
        }
        return mContentView;
    }

    private void initViews(View contentView) {
        progressDialog = MyProgressDialog.getInstance(mActivity);
        // The member id from newInstance; a later CommMemberFansEvent can overwrite it.
        uid = getArguments().getString("ARG_OID");
        list = new ArrayList<>();
        emptyImg = (ImageView) contentView.findViewById(R.id.empty_img);
        listView = (PullListView) contentView.findViewById(R.id.fragment_comm_course_child_list);
        listView.setonRefreshListener(this);
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.white)));
        // A 20dp gap converted to pixels for the current screen density.
        listView.setDividerHeight(DensityUtils.dip2px(mActivity, 20));
        adapter = new CommBookChildAdapter(mActivity);
        listView.setAdapter(adapter);
        // First load always uses page 1, so the result replaces whatever the adapter held.
        getDetailsFruitList(uid, page);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one from list indices: tapping position 3 reads
                // list.get(2).
                BookDataBean itemBean = list.get(position - 1);
                if (itemBean != null) {
                    Intent intent = new Intent();
                    intent.setClass(mActivity, BookDetailsActivity.class);
                    // The numeric id is turned into a string by concatenation before being passed
                    // as the "bookId" extra.
                    intent.putExtra("bookId", "" + itemBean.getId());
                    intent.putExtra("bookName", itemBean.getBookName());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取教学成果列表
     *
     * @param memberId
     * @param index
     */
    private void getDetailsFruitList(String memberId, int index) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Posts the member id and the page number as a string, and asks for the reply to be parsed
        // into OnReadBookDao.
        HttpResponseUtils.getInstace(mActivity,progressDialog).postJson(HttpPath.getMemberFruitList,
                HttpPostParams.getInstance().getMemberTopicList(memberId, "" + index), OnReadBookDao.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
            /*取消加载对话框*/
                        if (progressDialog != null) {
                            // The dialog and the refresh indicator are stopped before the null
                            // check, so they end even when no response arrives.
                            progressDialog.cancleProgress();
                        }
            /*刷新listView*/
                        if (listView != null) {
                            listView.onRefreshComplete();
                        }
                        if (response == null) {
                            return;
                        }
                        bean = (OnReadBookDao) response;
                        if (bean != null && bean.getData() != null) {
                            setMoreBookListData();
                        }
                    }
                });
    }


    /**
     * 设置成果列表数据
     */
    private void setMoreBookListData() {
        // Page 1 replaces the rows: list now refers to the response data, so later pages append to
        // that same list.
        if (page <= 1) {
            list = bean.getData();
            if (list != null)
                if (list.size() > 0) {
                    adapter.clear();
                    adapter.setBookList(list);
                    adapter.notifyDataSetChanged();
                } else {
                    // An empty first page still clears the adapter, so rows from a previous member
                    // do not remain.
                    adapter.clear();
                }
        } else {
            // Later pages are appended; an empty page only shows a "no more data" toast and leaves
            // the rows as they are.
            if (bean.getData().size() > 0) {
                list.addAll(bean.getData());
                adapter.setBookList(list);
                adapter.notifyDataSetChanged();
            } else {
                Toast.makeText(mActivity, "没有更多数据", Toast.LENGTH_SHORT).show();
            }
        }
        // The empty image is shown by the list view whenever the adapter has no rows.
        listView.setEmptyView(emptyImg);
    }

    @Override
    public void onRefresh(boolean isRefresh) {
        // A pull-down (isRefresh true) restarts at page 1; otherwise the next page is requested,
        // for example 2 after 1.
        if (isRefresh) {
            page = 1;
        } else {
            page++;
        }
        getDetailsFruitList(uid, page);
    }


    /**
     * Sticky and on the main thread, so the latest event is delivered on registration and the list
     * views may be touched directly.
     */
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void receiveEventBus(CommMemberFansEvent fansEvent) {
        if (fansEvent == null) {
            return;
        }
        // Only a changed event switches the member: the page resets to 1, so the reply replaces
        // the current rows.
        if (fansEvent.isChange()) {
            page = 1;
            uid = fansEvent.getFromStr();
            getDetailsFruitList(uid, page);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate, so no further events reach this fragment after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
