/*
 * Shows one filter row for teaching resources: a title above a grid of options built from a list
 * of category entries. The caller supplies grade and subject ids, and optionally version and term
 * ids, then passes entries to setDates. setDates picks the heading and column count from the first
 * entry's key and hands the entries and all four ids to a fresh adapter. Choices come back through
 * getParameters, which forwards them to the ParameterListener registered with
 * setParameterListener.
 */
package com.quarinia.fenghuangss.view.customview;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.HomeTeachScreenAdapter;
import com.quarinia.fenghuangss.bean.CourseCategaryTypeInfo;

import java.util.List;

/**
 * 首页教学资源选择视图
 */
public class HomeTeachResScreenView extends LinearLayout {

    //context参数
    private Activity mContext;
    //标题和适配器
    private TextView title;
    private HomeTeachScreenAdapter adapter;
    //girdview
    private MyGridView gridView;
    //属性接口对象
    private ParameterListener parameterListener;
    //年级，学科，版本，册别id
    private String gradeId = "";
    private String subjectId = "";
    private String versionId = "";
    private String termId = "";

    /**
     * Leaves versionId and termId at their empty-string defaults, and setDates still passes those
     * empty strings on to the adapter.
     */
    public HomeTeachResScreenView(Activity context,String gradeId,String subjectId) {
        super(context);
        this.mContext = context;
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        initViews();
    }


    public HomeTeachResScreenView(Activity context,String gradeId,String subjectId,String versionId,String termId) {
        super(context);
        this.mContext = context;
        this.subjectId = subjectId;
        this.gradeId = gradeId;
        this.versionId = versionId;
        this.termId = termId;
        initViews();
    }

    /**
     * Inflates into this layout itself, since the attach root is this, and then finds the title
     * and grid among the inflated children; setDates relies on both being found.
     */
    private void initViews() {
        View view = inflate(mContext, R.layout.home_tach_res_scrren_layout, this);
        title = (TextView)view.findViewById(R.id.home_teach_res_screen_title);
        gridView = (MyGridView)view.findViewById(R.id.home_teach_res_screen_recycle);
    }

    /**
     * 设置所有参数
     * @param list
     */
    public void setDates(List<CourseCategaryTypeInfo> list) {
        // An empty list changes nothing, so the previous title, columns and adapter stay. Only the
        // first entry's key picks the heading: a first key of "grade" gives five columns, and any
        // key other than grade, subject or version falls to the term heading with four columns.
        if (list.size() > 0) {
            if ("grade".equals(list.get(0).getParamKey())) {
                title.setText("年级");
                gridView.setNumColumns(5);
            } else if ("subject".equals(list.get(0).getParamKey())) {
                title.setText("学科");
                gridView.setNumColumns(4);
            } else if ("version".equals(list.get(0).getParamKey())){
                title.setText("版本");
                gridView.setNumColumns(4);
            } else {
                title.setText("册别");
                gridView.setNumColumns(4);
            }
            // A new adapter is built on every call and given this view plus the current ids; clear
            // runs before setList so the adapter holds only the entries of this call.
            adapter = new HomeTeachScreenAdapter(mContext,this,gradeId,subjectId,versionId,termId);
            adapter.clear();
            adapter.setList(list);
            gridView.setAdapter(adapter);
        }
    }



    /**
     * 设值回调
     * @param keyWord
     * @param valueWord
     * @param name
     */
    public void getParameters(String keyWord, String valueWord, String name) {
        // The listener is called without a check, so setParameterListener must run before any
        // choice is reported here.
        parameterListener.setGridParameters(keyWord,valueWord,name);
    }



    public void setParameterListener(ParameterListener parameterListener) {
        this.parameterListener = parameterListener;
    }



    public interface ParameterListener {
        void setGridParameters(String keyWord, String valueWord, String name);
    }

    
}
