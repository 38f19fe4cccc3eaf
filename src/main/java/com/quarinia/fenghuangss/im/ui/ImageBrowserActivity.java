/*
 * Shows a full-screen, swipeable gallery of the image URLs passed in the intent, with a
 * "current/total" label above it. onCreate reads the list and the start position, then attaches
 * the pager adapter and a page listener that keeps the label in step with the visible page. The
 * adapter creates one ImageView per page, loads it through the shared ImageLoader, and closes the
 * activity when the image is tapped.
 */
package com.quarinia.fenghuangss.im.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看大图
 * Pages through the picture URLs in the "photos" extra, starting at "position"; a tap closes it.
 */
public class ImageBrowserActivity extends Activity {

	private ViewPager viewPager;
	private TextView indexText;
	private ArrayList<String> photos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		// A missing list becomes an empty one, so the adapter and showIndex below never deal with
		// null.
		photos = getIntent().getStringArrayListExtra("photos");
		if (photos == null) {
			photos = new ArrayList<String>();
		}
		int position = getIntent().getIntExtra("position", 0);

		viewPager = (ViewPager) findViewById(R.id.image_browser_pager);
		indexText = (TextView) findViewById(R.id.image_browser_index);
		viewPager.setAdapter(new ImagePagerAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// An out-of-range start position is ignored, and the pager stays on page 0.
		if (position >= 0 && position < photos.size()) {
			viewPager.setCurrentItem(position);
		}
		// Called directly because staying on page 0 sends no selection event. Without this call
		// the label would stay unset.
		showIndex(viewPager.getCurrentItem());
	}

	private void showIndex(int position) {
		// For example, position 2 of 5 photos shows "3/5". With no photos the label is blank.
		indexText.setText(photos.size() > 0 ? (position + 1) + "/" + photos.size() : "");
	}

	private class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return photos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so a page matches only
			// its own view.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ImageBrowserActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			// The image is loaded asynchronously into the new view, with options built from the
			// launcher drawable.
			ImageLoader.getInstance().displayImage(photos.get(position), imageView,
					ImageLoadOptions.getOptions(R.drawable.ic_launcher));
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The page is added at full size. destroyItem removes the same view object when the
			// pager drops the page.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
