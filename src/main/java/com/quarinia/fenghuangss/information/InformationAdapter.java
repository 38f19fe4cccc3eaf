/*
 * Backs a list of news rows from a replaceable list of InformationInfoDAO. Each row shows the
 * item's title, the date part of its time and its image, plus a right-hand area of configurable
 * width. A tap on that area goes to an OnDeleteClickListener with the row position, when one is
 * set.
 */
package com.quarinia.fenghuangss.information;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.InformationInfoDAO;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InformationAdapter extends BaseAdapter {
	private Context context;
	private List<InformationInfoDAO> list;
	
	/**
	 * Width in pixels of the right-hand area of every row. FHInformationFragment passes 0, which
	 * gives that area zero width.
	 */
	private int mRightWidth = 0;
	private OnDeleteClickListener mListener = null;
	
	public InformationAdapter(Context context,int rightWidth) {
		this.context = context;
		this.mRightWidth = rightWidth;
		list=new ArrayList<InformationInfoDAO>();
	}
	
	/**
	 * Keeps the caller's list itself, so later changes to it show after the next
	 * notifyDataSetChanged. A null list gives zero rows through getCount.
	 */
	public void setList(List<InformationInfoDAO> list){
		this.list=list;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return list!=null?list.size():0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are, and ViewHolder.get finds each child view inside
		// the row.
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_information, null,false);
		}  
		ImageView iv_pic=ViewHolder.get(convertView, R.id.iv_pic);
		TextView tv_title=ViewHolder.get(convertView, R.id.tv_title);
		TextView tv_time=ViewHolder.get(convertView, R.id.tv_time);
		InformationInfoDAO entity=list.get(position);
		tv_title.setText(entity.getTitle());
		// Only the first ten characters of the time are shown. A time shorter than ten characters
		// makes substring throw StringIndexOutOfBoundsException, and a null time throws
		// NullPointerException.
		tv_time.setText(entity.getTime().substring(0, 10));
		String url=HttpPath.PicPath+entity.getImage();
		ImageLoader.getInstance().displayImage(url, iv_pic,ImageLoadOptions.getOptions(R.drawable.image_default_head));
		RelativeLayout item_right=(RelativeLayout)ViewHolder.get(convertView,R.id.item_right);
		// The width is applied again on every bind, so recycled rows keep the configured size.
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		item_right.setLayoutParams(param);
		item_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener a tap does nothing. position is the adapter index, with no
				// header offset added.
				if (mListener != null) {
					mListener.onRightItemClick(v, position);
				}
			}
		});
		return convertView;
	}
   /**
    * 设置右侧菜单点击监听
    */
	public void setOnRightItemClickListener(OnDeleteClickListener mListener) {
		this.mListener = mListener;
	}

}
