/*
 * Shows one row per WisdomBigTypeDao.DataBean entry, with its code name, a "more" link and up to
 * five items fetched for that entry. Rows are inflated once per position and cached in hashMap. An
 * entry posts a request only when its code name is non-empty and its show flag is false. The
 * response fills the row's second layout with one ResourceBaseSecondView per item and then sets
 * the flag. The "more" link opens ResourceEntryMoreActivity for the entry.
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
import com.quarinia.fenghuangss.bean.WisdomBigTypeDao;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.home.wisdom.ResourceEntryMoreActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ResourceBaseSecondView;
import com.quarinia.fenghuangss.view.customview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceEntryAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Replaced as a whole by setTypeList. It must not be null, since getCount and getView read it
     * directly.
     */
    private List<WisdomBigTypeDao.DataBean> typeList = new ArrayList<>();
    /**
     * Row cache keyed by position. Nothing in this class removes entries, so after setTypeList a
     * position still returns the row it first inflated. When the new entry loads, the fetch
     * callback replaces that row's children.
     */
    private HashMap<Integer, Object> hashMap = new HashMap<>();
    private ChildItemHeightListener heightListener;
    private SharePreferenceUtil preferenceUtil;

    public ResourceEntryAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public void setChildItemHeightListener(ChildItemHeightListener listener) {
        heightListener = listener;
    }

    public void setTypeList(List<WisdomBigTypeDao.DataBean> typeList) {
        this.typeList = typeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return typeList.size() > 0 ? typeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return typeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        View v;
        // With no cached row for this position, the layout is inflated, its views are looked up
        // and the row is cached. convertView is never used, so each row keeps the children its
        // request added.
        if (hashMap.get(position) == null) {
            viewHolder = new ViewHolder();
            v = inflater.inflate(R.layout.resource_entry_list_item_layout, parent, false);
            viewHolder.entryType = (TextView) v.findViewById(R.id.resource_list_item_type);
            viewHolder.moreText = (TextView) v.findViewById(R.id.resource_list_item_more);
            viewHolder.listView = (MyListView) v.findViewById(R.id.resource_list_item_listview);
            viewHolder.secondLayout = (LinearLayout) v.findViewById(R.id.resource_list_item_second);
            hashMap.put(position, v);
            v.setTag(viewHolder);
        } else {
            v = (View) hashMap.get(position);
            viewHolder = (ViewHolder) v.getTag();
        }

        final WisdomBigTypeDao.DataBean dataBean = typeList.get(position);
        // Sends the code name under "name" and the id under "id" in its own type, unlike the
        // course adapters, which send the id as a string.
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("name", dataBean.getCodeName());
                intent.putExtra("id", dataBean.getId());
                intent.setClass(context, ResourceEntryMoreActivity.class);
                context.startActivity(intent);
            }
        });
        if (dataBean != null) {
            // An empty code name skips both setting the label and posting the request.
            if (!StringUtils.isEmpty(dataBean.getCodeName())) {
                viewHolder.entryType.setText(dataBean.getCodeName());

                if (!dataBean.isShow()) {
                    HashMap<String, String> map = new HashMap<>();
                    // Requests five items for this entry, passing "1", the code name, the saved
                    // home version period and three empty strings to the parameter builder.
                    map.put("pageSize", "5");
                    final ResourceEntryAdapter.ViewHolder holder = viewHolder;
                    HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getWisdomItemList,
                            HttpPostParams.getInstance().getWisdomItemList(map, "1", "", "", dataBean.getCodeName(), "", preferenceUtil.getHomeVersionPeriod()),
                            WisdomListDataBean.class,
                            new PostCommentResponseListener() {

                                @Override
                                public void requestCompleted(Object t) {
                                    // A null result, or a result with null data, leaves the flag
                                    // false, so the request is repeated on the next bind.
                                    if (t == null) {
                                        return;
                                    }
                                    WisdomListDataBean bean = ((WisdomListDataBean) t);
                                    if (bean.getData() != null) {
                                        // Clearing first lets a later response replace the
                                        // children instead of appending to them. This matters when
                                        // several binds each posted a request before the first one
                                        // returned.
                                        holder.secondLayout.removeAllViews();
                                        for (int i = 0; i < bean.getData().size(); i++) {
                                            ResourceBaseSecondView resourseSecondView = new ResourceBaseSecondView(context);
                                            // Each child gets its item, the item count and its own
                                            // index; for three items the calls pass (item, 3, 0),
                                            // (item, 3, 1) and (item, 3, 2).
                                            resourseSecondView.setDatas(bean.getData().get(i), bean.getData().size(), i);
                                            holder.secondLayout.addView(resourseSecondView);
                                        }
                                        dataBean.setShow(true);
                                    }
                                }
                            });
                }
            }
        }
        return v;
    }

    class ViewHolder {
        private TextView entryType;
        private TextView moreText;
        private MyListView listView;
        private LinearLayout secondLayout;
    }

    /**
     * Receives a height as an int; an instance is registered through setChildItemHeightListener.
     */
    public interface ChildItemHeightListener {
        void getItemHeight(int height);
    }
}
