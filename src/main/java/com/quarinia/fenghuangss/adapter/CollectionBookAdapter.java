/*
 * Lists the user's collected books. Each row shows the cover, title, author, sale price with the
 * struck-through regular price and the sales count, plus a right-hand area sized to the width
 * given at construction. Tapping that area reports the row position to the listener set by
 * setOnRightItemClickListener. The listener is looked up at tap time, so it can be set before or
 * after rows are bound. setList and getList pass the same list object in and out, and clearList
 * empties it in place.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.myinterface.OnDeleteClickListener;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CollectionBookAdapter extends BaseAdapter {

	private Context context;
	private List<HomeEBookListDao.DataBean> list ;
	/**
	 * Width in pixels given to every row's right area; its height matches the row.
	 */
	private int mRightWidth = 0;
	private OnDeleteClickListener mListener = null;

	public CollectionBookAdapter(Context context, int rightWidth) {
		this.context = context;
		this.mRightWidth = rightWidth;
		list = new ArrayList<>();
	}

	public void setList(List<HomeEBookListDao.DataBean> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public List<HomeEBookListDao.DataBean> getList() {
		return  this.list;
	}

	@Override
	public int getCount() { return list == null ? 0 : list.size(); }

	@Override
	public Object getItem(int i) { return list.get(i); }

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Unlike getCount, this needs a non-null list, and it also empties the list object the caller
	 * passed to setList.
	 */
	public void clearList(){
		list.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder holder;
		View view;
		if (convertView==null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.my_resource_book_item_layout1, viewGroup, false);
			holder.imageView = (ImageView) view.findViewById(R.id.my_resourse_book_img);
			holder.title = (TextView) view.findViewById(R.id.my_resourse_book_title);
			holder.author = (TextView) view.findViewById(R.id.my_resourse_book_author);
			holder.price = (TextView) view.findViewById(R.id.dmy_resourse_book_price);
			holder.discountPrice = (TextView) view.findViewById(R.id.item_discount_price);
			holder.count = (TextView) view.findViewById(R.id.my_resourse_book_volume);
			holder.right = (RelativeLayout) view.findViewById(R.id.item_right);
			view.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}

		HomeEBookListDao.DataBean bean = list.get(i);
		if (bean != null) {

			// Empty cover paths skip the loader and show the blank-book icon directly.
			if (!StringUtils.isEmpty(bean.getCoverPhoto())){
				ImageLoader.getInstance().displayImage(HttpPath.PicPath+bean.getCoverPhoto(), holder.imageView, ImageLoadOptions.getOptions(R.mipmap.default_blank_book_icon));
			}else{
				holder.imageView.setImageResource(R.mipmap.default_blank_book_icon);
			}
			if (!StringUtils.isEmpty(bean.getBookName())){
				holder.title.setText(bean.getBookName());
			}
			if (!StringUtils.isEmpty(bean.getAuthor())){
				holder.author.setText(bean.getAuthor());
			}else{
				holder.author.setText("");
			}
			// The price view shows the discount price and the discountPrice view shows the regular
			// price, struck through.
			holder.price.setText("¥ " + doubleToString(bean.getDiscountPrice()));
			holder.discountPrice.setText("" + doubleToString(bean.getPrice()));
			holder.discountPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.count.setText("销量:" + bean.getBuyCount());
			holder.right.setVisibility(View.VISIBLE);
			// The width is applied through LinearLayout params, which expects the right area to
			// sit inside a LinearLayout in the row layout.
			LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(mRightWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			holder.right.setLayoutParams(lp2);
			// Set on each bind so it reports this row's current position i to whichever listener
			// is registered when the area is tapped.
			holder.right.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null)
						mListener.onRightItemClick(v, i);
				}
			});
		}
		return view;
	}

	public void setOnRightItemClickListener(OnDeleteClickListener l) {
		mListener = l;
	}

	/**
	 * Always two decimals, so 9.9 gives "9.90".
	 */
	private String doubleToString(double s){
		DecimalFormat format = new DecimalFormat("0.00");
		return format.format(s);
	}

	class ViewHolder  {
		ImageView imageView,add;
		TextView title, author, price;
		private TextView count, discountPrice;
		private RelativeLayout right;
	}
}
