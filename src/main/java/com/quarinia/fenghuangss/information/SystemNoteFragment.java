/*
 * Shows a pull-to-refresh list of system notices and opens the detail activity for a tapped row.
 * localOnCreate builds the views and then calls onRefresh(true) to load page 1. Pulling the header
 * reloads page 1, and pulling the footer increments page and fetches the next one. Each request
 * posts guid, uid, content type "2", the page number and type "0" to findAllInfo. The callback
 * merges the returned items into list and hands it to the adapter, which the click handler also
 * reads from.
 */
package com.quarinia.fenghuangss.information;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.InformationInfoDAO;
import com.quarinia.fenghuangss.bean.InformationListDAO;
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

/**
 * 系统通知
 */
public class SystemNoteFragment extends BaseFragment implements PullListView.OnRefreshListener {
    /**
     * A response for page 1 replaces the whole list; later pages are appended to it.
     */
    private InformationAdapter adapter;
    /**
     * The click handler reads items from this field by position, so it must hold the same items
     * the adapter was last given.
     */
    private List<InformationInfoDAO> list;
    private PullListView pullListView;
    /**
     * The last page requested; it starts at 1, is reset to 1 by a header refresh and is
     * incremented by a footer refresh.
     */
    private int page = 1;
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.pull_listview2);
        initView();
        // Loads page 1 as if the header had been pulled.
        onRefresh(true);
    }

    private void initView() {
        list = new ArrayList<InformationInfoDAO>();
        adapter = new InformationAdapter(getActivity(), 0);
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        pullListView = (PullListView) findViewById(R.id.pull_listView);
        pullListView.setonRefreshListener(this);
        pullListView.setAdapter(adapter);

        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored and the other positions are offset by one, so tapping
                // position 3 opens list.get(2).
                if (position > 0) {
                    InformationInfoDAO informationInfoDAO = list.get(position - 1);
                    Intent intent = new Intent(getActivity(), InformationDetailActivity.class);
                    intent.putExtra("id", informationInfoDAO.getId());
                    intent.putExtra("title", informationInfoDAO.getTitle());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取全部资讯信息
     */
    public void getInformation(final int page, String type) {
        // progressDialog is the inherited field that initView assigns, so this method relies on
        // initView having run first.
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(HttpPath.mobel_findAllInfo,
                HttpPostParams.getInstance().mobel_findAllInfo(preferenceUtil.getGUID(), preferenceUtil.getUID(), "2",
                        page + "", type),
                InformationListDAO.class, new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog and the refresh indicator are cleared before the null checks,
                        // so the spinner also ends when a response is null or has no data.
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if (response == null) {
                            return;
                        }
                        InformationListDAO informationListDAO = (InformationListDAO) response;
                        if (informationListDAO.getData() == null) {
                            return;
                        }
                        // Page 1 replaces the list; a footer load of a later page is appended to it.
                        if (page == 1) {
                            list = informationListDAO.getData();
                        } else {
                            list.addAll(informationListDAO.getData());
                        }
                        adapter.setList(list);

                    }
                });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefresh(boolean isHeaderRefresh) {
        if (isHeaderRefresh) {
            page = 1;
            getInformation(page, "0");
        } else {
            // For example, after page 1 has loaded, a footer pull sets page to 2 and sends "2".
            page++;
            getInformation(page, "0");
        }
    }

}
