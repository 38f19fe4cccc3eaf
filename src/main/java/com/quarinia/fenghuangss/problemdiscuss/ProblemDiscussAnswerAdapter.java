/*
 * Adapter for the answers to a discussion question. Each row shows the content, publisher, time
 * and praise count, plus an adopt button whose behaviour depends on isMe. Praise and adopt taps
 * send a POST through HttpResponseUtils, carrying ids read from SharePreferenceUtil. When the
 * response is not null, the callback updates the item in the shared list and refreshes the rows.
 * Both callbacks look the item up by the position captured when the row was bound. setList
 * replaces the list by reference, and loadMore appends to whatever list is current.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseModel;
import com.quarinia.fenghuangss.bean.ProblemDiscussAnswerInfoDAO;
import com.quarinia.fenghuangss.global.JudgeIsLogin;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.MyProgressDialog;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * 简述:问题回复
 */
public class ProblemDiscussAnswerAdapter extends BaseAdapter{

    private Context context;
    /**
     * Starts empty. getCount reports 0 for a null list, but getItem and getView index into it
     * directly.
     */
    private List<ProblemDiscussAnswerInfoDAO> list;
    private SharePreferenceUtil preferenceUtil;
    private MyProgressDialog progressDialog;
    private boolean isMe; //true---是看自己的帖子 false---看不是自己的

    public ProblemDiscussAnswerAdapter(Context context,boolean isMe){
        super();
        this.context = context;
        this.list = new ArrayList<>();
        this.preferenceUtil = SharePreferenceUtil.getInstance(context);
        this.progressDialog = MyProgressDialog.getInstance(context);
        this.isMe = isMe;
    }

    public void setList(List<ProblemDiscussAnswerInfoDAO> list) {
        // The caller's list is kept by reference, not copied, so later loadMore calls add into the
        // caller's object.
        this.list = list;
        notifyDataSetChanged();
    }

    public void loadMore(List<ProblemDiscussAnswerInfoDAO> list){
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public List<ProblemDiscussAnswerInfoDAO> getList() {
        return list;
    }

    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if(view==null){
            view = LayoutInflater.from(context).inflate(R.layout.item_problem_discuss_answer,null,false);
        }
        final ProblemDiscussAnswerInfoDAO item = list.get(position);
        TextView tv_content = ViewHolder.get(view,R.id.tv_content);
        Button btn_agree = ViewHolder.get(view,R.id.btn_agree);
        TextView tv_publisher = ViewHolder.get(view,R.id.tv_publisher);
        TextView tv_time = ViewHolder.get(view,R.id.tv_time);
        Button btn_ipraise = ViewHolder.get(view,R.id.btn_apraise);

        tv_content.setText(item.getContent());
        tv_publisher.setText("发布者："+item.getName());
        tv_time.setText("发布时间："+item.getCtime());
        btn_ipraise.setText(item.getPraiseCount()+"");
        // The listener is set again on each bind, so a recycled row always acts on its current
        // position and item.
        btn_ipraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(JudgeIsLogin.isLogin(context)){
                    // After a successful praise, the callback sets ispraise to 0, so a second tap
                    // on the same answer sends nothing.
                    if(item.getIspraise()==1) //未点赞
                        praise(position,item.getId());
                 }
            }
        });

        // On someone else's post, the button is shown and selected only when adopt is 0, and
        // hidden for any other value. No click listener is attached in this branch.
        if(!isMe){
            if(item.getAdopt()==0){
                btn_agree.setVisibility(View.VISIBLE);
                btn_agree.setSelected(true);
            }else {
                btn_agree.setVisibility(View.INVISIBLE);
                btn_agree.setSelected(false);
            }
        }else{
            //是自己的帖子
            btn_agree.setVisibility(View.VISIBLE);
            // On the user's own post, the button is always visible, selected when adopt is 0, and
            // tapping it toggles adoption.
            if(item.getAdopt()==0)
                btn_agree.setSelected(true);
            else
                btn_agree.setSelected(false);
            btn_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    receiveAnswer(position);
                }
            });
        }
        return view;
    }


    /**
     * 给答案点赞
     */
    public void praise(final int position,String postid){
        progressDialog.progressDialog();
        HttpResponseUtils.getInstace(context, progressDialog)
                .postJson(
                        HttpPath.mobel_addCommonPraise,
                        HttpPostParams.getInstance().mobel_addCommonPraise(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),
                                postid,
                                preferenceUtil.getCLASSID(),
                                preferenceUtil.getCOMMID()
                        ),
                        BaseModel.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                progressDialog.cancleProgress();
                                if (response == null)
                                    return;
                                // The current count is read back from the item and written back
                                // incremented, so 4 becomes 5. This changes only local state and
                                // does not re-fetch the count from the server.
                                int count = Integer.valueOf(list.get(position).getPraiseCount());
                                list.get(position).setPraiseCount(count+1);
                                list.get(position).setIspraise(0);
                                // Passing the same list back to setList triggers the redraw.
                                setList(list);
                                BaseModel baseModel = (BaseModel) response;
                                // The toast shows the server's message from the response.
                                Toast.makeText(context,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
                            }

                        }

                );
    }

    /**
     * 采纳答案
     */
    public void receiveAnswer(final int position){
        progressDialog.progressDialog();
        // The new value toggles: 0 becomes 1, and any other value becomes 0. The value is sent as
        // a string, and the item is only changed once a non-null response arrives.
        int adopt_ = list.get(position).getAdopt()==0?1:0;
        final int adopt = adopt_;
        HttpResponseUtils.getInstace(context, progressDialog)
                .postJson(
                        HttpPath.mobel_updateQuestionPostAdopt,
                        HttpPostParams.getInstance().mobel_updateQuestionPostAdopt(
                                preferenceUtil.getGUID(),
                                preferenceUtil.getUID(),
                                list.get(position).getId(),
                                adopt+""
                        ),
                        BaseModel.class,
                        new PostCommentResponseListener() {
                            @Override
                            public void requestCompleted(Object response) throws JSONException {
                                progressDialog.cancleProgress();
                                if (response == null)
                                    return;
                                // The value stored locally is the one computed before the request,
                                // not one read from the response.
                                list.get(position).setAdopt(adopt);
                                Log.i("adopt","---------------------adpot----->>"+adopt);
                                notifyDataSetChanged();
                                BaseModel baseModel = (BaseModel) response;
                                Toast.makeText(context,baseModel.getMsg(),Toast.LENGTH_SHORT).show();
                            }

                        }

                );
    }
}
