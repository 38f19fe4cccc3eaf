/*
 * Shows the static help text from its layout under the title 帮助, with a back arrow in the left
 * title-bar image.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.os.Bundle;
import android.view.View;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;

/**
 * 帮助：常见问题的说明文字
 */
public class HelpActivity extends BaseActivity {

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help);
        setTitle("帮助");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        // Closing goes through onBackPressed, so the arrow acts exactly like the system back key.
        onBackPressed();
    }
}
