/*
 * Shows the filter options of the book list's drawer as a grid, each cell titled with its option's
 * code name, and lets the user turn one option on or off at a time. A click first resets every
 * cell to the unselected look. It then uses the remembered code and a click counter to decide
 * whether the clicked option is selected or cleared. Finally it saves the clicked code through the
 * shared-preference helper and passes the option's parameter key, with its id or an empty string,
 * to the owning BookListActivity.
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
import com.quarinia.fenghuangss.home.bookstore.BookListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class BookDrawerListGridAdapter extends BaseAdapter {

    private BookListActivity mContext;
    private LayoutInflater inflater;

    /**
     * Stays null until setList gets a non-null list; a null argument keeps the current list and
     * does not refresh the grid.
     */
    private List<ScreenTypeBean.DataBean.SysTypesBean> list;
    private SharePreferenceUtil preferenceUtil;
    /**
     * Code of the last clicked option, empty before the first click; compared with the next
     * clicked code to tell a repeat click from a switch to another option.
     */
    private String code;

    /**
     * Counts clicks on the same option in a row, and an odd count means selected. Example:
     * clicking A selects it and count stays 1; A again gives count 2 and clears; A again gives 3
     * and selects; then B resets count to 1 and selects.
     */
    private int count = 1;


    public BookDrawerListGridAdapter(BookListActivity context) {
        super();
        this.mContext=context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        preferenceUtil = SharePreferenceUtil.getInstance(context);
    }

    public void setList(List<ScreenTypeBean.DataBean.SysTypesBean> list){
        if (list==null){
            return;
        }
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list!=null?list.size():0;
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
    public View getView(final int i, View convertView, final ViewGroup viewGroup) {
        final ViewHolder holder;
        final View view;
        if (convertView==null){
            holder =new ViewHolder();
            view = inflater.inflate(R.layout.wisdom_drawer_gridview_item_layout,viewGroup,false);
            holder.textView = (TextView) view.findViewById(R.id.drawer_grid_title);
            view.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        if (list!=null){
            holder.textView.setText(list.get(i).getCodeName());
        }
        // Set on every bind so a recycled cell acts on its current position i and its own holder.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears the highlight from every cell before the new state is applied; expects
                // the grid's first list.size() children to be LinearLayouts whose first child is
                // the title TextView.
                for (int j = 0; j < list.size(); j++) {
                    LinearLayout linearLayout = (LinearLayout) viewGroup.getChildAt(j);
                    TextView textView = (TextView) linearLayout.getChildAt(0);
                    textView.setBackgroundResource(R.mipmap.grid_screen_nor);
                    textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                }

                // With no earlier click, the clicked option is always selected.
                if (StringUtils.isEmpty(code)){

                    view.setTag(R.id.tag,"1");
                }else {
                    if (code.equals(list.get(i).getCode())){
                        count++;
                        if (isOdd(count)){
                            view.setTag(R.id.tag,"1");
                        }else {
                            view.setTag(R.id.tag,"0");
                        }
                    }else{
                        view.setTag(R.id.tag,"1");
                        count= 1;
                    }
                }

                code = list.get(i).getCode();
                preferenceUtil.setScreenSelect(code);

                // Tag "1" highlights the cell and sends the option's id under its parameter key;
                // "0" restores the normal look and sends an empty value for that key.
                if (!StringUtils.isEmpty(view.getTag(R.id.tag).toString())){
                    if (view.getTag(R.id.tag).toString().equals("1")){
                        holder.textView.setBackgroundResource(R.mipmap.grid_screen_ok);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_tank_fication_list));
                        view.setTag(R.id.tag,"0");
                        mContext.setBookParameter(list.get(i).getParamKey(),list.get(i).getId()+"");
                    }else{
                        holder.textView.setBackgroundResource(R.mipmap.grid_screen_nor);
                        holder.textView.setTextColor(mContext.getResources().getColor(R.color.wisdom_nor_text));
                        view.setTag(R.id.tag,"1");
                        mContext.setBookParameter(list.get(i).getParamKey(), "");
                    }

                }
            }
        });

        return view;
    }

    /**
     * True only for positive odd values, since 3 % 2 is 1 but -3 % 2 is -1.
     */
    public boolean isOdd(int val) {
        return ((val % 2) ==1) ? true : false;
    }

    public class ViewHolder{
        TextView textView;
    }

}
