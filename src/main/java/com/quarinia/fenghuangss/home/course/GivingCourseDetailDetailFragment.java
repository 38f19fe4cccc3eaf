/*
 * Shows a course's introduction text and its try-read chapters inside the course detail screen.
 * The host passes in the detail response and the courseware list through the setters before the
 * view exists. localOnCreate builds the chapter row and list from the courseware list, and the
 * first onResume fills the text sections from the detail. The first chapter's name appears in a
 * row, and a see-more icon toggles a sliding list of every chapter. Tapping a chapter opens a book
 * or TV list screen, depending on its type.
 */
package com.quarinia.fenghuangss.home.course;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.base.BaseListAdapter;
import com.quarinia.fenghuangss.adapter.base.ViewHolder;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.bean.CourseDetailBean;
import com.quarinia.fenghuangss.bean.CourseDetailDAO;
import com.quarinia.fenghuangss.bean.CourseWare;
import com.quarinia.fenghuangss.bean.CourseWareList;
import com.quarinia.fenghuangss.course.CourseListBookActivityZ;
import com.quarinia.fenghuangss.course.CourseListTVActivityZ;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;
import com.quarinia.fenghuangss.util.StringUtils;

import java.util.List;

/**
 * 详情页面，为Fragment
 *
 */
public class GivingCourseDetailDetailFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView detail_one, detail_two, detail_two_shower;
    private View line_one, line_two;
    private Animation myAnimation_Translate;
    private Context contextActivity;
    private SharePreferenceUtil preferenceUtil;
    private CourseDetailDAO courseDetailDAO;
    private CourseWareList courseWareList;
    private GivingCourseAdapter adapter;

    private CourseDetailBean courseDetailBean;
    private String TAG = "GivingCourseDetailDetailFragment";
    /**
     * Lets onResume fill the text only once per fragment instance, so resuming again does not
     * repeat it.
     */
    boolean isFirst = true;
    private LinearLayout llMoreCourse;

    private String isSync;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_giving_coursedetail_detail);
        contextActivity = getActivity();
        preferenceUtil = SharePreferenceUtil.getInstance(contextActivity);
        initView();
        // The chapter row appears only for a non-empty list. With exactly one chapter the see-more
        // icon is hidden, since the list would only repeat the row's single entry.
        if (courseWareList != null && courseWareList.getData().size() > 0) {
            rlTryCourse.setVisibility(View.VISIBLE);
            tvTryCourse.setText(courseWareList.getData().get(0).getCcName());
            if (courseWareList.getData().size() == 1) {
                ivSeeMore.setVisibility(View.GONE);
            }
            showGivingCourse(courseWareList);
        } else {
            rlTryCourse.setVisibility(View.GONE);
        }
    }

    private void showGivingCourse(CourseWareList courseWareList) {
        // Does nothing until both a list and an activity context are present.
        if (courseWareList == null || contextActivity == null) {
            return;
        }
        // The adapter is created once from the list's data, and later calls only refresh it.
        if (adapter == null) {
            adapter = new GivingCourseAdapter(contextActivity, courseWareList.getData());
            listViewGivingCourse.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    class GivingCourseAdapter extends BaseListAdapter<CourseWare> {

        public GivingCourseAdapter(Context context, List<CourseWare> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A row is inflated only when no recycled view is given, and each row shows the
            // chapter name at its position.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.giving_course_more_list_item, null);
            }
            TextView ccName = ViewHolder.get(convertView, R.id.tv_try_course_name);
            ccName.setText(list.get(position).getCcName());
            return convertView;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Precondition: setData has supplied a response with at least one entry before the first
        // resume, since fillData reads index 0.
        if (isFirst) {
            fillData();
            isFirst = false;
        }

    }

    private void initView() {

        detail_one = (TextView) findViewById(R.id.tv_course_detail_one);
        line_one = findViewById(R.id.line_one);
        detail_two_shower = (TextView) findViewById(R.id.tv_course_detail_show);
        detail_two = (TextView) findViewById(R.id.tv_course_detail_two);// 显示内容
        line_two = findViewById(R.id.line_two);
        tvTryCourse = (TextView) findViewById(R.id.tv_try_course);
        ivSeeMore = (ImageView) findViewById(R.id.iv_seemore);
        llMoreCourse = (LinearLayout) findViewById(R.id.ll_more_course);
        llGivingCourseDetail = (LinearLayout) findViewById(R.id.ll_giving_course_detail);
        listViewGivingCourse = (ListView) findViewById(R.id.lv_more_giving_course);
        rlTryCourse = (RelativeLayout) findViewById(R.id.rl_try_course);

        listViewGivingCourse.setOnItemClickListener(this);
        llGivingCourseDetail.setOnClickListener(this);
        ivSeeMore.setOnClickListener(this);
        tvTryCourse.setOnClickListener(this);
    }

    /**
     * Each text section and its divider appear only when its text is non-empty, and the unit
     * section also reveals its heading view. A null first entry leaves every section as laid out.
     */
    private void fillData() {
        courseDetailBean = courseDetailDAO.getData().get(0);
        if (courseDetailBean != null) {
            if (!StringUtils.isEmpty(courseDetailBean.getIntroduce())) {
                detail_one.setText(courseDetailBean.getIntroduce());
                line_one.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(courseDetailBean.getUnitIntroduce())) {
                detail_two_shower.setVisibility(View.VISIBLE);
                detail_two.setText(courseDetailBean.getUnitIntroduce());
                line_two.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Only stores the reference; nothing is drawn from it until the first onResume.
     */
    public void setData(CourseDetailDAO object) {
        courseDetailDAO = object;
    }

    private RelativeLayout rlTryCourse;
    private TextView tvTryCourse;
    private LinearLayout llGivingCourseDetail;
    private ListView listViewGivingCourse;
    private ImageView ivSeeMore;
    /**
     * Tracks whether the chapter list is open, so the see-more icon can toggle it.
     */
    private boolean isShowed = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_seemore:// 点击出现更多列表

                if (!isShowed) {
                    llMoreCourse.setVisibility(View.VISIBLE);
                    isShowed = true;
                    // Slides the list up from one parent height below into place over 100 ms on an
                    // accelerate-decelerate curve. Hiding it is immediate, with no animation.
                    myAnimation_Translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                            Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                            Animation.RELATIVE_TO_PARENT, 0.0f);
                    myAnimation_Translate.setDuration(100);
                    myAnimation_Translate.setInterpolator(AnimationUtils.loadInterpolator(contextActivity,
                            android.R.anim.accelerate_decelerate_interpolator));
                    llMoreCourse.startAnimation(myAnimation_Translate);
                } else {
                    llMoreCourse.setVisibility(View.GONE);
                    isShowed = false;
                }

                break;
            // Tapping the detail area closes the chapter list.
            case R.id.ll_giving_course_detail:
                llMoreCourse.setVisibility(View.GONE);
                isShowed = false;
                break;
            case R.id.tv_try_course:
                // The row shows the first chapter, so it opens position 0.
                gotoDetailCourse(0);
                break;
            default:
                break;
        }
    }

    public void setIsSync(String isSync) {
        this.isSync = isSync;
    }

    /**
     * Only stores the list; localOnCreate and the click handlers read it.
     */
    public void setCourseWare(CourseWareList courseWareList2) {
        this.courseWareList = courseWareList2;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        gotoDetailCourse(position);
    }

    private void gotoDetailCourse(int position) {
        // Type "1" opens CourseListBookActivityZ and "2" opens CourseListTVActivityZ, both
        // single-top with the chapter's ccId. The name extra key is "cName" for the book screen
        // and "ccName" for the TV screen. Any other type does nothing.
        CourseWare courseware = courseWareList.getData().get(position);
        if ("1".equals(courseware.getType())) {
            Intent intent = new Intent(contextActivity, CourseListBookActivityZ.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ccId", courseware.getCcId());
            intent.putExtra("cName", courseware.getCcName());
            contextActivity.startActivity(intent);
        } else if ("2".equals(courseware.getType())) {
            Intent intent = new Intent(contextActivity, CourseListTVActivityZ.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("ccId", courseware.getCcId());
            intent.putExtra("ccName", courseware.getCcName());
            contextActivity.startActivity(intent);
        }
    }
}
