/*
 * Renders NoticeInfo items as list rows, each showing the item's title and an icon loaded by
 * Universal Image Loader from HttpPath.PicPath joined with the item's image name. After
 * setIsHideFooter(true), the split line under the last row is hidden and shown on every other row.
 */
package com.quarinia.fenghuangss.home.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.BaseListAdapter;
import com.quarinia.fenghuangss.bean.NoticeInfo;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.ViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeFragmentAdapter extends BaseListAdapter<NoticeInfo> {

	private NoticeInfo notice;
	/**
	 * While false, bindView never changes split-line visibility, so it stays as the layout or an
	 * earlier binding left it.
	 */
	private boolean isHideFooter = false;

	public void setIsHideFooter(boolean is) {
		isHideFooter = is;
	}

	public HomeFragmentAdapter(Context context, List<NoticeInfo> list) {
		super(context, list);
	}

	@Override
	public View bindView(int position, View convertView, ViewGroup parent) {
		// Only a null convertView is inflated; recycled rows are reused and ViewHolder.get finds
		// their children.
		if (null == convertView) {
			convertView = mInflater.inflate(
					R.layout.electricize_everyday_list_item, null);
		}

		ImageView icon = (ImageView) ViewHolder.get(convertView,
				R.id.iv_icon_home);
		TextView title = (TextView) ViewHolder.get(convertView,
				R.id.tv_notice_title);
		View splitLine = ViewHolder.get(convertView,
				R.id.iv_split_home1);
		
		if (isHideFooter) {
			// Both branches are needed because a recycled last row would otherwise keep GONE at a
			// new position; with 5 items only position 4 hides the line.
			if (position == getCount() - 1) {
				splitLine.setVisibility(View.GONE);
			} else {
				splitLine.setVisibility(View.VISIBLE);
			}
		}

		// This field is overwritten on every call and only holds the item being bound.
		notice = list.get(position);

		// The URL is plain concatenation, e.g. PicPath + "a.png"; the default head drawable is
		// passed through the load options.
		ImageLoader.getInstance().displayImage(HttpPath.PicPath + notice.getImage(), icon,
				ImageLoadOptions.getOptions(R.drawable.courese_default_head));
		
		title.setText(notice.getTitle());

		return convertView;
	}
}
