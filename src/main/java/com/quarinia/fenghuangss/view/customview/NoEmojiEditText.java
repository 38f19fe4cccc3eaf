/*
 * Text field that undoes any edit inserting two or more characters when those characters include
 * one that isEmojiCharacter does not accept. beforeTextChanged saves the current text, and
 * onTextChanged checks the inserted run; on a match it restores the saved text and moves the
 * cursor to the end. The resetText flag lets the change events fired by that setText pass
 * unchecked, and those events clear it again.
 */
package com.quarinia.fenghuangss.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class NoEmojiEditText extends EditText {
    private Context mContext;
    private boolean resetText;
    private int cursorPos;
    private String inputAfterText;

    public NoEmojiEditText(Context context) {
        super(context);
        this.mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initEditText();
    }

    public NoEmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initEditText();
    }

    private void initEditText() {
        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skipped while resetText is set, so the restore's own change event does not
                // overwrite the saved text.
                if (!resetText) {
                    cursorPos = getSelectionEnd();
                    // 这里用s.toString()而不直接用s是因为如果用s，
                    // 那么，inputAfterText和s在内存中指向的是同一个地址，s改变了，
                    // inputAfterText也就改变了，那么表情过滤就失败了
                    inputAfterText = charSequence.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!resetText) {
                    // i2 is the count of characters inserted at i, so a single typed character is
                    // never checked: typing "a" gives i2 = 1 and is kept, while pasting "ab" gives
                    // i2 = 2 and is checked.
                    if (i2 >= 2) {
                        // 表情符号的字符长度最小为2
                        CharSequence input = charSequence.subSequence(
                                i, i + i2);
                        if (containsEmoji(input.toString())) {
                            // Set before setText because setText fires the watcher again; that
                            // nested onTextChanged takes the else branch and clears the flag.
                            resetText = true;
                            // 是表情符号就将文本还原为输入表情符号之前的内容
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text instanceof Spannable) {
                                Spannable spanText = (Spannable) text;
                                // The cursor goes to the end of the restored text, not back to
                                // where it was.
                                Selection.setSelection(spanText, text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * 检测是否有emoji表情
     *
     * @param source
     * @return
     */
    public static boolean containsEmoji(String source) {
        int len = source.length();
        for (int i = 0; i < len; i++) {
            // Each UTF-16 char is checked on its own, so a character beyond the Basic Multilingual
            // Plane arrives as two surrogate halves between 0xD800 and 0xDFFF, and each half fails
            // the ranges. The first failing char returns true at once, and an empty string returns
            // false.
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) { // 如果不能匹配,则该字符是Emoji表情
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否是Emoji
     *
     * @param codePoint 比较的单个字符
     * @return
     */
    private static boolean isEmojiCharacter(char codePoint) {
        // Accepts NUL, tab, line feed, carriage return, 0x20 to 0xD7FF and 0xE000 to 0xFFFD, and
        // rejects other control chars below 0x20, surrogate halves, 0xFFFE and 0xFFFF.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
    }
}
