/*
 * Shows the latitude and longitude from the intent as text and offers a button that opens them in
 * a map app. Missing extras read as 0, so the screen then shows 0,0.
 */
package com.quarinia.fenghuangss.im.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.baseui.BaseActivity;

/**
 * 查看位置
 * Shows the place of a location message ("type" "scan", with "latitude" and "longtitude") and
 * hands it to a map app on request.
 */
public class LocationActivity extends BaseActivity {

	private double latitude;
	private double longtitude;

	@Override
	protected void localOnCreate(Bundle savedInstanceState) {
		setTitle("位置");
		getLeftImageView().setImageDrawable(getResources().getDrawable(R.drawable.back));
		setContentView(R.layout.activity_location);

		latitude = getIntent().getDoubleExtra("latitude", 0);
		longtitude = getIntent().getDoubleExtra("longtitude", 0);

		TextView locationText = (TextView) findViewById(R.id.location_text);
		Button openMap = (Button) findViewById(R.id.location_open_map);
		locationText.setText("纬度：" + latitude + "\n经度：" + longtitude);
		openMap.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, 39.9 and 116.4 give "geo:39.9,116.4?q=39.9,116.4". The q part asks
				// the map app to put a marker at the same point.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse("geo:" + latitude + "," + longtitude + "?q=" + latitude + "," + longtitude));
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					showToast("未找到地图应用");
				}
			}
		});
	}

	@Override
	protected void onLeftImageViewClick(View v) {
		super.onLeftImageViewClick(v);
		// The left image is set as a back arrow in localOnCreate, so tapping it acts like the
		// system back key.
		onBackPressed();
	}
}
