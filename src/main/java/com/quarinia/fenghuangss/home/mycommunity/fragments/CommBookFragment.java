/*
 * Hosts a tabbed book area for one community. The int id from newInstance becomes a string and is
 * passed to CommBookPagerAdapter for its pages, and the TabLayout takes its tabs from that pager.
 * A header text labelled as the user's bookshelf opens MyNewBookShelfActivity.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommBookPagerAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.home.personal.MyNewBookShelfActivity;

/**
 *Describe:圈子中书架Fragment
 */
public class CommBookFragment extends BaseFragment {
    private CommBookPagerAdapter adapter;
    private ViewPager viewPager;
    private String oid="";
    private TextView myBook;
    private TabLayout tabLayout;
    /**
     * Unlike the child fragments, the id is stored as an int and only turned into text in
     * initView, so 5 becomes "5".
     */
    public static CommBookFragment newInstance(int oid) {
        Bundle args = new Bundle();
        args.putInt("ARG_OID", oid);
        CommBookFragment fragment = new CommBookFragment();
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
        myBook = (TextView) findViewById(R.id.comm_course_my_course);
        myBook.setText("我的书架");
        viewPager= (ViewPager) findViewById(R.id.comm_coure_vp_container);
        // Uses the child fragment manager, so the pages belong to this fragment and not to the
        // hosting activity.
        adapter = new CommBookPagerAdapter(getChildFragmentManager(), oid);
        viewPager.setAdapter(adapter);
        //将TabLayout与ViewPager绑定
        tabLayout.setupWithViewPager(viewPager);

        // Opens the user's own shelf; no community id is passed.
        myBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), MyNewBookShelfActivity.class));
            }
        });
    }

}
