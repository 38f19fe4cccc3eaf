/*
 * Turns emoji codes written as text into inline images. Each match of the pattern is looked up as
 * a drawable resource by name, and an ImageSpan covering the code is added when the resource
 * exists.
 */
package com.quarinia.fenghuangss.im.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情文字转图片：文本中的表情代码（如 \ue056）换成同名drawable（ue056）的图片，
 * 没有对应图片的代码按原文字显示。
 */
public class FaceTextUtils {
    /**
     * Matches a literal backslash, then "ue", then three letters or digits, ignoring case. For
     * example, it matches the six characters of "\UE05A".
     */
    private static final Pattern FACE_PATTERN = Pattern.compile("\\\\ue[a-z0-9]{3}", Pattern.CASE_INSENSITIVE);

    public static SpannableString toSpannableString(Context context, String text) {
        SpannableString spannableString = new SpannableString(text);
        Matcher matcher = FACE_PATTERN.matcher(text);
        while (matcher.find()) {
            // Drops the backslash and lowercases, so "\UE05A" looks up the drawable "ue05a".
            String name = matcher.group().substring(1).toLowerCase();
            int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable has that name, and the code then stays as
            // plain text.
            if (resId == 0) {
                continue;
            }
            Drawable drawable = context.getResources().getDrawable(resId);
            // An ImageSpan draws its drawable within these bounds, so the image appears at its
            // natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // The span covers the whole matched code, so all of its characters are replaced on
            // screen by the single image.
            spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
