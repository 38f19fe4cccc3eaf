/*
 * Builds one course row by inflating a list-item layout into this LinearLayout and filling it from
 * a course bean. Nothing is shown and no tap handler exists until setData is called after
 * construction. The image is loaded through the shared ImageLoader with a default course icon, the
 * price gets a yuan sign, and a tap starts the course detail screen with the course id and name.
 */
package com.quarinia.fenghuangss.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.CourseInfoMyCourseDAO;
import com.quarinia.fenghuangss.home.course.CourseDetailActivity1;
import com.quarinia.fenghuangss.net.HttpPath;
import com.quarinia.fenghuangss.util.ImageLoadOptions;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.roundimageutils.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 微课列表子项
 * One course row of a resource-library course category; a tap opens the course detail after the
 * login gate.
 */
public class ResourseCourseSecondView extends LinearLayout {

    private View view;
    private Context context;
    private RoundedImageView courseIcon;
    private TextView title, author, price;

    public ResourseCourseSecondView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this as the root the layout is attached as a child and this same LinearLayout is
        // returned, so view is the row itself and the click listener set on it later covers the
        // whole row.
        view = View.inflate(context, R.layout.search_course_list_item_layout, this);
        courseIcon = (RoundedImageView) view.findViewById(R.id.search_course_icon);
        title = (TextView) view.findViewById(R.id.search_course_item_course_name);
        author = (TextView) view.findViewById(R.id.search_course_list_item_author);
        price = (TextView) view.findViewById(R.id.search_course_item_price);
    }

    public void setData(final CourseInfoMyCourseDAO bean) {
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.getImage())) {
                // The bean holds a relative image name that is appended to HttpPath.PicPath to
                // form the URL; an empty name skips loading and leaves the icon as it was.
                ImageLoader.getInstance().displayImage(HttpPath.PicPath + bean.getImage(), courseIcon,
                        ImageLoadOptions.getOptions(R.mipmap.default_blank_course_icon));
            }
            // An empty name leaves the title text as it was, while an empty author is cleared
            // below.
            if (!StringUtils.isEmpty(bean.getcName())) {
                title.setText(bean.getcName());
            }
            if (!StringUtils.isEmpty(bean.getAuthor())) {
                author.setText(bean.getAuthor());
            } else {
                author.setText("");
            }
            // The price is joined by string conversion, so it appears after ¥ exactly in its
            // string form.
            price.setText("¥" + bean.getPrice());

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen is started only when IsLoginUtil.login returns true;
                    // otherwise nothing happens here.
                    if (IsLoginUtil.login(context)) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), CourseDetailActivity1.class);
                        // The id goes as a String, as every other opener of the course detail
                        // sends it.
                        intent.putExtra("id", bean.getcId() + "");
                        intent.putExtra("title", bean.getcName());
                        // NEW_TASK lets the start work even when context is not an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }
}
