/*
 * Hosts a tabbed course area for one community. The int id from newInstance is turned into a
 * string and handed to CommCoursePagerAdapter, and the TabLayout builds its tabs from that pager.
 * The header text, set to a "my courses" label, opens PerMyCourseActivity.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommCoursePagerAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.home.personal.PerMyCourseActivity;

/**
 *Describe:圈子中课程Fragment
 */
public class CommCourseFragment extends BaseFragment {
    private CommCoursePagerAdapter adapter;
    private ViewPager viewPager;
    private String oid="";
    private TextView myCourse;
    private TabLayout tabLayout;
    /**
     * The id travels as an int in the arguments and becomes text in initView, so 7 becomes "7".
     */
    public static CommCourseFragment newInstance(int oid) {
        Bundle args = new Bundle();
        args.putInt("ARG_OID", oid);
        CommCourseFragment fragment = new CommCourseFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_comm_course);
        initView();
    }
    private void initView(){
        oid = ""+getArguments().getInt("ARG_OID");
        tabLayout=(TabLayout) findViewById(R.id.comm_course_tablayout);
        myCourse = (TextView) findViewById(R.id.comm_course_my_course);
        myCourse.setText("我的课程");
        viewPager= (ViewPager) findViewById(R.id.comm_coure_vp_container);
        // The child fragment manager keeps the pages owned by this fragment rather than by the
        // activity.
        adapter = new CommCoursePagerAdapter(getChildFragmentManager(), oid);
        viewPager.setAdapter(adapter);
        //将TabLayout与ViewPager绑定
        tabLayout.setupWithViewPager(viewPager);

        // Opens the user's own course list without passing the community id.
        myCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), PerMyCourseActivity.class));
            }
        });
    }

}
