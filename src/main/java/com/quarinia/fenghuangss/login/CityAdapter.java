/*
 * Backs a ListView with ProvinceInfo entries: each row shows the entry's name as a centered 18sp
 * TextView. getItem returns that name string and getItemId returns the entry's id as a long, and
 * CityDialogUtil copies both into a TextView.
 */
package com.quarinia.fenghuangss.login;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.ProvinceInfo;

import java.util.List;

public class CityAdapter extends BaseAdapter {

    LayoutInflater inflater;
    List<ProvinceInfo> pList;
    Context context;

    public CityAdapter(Context context, List<ProvinceInfo> pList) {
        this.context = context;
        this.pList = pList;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getCount() {
        return pList.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the name rather than the ProvinceInfo, so callers can cast the item straight to
        // String.
        return pList.get(i).getName();
    }

    @Override
    public long getItemId(int i) {
        return Long.valueOf(pList.get(i).getId());
    }

    @Override
    public View getView(int i, View contentView, ViewGroup arg2) {
        // A new row view is built on every call and contentView is not reused, so every row gets
        // the same text size, padding and color.
        TextView tv = new TextView(context);
        tv.setTextSize(18f);
        tv.setPadding(0,20,0,20);
        tv.setText(pList.get(i).getName());
        tv.setTextColor(context.getResources().getColor(R.color.base_color_text_6));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
