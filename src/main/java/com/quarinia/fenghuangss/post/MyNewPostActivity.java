/*
 * Shows the user's posts in two tabs, 发布的帖子 and 评论的帖子, backed by ReleasePostFragment and
 * CommentPostFragmentr, and opens DiscussPostActivity from the top-right icon. The chapterId, cid
 * and pushId extras are copied into one Bundle that is given to both fragments.
 * FragmentTabWitchLineAdapter is then built from the fragment list, the container id and the
 * button and underline arrays, whose indexes line up.
 */
package com.quarinia.fenghuangss.post;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.post.fragments.CommentPostFragmentr;
import com.quarinia.fenghuangss.post.fragments.ReleasePostFragment;

import java.util.ArrayList;
import java.util.List;

public class MyNewPostActivity extends BaseActivity {


    private Button[] btns;
    private View[] views;
    private List<Fragment> fragments;
    private ReleasePostFragment releasePostFragment;
    private CommentPostFragmentr commentPostFragmentr;
    private FragmentTransaction ftr;
    private String chapterId = "";
    private long pushId;
    private String cid = "";

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_new_post);
        getTopbtn();
        getLeftImageView().setImageResource(R.drawable.back);
        getRightButton().setVisibility(View.GONE);
        getRightImageView().setImageDrawable(getResources().getDrawable(R.mipmap.add_post));
        initView();
    }


    private void initView() {
        // getStringExtra gives null when an extra is absent, so chapterId and cid can end up null
        // despite their "" initial values; pushId falls back to 0.
        chapterId = getIntent().getStringExtra("chapterId");
        cid = getIntent().getStringExtra("cid");
        pushId = getIntent().getLongExtra("pushId", 0);
        // Index 0 of btns, views and fragments is the released-posts tab and index 1 the commented
        // tab, so the three must stay in the same order.
        btns = new Button[2];
        views = new View[2];
        fragments = new ArrayList<>();
        getRb_left().setText("发布的帖子");
        getRb_right().setText("评论的帖子");
        btns[0] = getRb_left();
        btns[1] = getRb_right();
        btns[0].setSelected(true);
        views[0] = findViewById(R.id.line_hot);
        views[1] = findViewById(R.id.line_all);


        releasePostFragment = new ReleasePostFragment();
        commentPostFragmentr = new CommentPostFragmentr();

        fragments.add(releasePostFragment);
        fragments.add(commentPostFragmentr);

        // The same Bundle object is set as the arguments of both fragments, so both see identical
        // keys and values.
        Bundle bundle = new Bundle();
        bundle.putString("chapterId", chapterId);
        bundle.putString("cid", cid);
        bundle.putLong("pushId", pushId);

        releasePostFragment.setArguments(bundle);
        commentPostFragmentr.setArguments(bundle);
        btns[0].setSelected(true);
        views[0].setSelected(true);

        // No reference to the adapter is kept; it is only constructed here.
        new FragmentTabWitchLineAdapter(this, fragments, R.id.container, btns, views);
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        onBackPressed();
    }

    @Override
    protected void onRightImageViewClick(View v) {
        super.onRightImageViewClick(v);
        Intent intent = new Intent();
        intent.putExtra("chapterId", chapterId);
        intent.putExtra("pushId", pushId);
        // postStype 1 makes DiscussPostActivity take its chapter post path rather than the topic
        // path used for 2; cid is not forwarded to it.
        intent.putExtra("postStype", 1);
        intent.setClass(this, DiscussPostActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
