/*
 * Converts Chinese characters in a string to lowercase pinyin one character at a time and leaves
 * every other character as it is. A lazily created singleton holds one ICU transliterator, which
 * is also built only on first use.
 */
package com.quarinia.fenghuangss.im.util;

import android.icu.text.Transliterator;
import android.os.Build;

/**
 * 汉字转拼音：getSelling("群组") 返回 "qunzu"（小写、无声调、无空格），非汉字原样保留。
 * Uses the platform's ICU transliterator (Android 10 and later); older versions return the text
 * unchanged.
 */
public class CharacterParser {
    private static CharacterParser characterParser;
    private Transliterator transliterator;

    private CharacterParser() {
    }

    public static synchronized CharacterParser getInstance() {
        if (characterParser == null) {
            characterParser = new CharacterParser();
        }
        return characterParser;
    }

    public String getSelling(String chs) {
        // A null input returns null, and the transliterator is never touched below Android 10.
        if (chs == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return chs;
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            // Each UTF-16 unit is checked for the Han script on its own. For example, "A组" becomes
            // "A" (kept, not lowercased) followed by "zu".
            String ch = chs.substring(i, i + 1);
            if (Character.UnicodeScript.of(ch.codePointAt(0)) == Character.UnicodeScript.HAN) {
                // Spaces are removed from the transliterator's output so syllables run together.
                buffer.append(transliterator.transliterate(ch).replace(" ", ""));
            } else {
                buffer.append(ch);
            }
        }
        return buffer.toString();
    }
}
