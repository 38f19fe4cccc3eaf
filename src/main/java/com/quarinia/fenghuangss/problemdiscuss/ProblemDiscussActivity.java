/*
 * Hosts the three tabs of the problem-discussion screen: hot, new and my. Each tab is built from a
 * button, an underline view and a fragment at the same index, and all three are handed to
 * FragmentTabWitchLineAdapter. The "isgoto" extra is read before initView and chooses which
 * adapter constructor is used. In the title bar, the right image opens question asking when a user
 * id is stored and the login screen when it is not, and the right button opens search. Selecting
 * tab index 2 without a stored user id also opens the login screen.
 */
package com.quarinia.fenghuangss.problemdiscuss;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.home.OnRgsExtraCheckedChangedListener;
import com.quarinia.fenghuangss.login.LoginActivity;
import com.quarinia.fenghuangss.search.problemdiscuss.SearchActivity;
import com.quarinia.fenghuangss.util.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 简述:问题研讨主界面
 */
public class ProblemDiscussActivity extends BaseActivity {

    private String isgoto;
    private Button[] btns;
    private View[] views;
    private List<Fragment> fragments;
    private FragmentTabWitchLineAdapter fragmentTabWitchLineAdapter;
    private SharePreferenceUtil preferenceUtil;

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_problem_discuss);
        // This must be read before initView, because initView branches on it.
        isgoto = getIntent().getStringExtra("isgoto");
        initView();
        setTitle("问题研讨");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        getRightImageView().setImageDrawable(getResources().getDrawable(R.drawable.problemdiscussion_add));
        getRightButton().setImageDrawable(getResources().getDrawable(R.drawable.courese_searchbtn));
    }

    @Override
    protected void onLeftImageViewClick(View view) {
        super.onLeftImageViewClick(view);
        onBackPressed();
    }

    @Override
    protected void onRightClick(View view) {
        super.onRightClick(view);
        startActivity(new Intent(getApplicationContext(), SearchActivity.class
        ));
    }

    @Override
    protected void onRightImageViewClick(View v) {
        super.onRightImageViewClick(v);
        // TextUtils.isEmpty treats both null and "" as logged out. The login screen is started
        // with the extra "login" set to true.
        if(TextUtils.isEmpty(preferenceUtil.getUID())){
            Intent intent = new Intent(ProblemDiscussActivity.this,LoginActivity.class);
            intent.putExtra("login",true);
            startActivity(intent);
        }else{
            startActivity(new Intent(this,AskQuestionActivity.class));
        }
    }

    private void initView() {
        preferenceUtil = SharePreferenceUtil.getInstance(this);
        // The three arrays line up by index: index i of btns, views and fragments belong to the
        // same tab. Adding a tab means growing all of them together.
        btns = new Button[3];
        views = new View[3];
        fragments = new ArrayList<>();
        btns[0] = (Button) findViewById(R.id.btn_hot);
        btns[1] = (Button) findViewById(R.id.btn_new);
        btns[2] = (Button) findViewById(R.id.btn_my);
        views[0] = findViewById(R.id.line_hot);
        views[1] = findViewById(R.id.line_new);
        views[2] = findViewById(R.id.line_my);
        fragments.add(new HotProblemFragment());
        fragments.add(new NewProblemFragment());
        fragments.add(new MyProblemFragment());
        // Only the exact string "1" takes this branch, and a missing extra falls through to the
        // other one.
        if(isgoto!=null&&isgoto.equals("1")){
            // This branch passes an extra last argument of 2 to the adapter. The else branch uses
            // the five-argument constructor, and both attach the same listener.
            fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this,fragments,R.id.container,btns,views,2);
            fragmentTabWitchLineAdapter.setOnRgsExtraCheckedChangedListener(new OnRgsExtraCheckedChangedListener() {
                @Override
                public void OnRgsExtraCheckedChanged(Button[] radioButton, int checkedId, int index) {
                    // Index 2 is MyProblemFragment. Login is started on top of the screen, and the
                    // tab switch itself is left to the adapter.
                    if(index==2){
                        if(TextUtils.isEmpty(preferenceUtil.getUID())){
                            Intent intent = new Intent(ProblemDiscussActivity.this,LoginActivity.class);
                            intent.putExtra("login",true);
                            startActivity(intent);
                        }
                    }
                }
            });
        }else{
            fragmentTabWitchLineAdapter = new FragmentTabWitchLineAdapter(this, fragments, R.id.container, btns, views);
            fragmentTabWitchLineAdapter.setOnRgsExtraCheckedChangedListener(new OnRgsExtraCheckedChangedListener() {
                @Override
                public void OnRgsExtraCheckedChanged(Button[] radioButton, int checkedId, int index) {
                    if(index==2){
                        if(TextUtils.isEmpty(preferenceUtil.getUID())){
                            Intent intent = new Intent(ProblemDiscussActivity.this,LoginActivity.class);
                            intent.putExtra("login",true);
                            startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // finish is called after super.onBackPressed.
        super.onBackPressed();
        finish();
    }
}
