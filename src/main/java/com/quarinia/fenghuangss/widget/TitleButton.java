package com.quarinia.fenghuangss.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 标题栏按钮：文字，可带左侧小图标（如下拉箭头），也可只显示一张图片。
 * Each image part stays hidden until a drawable is set for it.
 */
public class TitleButton extends LinearLayout {
    private ImageView leftImageView;
    private TextView textView;
    private ImageView imageView;

    public TitleButton(Context context) {
        super(context);
        init(context);
    }

    public TitleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);

        // Added first so it sits left of the text; it starts GONE so a text-only button has no
        // gap.
        leftImageView = new ImageView(context);
        leftImageView.setVisibility(GONE);
        addView(leftImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setSingleLine(true);
        // SP units let the size follow the user's font scale setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Added last, after the text; also GONE until setImageDrawable gets a non-null drawable.
        imageView = new ImageView(context);
        imageView.setVisibility(GONE);
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    /**
     * Shows the drawable beside the text, on its left (a null drawable hides it).
     */
    public void setLeftImageDrawable(Drawable drawable) {
        leftImageView.setImageDrawable(drawable);
        leftImageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }

    /**
     * Shows the drawable as the button's image, after the text (a null drawable hides it).
     */
    public void setImageDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? GONE : VISIBLE);
    }
}
