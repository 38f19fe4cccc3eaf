/*
 * Builds one filter group of a drawer: a title plus a grid of options supplied by
 * WisdomDrawerListGridAdapter. The adapter is given this view. getParameters forwards a name and
 * value to the ParameterListener, which must be set before it is called.
 */
package com.quarinia.fenghuangss.home.course.view;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.WisdomDrawerListGridAdapter;
import com.quarinia.fenghuangss.bean.ScreenTypeBean;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

public class WisdomDrawerView extends LinearLayout {
    private TextView title;
    private GridView gridView;
    private WisdomDrawerListGridAdapter adapter;
    private int type;

    private Activity mContext;

    public WisdomDrawerView(Activity context, int type) {
        super(context);
        mContext = context;
        this.type = type;
        initView();
    }

    private void initView() {
        View inflate = inflate(mContext, R.layout.wisdom_drawer_screen_item_layout, this);
        title = inflate.findViewById(R.id.drawer_csreen_item_title);
        gridView = inflate.findViewById(R.id.drawer_csreen_item_gridview);

        adapter = new WisdomDrawerListGridAdapter(mContext, this);
    }

    public void setDatas(List<ScreenTypeBean.DataBean> datas, int position, boolean b) {
        // An empty list is ignored; otherwise position must index into it. The group's option
        // list, type and flag b go to the adapter, which is re-attached to the grid on every call.
        if (datas.size() > 0) {
            if (!StringUtils.isEmpty(datas.get(position).getCodeName())) {
                title.setText(datas.get(position).getCodeName());
            }
            List<ScreenTypeBean.DataBean.SysTypesBean> sysTypes = datas.get(position).getSysTypes();
            adapter.setList(sysTypes, type, b);
            gridView.setAdapter(adapter);
        }
    }

    public void getParameters(String name, String value) {
        parameterListener.setGridParameters(name, value);
    }

    public interface ParameterListener {
        void setGridParameters(String name, String value);
    }

    private ParameterListener parameterListener;

    public void setParameterListener(ParameterListener parameterListener) {
        this.parameterListener = parameterListener;
    }
}
