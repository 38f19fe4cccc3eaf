/*
 * Shows a list of items as single-line titles and adds one extra last row with a prompt to see
 * more entries. setList swaps in the data and refreshes; until it is called, the adapter reports
 * no rows.
 */
package com.quarinia.fenghuangss.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomItemListDao;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class WisExampleAdapter extends BaseAdapter{

    private List<WisdomItemListDao> list;
    private LayoutInflater inflater;

    public WisExampleAdapter(Context context){
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setList(List<WisdomItemListDao> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One more than the item count, for the trailing prompt row: 3 items give 4 rows, with
        // positions 0 to 2 for titles and 3 for the prompt.
        return list != null ? list.size() + 1 : 0;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        // A new row inflates the layout and keeps its TextView in a holder tag; a recycled row
        // reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.wis_example_text_layout, parent, false);
            viewHolder.textView = (TextView) view.findViewById(R.id.wisdom_text_title);
            view.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;

        }
        // Only positions inside the list show a title; the extra last position shows the prompt
        // text.
        if (position < list.size()){
            if (!StringUtils.isEmpty(list.get(position).getTitle())){
                viewHolder.textView.setText(list.get(position).getTitle());
            }
        }else {
            viewHolder.textView.setText("查看更多条目…");
        }

        return view;
    }

    private class ViewHolder{
        TextView textView;
    }
}
