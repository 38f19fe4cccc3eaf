/*
 * Shows the newest problem-discussion posts in a pull-to-refresh list and loads them from the
 * server one page at a time. Resuming the fragment and the pull gestures both go through
 * onRefresh, which sets the page counter and calls getProblemDiscuss. The request callback stores
 * the parsed result in a field and posts message 0. The handler then either replaces the adapter's
 * rows (page 1) or appends to them (later pages). The list field is shared by the handler and the
 * item-click listener, so a click opens the entry that is currently shown at that row.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ProblemDiscussInfoDAO;
import com.quarinia.fenghuangss.bean.ProblemDiscussListDAO;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.PullListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 简述:问题研讨--->最新
 */
public class NewProblemFragment extends Fragment implements PullListView.OnRefreshListener {

    private PullListView pullListView;
    /**
     * Holds the rows the adapter shows, and item clicks index into it. After page 1 it is the
     * server's own data list, and later pages are appended to that same object.
     */
    private List<ProblemDiscussInfoDAO> list;
    private ProblemDiscussAdapter adapter;
    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    private ProblemDiscussListDAO problemDiscussListDAO;
    /**
     * Holds the page number last requested. It starts at 1, a pull-down resets it to 1, and a
     * pull-up increments it. The handler reads it to choose between replacing and appending.
     */
    private int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pull_listview2, null, false);
        pullListView = (PullListView)view.findViewById(R.id.pull_listView);
        ImageView imageView = (ImageView) view.findViewById(R.id.empty_img);
        pullListView.setEmptyView(imageView);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 1, so returning from the detail screen drops any later pages
        // that were loaded before.
        onRefresh(true);
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
        progressDialog = MyProgressDialog.getInstance(getActivity());
        list = new ArrayList<>();
        adapter = new ProblemDiscussAdapter(getActivity());
        pullListView.setAdapter(adapter);
        pullListView.setonRefreshListener(this);
        pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Click positions run one ahead of list indexes. Position 0 is ignored, and
                // position 3 opens list.get(2).
                if(position>0) {
                    Intent intent = new Intent(getActivity(), ProblemDiscussDetailActivity.class);
                    // The entry is passed under the extra key "problem", so it must be
                    // Serializable for this cast to succeed.
                    intent.putExtra("problem", (Serializable) list.get(position - 1));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 请求服务器数据
     * @param pageNumber    页码
     */
    public void getProblemDiscuss(int pageNumber){
        // The dialog opened here is closed in the callback, which also runs when the response is
        // null.
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(getActivity(), progressDialog).postJson(
                HttpPath.mobel_findPostQuestion,
                HttpPostParams.getInstance().mobel_findPostQuestion(
                        preferenceUtil.getGUID(),
                        preferenceUtil.getUID(),
                        preferenceUtil.getCLASSID(),
                        preferenceUtil.getCOMMID(),
                        "2",
                        pageNumber+""
                ),
                ProblemDiscussListDAO.class,
                new PostCommentResponseListener() {
                    @Override
                    public void requestCompleted(Object response) throws JSONException {
                        // The dialog is cancelled and the refresh indicator stopped before the
                        // null check. A failed request therefore still ends both, and the rows are
                        // left unchanged.
                        progressDialog.cancleProgress();
                        pullListView.onRefreshComplete();
                        if(response==null)
                            return;
                        // The result goes into a field, not into the message, so the handler
                        // always reads the most recent response.
                        problemDiscussListDAO = (ProblemDiscussListDAO) response;
                        if(problemDiscussListDAO!=null)
                            handler.sendEmptyMessage(0);
                    }
                }
        );
    }

    /**
     * 数据处理handler
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==0){
                // Page 1 replaces the contents. If the data is null, the handler returns early and
                // the old rows stay. If the data is an empty list, the rows are cleared.
                if(page<=1){
                    if(problemDiscussListDAO.getData()==null)
                        return true;
                    list = problemDiscussListDAO.getData();
                    if(list.size()>0) {
                        adapter.clearList();
                        adapter.setList(list);
                        adapter.notifyDataSetChanged();
                    }else{
                        adapter.clearList();
                    }
                }else{
                    // A later page with null data is treated like an empty page.
                    if(problemDiscussListDAO.getData()!=null && problemDiscussListDAO.getData().size()>0) {
                        // The page counter is not stepped back when a later page comes back empty.
                        // If page 3 only shows the toast, the next pull-up asks for page 4.
                        list.addAll(problemDiscussListDAO.getData());
                        adapter.setList(list);
                    }
                    else
                        Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                }
            }
            // Returning true marks every message as handled.
            return true;
        }
    });

    @Override
    public void onRefresh(boolean isDownRefresh) {
        // The flag tells a pull-down (true, back to page 1) from a pull-up (false, next page).
        if(isDownRefresh)
            page = 1;
        else
            page++;
        getProblemDiscuss(page);
    }
}
