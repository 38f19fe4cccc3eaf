/*
 * Binds a list of sub-replies to rows of a list, each showing the replier's avatar, name, reply
 * target, content, relative time and praise count. setList supplies the data, and getView fills a
 * recycled or new row from the item at that position. Tapping reply opens a comment dialog whose
 * text goes back through the host activity's replyToTopic with the post id and this sub-reply's
 * id. Tapping the praise count posts a praise request and, on success, updates both the item and
 * the row in place.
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
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONException;

public class TopicCommentSecondAdapter extends BaseAdapter {

	private List<TopicCommentListBean.DataBean.SubReplysBean> list;
	private LayoutInflater inflater;// 界面装载
	/**
	 * Typed as the concrete detail activity rather than a plain Context, because the reply
	 * callback calls its replyToTopic.
	 */
	private CommTopicDetailsActivity context;
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Set by the constructor and sent with every reply made from this adapter's rows.
	 */
	private String postId = "";

	public TopicCommentSecondAdapter(CommTopicDetailsActivity context, String postId) {
		this.context = context;
		this.postId = postId;
		preferenceUtil = SharePreferenceUtil.getInstance(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Keeps the given list reference and calls notifyDataSetChanged, so the list re-queries
	 * getCount and getView.
	 */
	public void setList(List<TopicCommentListBean.DataBean.SubReplysBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A list that has not been set yet gives zero rows, so the adapter can be attached before
		// data arrives.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids are not stable when the list is replaced.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates and looks up child views only when no recycled row is offered; the lookups are
		// cached in the row's tag for later reuse.
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = inflater
					.inflate(R.layout.topic_comm_second_item, parent, false);
			holder.head = (RoundedImageView) convertView.findViewById(R.id.comment_item_head);
			holder.childName = (TextView) convertView.findViewById(R.id.comment_item_from_name);
			holder.parentName = (TextView) convertView
					.findViewById(R.id.comment_item_for_target);
			holder.content = (TextView) convertView.findViewById(R.id.comment_item_reply_content);
			holder.time = (TextView) convertView.findViewById(R.id.comment_item_reply_time);
			holder.praiseCount = (TextView) convertView.findViewById(R.id.comment_item_reply_priase);
			holder.reply = (TextView) convertView.findViewById(R.id.comment_item_reply_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Fields are cleared when empty, so a recycled row does not keep the previous item's head
		// image, names, content or time.
		final TopicCommentListBean.DataBean.SubReplysBean item = list.get(position);
		if (item != null) {
			if (!StringUtils.isEmpty(item.getUser().getHead())) {
				ImageLoader.getInstance().displayImage(
						HttpPath.PicPath + item.getUser().getHead(), holder.head,
						ImageLoadOptions.getOptions(R.drawable.login_head));
			} else {
				// Cancels any image load still running for the row's previous item, so it cannot
				// overwrite the default head.
				ImageLoader.getInstance().cancelDisplayTask(holder.head);
				holder.head.setImageResource(R.drawable.login_head);
			}
			if (!StringUtils.isEmpty(item.getUser().getName())) {
				holder.childName.setText(item.getUser().getName());
			} else {
				holder.childName.setText("");
			}
			if (!StringUtils.isEmpty(item.getParentReplyUser())){
				holder.parentName.setText(item.getParentReplyUser());
			} else {
				holder.parentName.setText("");
			}
			if (!StringUtils.isEmpty(item.getContent())){
				holder.content.setText(item.getContent());
			} else {
				holder.content.setText("");
			}
			if (!StringUtils.isEmpty(item.getCtime())){
				// Shows the gap between the item's creation time and the current time, formatted
				// by DateUtils.formatDate.
				holder.time.setText(DateUtils.differenceText(item.getCtime(),
						DateUtils.formatDate(System.currentTimeMillis())));
			} else {
				holder.time.setText("");
			}
			holder.praiseCount.setText(""+item.getPraiseCount());
			item.setPraiseCount(item.getPraiseCount());
			// Any non-zero isPraise counts as already praised and gets the filled icon.
			if (item.getIsPraise()!=0){
				holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
								getDrawable(R.mipmap.topic_details_ok_zan),
						null, null, null);
			}else {
				holder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
								getDrawable(R.mipmap.topic_details_zan),
						null, null, null);
			}
			// A new listener is set on each bind so it captures this position's item rather than
			// the one the recycled row last showed.
			holder.reply.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					TopicCommentDialog dialog = new TopicCommentDialog(context, R.style.choose_dialog);
					if (!StringUtils.isEmpty(item.getParentReplyUser())){
						dialog.setForTarget(item.getParentReplyUser());
					}
					dialog.SetOnCommentDialogListenr(new TopicCommentDialog.SendBackListener() {
						@Override
						public void sendBack(String content) {
							// Sends the typed text with the post id and this sub-reply's id, so
							// the host posts it as a reply to this sub-reply.
							context.replyToTopic(content,postId,item.getId());
						}
					});
					dialog.show();
				}
			});
			// Copies holder into a final local so the anonymous listener below can capture it.
			final ViewHolder itemHolder = holder;
			holder.praiseCount.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sends the request only while not yet praised; otherwise the tap does
					// nothing.
					if (item.getIsPraise()==0){
						HttpResponseUtils.getInstace(context, null).postJson(HttpPath.setPostPraise,
								HttpPostParams.getInstance().setTopicPraise("" + item.getId(),"2",
										preferenceUtil.getUID()), BaseData.class
								, new PostCommentResponseListener() {
									@Override
									public void requestCompleted(Object response) throws JSONException {
										// A null response is dropped without any change to the
										// row.
										if (response == null) {
											return;
										}
										BaseData data = (BaseData) response;
										if (data != null) {
											// Status 0 is success: for a count of 4, the row shows
											// 5, the item stores 5 and is marked praised, and
											// further clicks are disabled.
											if(data.getStatus() == 0){
												item.setIsPraise(1);
												itemHolder.praiseCount.setText(""+(item.getPraiseCount()+1));
												item.setPraiseCount(item.getPraiseCount()+1);
												itemHolder.praiseCount.setClickable(false);
												itemHolder.praiseCount.setCompoundDrawablesWithIntrinsicBounds(context.getResources().
																getDrawable(R.mipmap.topic_details_ok_zan),
														null, null, null);

											}else {
												// Any other status leaves the count unchanged and
												// shows the server's message.
												itemHolder.praiseCount.setClickable(true);
												Toast.makeText(context, data.getMsg(), Toast.LENGTH_SHORT)
														.show();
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

	/**
	 * Caches the child views of one inflated row, stored as its tag.
	 */
	class ViewHolder {
		private RoundedImageView head;
		private TextView childName;
		private TextView parentName;
		private TextView content;
		private TextView time;
		private TextView praiseCount;
		private TextView reply;
	}
}
