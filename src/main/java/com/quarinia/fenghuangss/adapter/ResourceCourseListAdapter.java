/*
 * Shows one row per course category, with the category name, a "more" link and the category's
 * latest courses loaded from the server. Each row is inflated once per position and kept in
 * hashMap. The first bind of a category posts a request for up to five courses, and the response
 * fills the row's second layout with one ResourseCourseSecondView per course. The category bean's
 * show flag records a finished load, so later binds reuse the filled row instead of asking again.
 * setList resets every flag and the row cache so that new data loads afresh.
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
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.bean.CourseHomeListDAO;
import com.quarinia.fenghuangss.home.course.ResourceCourseMoreActivity;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.net.HttpPostParams;
import com.quarinia.fenghuangss.net.HttpResponseUtils;
import com.quarinia.fenghuangss.net.PostCommentResponseListener;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.ResourseCourseSecondView;
import com.quarinia.fenghuangss.view.customview.MyListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ResourceCourseListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<CourseCategaryTypeInfo> list = new ArrayList<>();
    /**
     * Caches one inflated row per position and never recycles convertView, so each row keeps the
     * child views its request added; the map grows with the list and is cleared by setList.
     */
    private HashMap<Integer, Object> hashMap = new HashMap<>();
    /**
     * Supplies the home version period that is sent with each course request.
     */
    private SharePreferenceUtil preferenceUtil;

    public ResourceCourseListAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public void clear() {
        // Empties the current list in place; that is the same list last passed to setList. The
        // show flags and the cached rows are left as they are.
        list.clear();
    }

    public void setList(List<CourseCategaryTypeInfo> list) {
        this.list = list;
        // Rows are rebuilt for the new data, so each category loads its courses again.
        hashMap.clear();
        // Null entries are skipped. With its flag false, each category posts its request the next
        // time it is bound.
        for (CourseCategaryTypeInfo info : list) {
            if (info != null) {
                info.setShow(false);
            }
        }
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View v;
        // Looked up by position only; setList clears the cache so a position never reuses a row
        // built for an old item.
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

        final CourseCategaryTypeInfo bean = list.get(position);
        // The listener captures this bean and sends its code name as keyWord and its id as a
        // string typeId; for example, id 12 is sent as "12".
        viewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("keyWord", bean.getCodeName());
                intent.putExtra("typeId", bean.getId() + "");
                intent.setClass(context, ResourceCourseMoreActivity.class);
                context.startActivity(intent);
            }
        });
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.getCodeName())) {
                viewHolder.entryType.setText(bean.getCodeName());
            } else {
                viewHolder.entryType.setText("");
            }
            // Only categories without a finished load post a request. While a request is in flight
            // the flag stays false, so another bind of the same row posts a second request.
            if (!bean.isShow()){
                HashMap<String, String> map = new HashMap<>();
                // Asks for five courses for this category in the saved home version period,
                // passing "1" and the code name to the parameter builder.
                map.put("pageSize", "5");
                map.put("period", preferenceUtil.getHomeVersionPeriod());
                // Final copy of the holder for the callback to capture. The holder belongs to this
                // position's cached row, so the response fills the row for this position.
                final ResourceCourseListAdapter.ViewHolder holder = viewHolder;
                HttpResponseUtils.getInstace(context, null).postJson(HttpPath.getNewCourseList,
                        HttpPostParams.getInstance().getNewCourseList(map, "1", bean.getCodeName()),
                        CourseHomeListDAO.class,
                        new PostCommentResponseListener() {

                            @Override
                            public void requestCompleted(Object t) {
                                // A null result, or a result with null data, leaves the flag
                                // false, so the next bind for this position requests again.
                                if (t == null) {
                                    return;
                                }
                                CourseHomeListDAO dao = ((CourseHomeListDAO) t);
                                if (dao.getData() != null) {
                                    // Clearing first makes a repeated response replace the
                                    // children rather than add to them. With two requests in
                                    // flight that return five courses each, the row still ends
                                    // with five views.
                                    holder.secondLayout.removeAllViews();
                                    for (int i = 0; i < dao.getData().size(); i++) {
                                        ResourseCourseSecondView resourseSecondView = new ResourseCourseSecondView(context);
                                        resourseSecondView.setData(dao.getData().get(i));
                                        holder.secondLayout.addView(resourseSecondView);
                                    }
                                    bean.setShow(true);
                                }
                            }
                        });
            }
        }
        return v;
    }

    private class ViewHolder {
        private TextView entryType;
        private TextView moreText;
        private MyListView listView;
        private LinearLayout secondLayout;
    }
}
