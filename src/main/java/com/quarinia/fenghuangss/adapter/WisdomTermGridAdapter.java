/*
 * Shows terms in a grid where clicking a term toggles its selection and reports the chosen id, or
 * "" for none, to a listener. termId holds the selected id, and getView styles each cell as
 * normal, then as selected when its id string equals termId. code keeps the id last bound as
 * selected or last clicked, and count keeps the parity of repeated clicks on it. Together these
 * decide in the click handler whether a click selects or deselects. setList(list, tid) preselects
 * a term, and setList(list) clears the selection.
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
import com.quarinia.fenghuangss.bean.WisdomTermBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WisdomTermGridAdapter extends BaseAdapter {
    /**
     * Id string of the term last clicked, or last bound as selected; the click handler compares it
     * with the clicked id to detect a repeat click.
     */
    private String code = "";
    private List<WisdomTermBean.DataBean> list = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Public, and also set through setOnTermClickListener; while it is null, clicks only restyle
     * cells.
     */
    public onTermClickListener termClickListener;
    /**
     * Number of consecutive clicks on the same term; an odd count means the click selects.
     */
    private int count = 1;
    /**
     * Id of the selected term, preselected or last chosen by a click, compared with each item's id
     * turned into a string.
     */
    private String termId;

    public WisdomTermGridAdapter(Context context) {
        this.mContext = context;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * A null list is ignored, and termId is then left unchanged too.
     */
    public void setList(List<WisdomTermBean.DataBean> list, String tid) {
        if (list != null) {
            this.list = list;
            termId = tid;
            notifyDataSetChanged();
        }
    }
    public void setList(List<WisdomTermBean.DataBean> list) {
        if (list != null) {
            this.list = list;
            // A new term list starts with no term selected.
            termId = "";
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Same as list.size(): the list starts non-null, both setList overloads reject null, and
        // clear empties it in place.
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

    /**
     * Empties the caller's list object itself, because setList stores the reference.
     */
    public void clear() {
        if (list != null) {
            list.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        final View finalView;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.wisdom_drawer_gridview_item_layout, viewGroup, false);
            holder.textView = (TextView) convertView.findViewById(R.id.drawer_grid_title);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        finalView = convertView;
        final ViewHolder finalHolder = holder;

        // Only cells with a non-empty name get their text and normal style reset here.
        if (!StringUtils.isEmpty(list.get(i).getTermName())) {
            holder.textView.setText(list.get(i).getTermName());
            holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.text_color_45));
        }

        if (!StringUtils.isEmpty(termId)) {
            // The id is turned into a string by appending "", so for example id 12 matches termId
            // "12".
            if (termId.equals(list.get(i).getId() + "")) {
                // Binding the selected cell records its id, so a following click on it counts as a
                // repeat and deselects.
                code = list.get(i).getId() + "";
                holder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_ok_bg));
                holder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
            }
        } else {
            // With no selection, code is cleared, so the next click always selects.
            code = "";
        }
        // A new listener is attached on every bind, so a reused view always acts for its current
        // position i.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                for (int j = 0; j < viewGroup.getChildCount(); j++) {
                    // Assumes every child of the parent is a LinearLayout whose first child is the
                    // TextView; only rows on screen are reset, the others are styled when bound.
                    TextView view1 = (TextView) ((LinearLayout) viewGroup.getChildAt(j)).getChildAt(0);

                    view1.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                    view1.setTextColor(mContext.getResources().getColor(R.color.text_color_45));

                }
                // repeated clicks on the same term alternate between selected and unselected
                if (StringUtils.isEmpty(code)) {
                    finalView.setTag(R.id.tag, "1");
                    count = 1;
                } else {
                    // Trace: the first click on term 5 sets count 1 and selects it; a second click
                    // gives count 2, which is even, so it deselects; a third gives 3 and selects
                    // again. Clicking term 7 afterwards resets count to 1 and selects 7.
                    if (code.equals(list.get(i).getId() + "")) {
                        count++;
                        if (isOdd(count)) {
                            finalView.setTag(R.id.tag, "1");
                        } else {
                            finalView.setTag(R.id.tag, "0");
                        }
                    } else {
                        finalView.setTag(R.id.tag, "1");
                        count = 1;
                    }
                }
                // code is updated before the tag is read, so the next click compares against this
                // term.
                code = list.get(i).getId() + "";
                // The tag was set to "0" or "1" just above, so exactly one branch runs.
                if (!StringUtils.isEmpty(finalView.getTag(R.id.tag).toString())) {
                    if (finalView.getTag(R.id.tag).toString().equals("1")) {
                        finalHolder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_ok_bg));
                        finalHolder.textView.setTextColor(mContext.getResources().getColor(R.color.white));
                        // After the style is applied, the tag holds the opposite state; the next
                        // click overwrites it before it is read.
                        finalView.setTag(R.id.tag, "0");
                        termId = code;
                        if (termClickListener != null) {
                            termClickListener.setTermId(code);
                        }
                    } else {
                        finalHolder.textView.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                        finalHolder.textView.setTextColor(mContext.getResources().getColor(R.color.text_color_45));
                        finalView.setTag(R.id.tag, "1");
                        termId = "";
                        if (termClickListener != null) {
                            termClickListener.setTermId("");
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * The check n % 2 == 1 is true only for positive odd n, which holds here because count starts
     * at 1 and only grows.
     */
    private boolean isOdd(int n) {
        return ((n % 2 == 1)) ? true : false;
    }


    /**
     * setTermId receives the selected term's id as a string, or "" when the selection is cleared.
     */
    public interface onTermClickListener {
        void setTermId(String tid);
    }

    public void setOnTermClickListener(onTermClickListener clickListener) {
        this.termClickListener=clickListener;
    }

    class ViewHolder {
        TextView textView;
    }
}
