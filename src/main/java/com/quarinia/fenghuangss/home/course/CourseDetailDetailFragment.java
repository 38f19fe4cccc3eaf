/*
 * Shows a course's introduction as text and its author description as HTML in a WebView. When the
 * introduction is tapped, it opens CourseListActivity for that course. The course arrives through
 * setData, and fillData reads it only on the first onResume, so later changes to the data do not
 * reach the views. setIsSync picks the rule for courses whose isbuy is 0.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.course.CourseListActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.tencent.smtt.sdk.WebView;

import java.io.Serializable;

public class CourseDetailDetailFragment extends BaseFragment implements View.OnClickListener {

    private TextView detail_one;
    private LinearLayout expertLayout;
    private CourseDetailDAO courseDetailDAO;
    private Context contextActivity;
    private CourseDetailBean courseDetailBean;
    private SharePreferenceUtil preferenceUtil;
    private WebView webView;
    /**
     * This stops fillData after the first onResume, so returning to the fragment keeps the content
     * already shown.
     */
    boolean isFirst = true;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_coursedetail_detail);
        contextActivity = getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirst) {
            fillData();
            isFirst = false;
        }
    }

    private void initView() {
        detail_one = (TextView) findViewById(R.id.tv_course_detail_one);
        detail_one.setOnClickListener(this);
        expertLayout = (LinearLayout) findViewById(R.id.course_details_expert_introduce);
        webView= (WebView) findViewById(R.id.course_details_webview);
    }

    private void fillData() {
        // If setData was never called, courseDetailBean stays null and every view keeps its layout
        // default.
        if (courseDetailDAO != null) {
            courseDetailBean = courseDetailDAO.getData().get(0);
        }
        if (courseDetailBean != null) {
            if (!StringUtils.isEmpty(courseDetailBean.getIntroduce())) {
                detail_one.setText(courseDetailBean.getIntroduce());
            }
            if (!StringUtils.isEmpty(courseDetailBean.getAuthorDesc())) {
                expertLayout.setVisibility(View.VISIBLE);

                // The base URL is empty and the history URL is null, so the HTML string is
                // rendered as-is in UTF-8.
                webView.loadDataWithBaseURL("",courseDetailBean.getAuthorDesc(), "text/html", "UTF-8", null);
            }else{
                // INVISIBLE hides the expert section but keeps its space in the layout, unlike
                // GONE.
                expertLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setData(CourseDetailDAO courseDetailDAO) {
        this.courseDetailDAO = courseDetailDAO;
    }

    @Override
    public void onClick(View v) {
        if (!login()) {
            return;
        } else {
            // courseDetailBean is set by fillData. For example, with isbuy 0 and isSync "2" the
            // tap only shows a not-free-course toast. With isbuy 0 and any other isSync value, or
            // with a non-zero isbuy, the course list opens.
            if (courseDetailBean.getIsbuy() == 0) {
                if("2".equals(isSync)){
                    Toast.makeText(contextActivity, "非免费课程", Toast.LENGTH_SHORT).show();
                }else{
                    Intent intent = new Intent(contextActivity,CourseListActivity.class);
                    // The first data entry is passed under the key "CourseDetailBean". The cast
                    // requires the bean to implement Serializable, and a ClassCastException is
                    // thrown here if it does not.
                    intent.putExtra("CourseDetailBean", (Serializable) courseDetailDAO.getData().get(0));
                    contextActivity.startActivity(intent);
                }
            } else {
                Intent intent = new Intent(contextActivity,CourseListActivity.class);
                intent.putExtra("CourseDetailBean", (Serializable) courseDetailDAO.getData().get(0));
                contextActivity.startActivity(intent);
            }
        }
    }
    /**
     * The empty default means that, unless setIsSync("2") is called, courses with isbuy 0 still
     * open the list.
     */
    private String isSync = "";

    public void setIsSync(String st) {
        isSync = st;
    }
}
