package span;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/** A text part of a rich line: its colour, size and the tap it takes. */
public class TextSpan {

    private final String text;
    private final int color;
    private int textSizeSp;
    private ClickSpan clickableUnit;

    public TextSpan(String text, int color) {
        this.text = text == null ? "" : text;
        this.color = color;
    }

    /** A part drawn at textSizeSp (sp). */
    public TextSpan(String text, int color, float textSizeSp) {
        this(text, color);
        this.textSizeSp = Math.round(textSizeSp);
    }

    /** Lines the text up in textView's line (gravity as the line's images take it); the text sits on the line's baseline. */
    public TextSpan setGravity(TextView textView, int gravity) {
        return this;
    }

    public TextSpan setTextSize(int sp) {
        this.textSizeSp = sp;
        return this;
    }

    public TextSpan setClickableUnit(ClickSpan clickableUnit) {
        this.clickableUnit = clickableUnit;
        return this;
    }

    void appendTo(SpannableStringBuilder line) {
        int start = line.length();
        line.append(text);
        int end = line.length();
        if (end == start) {
            return;
        }
        line.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSizeSp > 0) {
            line.setSpan(new AbsoluteSizeSpan(textSizeSp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (bold) {
            line.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (clickableUnit != null) {
            line.setSpan(clickableUnit, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private boolean bold;

    /** Draws the part in bold. */
    public TextSpan bold() {
        bold = true;
        return this;
    }

    /** Lines the part up in textView's line as setGravity does. */
    public TextSpan align(TextView textView, int gravity) {
        return setGravity(textView, gravity);
    }
}
