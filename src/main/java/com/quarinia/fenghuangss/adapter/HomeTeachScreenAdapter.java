/*
 * Shows course filter options from a CourseCategaryTypeInfo list as text cells, and lets the user
 * select or deselect one as the current filter. A cell is drawn highlighted when its id, as a
 * string, equals any of the grade, subject, version or term ids given to the constructor, and
 * drawing it records its name in code. A click first resets the look of each child of the parent
 * view. It then uses code and count to decide whether the click selects or deselects. It reports
 * the result to the HomeTeachResScreenView through getParameters, sending empty id and name on
 * deselect.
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
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.HomeTeachResScreenView;

import java.util.ArrayList;
import java.util.List;

public class HomeTeachScreenAdapter extends BaseAdapter {

    private List<CourseCategaryTypeInfo> list;
    private Context mContext;
    private HomeTeachResScreenView teachResScreenView;

    /**
     * Name of the last highlighted or clicked item, shared by every row's click listener; empty
     * until getView draws a matching item or a click happens.
     */
    private String code;
    /**
     * Counts repeated clicks on the same name, starting at 1; an odd value after incrementing
     * means select, an even value means deselect.
     */
    private int count = 1;
    private int type = -1;
    private String gradeId = "";//年级id
    private String subjectId = "";//科目id
    private String versionId = "";//版本id
    private String termId = "";//学期id

    /**
     * Used when there is no version or term to preselect; those two ids keep their field defaults.
     */
    public HomeTeachScreenAdapter(Context context, HomeTeachResScreenView teachResScreenView, String gradeId, String subjectId) {
        list = new ArrayList<>();
        code = "";
        this.mContext = context;
        this.teachResScreenView = teachResScreenView;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
    }

    public HomeTeachScreenAdapter(Context context, HomeTeachResScreenView teachResScreenView,
                                  String gradeId, String subjectId, String versionId, String termId) {
        list = new ArrayList<>();
        code = "";
        this.mContext = context;
        this.teachResScreenView = teachResScreenView;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.versionId = versionId;
        this.termId = termId;
    }

    /**
     * Stores the caller's list itself, so clear() later empties that same list object for the
     * caller too.
     */
    public void setList(List<CourseCategaryTypeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns the list size; the zero branch only gives the same value for an empty list.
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
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final mViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new mViewHolder();
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_teach_res_screen_item_title, parent, false);
            holder.textView = (TextView) view.findViewById(R.id.teach_res_item_title_text);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (mViewHolder) view.getTag();
        }

        // With an empty name the text is left unset, so a recycled cell keeps the text of the row
        // it showed before.
        if (!StringUtils.isEmpty(list.get(position).getCodeName())) {
            holder.textView.setText(list.get(position).getCodeName());
        }

        //高亮显示当前选中项
        if (("" + list.get(position).getId()).equals(gradeId) ||
                ("" + list.get(position).getId()).equals(subjectId) ||
                ("" + list.get(position).getId()).equals(versionId) ||
                ("" + list.get(position).getId()).equals(termId)) {
            // Because code is set while drawing, the first click on a preselected item is treated
            // as a repeat click on the same name and deselects it.
            code = list.get(position).getCodeName();
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_ok));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
        } else {
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_no));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
        }

        // A new listener is set on every bind, so a recycled view always acts on its current
        // position and holder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < list.size(); i++) {
                    // This requires each row root to be a LinearLayout with the title TextView as
                    // its first child, and the parent to hold a child for each list index.
                    TextView textView = (TextView) ((LinearLayout) parent.getChildAt(i)).getChildAt(0);
                    textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_no));
                    textView.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                }
                // Example: with code empty, the tag becomes "1" (select). Clicking the same name
                // again raises count from 1 to 2, which is even, so the tag is "0" (deselect). A
                // third click makes count 3, which is odd, so it selects again. A different name
                // sets "1" and resets count to 1.
                if (StringUtils.isEmpty(code)) {
                    //code 为空，第一次点击
                    holder.textView.setTag(R.id.tag, "1");
                } else {
                    //相同
                    if (code.equals(list.get(position).getCodeName())) {
                        count = count + 1;
                        if (isOdd(count)) {
                            //如果count是奇数,第一次点击
                            holder.textView.setTag(R.id.tag, "1");
                        } else {
                            //如果是偶数,第二次点击
                            holder.textView.setTag(R.id.tag, "0");
                        }
                    } else {
                        //不相同,第一次点击
                        holder.textView.setTag(R.id.tag, "1");
                        count = 1;
                    }
                }
                // Updated only after the decision, so the next click is compared with this one.
                code = list.get(position).getCodeName();

                //获取标识符
                if (!StringUtils.isEmpty(holder.textView.getTag(R.id.tag).toString())) {
                    // The item's parameter key tells the screen view which filter this value
                    // belongs to.
                    String key = list.get(position).getParamKey();
                    //选中-----第一次点击
                    if (holder.textView.getTag(R.id.tag).toString().equals("1")) {
                        holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_ok));
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                        holder.textView.setTag(R.id.tag, "0");
                        // Sends the key, the id turned into a string, and the display name.
                        teachResScreenView.getParameters(key, list.get(position).getId() + "",
                                list.get(position).getCodeName());
                    } else {//未选中----第二次点击
                        holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.home_teach_screen_bg_no));
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.base_color_text_9));
                        holder.textView.setTag(R.id.tag, "1");
                        // On deselect, the same key is sent with empty id and name.
                        teachResScreenView.getParameters(key, "", "");
                    }
                }
            }
        });
        return view;
    }

    /**
     * 通过与2的整除结果判断奇数or偶数
     */
    private boolean isOdd(int num) {
        // Example: 3 % 2 is 1, so 3 is odd. count starts at 1 and only grows or resets to 1, so it
        // is never negative here.
        return (num % 2) == 1;
    }

    /**
     * Caches the title TextView in the row's tag so recycled rows skip findViewById.
     */
    class mViewHolder {
        TextView textView;
    }
}
