/*
 * Lists the user's communities (OrgBean) and lets one be chosen as the default. Each row shows an
 * image, a default badge or a popup trigger, the name, the teacher count and the creation date.
 * Tapping a row opens CommunityDetailsActivity with the bean. Tapping the trigger shows a popup
 * above the row. Choosing its text posts setMyDefaultCommunity, and on status 0 the adapter clears
 * isDefault on every bean, sets it on the chosen one, refreshes and posts a SetDefaultEvent on
 * EventBus. The list passed to setList is shared with the caller and changed in place by that
 * update.
 */
package com.quarinia.fenghuangss.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.BaseData;
import com.quarinia.fenghuangss.bean.OrgBean;
import com.quarinia.fenghuangss.bean.SetDefaultEvent;
import com.quarinia.fenghuangss.home.mycommunity.CommunityDetailsActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的社区
 *
 */
public class MyCommunityAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	/**
	 * Kept as an Activity because it is both the context for the PopupWindow and the starter of
	 * the detail activity.
	 */
	private Activity mContext;
	private List<OrgBean> list;
	private SharePreferenceUtil preferenceUtil;
	public MyCommunityAdapter(Activity context ){
		super();
		this.mContext=context;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferenceUtil=SharePreferenceUtil.getInstance(context);
		
	}

	
	/**
	 * Keeps the caller's list by reference. getCount treats null as empty, but getItem and getView
	 * need a list to be set.
	 */
	public void setList(List<OrgBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		return list!=null?list.size():0;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.my_comm_list_item, parent, false);
			viewHolder.rootLayout =(RelativeLayout) convertView.findViewById(R.id.mycomm_item_root);
			viewHolder.img = (RoundedImageView) convertView
					.findViewById(R.id.mycomm_item_head);
			viewHolder.defaultText = (TextView) convertView
					.findViewById(R.id.myComm_item_default);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.myComm_item_name);
			viewHolder.people = (TextView) convertView
					.findViewById(R.id.myComm_item_people_count);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.myComm_item_date);
			viewHolder.dialogFlag= (TextView) convertView
					.findViewById(R.id.myComm_item_dialog_flag);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final OrgBean item=list.get(position);
		if (!StringUtils.isEmpty(item.getImgUrl())) {
			ImageLoader.getInstance().displayImage(HttpPath.PicPath+item.getImgUrl(), viewHolder.img,ImageLoadOptions
					.getOptions(R.mipmap.default_comm_head));
		}
		// The default row shows the badge and hides the popup trigger, so only rows that are not
		// the default can be made default. Any flag other than 1 is stored back as 0.
		if (item.getIsDefault()==1) {
			viewHolder.defaultText.setVisibility(View.VISIBLE);
			viewHolder.dialogFlag.setVisibility(View.GONE);
			item.setIsDefault(1);
		}else {
			viewHolder.defaultText.setVisibility(View.GONE);
			viewHolder.dialogFlag.setVisibility(View.VISIBLE);
			item.setIsDefault(0);
		}
		if (!StringUtils.isEmpty(item.getName())) {
			viewHolder.title.setText(item.getName());
		}
		// For example, a userNum of 12 gives "12位老师".
		viewHolder.people.setText(item.getUserNum()+"位老师");
		if (!StringUtils.isEmpty(item.getCtime())) {
			// Keeps the text before the first space. A ctime of the form "<date> <time>" therefore
			// shows just the date, followed by "创建".
			String date=item.getCtime().split(" ")[0];
			viewHolder.date.setText(date+"创建");
		}
		final ViewHolder finalholder=viewHolder;
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// The whole bean goes into the intent, so OrgBean must be Serializable or
				// Parcelable for putExtra to accept it.
				intent.putExtra("OrgBean", item);
				intent.setClass(mContext, CommunityDetailsActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
				
			}
		});
		viewHolder.dialogFlag.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap from defaultcomm_layout. Its text view both
				// triggers the request and sets the offset used below.
				View pcview = View.inflate(mContext, R.layout.defaultcomm_layout, null);
				final TextView title = (TextView) pcview.findViewById(R.id.default_comm_text1);
		        PopupWindow popupWindow = new PopupWindow(mContext);
		        	popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		            // A non-null background, together with focusable and outside-touchable, lets a
		            // tap outside the popup or the back key dismiss it.
		            popupWindow.setBackgroundDrawable(new BitmapDrawable());
		            popupWindow.setFocusable(true);
		            popupWindow.setOutsideTouchable(true);
		            popupWindow.setContentView(pcview);
		            try{
		            	// The content is measured before showing so that title.getMeasuredHeight
		            	// is known for the offset. If measuring throws, the error is only printed
		            	// and the height stays 0.
		            	pcview.measure(makeDropDownMeasureSpec(popupWindow.getWidth()),
			                    makeDropDownMeasureSpec(popupWindow.getHeight()));
		            }catch (Exception e) {
						e.printStackTrace();
					}
                  
                    
                    final PopupWindow pw = popupWindow;
                    if (title!=null) {
                    	title.setOnClickListener(new View.OnClickListener() {
    						
    						@Override
    						public void onClick(View v) {
    							//设置为默认社区
    							 if (pw.isShowing()) {
    			                        // The popup is closed first, so it goes away whether or
    			                        // not the request succeeds.
    			                        pw.dismiss();
    			                    }
    							// setMyDefaultCommunity receives this community's id and the
    							// current user's UID.
    							HttpResponseUtils.getInstace(mContext, null).postJson(HttpPath.setMyDefaultCommunity, HttpPostParams.getInstance().setMyDefaultCommunity(""+item.getId(),preferenceUtil.getUID()),BaseData.class,new PostCommentResponseListener() {
    								
    								@Override
    								public void requestCompleted(Object response) {
    									if (response==null) {
    										return ;
    									}
    									BaseData dataBen=(BaseData) response;
    									if (dataBen!=null&&dataBen.getStatus()==0) {
    										// Every bean is cleared first, so exactly one
    										// community is left marked as default after the
    										// refresh.
    										for (int i = 0; i < list.size(); i++) {
												OrgBean bean=list.get(i);
												bean.setIsDefault(0);
    										}
    										item.setIsDefault(1);
    										MyCommunityAdapter.this.notifyDataSetChanged();
    										// Lets EventBus subscribers elsewhere react to the new
    										// default.
    										EventBus.getDefault().post(new SetDefaultEvent(true));
    										
    									}
    									
    								}
    							});
    						}
    					});
					}
                   
                    // Posted to the row's view, so showing runs later on the UI thread, after the
                    // current click handling.
                    finalholder.rootLayout.post(new Runnable() {
                        @Override
                        public void run() {
                        	// Lifts the drop-down by the row height plus the title height. For
                        	// example, a 120 px row and a 60 px title give -180, which puts the
                        	// popup's top 60 px above the row's top.
                        	int offsetY = -(finalholder.rootLayout.getHeight() + title.getMeasuredHeight());
                        	PopupWindowCompat.showAsDropDown(pw, finalholder.rootLayout, 0, offsetY, Gravity.TOP);
                        }
                    });
				
			}
		});
		
		return convertView;
	}
	/**
	 * Turns a PopupWindow width or height into a measure spec. WRAP_CONTENT (-2) becomes
	 * UNSPECIFIED. Anything else becomes EXACTLY with getSize of that value, so MATCH_PARENT (-1)
	 * keeps its low 30 bits, 0x3FFFFFFF, and is measured as exactly that size.
	 */
	private static int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
      return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

	/**
	 * Child views of one community row, looked up once when the row is inflated and stored in its
	 * tag.
	 */
	private class ViewHolder {
		private RelativeLayout rootLayout;//布局
		private RoundedImageView img;//头像
		private TextView defaultText;//默认社区
		private TextView title;//标题
		private TextView people;//老师人数
		private TextView date;//创建时间
		private TextView dialogFlag;//弹出标志
		
	}
}
