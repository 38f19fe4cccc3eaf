/*
 * Backs a drawer grid of filter options, one text cell per CourseCategaryTypeInfo, and lets the
 * user pick or clear one option per grid. getView picks the cell style from fromType, type and
 * typeCodeId, and for fromType 100 highlights the item whose id equals the preset subject, grade
 * or version id. A tap repaints every cell as unselected, then uses the last tapped name and a tap
 * counter to decide whether this tap selects or clears the option. Either way, the choice goes to
 * ModularDrawerView.getParameters, and setPresetId keeps it for later rebinds.
 */
package com.quarinia.fenghuangss.adapter.base;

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
import com.quarinia.fenghuangss.view.ModularDrawerView;

import java.util.ArrayList;
import java.util.List;

public class DrawerGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Must stay non-null, because getCount, getView and the click handler all read it without a
     * null check.
     */
    private List<CourseCategaryTypeInfo> list; //适配的list数据
    private LayoutInflater inflater;
    /**
     * Used only when fromType is 100: 0 compares items against subjectId, 1 against gradeId, and
     * any other value against versionId; each also picks the drawable family.
     */
    private int type;//筛选样式
    /**
     * Name of the last chosen option; getView also sets it when a preset id matches, so the first
     * tap on a preset item counts as a repeat tap.
     */
    private String code = ""; //当前选中项的名称
    /**
     * Used only when fromType is not 100; selects the drawable family (type0, type1 or type2) for
     * both normal and selected cells.
     */
    private String typeCodeId = "";
    /**
     * Taps in a row on the same option, starting at 1; an even count means the option is being
     * cleared.
     */
    private int count = 1;//点击次数
    /**
     * The value 100 turns on preset-id highlighting; any other value styles cells by typeCodeId
     * only.
     */
    private int fromType;//适配器来源
    /**
     * The preset ids are compared with the item id turned into a String, so "12" matches an item
     * whose getId() is 12.
     */
    private String gradeId = ""; //年 级id
    private String subjectId = "";// 科目id
    private String versionId = "";//版本id
    /**
     * Receives every select or clear through getParameters.
     */
    private ModularDrawerView drawerView;

    public DrawerGridAdapter(Context context, int type, ModularDrawerView drawerView, int fromType,
                             String typeCodeId, String gradeId, String subjectId, String versionId) {
        this.mContext = context;
        this.list = new ArrayList<CourseCategaryTypeInfo>();
        this.type = type;
        this.typeCodeId = typeCodeId;
        this.fromType = fromType;
        this.gradeId = gradeId;
        this.subjectId = subjectId;
        this.versionId = versionId;
        this.drawerView = drawerView;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Replaces the list by reference rather than copying it, then redraws the grid; the preset ids
     * and the tap state are kept.
     */
    public void setList(List<CourseCategaryTypeInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Same as list.size(), since a size is never negative.
        return list.size() > 0 ? list.size() : 0;
    }


    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids only stay stable while the list order does.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Standard holder pattern: a recycled view already carries its ViewHolder in its tag, so
        // findViewById runs only for newly inflated cells.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.wisdom_drawer_gridview_item_layout, parent, false);
            viewHolder.codeName = (TextView) view.findViewById(R.id.drawer_grid_title);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        final ViewHolder finalViewHolder = viewHolder;
        final View finalView = view;

        CourseCategaryTypeInfo namesInfo = list.get(position);
        if (namesInfo != null) {
            if (!StringUtils.isEmpty(namesInfo.getCodeName())) {
                viewHolder.codeName.setText(namesInfo.getCodeName());
            }

            // Paints the normal background first and then overrides it for the preset match. Only
            // the matching cell's text colour is changed here.
            if (fromType == 100) {
                if (type == 0) {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                    if (subjectId.equals("" + namesInfo.getId())) {
                        viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_ok_bg));
                        viewHolder.codeName.setTextColor(mContext.getResources().getColor(R.color.white));
                        // Storing the preset name means a first tap on this cell raises count from
                        // 1 to 2, which clears the preset instead of selecting it again.
                        code = namesInfo.getCodeName();
                    }
                } else if (type == 1) {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                    if (gradeId.equals("" + namesInfo.getId())) {
                        viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_ok_bg));
                        viewHolder.codeName.setTextColor(mContext.getResources().getColor(R.color.white));
                        code = namesInfo.getCodeName();
                    }
                } else {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                    if (versionId.equals("" + namesInfo.getId())) {
                        viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_ok_bg));
                        viewHolder.codeName.setTextColor(mContext.getResources().getColor(R.color.white));
                        code = namesInfo.getCodeName();
                    }
                }
            } else {
                // Both "400000" and "40000" map to the type1 style, as do unknown codes.
                if (typeCodeId.equals("30000") || typeCodeId.equals("20000")) {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                } else if (typeCodeId.equals("400000") || typeCodeId.equals("40000")) {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                } else if (typeCodeId.equals("60000")) {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type2_nor_bg));
                } else {
                    viewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                }
            }

        }

        // Each bind attaches a new listener that captures this position and this view's holder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 先把所有子项恢复为未选中样式
                for (int i = 0; i < list.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) parent.getChildAt(i);
                    TextView codeName = (TextView) linearLayout.getChildAt(0);

                    if (fromType == 100) {
                        if (type == 0) {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                        } else if (type == 1) {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                        } else {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                        }
                    } else {
                        if (typeCodeId.equals("30000") || typeCodeId.equals("20000")) {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                        } else if (typeCodeId.equals("400000") || typeCodeId.equals("40000")) {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                        } else if (typeCodeId.equals("60000")) {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type2_nor_bg));
                        } else {
                            codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                        }
                    }

                    codeName.setTextColor(mContext.getResources().getColor(R.color.text_color_45));
                }

                // Worked trace with count starting at 1 and no preset: tap A (code empty) gives
                // "1", so A is selected. Tap A again, count becomes 2, gives "0", so A is cleared.
                // A third tap, count 3, selects A again. Tapping B gives "1" and resets count to
                // 1.
                if (StringUtils.isEmpty(code)) {
                    finalView.setTag(R.id.tag, "1");
                } else {
                    if (code.equals(list.get(position).getCodeName())) {
                        ++count;
                        if (isOdd(count)) {
                            finalView.setTag(R.id.tag, "1");//使用tag标签对点击变成未点击作区分
                        } else {
                            finalView.setTag(R.id.tag, "0");
                        }

                    } else {
                        finalView.setTag(R.id.tag, "1");
                        count = 1;
                    }
                }

                // Updated after the comparison above, so the next tap compares against this
                // option.
                code = list.get(position).getCodeName();

                // The tag was always set just above, so this reads the decision made for this tap.
                if (!StringUtils.isEmpty(finalView.getTag(R.id.tag).toString())) {
                    String paramKey = list.get(position).getParamKey();
                    // "1" means select: the tapped cell gets the selected style for its family,
                    // and the other cells keep the reset from the loop.
                    if (finalView.getTag(R.id.tag).toString().equals("1")) {

                        if (fromType == 100) {
                            if (type == 0) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_ok_bg));
                            } else if (type == 1) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_ok_bg));
                            } else {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_ok_bg));
                            }
                        } else {
                            if (typeCodeId.equals("30000") || typeCodeId.equals("20000")) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_ok_bg));
                            } else if (typeCodeId.equals("400000") || typeCodeId.equals("40000")) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_ok_bg));
                            } else if (typeCodeId.equals("60000")) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type2_ok_bg));
                            } else {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_ok_bg));
                            }
                        }

                        finalViewHolder.codeName.setTextColor(mContext.getResources().getColor(R.color.white));

                        finalView.setTag(R.id.tag, "0");

                        // Saves the id so a later rebind, for example after setList, highlights
                        // this option when fromType is 100.
                        setPresetId("" + list.get(position).getId());
                        // The id is sent as a String built from getId(), together with the item's
                        // paramKey and name.
                        drawerView.getParameters(paramKey, "" + list.get(position).getId(),
                                list.get(position).getCodeName());
                    } else {
                        // "0" means clear: the tapped cell goes back to its normal style, and
                        // every other cell was already reset by the loop.
                        finalViewHolder.codeName.setTextColor(mContext.getResources().getColor(R.color.text_color_45));

                        if (fromType == 100) {
                            if (type == 0) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                            } else if (type == 1) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                            } else {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                            }
                        } else {
                            if (typeCodeId.equals("30000") || typeCodeId.equals("20000")) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type0_nor_bg));
                            } else if (typeCodeId.equals("400000") || typeCodeId.equals("40000")) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                            } else if (typeCodeId.equals("60000")) {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type2_nor_bg));
                            } else {
                                finalViewHolder.codeName.setBackground(mContext.getResources().getDrawable(R.drawable.drawer_screen_type1_nor_bg));
                            }
                        }

                        finalView.setTag(R.id.tag, "1");

                        // An empty preset id matches no item's id, since "" + getId() is never
                        // empty, so rebinds show nothing selected.
                        setPresetId("");
                        // A clear passes an empty id with the same paramKey, so the drawer can
                        // drop this filter.
                        drawerView.getParameters(paramKey, "", list.get(position).getCodeName());
                    }
                }
            }
        });
        return view;
    }

    /**
     * Records the current choice as the id that getView marks selected for this type.
     */
    private void setPresetId(String id) {
        // Writes only the id field that matches type, leaving the other two ids as they were.
        if (type == 0) {
            subjectId = id;
        } else if (type == 1) {
            gradeId = id;
        } else {
            versionId = id;
        }
    }

    private boolean isOdd(int i) {  //判断是否为奇数
        // Called only with count, which starts at 1 and only grows, so the i % 2 == 1 test is
        // enough here.
        return i % 2 == 1;
    }

    /**
     * Holds the title TextView found once at inflate time, so rebinding a recycled cell skips the
     * lookup.
     */
    class ViewHolder {
        private TextView codeName;
    }
}
