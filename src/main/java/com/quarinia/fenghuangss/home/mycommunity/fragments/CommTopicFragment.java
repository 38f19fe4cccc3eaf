/*
 * Hosts the topic tabs for one community: a ViewPager filled by CommTopicAdapter and linked to a
 * TabLayout, plus a post button that opens DiscussPostActivity. Both the set of tabs and whether
 * the button shows depend on the joinFlag argument.
 */
package com.quarinia.fenghuangss.home.mycommunity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.adapter.CommTopicAdapter;
import com.quarinia.fenghuangss.baseui.BaseFragment;
import com.quarinia.fenghuangss.post.DiscussPostActivity;
import com.quarinia.fenghuangss.util.MyProgressDialog;

public class CommTopicFragment extends BaseFragment {
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private CommTopicAdapter adapter;
  private ImageView postImg;
  private String oid="";
  private int flag;

  public static CommTopicFragment newInstance(int oid,int flag){
    Bundle bundle=new Bundle();
    bundle.putInt("ARG_OID", oid);
    bundle.putInt("joinFlag", flag);
    CommTopicFragment sampleListFragment=new CommTopicFragment();
    sampleListFragment.setArguments(bundle);
    return  sampleListFragment;
  }

  @Override protected void localOnCreate(Bundle arg0) {
    setContentView(R.layout.fragment_comm_topic);
    initViews();
  }

  private void initViews() {
    // The int id is kept as a String, so 12 becomes "12", because the adapter and the post intent
    // are given it in that form.
    oid=getArguments().getInt("ARG_OID")+"";
    flag=getArguments().getInt("joinFlag");
    progressDialog=MyProgressDialog.getInstance(getContext());
    tabLayout=(TabLayout)findViewById(R.id.comm_topic_tablayout);
    viewPager=(ViewPager)findViewById(R.id.comm_topic_vp_container);
    postImg=(ImageView) findViewById(R.id.comm_topic_post_img);

    // Only flag 3 gets four tabs and a visible post button. Any other value gets the first two
    // tabs and hides the button.
    if(flag==3){
      postImg.setVisibility(View.VISIBLE);
      adapter=new CommTopicAdapter(getChildFragmentManager(),oid,flag,new String[]{"广场","最热","我参与","我发布"});
    }else{
      postImg.setVisibility(View.GONE);
      adapter=new CommTopicAdapter(getChildFragmentManager(),oid,flag,new String[]{"广场","最热"});
    }
    viewPager.setAdapter(adapter);
    // Comes after setAdapter because TabLayout builds its tabs from the pager's adapter.
    tabLayout.setupWithViewPager(viewPager);
    postImg.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent();
        // DiscussPostActivity receives postStype 2 and this community's oid from here.
        intent.putExtra("postStype",2);
        intent.putExtra("oid",oid);
        intent.setClass(getContext(), DiscussPostActivity.class);
        startActivity(intent);
      }
    });
  }


}
