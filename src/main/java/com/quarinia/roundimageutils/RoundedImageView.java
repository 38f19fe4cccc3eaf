package com.quarinia.roundimageutils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image view the app's layouts use for avatars and covers; it shows its image as ImageView
 * does.
 */
public class RoundedImageView extends ImageView {

    /**
     * All three constructors pass straight to ImageView, so inflation with attributes and a style
     * attribute works.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
