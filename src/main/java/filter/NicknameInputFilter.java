/*
 * An InputFilter that measures the text an edit would produce, using a weight for each code point.
 * When the result would pass maxLength, it keeps as much of the new input as fits. filter first
 * works out the room left by the existing text outside the replaced range, then trims the source
 * one code point at a time.
 */
package filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Keeps a nickname to maxLength: with countMode 0 every character counts one, otherwise a wide
 * (CJK) character counts two. A longer name is cut, ending in "…" when ellipsize is set.
 */
public class NicknameInputFilter implements InputFilter {

    private final int maxLength;
    private final int countMode;
    private final boolean ellipsize;

    public NicknameInputFilter(int maxLength, int countMode, boolean ellipsize) {
        this.maxLength = maxLength;
        this.countMode = countMode;
        this.ellipsize = ellipsize;
    }

    private int weight(int codePoint) {
        if (countMode == 0) {
            return 1;
        }
        Character.UnicodeScript script = Character.UnicodeScript.of(codePoint);
        return script == Character.UnicodeScript.HAN || script == Character.UnicodeScript.HIRAGANA
                || script == Character.UnicodeScript.KATAKANA || script == Character.UnicodeScript.HANGUL ? 2 : 1;
    }

    private int length(CharSequence text, int start, int end) {
        int total = 0;
        // Steps by code point, so a surrogate pair counts once.
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(text, i);
            total += weight(cp);
            i += Character.charCount(cp);
        }
        return total;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = length(dest, 0, dstart) + length(dest, dend, dest.length());
        int room = maxLength - kept;
        if (length(source, start, end) <= room) {
            // Null keeps the typed input as it is.
            return null;
        }
        if (room <= 0) {
            return "";
        }
        // One unit is kept back for the ellipsis. With maxLength 10, countMode 1, 3 letters
        // already kept and 日本語字 typed (weight 8), room is 7 and limit is 6, so 日本語… is inserted
        // and the name totals 10.
        int limit = ellipsize ? room - 1 : room;
        StringBuilder out = new StringBuilder();
        int used = 0;
        for (int i = start; i < end; ) {
            int cp = Character.codePointAt(source, i);
            if (used + weight(cp) > limit) {
                break;
            }
            out.appendCodePoint(cp);
            used += weight(cp);
            i += Character.charCount(cp);
        }
        if (ellipsize) {
            out.append('\u2026');
        }
        return out;
    }
}
