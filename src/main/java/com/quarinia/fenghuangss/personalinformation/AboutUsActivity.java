/*
 * Shows the app's name and current version on the About screen; the back icon in the title bar
 * leaves the page.
 */
package com.quarinia.fenghuangss.personalinformation;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;
import com.quarinia.fenghuangss.baseui.BaseApplication;

/**
 * 关于我们：应用名称、当前版本和简介
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void localOnCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
        setTitle("关于我们");
        getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
        TextView nameText = (TextView) findViewById(R.id.about_us_app_name);
        TextView versionText = (TextView) findViewById(R.id.about_us_version);
        nameText.setText(getResources().getString(R.string.app_name));
        // The version name comes from BaseApplication and is shown after the label with a V
        // prefix.
        versionText.setText("当前版本：V" + BaseApplication.getInstance().getVersionName());
    }

    @Override
    protected void onLeftImageViewClick(View v) {
        super.onLeftImageViewClick(v);
        // Leaves through onBackPressed, the same path as the system back key.
        onBackPressed();
    }
}
