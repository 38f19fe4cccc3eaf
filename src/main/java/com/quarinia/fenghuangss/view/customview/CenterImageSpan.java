/*
 * Changes ImageSpan's behaviour only for ALIGN_FONTCENTER. getSize widens the line's font metrics
 * to the image's height around the middle of the font. draw moves the canvas so the image's middle
 * lands on that same point. Both methods work from the drawable's bounds, so those bounds must be
 * set. Any other alignment goes to ImageSpan unchanged.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * ImageSpan that, with the alignment ALIGN_FONTCENTER (-1000), centres the image on the text
 * line; other alignments behave as ImageSpan's own.
 */
public class CenterImageSpan extends ImageSpan {

    public static final int ALIGN_FONTCENTER = -1000;

    public CenterImageSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (getVerticalAlignment() != ALIGN_FONTCENTER) {
            return super.getSize(paint, text, start, end, fm);
        }
        Drawable d = getDrawable();
        Rect rect = d.getBounds();
        if (fm != null) {
            // The line is sized to the image, centred on the middle of the text.
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = rect.bottom - rect.top;
            // Example: ascent -30 and descent 8 give fontHeight 38 and centerY -11. A 40 px image
            // then makes ascent and top -31, and descent and bottom 9.
            int centerY = pfm.ascent + fontHeight / 2;
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }
        // The span's width is the bounds' right edge, which equals the image width when left is 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (getVerticalAlignment() != ALIGN_FONTCENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // With the same numbers, transY = y + (8 - 30) / 2 - 40 / 2 = y - 31, which matches the
        // ascent that getSize reserved.
        int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
