package com.zenroro.club.sv.utils;

import android.text.TextUtils;

import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

/**
 * Tells whether a text is written in another script than the user's language, so a translation is
 * worth offering: the text's script is the one most of its letters belong to.
 */
public class TranslateChecker {

    public static boolean needsTranslate(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        Character.UnicodeScript script = mainScript(text);
        if (script == null) {
            // Digits, emoji and punctuation only.
            return false;
        }
        return !matches(script, Locale.getDefault().getLanguage());
    }

    /** The script most letters of text are written in; null when it has no letters. */
    static Character.UnicodeScript mainScript(String text) {
        Map<Character.UnicodeScript, Integer> counts = new EnumMap<>(Character.UnicodeScript.class);
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            i += Character.charCount(codePoint);
            if (!Character.isLetter(codePoint)) {
                continue;
            }
            Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
            if (script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.KATAKANA) {
                script = Character.UnicodeScript.HIRAGANA;
            }
            Integer count = counts.get(script);
            counts.put(script, count == null ? 1 : count + 1);
        }
        Character.UnicodeScript best = null;
        int bestCount = 0;
        for (Map.Entry<Character.UnicodeScript, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > bestCount) {
                best = entry.getKey();
                bestCount = entry.getValue();
            }
        }
        return best;
    }

    /** Whether the language (ISO code) is written in script. */
    static boolean matches(Character.UnicodeScript script, String language) {
        switch (language) {
            case "zh":
                return script == Character.UnicodeScript.HAN;
            case "ja":
                return script == Character.UnicodeScript.HIRAGANA || script == Character.UnicodeScript.HAN;
            case "ko":
                return script == Character.UnicodeScript.HANGUL;
            case "ar":
            case "fa":
            case "ur":
                return script == Character.UnicodeScript.ARABIC;
            case "th":
                return script == Character.UnicodeScript.THAI;
            case "ru":
            case "uk":
            case "bg":
                return script == Character.UnicodeScript.CYRILLIC;
            case "hi":
                return script == Character.UnicodeScript.DEVANAGARI;
            case "he":
            case "iw":
                return script == Character.UnicodeScript.HEBREW;
            default:
                return script == Character.UnicodeScript.LATIN;
        }
    }
}
