/*
 * Fills the drawer's option grid for one screening category and turns taps into single-choice
 * filter selections that toggle off on a repeated tap. Each tap first restyles every cell to
 * unselected. It then uses the fields code and count to decide whether the tapped cell becomes
 * selected. Finally it reports the choice to the WisdomDrawerView through getParameters, passing
 * the option's parameter key and either its id or an empty string. Because code and count live on
 * the adapter and survive setList calls, the toggle history belongs to the adapter rather than to
 * a cell.
 */
package com.quarinia.fenghuangss.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.home.course.view.WisdomDrawerView;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 *智慧赣菜单列表中宫格数据的适配器对象
 */

public class WisdomDrawerListGridAdapter extends BaseAdapter {
    private List<ScreenTypeBean.DataBean.SysTypesBean> list;
    private LayoutInflater inflater;
    private Activity mContext;
    private WisdomDrawerView drawerView;
    private SharePreferenceUtil preferenceUtil;
    private int type;
    /**
     * Code name of the last tapped option; it is empty until the first tap, which is why that
     * first tap always selects.
     */
    private String code = "";
    /**
     * Number of consecutive taps on the option named by code; an odd count means selected and an
     * even count means cleared.
     */
    private int count = 1;
    private boolean isRest;

    public WisdomDrawerListGridAdapter(Activity mContext, WisdomDrawerView drawerView) {
        this.mContext = mContext;
        this.drawerView = drawerView;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(mContext);
    }

    /**
     * A null list leaves the current items in place and skips the redraw, while type and flag are
     * stored either way.
     */
    public void setList(List<ScreenTypeBean.DataBean.SysTypesBean> list, int type, boolean flag) {
        this.type = type;
        this.isRest = flag;
        if(list != null){
            this.list = list;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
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
    public View getView(final int position, View view, final ViewGroup viewGroup){
        final ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.wisdom_drawer_gridview_item_layout, viewGroup, false);
            holder.textView = (TextView) view.findViewById(R.id.drawer_grid_title);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        if(list != null && !StringUtils.isEmpty(list.get(position).getCodeName())){
            holder.textView.setText(list.get(position).getCodeName());
        }
        final View itemView = view;
        final ViewHolder itemHolder = holder;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets cells by walking the grid's children up to list.size(). Each child is
                // cast to LinearLayout and its first child to the TextView, so the item layout
                // must keep that shape.
                for(int i=0;i<list.size();i++){
                    LinearLayout ll = (LinearLayout) viewGroup.getChildAt(i);
                    TextView textView = (TextView) ll.getChildAt(0);
                    textView.setBackgroundResource(R.mipmap.grid_screen_nor);
                    textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                }
                    // Clicking the same item again toggles its selection on and off
                    if(StringUtils.isEmpty(code)){
                        itemView.setTag(R.id.tag, "1");
                    }else {
                        if(code.equals(list.get(position).getCodeName())){
                            count = count+1;
                            if(isOdd(count)){
                                itemView.setTag(R.id.tag, "1");
                            }else {
                                itemView.setTag(R.id.tag, "0");
                            }
                        }else {
                            itemView.setTag(R.id.tag,"1");
                            count = 1;
                        }
                    }
                    code = list.get(position).getCodeName();
                    if (!StringUtils.isEmpty(itemView.getTag(R.id.tag).toString())) {
                        String key = list.get(position).getParamKey();
                        // Every branch above writes the tag before this read, so the value written
                        // back below is replaced on the next tap; the selection state is really
                        // carried by code and count.
                        if (itemView.getTag(R.id.tag).toString().equals("1")){
                            itemHolder.textView.setBackgroundResource(R.mipmap.grid_screen_ok);
                            itemHolder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                            itemView.setTag(R.id.tag,"0");
                            // The id is sent as a string built from getId(); the deselect branch
                            // sends the same key with an empty string instead.
                            drawerView.getParameters(key, list.get(position).getId()+"");
                        }else {
                            itemHolder.textView.setBackgroundResource(R.mipmap.grid_screen_nor);
                            itemHolder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                            itemView.setTag(R.id.tag,"1");
                            drawerView.getParameters(key, "");
                        }
                    }
            }
        });
        return view;
    }

    /**
     * Returns true when count % 2 is 1; count starts at 1 and is only incremented or reset to 1,
     * so it stays positive here.
     */
    private boolean isOdd(int count) {
        if(1 == count %2){
            return true;
        }else {
            return false;
        }
    }

    class ViewHolder{
        TextView textView;
    }
}
