/*
 * Builds one filter section of a drawer screen: a title plus a grid of options backed by
 * DrawerGridAdapter. setDatas picks the title, the column count and the adapter input according to
 * fromType. It hands the adapter this view and the current grade, subject and version ids.
 * Selections come back through getParameters, which forwards them to the listener, so
 * setParameterListener must be called before that point.
 */
package com.quarinia.fenghuangss.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.DrawerGridAdapter;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 多模块筛选界面单个筛选项
 */

public class ModularDrawerView extends LinearLayout {
    private View view;

    private Context context;
    private TextView title;
    private GridView gridView;
    private DrawerGridAdapter adapter;

    public interface ParameterListener {
        void setGridParameters(String grade, String subject, String version);
    }

    private ParameterListener parameterListener;

    /**
     * A value of 100 selects the grade/subject/version mode in setDatas; any other value uses
     * category mode.
     */
    private int fromType;
    private String gradeId="",subjectId="",versionId="";

    public ModularDrawerView(Context context, int fromType,String gradeId, String subjectId, String versionId) {
        super(context);
        this.context = context;
        this.fromType=fromType;
        this.gradeId=gradeId;
        this.subjectId=subjectId;
        this.versionId=versionId;
        initViews();
    }

    private void initViews() {
        view = inflate(context, R.layout.wisdom_drawer_screen_item_layout, this);
        title = view.findViewById(R.id.drawer_csreen_item_title);
        gridView = view.findViewById(R.id.drawer_csreen_item_gridview);
    }

    public void setDatas(List<CourseCategaryTypeInfo> list, int index) {
        // In mode 100 the whole list is one section, named by the paramKey of its first item, so
        // the list must not be empty. The adapter receives an empty code and index is passed only
        // to the adapter.
        if (fromType == 100) {
            // "subject" gives the label 学科 (subject) with 4 columns, "grade" gives 年级 (grade) with
            // 3, and any other key gives 版本 (version) with 3.
            if (list.get(0).getParamKey().equals("subject")) {
                title.setText("学科");
                gridView.setNumColumns(4);
            } else if (list.get(0).getParamKey().equals("grade")) {
                title.setText("年级");
                gridView.setNumColumns(3);
            } else {
                title.setText("版本");
                gridView.setNumColumns(3);
            }
            adapter = new DrawerGridAdapter(context, index, this, fromType,"",gradeId,subjectId,versionId);
            adapter.setList(list);
        }else{
            // Category mode shows only list[index]: its codeName as the title when present, its
            // course types as grid items, and its code passed to the adapter.
            if (!StringUtils.isEmpty(list.get(index).getCodeName())) {
                title.setText(list.get(index).getCodeName());
            }
            adapter = new DrawerGridAdapter(context, index, this,fromType,list.get(index).getCode(),gradeId,subjectId,versionId);
            adapter.setList(list.get(index).getCourseTypes());
            // Column count by code: 30000 or 20000 gives 3, 400000 or 40000 gives 4, 60000 gives
            // 2, anything else gives 3. getCode() must be non-null here.
            if (list.get(index).getCode().equals("30000") || list.get(index).getCode().equals("20000")) {
                gridView.setNumColumns(3);
            } else if (list.get(index).getCode().equals("400000") || list.get(index).getCode().equals("40000")) {
                gridView.setNumColumns(4);
            } else if(list.get(index).getCode().equals("60000")){
                gridView.setNumColumns(2);
            }else {
                gridView.setNumColumns(3);
            }
        }
        gridView.setAdapter(adapter);
    }

    /**
     * Passes the three ids on unchanged to the registered listener.
     */
    public void getParameters(String grade, String subject, String version) {
        parameterListener.setGridParameters(grade, subject, version);
    }

    public void setParameterListener(ParameterListener parameterListener) {
        this.parameterListener = parameterListener;
    }
}
