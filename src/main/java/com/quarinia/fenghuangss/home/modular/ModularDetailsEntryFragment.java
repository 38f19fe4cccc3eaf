/*
 * Loads one paged list of entries for a module id and item type and shows it in a pull-to-refresh
 * list. newInstance stores both values as arguments. initViews reads them and requests page 1.
 * Pulling down resets to page 1, and pulling up asks for the next page. Each response is stored in
 * wisdomListDataBean, and a handler message then replaces or extends the adapter's data. The page
 * field is shared by onRefresh, the request callback and the handler.
 */
package com.quarinia.fenghuangss.home.modular;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.SearchEntryListAdapter;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class ModularDetailsEntryFragment extends Fragment implements PullListView.OnRefreshListener {

    private AppCompatActivity mActivity;

    private PullListView listView;
    private SearchEntryListAdapter adapter;

    private View mContentView;
    /**
     * Current page, starting at 1. It is stepped back when a later page's request returns nothing.
     */
    private int page = 1;
    private String id = "";
    private int itemType;

    private ImageView emptyImg;

    private WisdomListDataBean wisdomListDataBean;

    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;

    private List<WisdomListDataBean.DataBean> list = new ArrayList<>();

    /**
     * The values go into the argument Bundle, so the fragment framework keeps them when it
     * recreates the fragment.
     */
    public static ModularDetailsEntryFragment newInstance(int itemType, String id) {

        Bundle bundle = new Bundle();
        bundle.putInt("itemType", itemType);
        bundle.putString("id", id);
        ModularDetailsEntryFragment fragment = new ModularDetailsEntryFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an AppCompatActivity, otherwise this cast throws.
        this.mActivity = (AppCompatActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The inflated view is kept, so when the fragment's view is recreated the same view comes
        // back and no new first-page request is made.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_personal_book_layout, container, false);
            initViews(mContentView);
        }
        return mContentView;
    }

    private void initViews(View view) {

        // Relies on the fragment having been created through newInstance; otherwise getArguments
        // has nothing to read.
        itemType = getArguments().getInt("itemType");
        id = getArguments().getString("id");
        preferenceUtil = SharePreferenceUtil.getInstance(mActivity);
        progressDialog = MyProgressDialog.getInstance(mActivity);

        listView = (PullListView) view.findViewById(R.id.fragment_book_listview);
        adapter = new SearchEntryListAdapter(mActivity);
        listView.setonRefreshListener(this);
        getWisdomListData(page);
        listView.setAdapter(adapter);
        emptyImg = (ImageView) view.findViewById(R.id.empty_img);
    }

    /**
     * Example: on page 3, a pull up requests page 4 and a pull down requests page 1.
     */
    @Override
    public void onRefresh(boolean isHead) {
        if (isHead) {
            page = 1;
        } else {
            page++;
        }
        getWisdomListData(page);
    }

    /**
     * The parameter page shadows the field. The callback below uses this requested value to roll
     * the field back.
     */
    private void getWisdomListData(int page) {
        try {
            // Showing the progress dialog is guarded, so a failure to show it does not stop the
            // request.
            if (progressDialog != null) {
                progressDialog.progressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The request sends the module id, the stored user id, the item type and the page number,
        // the last two as strings.
        HttpResponseUtils.getInstace(mActivity, progressDialog)
                .postJson(HttpPath.getModularDetailsList,
                        HttpPostParams.getInstance().getModularDetailsEetryList(id,
                                preferenceUtil.getUID(), "" + itemType, "" + page),
                        WisdomListDataBean.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                // The spinner and the pull indicator are stopped before the
                                // response is checked, so they stop on failure too.
                                if (progressDialog != null) {
                                    progressDialog.cancleProgress();
                                }
                                if (listView != null) {
                                    listView.onRefreshComplete();
                                }
                                if (response == null) {
                                    // A failed later page puts the field back. For example, if
                                    // page 4 fails the field becomes 3, so the next pull up asks
                                    // for page 4 again. A failed page 1 is left as it is.
                                    if (page > 1) {
                                        ModularDetailsEntryFragment.this.page = page - 1;
                                    }
                                    return;
                                }
                                wisdomListDataBean = (WisdomListDataBean) response;
                                // A response with null data leaves the current list untouched.
                                if (wisdomListDataBean.getData() != null) {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        });
    }

    /**
     * The Handler is bound to the looper of the thread that builds the fragment, and list and
     * adapter work is done here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // Reads the page field as it stands when the message is handled, so a first page
                // or a pull-down refresh replaces the list, and later pages extend it.
                if (page <= 1) {
                    // The response's own list becomes the working list, and later pages are
                    // appended to it.
                    list = wisdomListDataBean.getData();
                    if (list != null) {
                        if (list.size() > 0) {
                            // A non-empty first page replaces the adapter's contents. An empty one
                            // only clears them. A null list leaves the adapter as it was.
                            adapter.clear();
                            adapter.setList(list);
                        } else {
                            adapter.clear();
                        }
                    }
                } else {
                    if (wisdomListDataBean.getData().size() > 0) {
                        list.addAll(wisdomListDataBean.getData());
                        adapter.setList(list);
                    } else {
                        // A later page with no items keeps the current list and only shows a
                        // toast.
                        Toast.makeText(getContext(), "没有更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                // The empty image is registered only once a response has arrived, so it is not
                // shown while the first load is still running.
                listView.setEmptyView(emptyImg);
            }
            return true;
        }
    });
}
