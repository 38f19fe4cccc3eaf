/*
 * Lists entry search results in a ListView and opens an entry's detail screen on tap. Rows are
 * reused through a ViewHolder kept as the view's tag. Each title is drawn with a leading type
 * icon: the text gets a placeholder prefix, and a CenterImageSpan over that prefix shows an icon
 * picked by the item's type name. Author and book name are shown with trailing commas, followed by
 * the publisher's code name, and each is cleared when missing. A tap starts WisdomDetailsActivity
 * with the item id, only when IsLoginUtil.login returns true.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SearchEntryListAdapter extends BaseAdapter {

	private List<WisdomListDataBean.DataBean> list = new ArrayList<WisdomListDataBean.DataBean>();
	private Context context;
	private LayoutInflater inflater;
	
	public SearchEntryListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	/**
	 * Keeps the caller's list object, so clear() later empties that same list.
	 */
	public void setList(List<WisdomListDataBean.DataBean> list){
		this.list = list;
		notifyDataSetChanged();
	}
	
	public void clear(){
		// Guards against a null list that setList may have stored.
		if(list != null){
			list.clear();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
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
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.entry_screen_item_layout, parent, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.entry_screen_item_title);
			holder.authorText = (TextView) convertView.findViewById(R.id.entry_screen_item_author);
			holder.courceText = (TextView) convertView.findViewById(R.id.entry_screen_item_source);
			holder.pressText = (TextView) convertView.findViewById(R.id.entry_screen_item_press);
			holder.centerLayout = (LinearLayout) convertView.findViewById(R.id.entry_screen_item_center);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		final WisdomListDataBean.DataBean bean = list.get(position);
		if(bean != null){
			// With an empty title the title view keeps whatever a reused row last showed.
			if(!StringUtils.isEmpty(bean.getTitle())) {

				// Stays null when the type name matches none of the three names checked below.
				Bitmap bitmap = null;
				SpannableString sb = new SpannableString("类型 "+bean.getTitle()); // the first two characters are covered by the type icon

				// ItemTypeEnum.getName turns the numeric item type into a name, and that name
				// selects one of three icons.
				if("条目".equals(ItemTypeEnum.getName(bean.getItemType()))){
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.entry_text_icon);
				}else if("视频".equals(ItemTypeEnum.getName(bean.getItemType()))){
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.entry_video_icon);
				}else if("课件".equals(ItemTypeEnum.getName(bean.getItemType()))){
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.entry_cource_icon);
				}

				CenterImageSpan ims = new CenterImageSpan(context,bitmap,CenterImageSpan.ALIGN_FONTCENTER);
				// The span covers indexes 0 and 1 (end exclusive), which are the two placeholder
				// characters of the three-character prefix. The trailing space stays visible as a
				// gap between the icon and the title.
				sb.setSpan(ims, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.titleText.setText(sb);
			}
			if(!StringUtils.isEmpty(bean.getAuthor())){
				// The commas join the three fields: author "A", book "B" and publisher "P" display
				// as "A," "B," "P".
				holder.authorText.setText(bean.getAuthor()+",");
			}else{
				holder.authorText.setText("");
			}
			if(!StringUtils.isEmpty(bean.getBookName())){
				holder.courceText.setText(bean.getBookName()+",");
			}else{
				holder.courceText.setText("");
			}
			// Both a null publisher object and an empty code name clear the text, so reused rows
			// never keep an old publisher.
			if(bean.getPublishHouse() != null){
				if(!StringUtils.isEmpty(bean.getPublishHouse().getCodeName())){
					holder.pressText.setText(bean.getPublishHouse().getCodeName());
				}else{
					holder.pressText.setText("");
				}
			}else{
				holder.pressText.setText("");
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(IsLoginUtil.login(context)) {
					Intent intent = new Intent();
					// The id is passed as a String under the key "itemId".
					intent.putExtra("itemId", bean.getId() + "");
					intent.setClass(context, WisdomDetailsActivity.class);
					context.startActivity(intent);
				}
			}
		});
		return convertView;
	}
	
	private class ViewHolder{
		private TextView titleText;
		private TextView authorText;
		private TextView courceText;
		private TextView pressText;
		private LinearLayout centerLayout;
	}

}
