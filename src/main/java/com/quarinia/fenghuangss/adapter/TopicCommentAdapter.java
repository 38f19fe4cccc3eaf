/*
 * Shows the top-level comments on a topic in a ListView for CommTopicDetailsActivity. Each row
 * shows the commenter's avatar and name, the content, a relative time and a praise count whose
 * icon reflects isPraise. The row also holds a nested list of sub-replies driven by
 * TopicCommentSecondAdapter. When there are more than two sub-replies, only the first two show,
 * along with a "view all" footer. The expanded state is kept on the bean, so it survives row
 * reuse. The reply button opens a shared dialog that sends text back through the activity's
 * replyToTopic. Praise is posted to the server and updates the bean and the row on a zero status.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.TopicCommentListBean;
import com.quarinia.fenghuangss.home.mycommunity.CommTopicDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.DateUtils;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.TopicCommentDialog;
import com.quarinia.fenghuangss.view.customview.MyListView;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class TopicCommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Typed as the activity itself because replies are handed to its replyToTopic method.
	 */
	private CommTopicDetailsActivity context;
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Created on the first reply tap and then reused for every row.
	 */
	private TopicCommentDialog commentDialog;
	private List<TopicCommentListBean.DataBean> commentList;
	/**
	 * The topic id from the constructor, passed to every nested adapter and to each reply.
	 */
	private String postId = "";

	public TopicCommentAdapter(CommTopicDetailsActivity context,String tid) {
		this.context = context;
		postId = tid;
		// Supplies the user id sent with praise requests.
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void setCommentList(List<TopicCommentListBean.DataBean> list){
		this.commentList = list;
		notifyDataSetChanged();
	}
	
	public void clear(){
		if(commentList != null){
			commentList.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return commentList != null ? commentList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.topic_comment_layout_item, parent, false);
			holder.head = (RoundedImageView) convertView.findViewById(R.id.comment_item_head);
			holder.parentName = (TextView) convertView.findViewById(R.id.comment_item_name);
			holder.content = (TextView) convertView.findViewById(R.id.comment_item_reply_content);
			holder.time = (TextView) convertView.findViewById(R.id.comment_item_reply_time);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.comment_item_reply_priase);
			holder.reply = (TextView) convertView.findViewById(R.id.comment_item_reply_img);
			holder.childListView = (MyListView) convertView.findViewById(R.id.comment_item_child_listview);
			holder.footView = (TextView) convertView.findViewById(R.id.comment_second_more);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		final TopicCommentListBean.DataBean parentItem = commentList.get(position);
		if(parentItem != null){

			// With no user attached, the avatar and name views are not updated.
			if(parentItem.getUser() != null){
				if(!StringUtils.isEmpty(parentItem.getUser().getHead())){
					ImageLoader.getInstance().displayImage(HttpPath.PicPath+parentItem.getUser().getHead(), holder.head, ImageLoadOptions.getOptions(R.drawable.login_head));
				}else{
					holder.head.setImageResource(R.drawable.login_head);
				}
				if(!StringUtils.isEmpty(parentItem.getUser().getName())){
					holder.parentName.setText(parentItem.getUser().getName());
				}else{
					holder.parentName.setText("");
				}
			}
			if(!StringUtils.isEmpty(parentItem.getContent())){
				holder.content.setText(parentItem.getContent());
			}else{
				holder.content.setText("");
			}
			if(!StringUtils.isEmpty(parentItem.getCtime())){
				// Shows the creation time as a difference from the current time, as DateUtils
				// formats it.
				holder.time.setText(DateUtils.differenceText(parentItem.getCtime(), DateUtils.formatDate(System.currentTimeMillis())));
			}else{
				holder.time.setText("");
			}
			holder.praiseCount.setText(parentItem.getPraiseCount()+"");
			parentItem.setPraiseCount(parentItem.getPraiseCount());
			// isPraise 0 means the current user has not praised this comment yet, and any other
			// value shows the praised icon.
			if(parentItem.getIsPraise() == 0){
				holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.topic_details_zan), null, null, null); 
			}else{
				holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.topic_details_ok_zan), null, null, null); 
			}
			
			// A new nested adapter is built on every bind, so the sub-reply list is rebuilt each
			// time a row is shown.
			final TopicCommentSecondAdapter secondAdapter = new TopicCommentSecondAdapter(context,postId);
			holder.childListView.setAdapter(secondAdapter);
			final List allChildList = parentItem.getSubReplys();
			
			// The footer text carries the total sub-reply count, for example 5 when there are five
			// replies.
			holder.footView.setText("查看全部 "+allChildList.size()+" 条评论");
			// The collapse decision is made only while the bean is not yet expanded. With three
			// replies the flag stays false, the footer shows and only the first two appear. With
			// two or fewer the flag becomes true and all are shown with no footer.
			if(!parentItem.isChildAllShow()){
				if(allChildList.size() > 2){
					parentItem.setChildAllShow(false);
				}else{
					parentItem.setChildAllShow(true);//子评论不足三条直接显示全部
				}
			}
			
			if(parentItem.isChildAllShow()){
				holder.footView.setVisibility(View.GONE);
			}else{
				holder.footView.setVisibility(View.VISIBLE);
			}
			
			if(holder.footView.getVisibility() == View.VISIBLE){
				if(allChildList.size() > 2){
					// A new list holding only the first two sub-replies, so the bean's full list
					// is left unchanged.
					List list = new ArrayList<>();
					list.add(allChildList.get(0));
					list.add(allChildList.get(1));
					secondAdapter.setList(list);
					secondAdapter.notifyDataSetChanged();
				}else{
					secondAdapter.setList(allChildList);
					secondAdapter.notifyDataSetChanged();
				}
			}else{
				secondAdapter.setList(allChildList);
				secondAdapter.notifyDataSetChanged();
			}
			
			// A final copy of the holder so the click and network callbacks can reach this row's
			// views.
			final ViewHolder itemHolder = holder;
			holder.footView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Expanding shows every sub-reply, hides the footer and records the state on
					// the bean, so later binds of this comment stay expanded.
					secondAdapter.setList(allChildList);
					secondAdapter.notifyDataSetChanged();
					itemHolder.footView.setVisibility(View.GONE);
					parentItem.setChildAllShow(true);
				}
			});
			
			holder.reply.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(commentDialog == null){
						commentDialog = new TopicCommentDialog(context,R.style.choose_dialog);
					}
					// getUser() is null-checked here, as in binding, so a comment with no
					// user sets no reply target.
					if(parentItem.getUser() != null && !StringUtils.isEmpty(parentItem.getUser().getName())){
						commentDialog.setForTarget(parentItem.getUser().getName());
					}
					// The listener is replaced on each tap, so the shared dialog sends to the
					// comment tapped last.
					commentDialog.SetOnCommentDialogListenr(new TopicCommentDialog.SendBackListener() {
						
						@Override
						public void sendBack(String content) {
							// Passes the typed text, the topic id and this comment's id to the
							// activity.
							context.replyToTopic(content, postId, parentItem.getId());
						}
					});
					commentDialog.show();
				}
			});
			
			holder.praiseCount.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(parentItem.getIsPraise() == 0){//没点过赞
						// Posts the comment id, a fixed "2" and the current user id to the praise
						// endpoint.
						HttpResponseUtils.getInstace(context, null).postJson(HttpPath.setPostPraise, HttpPostParams.getInstance().setTopicPraise(parentItem.getId()+"", "2", preferenceUtil.getUID()),
								BaseData.class, new PostCommentResponseListener() {
							
							@Override
							public void requestCompleted(Object data) throws JSONException {
								// A null response is ignored and leaves the row unchanged.
								if(data == null) return;
								BaseData bean = (BaseData) data;
								if(bean != null){
									// Status 0 counts as success. The count 4 is shown as 5 first
									// and then stored as 5 on the bean. The bean is marked
									// praised, the view stops taking clicks and the icon switches
									// to the praised image.
									if(bean.getStatus() == 0){
										parentItem.setIsPraise(1);
										itemHolder.praiseCount.setText((parentItem.getPraiseCount() + 1) + "");
										parentItem.setPraiseCount(parentItem.getPraiseCount() + 1);
										itemHolder.praiseCount.setClickable(false);
										itemHolder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.mipmap.topic_details_ok_zan), null, null, null); 
									}else{
										// Any other status keeps the count clickable for another
										// try and shows the server's message.
										itemHolder.praiseCount.setClickable(true);
										Toast.makeText(context, bean.getMsg(), Toast.LENGTH_SHORT).show();
									}
								}
							}
						});
					}
					
				}
			});
		}
		return convertView;
	}
	
	class ViewHolder{
		private TextView footView;
		private RoundedImageView head;
		private TextView parentName;
		private MyListView childListView;
		private TextView content;
		private TextView time;
		private TextView praiseCount;
		private TextView reply;
	}

}
