/*
 * List row for one resource-library item. It shows the title prefixed by a type icon, the author,
 * the book name and the publisher, plus a bottom divider hidden on the last row. setDatas binds a
 * bean and installs a click handler that opens the detail activity with the item id when
 * IsLoginUtil.login returns true. The author, book and publisher views are set to empty when their
 * value is missing, so a later setDatas call leaves no stale text in them.
 */
package com.quarinia.fenghuangss.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarinia.fenghuangss.R;
import com.quarinia.fenghuangss.bean.WisdomListDataBean;
import com.quarinia.fenghuangss.enums.ItemTypeEnum;
import com.quarinia.fenghuangss.home.wisdom.WisdomDetailsActivity;
import com.quarinia.fenghuangss.util.IsLoginUtil;
import com.quarinia.fenghuangss.util.StringUtils;
import com.quarinia.fenghuangss.view.customview.CenterImageSpan;

/**
 * 资源馆基础设置
 */

public class ResourceBaseSecondView extends LinearLayout {

    private View view;

    private Context context;
    private LayoutInflater inflater;

    private TextView titleText, authorText, courceText, pressText, bottomLine;


    public ResourceBaseSecondView(Context context) {
        super(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initViews();
    }

    private void initViews() {
        view = View.inflate(context, R.layout.entry_screen_item_layout, this);
        titleText = view.findViewById(R.id.entry_screen_item_title);
        authorText = view.findViewById(R.id.entry_screen_item_author);
        courceText = view.findViewById(R.id.entry_screen_item_source);
        pressText = view.findViewById(R.id.entry_screen_item_press);
        bottomLine = view.findViewById(R.id.entry_screen_item_bottom_line);

    }

    public void setDatas(final WisdomListDataBean.DataBean bean, int size, int position) {
        if (bean != null) {
            if (!StringUtils.isEmpty(bean.getTitle())) {
                // The two leading characters 类型 ("type") are covered by the icon span set below at
                // indices 0 to 2, and the title follows after the space.
                SpannableString spannableString = new SpannableString("类型 " + bean.getTitle());
                Bitmap bitmap = null;
                // The icon is chosen by the type name from ItemTypeEnum: entry (条目), video (视频) or
                // courseware (课件). Any other type leaves bitmap null.
                if ("条目".equals(ItemTypeEnum.getName(bean.getItemType()))) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.entry_text_icon);
                } else if ("视频".equals(ItemTypeEnum.getName(bean.getItemType()))) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.entry_video_icon);
                } else if ("课件".equals(ItemTypeEnum.getName(bean.getItemType()))) {
                    bitmap = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.entry_cource_icon);
                }
                ImageSpan imageSpan = new CenterImageSpan(context, bitmap, CenterImageSpan.ALIGN_FONTCENTER);
                // With SPAN_INCLUSIVE_EXCLUSIVE, text inserted at index 0 would join the span and
                // text inserted at index 2 would not.
                spannableString.setSpan(imageSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                titleText.setText(spannableString);
            }

            // A comma is appended to separate the author from the next field. A missing author
            // clears the view instead of keeping earlier text; the book name works the same way.
            if (!StringUtils.isEmpty(bean.getAuthor())) {
                authorText.setText(bean.getAuthor() + ",");
            } else {
                authorText.setText("");
            }
            if (!StringUtils.isEmpty(bean.getBookName())) {
                courceText.setText(bean.getBookName() + ",");
            } else {
                courceText.setText("");
            }
            // The publisher is a nested object, and both a null object and an empty code name give
            // empty text.
            if (bean.getPublishHouse() != null) {
                if (!StringUtils.isEmpty(bean.getPublishHouse().getCodeName())) {
                    pressText.setText(bean.getPublishHouse().getCodeName());
                } else {
                    pressText.setText("");
                }
            } else {
                pressText.setText("");
            }
            // For example, with size 5, position 4 hides the divider and positions 0–3 show it.
            // INVISIBLE keeps the divider's space, so the row height does not change.
            if (position == size - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            } else {
                bottomLine.setVisibility(View.VISIBLE);
            }

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens only when login() returns true.
                    if (IsLoginUtil.login(context)) {
                        Intent i = new Intent();
                        // The id is turned into a String by concatenation, so the receiver reads
                        // the extra as a string.
                        i.putExtra("itemId", "" + bean.getId());
                        i.setClass(context, WisdomDetailsActivity.class);
                        // NEW_TASK lets startActivity work when context is not an Activity.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
            });
        }
    }
}
