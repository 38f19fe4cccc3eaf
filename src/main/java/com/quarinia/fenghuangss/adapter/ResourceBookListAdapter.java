/*
 * Shows one row per book category, each with its name, a "more" link and books fetched for that
 * category with a page size of 5. Rows are not recycled; each position's view is built once and
 * kept in hashMap. Each bean's show flag records whether its books have loaded, and getView
 * requests books for any row whose flag is still false. The callback fills the row's book
 * container only if that row is still the cached one for its position. The "more" link opens a
 * screen with the category name and id.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.HomeEBookListDao;
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.home.bookstore.ResourceBookMoreActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ResourceBookSecondView;
import com.quarinia.fenghuangss.view.customview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class ResourceBookListAdapter extends BaseAdapter {
	private List<WisdomBigTypeDao.DataBean> list = new ArrayList<>();
	private Context context;
	private LayoutInflater inflater;
	private SharePreferenceUtil preferenceUtil;
	/**
	 * Row views are cached per position and never recycled, so each row keeps its loaded books;
	 * the cache is cleared when setList replaces the list.
	 */
	private HashMap<Integer, Object> hashMap = new HashMap<>();

	public ResourceBookListAdapter(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		preferenceUtil = SharePreferenceUtil.getInstance(context);
	}

	/**
	 * Resets every bean's show flag so each row of the new list fetches its books again, and drops
	 * the cached rows built for the old list.
	 */
	public void setList(List<WisdomBigTypeDao.DataBean> list) {
		this.list = list;
		hashMap.clear();
		if (list != null) {
			for (WisdomBigTypeDao.DataBean item : list) {
				if (item != null)
					item.setShow(false);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size() > 0 ? list.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int i, View view, ViewGroup viewGroup) {
		final ViewHolder holder;
		// The convertView passed in is ignored; the row for a position comes only from hashMap.
		// For example, position 3 is inflated on its first bind, and the same view is returned on
		// every later bind until setList.
		if (hashMap.get(i) == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.resource_entry_list_item_layout, viewGroup, false);
			holder.entryType = (TextView) view.findViewById(R.id.resource_list_item_type);
			holder.moreText = (TextView) view.findViewById(R.id.resource_list_item_more);
			holder.listView = (MyListView) view.findViewById(R.id.resource_list_item_listview);
			holder.secondParent = (LinearLayout) view.findViewById(R.id.resource_list_item_second);
			// Keyed by position; setList clears the cache so rows are rebuilt for the new items.
			hashMap.put(i, view);
			view.setTag(holder);
		} else {
			view = (View) hashMap.get(i);
			holder = (ViewHolder) view.getTag();
		}
		final WisdomBigTypeDao.DataBean bean = list.get(i);
		if (bean != null) {
			if (!StringUtils.isEmpty(bean.getCodeName()))
				holder.entryType.setText(bean.getCodeName());
			// While the flag is false, every bind of this row sends another request.
			if (!bean.isShow()) {
				HashMap<String, String> map = new HashMap<>();
				map.put("pageSize", "5");
				// No progress dialog is handed to the request helper for these per-row loads.
				HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getBookStoreList,
						HttpPostParams.getInstance().getBookList(map, StringUtils.isEmpty(bean.getCodeName()) ? ""
										: bean.getCodeName(), "1",
								preferenceUtil.getHomeVersionPeriod()), HomeEBookListDao.class,
						new PostCommentResponseListener() {
							@Override
							public void requestCompleted(Object response) throws JSONException {
								if (response == null)
									return;
								// Drops the reply when setList has since cleared the cache or the
								// position now maps to another row, so books never land in a row
								// of a newer list.
								if (hashMap.get(i) == null || ((View) hashMap.get(i)).getTag() != holder)
									return;
								HomeEBookListDao dao = (HomeEBookListDao) response;
								if (dao.getData() != null) {
									// Old book views are removed before new ones are added, so a
									// repeated reply never doubles the books shown.
									holder.secondParent.removeAllViews();
									if (dao.getData().size() > 0) {
										for (int i = 0; i < dao.getData().size(); i++) {
											ResourceBookSecondView resourceBookSecondView = new ResourceBookSecondView(context);
											resourceBookSecondView.setData(dao.getData().get(i));
											holder.secondParent.addView(resourceBookSecondView);
										}
										// The flag is set only after at least one book was added,
										// so an empty result is requested again on the next bind.
										bean.setShow(true);
									}
								}
							}
						});
			}
			// Set on every bind so the link uses the current bean; the id is sent as text.
			holder.moreText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, ResourceBookMoreActivity.class);
					intent.putExtra("keyWord", bean.getCodeName());
					intent.putExtra("typeId", bean.getId() + "");
					context.startActivity(intent);
				}
			});
		}
		return view;
	}

	class ViewHolder {
		private TextView entryType;
		private TextView moreText;
		private LinearLayout secondParent;
		private MyListView listView;
	}

}
