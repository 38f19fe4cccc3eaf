/*
 * Backs the GridView of options inside one drawer filter category. A click resets every cell to
 * the unselected style, then uses the last clicked code and a click counter to decide whether this
 * click selects or clears the option. It saves the code to SharePreferenceUtil and passes the
 * option's paramKey, with its id or with an empty value when cleared, to
 * CourseNewListActivity.setCourseParameter. The code and count fields belong to one adapter
 * instance, so they last only while CourseDrawerListAdapter keeps this adapter on its row.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.home.course.CourseNewListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 慧教学分类筛选adapter
 */
public class CourseDrawerListGridAdapter extends BaseAdapter {
    private CourseNewListActivity mContext;
    private LayoutInflater inflater;
    private List<ScreenTypeBean.DataBean.SysTypesBean> list;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Code of the option clicked last in this grid, null until the first click.
     */
    private String code;
    /**
     * Number of clicks in a row on the same option: an odd count means selected, an even count
     * means cleared.
     */
    private int count=1;

    public CourseDrawerListGridAdapter(CourseNewListActivity context) {
        this.mContext = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public void setList(List<ScreenTypeBean.DataBean.SysTypesBean> list) {
        // A null list is ignored and the previous options stay.
        if (list!= null) {
            this.list = list;
            notifyDataSetChanged();
        }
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            final View convertView1 = inflater.inflate(R.layout.wisdom_drawer_gridview_item_layout, parent, false);
            holder.textView = (TextView) convertView1.findViewById(R.id.drawer_grid_title);
            convertView1.setTag(holder);
            convertView = convertView1;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (list!=null && !StringUtils.isEmpty(list.get(position).getCodeName())) {
            holder.textView.setText(list.get(position).getCodeName());
        }

        final View finalView = convertView;
        // The listener is replaced on each bind, so it always captures the current position and
        // holder.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 先把所有条件恢复为未选中样式
                for (int i = 0; i < list.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                    TextView textView = (TextView) linearLayout.getChildAt(0);
                    textView.setBackgroundResource(R.mipmap.grid_screen_nor);
                    textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                }
                // 同一条件重复点击时在选中与取消之间切换
                if (StringUtils.isEmpty(code)) {
                    // The first click in this grid always selects.
                    finalView.setTag(R.id.tag, "1");
                } else {
                    // Example: three clicks in a row on one option move count from 1 to 2 to 3, so
                    // the second click clears it and the third selects it again.
                    if (code.equals(list.get(position).getCode())) {
                        count++;
                        if (isOdd(count)) {
                            finalView.setTag(R.id.tag, "1");
                        } else {
                            finalView.setTag(R.id.tag, "0");
                        }
                    } else {
                        // Switching to another option selects it and restarts the counter, so one
                        // more click on that option brings count to 2 and clears it.
                        finalView.setTag(R.id.tag, "1");
                        count = 1;
                    }
                }
                code = list.get(position).getCode();
                // Saving the code makes CourseDrawerListAdapter keep each row's grid adapter on
                // later getView calls for the same category.
                preferenceUtil.setScreenSelect(code);
                // Every branch above sets the tag to "1" or "0" just before this check.
                if (StringUtils.isEmpty(finalView.getTag(R.id.tag).toString())) {
                } else {
                    if (finalView.getTag(R.id.tag).toString().equals("1")) {
                        holder.textView.setBackgroundResource(R.mipmap.grid_screen_ok);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                        finalView.setTag(R.id.tag, "0");
                        // Sends the id as a string, e.g. id 7 becomes "7".
                        mContext.setCourseParameter(list.get(position).getParamKey(), list.get(position).getId() + "");
                    } else {
                        holder.textView.setBackgroundResource(R.mipmap.grid_screen_nor);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                        finalView.setTag(R.id.tag, "1");
                        // An empty value clears this filter key.
                        mContext.setCourseParameter(list.get(position).getParamKey(), "");
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * For counts of 1 or more, a remainder of 1 means odd.
     */
    private boolean isOdd(int number) {
        return (number % 2 == 1);
    }

    private class ViewHolder {
        TextView textView;
    }
}
