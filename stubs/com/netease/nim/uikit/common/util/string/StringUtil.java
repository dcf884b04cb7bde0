// Stand-in for the NetEase IM UIKit (customised fork, not served): only what this app calls.
package com.netease.nim.uikit.common.util.string;

public final class StringUtil {

    private StringUtil() {
    }

    /** Length counted with each non-ASCII character (e.g. CJK, emoji half) as two. */
    public static int counterChars(String text) {
        if (text == null) {
            return 0;
        }
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            count += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return count;
    }

    /** The text without any whitespace. */
    public static String removeBlanks(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isWhitespace(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The text without control characters and without the spaces at either end ("" for null). */
    public static String clean(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isISOControl(c)) {
                sb.append(c);
            }
        }
        return sb.toString().trim();
    }
}
