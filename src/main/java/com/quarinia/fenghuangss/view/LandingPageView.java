/*
 * Placeholder view for pages with nothing to show: a layout with up to three text lines and an
 * image, filled by setters that ignore empty text. Once set up, mustCallInitWay inserts this view
 * into the parent of a given view at screen width and returns this view.
 */
package com.quarinia.fenghuangss.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.util.DensityUtil;
import com.quarinia.fenghuangss.util.StringUtils;

/**
 * 未加载页面提示
 */
public class LandingPageView extends LinearLayout {
    private RelativeLayout rootLayout;
    private TextView title1Text, title2Text;
    private TextView title3Text;
    private ImageView emptyImg;
    private DensityUtil densityUtil;

    public LandingPageView(Context context) {
        super(context);
        densityUtil = new DensityUtil(context);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.landing_page_layout, this);
        rootLayout = rootView.findViewById(R.id.landing_page_root);
        title1Text = rootView.findViewById(R.id.landing_page_title1);
        title2Text = rootView.findViewById(R.id.landing_page_title2);
        title3Text = rootView.findViewById(R.id.landing_page_title3);
        emptyImg = rootView.findViewById(R.id.landing_page_empty_img);
    }

    /**
     * A null or empty title is ignored and the current text stays; the other title setters follow
     * the same rule.
     */
    public void setTitle1(String title) {
        if (!StringUtils.isEmpty(title) && title1Text != null) {
            title1Text.setText(title);
        }
    }

    public void setTitle2(String title) {
        if (!StringUtils.isEmpty(title) && title2Text != null) {
            title2Text.setText(title);
            // Unlike the first title, the second and third titles are also made visible when they
            // are set.
            title2Text.setVisibility(VISIBLE);
        }
    }

    public void setTitle2(String title, int color) {
        if (!StringUtils.isEmpty(title) && title2Text != null) {
            title2Text.setText(title);
            title2Text.setTextColor(color);
            title2Text.setVisibility(VISIBLE);
        }
    }

    public View setTitle3(String title, int color) {
        if (!StringUtils.isEmpty(title) && title3Text != null) {
            title3Text.setText(title);
            title3Text.setTextColor(color);
            title3Text.setVisibility(VISIBLE);
        }
        // Returns the third text view whether or not the title was applied.
        return title3Text;
    }

    public View setTitle3(String title) {
        if (!StringUtils.isEmpty(title) && title3Text != null) {
            title3Text.setText(title);
            title3Text.setVisibility(VISIBLE);
        }
        return title3Text;
    }

    public void setEmptyImgRes(int resId) {
        if (emptyImg != null) {
            emptyImg.setImageResource(resId);
            emptyImg.setVisibility(VISIBLE);
        }
    }

    /**
     * Returns this without changing anything when view is null.
     */
    public View mustCallInitWay(View view) {
        if (view != null) {
            // Any exception inside is swallowed and this is still returned. For example, a view
            // with no parent makes addView fail on null.
            try {
                // This view is added with the inner root layout's own LayoutParams object, whose
                // width is forced to the screen width in pixels.
                final ViewGroup.LayoutParams params = rootLayout.getLayoutParams();
                params.width = densityUtil.getScreenWidth();
                // The height is read only after view's pending layout pass, through post. It is
                // written into the same params object this view was added with, after addView has
                // already run.
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        params.height = view.getHeight();
                    }
                });
                ((ViewGroup) view.getParent()).addView(this, params);
            } catch (Exception e) {
            }
        }
        return this;
    }
}
