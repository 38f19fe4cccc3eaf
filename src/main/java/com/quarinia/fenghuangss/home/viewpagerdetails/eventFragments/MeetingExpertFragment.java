/*
 * Shows the meeting's experts as swipeable pages, with a row of dot buttons marking the current
 * page. setData must be called before initView: the adapter and dots are set up only when the data
 * and its inner data are non-null, and otherwise the pager stays empty. One dot is made per expert
 * and the first is drawn large. The page-change listener shrinks the dot held in mPreSelectedBt
 * and enlarges the newly selected one. Each page is inflated on demand with the expert's title,
 * name, remark and photo.
 */
package com.quarinia.fenghuangss.home.viewpagerdetails.eventFragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.MeetingListDao;
import com.quarinia.fenghuangss.home.viewpagerdetails.BaseFragmentInner;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.StringUtils;

public class MeetingExpertFragment extends BaseFragmentInner {
    private Activity activity;
    private View view;
    private ViewPager viewPager_meeting;
    private MeetingListDao data;
    private LinearLayout mNumLayout;
    private LayoutInflater mLayoutInflater;
    private Bitmap bitmap;
    /**
     * The dot currently drawn large; it stays null when there are no experts.
     */
    private Button mPreSelectedBt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View initView() {
        view = View.inflate(activity, R.layout.meetingexpert_fragment, null);
        viewPager_meeting = (ViewPager) view.findViewById(R.id.viewpager_meetingexpert);

        if (data != null && data.getData() != null) {
            viewPager_meeting.setAdapter(new MeetingViewPagerAdapter(data));

            mLayoutInflater = activity.getLayoutInflater();
            mNumLayout = (LinearLayout) view.findViewById(R.id.ll_pager_num);
            //准备Button宽高
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.icon_dot_normal);
            final LinearLayout.LayoutParams layoutParamsBig = new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
            layoutParamsBig.setMargins(5, 0, 5, 0);

            final LinearLayout.LayoutParams layoutParamsSmall = new LinearLayout.LayoutParams(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            layoutParamsSmall.setMargins(5, 0, 5, 0);

            //动态生成Button
            for (int i = 0; i < data.getData().getExperts().size(); i++) {
                final Button mButton = new Button(activity);
                mButton.setLayoutParams(layoutParamsSmall);
                mButton.setBackgroundResource(R.drawable.icon_dot_normal);
                mNumLayout.addView(mButton);
            }

            // Guards the empty case. getChildAt(0) then returns null, so mPreSelectedBt is null
            // and the check in onPageSelected skips it.
            if (mNumLayout.getChildCount() > 0) {
                ((Button) mNumLayout.getChildAt(0)).setLayoutParams(layoutParamsBig);
            }
            mPreSelectedBt = (Button) mNumLayout.getChildAt(0);

            viewPager_meeting.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Shrinks the previous dot before enlarging the new one; the background stays
                    // the normal drawable, so size alone marks the selection.
                    if (mPreSelectedBt != null) {
                        mPreSelectedBt.setBackgroundResource(R.drawable.icon_dot_normal);
                        mPreSelectedBt.setLayoutParams(layoutParamsSmall);
                    }

                    ((Button) mNumLayout.getChildAt(position)).setLayoutParams(layoutParamsBig);
                    mPreSelectedBt = ((Button) mNumLayout.getChildAt(position));
                }
            });

        }

        return view;
    }

    public void setData(MeetingListDao data) {
        this.data = data;
    }

    private class MeetingViewPagerAdapter extends PagerAdapter {
        private MeetingListDao data;

        public MeetingViewPagerAdapter(MeetingListDao data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            // Reads the expert list directly; initView creates this adapter only once getData() is
            // non-null.
            return data.getData().getExperts().size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {
            // Pairs with addView in instantiateItem, so pages that scroll out of range leave the
            // container.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(activity, R.layout.viewpager_meetingexpert, null);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            TextView tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            TextView expertname = (TextView) view.findViewById(R.id.expertname);

            ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
            // Each text is set only when non-empty, so missing fields keep the layout's default
            // text.
            if (data.getData().getExperts() != null && data.getData().getExperts().size() > 0) {
                if (!StringUtils.isEmpty(data.getData().getExperts().get(position).getTitle()))
                    tv_title.setText(data.getData().getExperts().get(position).getTitle());
                if (!StringUtils.isEmpty(data.getData().getExperts().get(position).getName()))
                    expertname.setText(data.getData().getExperts().get(position).getName());
                if (!StringUtils.isEmpty(data.getData().getExperts().get(position).getRemark()))
                    tv_desc.setText(data.getData().getExperts().get(position).getRemark());
                try {
                    // Glide.with(fragment) needs an attached fragment, so the photo is skipped
                    // otherwise. Any exception is printed and the page is still added without the
                    // photo.
                    if (isAdded()) {
                        if (!StringUtils.isEmpty(data.getData().getExperts().get(position).getPhotoUrl()))
                            Glide.with(MeetingExpertFragment.this).load(HttpPath.PicPath + data.getData().getExperts().get(position).getPhotoUrl())
                                    .placeholder(R.drawable.chat_add_picture_press).diskCacheStrategy(DiskCacheStrategy.RESULT).crossFade().into(iv_photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // The pager shows only views that instantiateItem adds to the container itself.
            container.addView(view);
            return view;
        }
    }
}
