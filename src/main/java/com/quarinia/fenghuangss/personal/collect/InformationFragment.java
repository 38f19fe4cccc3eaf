/*
 * Shows the user's collected information items in a swipeable list, opens an item's detail page on
 * tap, and deletes a collection from a row's right-hand action. It follows the same flow as the
 * course tab but uses the ITEM collection type and item ids. Each onResume fetches the first page
 * and replaces the list that the adapter and both click handlers read. A deletion updates the
 * local list only after the server returns a non-null response.
 */
package com.quarinia.fenghuangss.personal.collect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CollectionWisdomAdapter;
import com.quarinia.fenghuangss.baseui.BaseApplication;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.CollectionTypeEnum;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class InformationFragment extends BaseFragment {

    /**
     * Application context used for preferences, the adapter and HTTP calls; the progress dialog
     * instead uses getActivity.
     */
    private Context context = BaseApplication.getInstance().getApplicationContext();
    private SwipeListView swipeListView;
    private CollectionWisdomAdapter adapter;
    /**
     * Never incremented, so each reload asks for page 1.
     */
    private int page = 1;
    private List<WisdomListDataBean.DataBean> list;
    private SharePreferenceUtil preferenceUtil;
    private ImageView emptyImg;
    private boolean isBottom;
    /**
     * Holds the last parsed response; only its data array is used, and it is replaced on each
     * reload.
     */
    private WisdomListDataBean wisdomListDataBean;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.swipe_listview);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching in onResume rebuilds the list whenever the fragment comes back to the
        // foreground, so items removed elsewhere stop showing.
        getCollectInformation(page);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Closes a row left swiped open once this tab is shown; the null check covers calls that
        // arrive before initView.
        if (isVisibleToUser && swipeListView != null)
            swipeListView.hiddenRight();
    }

    private void initView() {
        list = new ArrayList<>();
        preferenceUtil = SharePreferenceUtil.getInstance(context);
        progressDialog = MyProgressDialog.getInstance(getActivity());
        swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
        swipeListView.setDividerHeight(0);
        emptyImg = (ImageView) findViewById(R.id.empty_img);
        // Unlike the course adapter, this one takes the right-view width first and the context
        // second.
        adapter = new CollectionWisdomAdapter(swipeListView.getRightViewWidth(), context);
        swipeListView.setAdapter(adapter);
        swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                Intent intent = new Intent(getActivity(), WisdomDetailsActivity.class);
                // The item id is passed as a string under "itemId" (id 7 becomes "7"), read from
                // the list that backs the adapter.
                intent.putExtra("itemId", list.get(position).getId() + "");
                startActivity(intent);
            }
        });
        // The position of the row whose right-hand view was pressed goes to deleteCollect.
        adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
            @Override
            public void onRightItemClick(View v, int position) {
                deleteCollect(position);
            }
        });
    }

    public void getCollectInformation(int page) {
        if (progressDialog != null) {
            progressDialog.progressDialog();
        }
        // Filters the collection request to the ITEM type; the enum index and the page are both
        // sent as strings.
        HttpResponseUtils.getInstace(context, progressDialog).postJson(HttpPath.center_findMyCollection,
                HttpPostParams.getInstance().center_findMyCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(), page + "", CollectionTypeEnum.ITEM.getIndex().toString()),
                WisdomListDataBean.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (progressDialog != null) {
                            progressDialog.cancleProgress();
                        }
                        if (response == null) return;
                        wisdomListDataBean = (WisdomListDataBean) response;
                        // The previous list is cleared before the field is repointed, and a null
                        // data array falls back to an empty list so position lookups stay valid.
                        list.clear();
                        list = wisdomListDataBean.getData();
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        adapter.setList(list);
                        // Set after setList, so the empty image shows when the item list has no
                        // rows.
                        swipeListView.setEmptyView(emptyImg);
                    }
                });
    }

    public void deleteCollect(final int position) {
        // Deletion runs without a progress dialog; the request carries the id of the item at the
        // given position and the ITEM type.
        HttpResponseUtils.getInstace(context, null).postJson(HttpPath.mobel_deleteCollection,
                HttpPostParams.getInstance().mobel_deleteCollection(preferenceUtil.getGUID(), preferenceUtil.getUID(), list.get(position).getId() + "", CollectionTypeEnum.ITEM.getIndex().toString()),
                BaseModel.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        if (response == null) return;
                        // The row is removed from the adapter's list only after a non-null
                        // response, then the adapter is refreshed and the open swipe action is
                        // closed.
                        list.remove(position);
                        adapter.setList(list);
                        swipeListView.hiddenRight();
                    }
                });
    }
}
