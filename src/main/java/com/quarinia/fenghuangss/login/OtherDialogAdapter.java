/*
 * Adapter that shows a list of CourseCategaryTypeInfo as centred rows of text in a dialog. The
 * code name is displayed, and getItem hands back the whole object.
 */
package com.quarinia.fenghuangss.login;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出框中的分类列表（学科、年级、版本、职称、角色），配合OtherDialogUtil使用：
 * getItem返回CourseCategaryTypeInfo，选中后取其id和名称
 */
public class OtherDialogAdapter extends BaseAdapter {

    private Context context;
    private List<CourseCategaryTypeInfo> list = new ArrayList<>();

    public OtherDialogAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CourseCategaryTypeInfo> list) {
        // The caller's list is held as given. A null list counts as empty in getCount.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        // The position must be within the current list.
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View contentView, ViewGroup parent) {
        // A new TextView is built for every row because the recycled view is ignored. Padding
        // values are pixels.
        TextView tv = new TextView(context);
        tv.setTextSize(18f);
        tv.setPadding(0, 20, 0, 20);
        // Only the code name is shown. Other fields stay available through getItem.
        tv.setText(list.get(i).getCodeName());
        tv.setTextColor(context.getResources().getColor(R.color.base_color_text_6));
        tv.setGravity(Gravity.CENTER);
        return tv;
    }
}
