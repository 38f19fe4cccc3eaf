/*
 * Shows the personal bookshelf as two tabs, personal books and shared-reading books, each backed
 * by its own fragment. onCreate styles the status bar and inflates the layout. initViews then
 * finds the title-bar controls, the two tab buttons and their underline views. initPager builds
 * the fragments and hands them, with those arrays, to FragmentTabWitchLineAdapter. The back icon
 * closes the screen, and the right-hand title text jumps to the home screen.
 */
package com.quarinia.fenghuangss.home.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity2;
import com.quarinia.fenghuangss.home.FragmentTabWitchLineAdapter;
import com.quarinia.fenghuangss.home.HomeActivity;
import com.quarinia.fenghuangss.home.bookstore.CommonBookFragment;
import com.quarinia.fenghuangss.home.bookstore.PersonalBookFragment;
import com.quarinia.fenghuangss.util.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的书架
 */
public class MyNewBookShelfActivity extends BaseActivity2 {
    private List<Fragment> fragments;
    private TextView bookCity;
    private ImageView back;
    private Button[] buttons;
    private View[] views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and colours the status bar with the transparent colour
        // resource.
        StatusBarCompat.compat(this, getResources().getColor(R.color.transparent));
        setContentView(R.layout.activity_my_new_book_shelf);
        // initViews must run first, because it creates the fragments list and the button and line
        // arrays that initPager fills and passes on.
        initViews();
        initPager(savedInstanceState);
    }

    private void initViews() {
        back = (ImageView) findViewById(R.id.include_title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bookCity = (TextView) findViewById(R.id.include_top_title_right);
        bookCity.setText("书城");
        bookCity.setVisibility(View.VISIBLE);
        bookCity.getPaint().setFakeBoldText(true);
        bookCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyNewBookShelfActivity.this, HomeActivity.class);
                // HomeActivity receives homeFlag 1 and checkTab "book". The finish() call
                // afterwards removes the shelf from the back stack.
                intent.putExtra("homeFlag", 1);
                intent.putExtra("checkTab", "book");
                MyNewBookShelfActivity.this.startActivity(intent);
                MyNewBookShelfActivity.this.finish();
            }
        });
        fragments = new ArrayList<Fragment>();
        buttons = new Button[2];
        views = new View[2];
        buttons[0] = (Button) findViewById(R.id.my_bookshelf_per);
        buttons[1] = (Button) findViewById(R.id.my_bookshelf_common);
        buttons[0].setText("个人图书");
        buttons[1].setText("共读图书");
        views[0] = findViewById(R.id.line_per);
        views[1] = findViewById(R.id.line_class);
    }

    private void initPager(Bundle savedInstanceState) {
        // Fragments are added in the order the arrays were filled, personal first and common
        // second. Index 0 in fragments, buttons and views therefore refers to the personal tab,
        // and index 1 to the shared one.
        PersonalBookFragment personalBookFragment = new PersonalBookFragment();
        fragments.add(personalBookFragment);
        CommonBookFragment commonBookFragment = new CommonBookFragment();
        fragments.add(commonBookFragment);
        // The adapter gets the container id where the fragments are shown, along with the parallel
        // button and underline arrays.
        FragmentTabWitchLineAdapter tabAdapter = new FragmentTabWitchLineAdapter(this, fragments, R.id.container, buttons, views);
    }
}
