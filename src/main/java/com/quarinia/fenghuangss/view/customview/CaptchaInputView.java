/*
 * Shows a numeric code as a row of six square boxes. init limits input to six digits and hides the
 * cursor and background. onDraw divides the padded width among the boxes and centres one typed
 * character in each. The EditText still holds and edits the text; only the way it is displayed
 * changes.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框: an EditText for a 6-digit code drawn as six boxes, one digit in each.
 */
public class CaptchaInputView extends EditText {

    private static final int CODE_LENGTH = 6;

    private Paint boxPaint;
    private Paint textPaint;
    private RectF rect = new RectF();

    public CaptchaInputView(Context context) {
        super(context);
        init();
    }

    public CaptchaInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CaptchaInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter refuses input past six characters, so onDraw never has more characters
        // than boxes.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        setCursorVisible(false);
        setBackgroundColor(Color.TRANSPARENT);
        float density = getResources().getDisplayMetrics().density;
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setStyle(Paint.Style.STROKE);
        // The stroke is one dp, and onDraw derives the gap between boxes from it.
        boxPaint.setStrokeWidth(density);
        boxPaint.setColor(Color.parseColor("#999999"));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText's own text is not drawn; the digits are drawn into the boxes instead.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The gap is eight stroke widths. At density 2 that is 16 px, so a padded width of 600
        // gives boxWidth (600 - 5 * 16) / 6 ≈ 86.7.
        float gap = boxPaint.getStrokeWidth() * 8;
        float boxWidth = (width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH;
        // Boxes stay square. When the view is shorter than a slot is wide, each box shrinks to the
        // height, and the (boxWidth - size) / 2 term on the left edge centres it in its slot.
        float size = Math.min(boxWidth, height);
        float top = getPaddingTop() + (height - size) / 2;
        String code = getText() == null ? "" : getText().toString();
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < CODE_LENGTH; i++) {
            float left = getPaddingLeft() + i * (boxWidth + gap) + (boxWidth - size) / 2;
            rect.set(left, top, left + size, top + size);
            canvas.drawRect(rect, boxPaint);
            // Boxes past the typed length are drawn empty.
            if (i < code.length()) {
                // ascent is negative, so subtracting half of ascent + descent from centerY puts
                // the glyph's vertical middle on the box's centre.
                float baseline = rect.centerY() - (fm.ascent + fm.descent) / 2;
                canvas.drawText(String.valueOf(code.charAt(i)), rect.centerX(), baseline, textPaint);
            }
        }
    }
}
