/*
 * Shows the stored conversation history from MessageManager in a swipe list. Tapping a row opens
 * its group chat when its flag is 1, and otherwise the notice screen. Swiping reveals a delete
 * action that marks the conversation's status, deletes its history, reloads the list and
 * broadcasts "chat.newmessageCount". The fragment also listens for that broadcast and reloads the
 * list whenever it arrives. The receiver is registered in localOnCreate and unregistered in
 * onDestroy.
 */
package com.quarinia.fenghuangss.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.chat.message.ChatMessageAdapter;
import com.quarinia.fenghuangss.dao.im.MessageInfo;
import com.quarinia.fenghuangss.im.ui.ChatActivity;
import com.quarinia.fenghuangss.manager.MessageManager;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.view.customview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ChatMessageFragment extends BaseFragment{

	private SwipeListView swipeListView;
	private List<MessageInfo> list;
	private ChatMessageAdapter adapter;
    private BroadcastReceiver receiver;

    protected SharePreferenceUtil preferenceUtil;

	@Override
	protected void localOnCreate(Bundle bundle) {
		setContentView(R.layout.swipe_listview);
		setTitle("消息");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.home));

		preferenceUtil = SharePreferenceUtil.getInstance(getActivity());
		// initView must run before registerReceiver, because the receiver object is created inside
		// initView.
		initView();
		IntentFilter filter = new IntentFilter();
		filter.addAction("chat.newmessageCount");
		getActivity().registerReceiver(receiver, filter);
		setList();
	}
	@Override
	protected void onLeftImageViewClick(View views) {
		super.onLeftImageViewClick(views);
		getActivity().finish();
	}

	private void initView(){
		swipeListView = (SwipeListView) findViewById(R.id.swipe_listview);
		list = new ArrayList<MessageInfo>();
		adapter = new ChatMessageAdapter(getActivity(),swipeListView.getRightViewWidth());
		swipeListView.setAdapter(adapter);
		swipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// list is the same list last given to the adapter, so a row position indexes it
				// directly.
				MessageInfo info = list.get(position);
				Intent intent;
				if(info.getFlag()==1){
					 intent = new Intent(getActivity(), ChatActivity.class);
	                 intent.putExtra("to", ""+info.getSuid());
	                 intent.putExtra("group",info.getGid());
				}else{
					intent = new Intent(getActivity(), NoticeActivity.class);
				}
				startActivity(intent);
			}
		});
		adapter.setOnRightItemClickListener(new OnDeleteClickListener() {
			@Override
			public void onRightItemClick(View v, int position) {
				// A flag of 0 marks the system-notice entry; deleting it also clears the stored
				// notices before its history is removed.
				if(list.get(position).getFlag()==0){//系统通知
					MessageManager.getInstance(getActivity()).clearNotice();
				}
				// The group id and sender id are passed as strings, together with the current
				// user's id.
				MessageManager.getInstance(getActivity()).updateStatus(""+list.get(position).getGid(),""+list.get(position).getSuid(), preferenceUtil.getUID());
				MessageManager.getInstance(getActivity()).delHistoryMessage(list.get(position).getGid(),list.get(position).getSuid(), list.get(position).getFlag());
				// Reloads the list from storage after deletion. The broadcast below also reaches
				// this fragment's own receiver, which reloads the list again.
				list = MessageManager.getInstance(getActivity()).getHistoryMessage();
				Intent intent = new Intent("chat.newmessageCount");
				getActivity().sendBroadcast(intent);
				adapter.setList(list);
                // Closes the swiped-open delete panel after the list changes.
                swipeListView.hiddenRight();
			}
		});
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				setList();
			}
		};
	}
	
	/**
	 * Replaces the field with a fresh history list and passes it to the adapter, keeping click
	 * positions aligned with the rows shown.
	 */
	public void setList() {
		list = MessageManager.getInstance(getActivity()).getHistoryMessage();
		Log.i(getTag(), "-----------历史消息-->>" + list);
		adapter.setList(list);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the registration in localOnCreate, so the receiver stops firing after the
		// fragment is destroyed.
		getActivity().unregisterReceiver(receiver);
	}


}
