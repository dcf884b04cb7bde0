/*
 * Renders a badge as a bitmap: the background is stretched to the badge's size, the text is drawn
 * over it, and the result is appended to a line as one object-replacement character carrying an
 * ImageSpan. The setters change boldness, alignment, size and text margins. They must run before
 * appendTo, which reads them once while drawing.
 */
package spans;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * A badge in a line of rich text: a picture (bgWidth x bgHeight) with a text written on it (a
 * user's level), the text's margins counted from the badge's sides.
 */
public class BadgeSpan {

    private final String text;
    private final int textColor;
    private final int textSize;
    private final Bitmap background;
    private boolean bold;
    private int gravity = ImageSpan.ALIGN_BOTTOM;
    /**
     * Taken from the background at construction. With no background they stay 0 until setBgSize,
     * and while either is 0 appendTo adds nothing.
     */
    private int bgWidth;
    private int bgHeight;
    private int textMarginLeft;
    private int textMarginRight;

    public BadgeSpan(String text, int textColor, int textSize, Bitmap background) {
        this.text = text == null ? "" : text;
        this.textColor = textColor;
        this.textSize = textSize;
        this.background = background;
        if (background != null) {
            bgWidth = background.getWidth();
            bgHeight = background.getHeight();
        }
    }

    public BadgeSpan setTextBold() {
        bold = true;
        return this;
    }

    public BadgeSpan setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public BadgeSpan setBgSize(int width, int height) {
        bgWidth = width;
        bgHeight = height;
        return this;
    }

    public BadgeSpan setTextMarginLeft(int margin) {
        textMarginLeft = margin;
        return this;
    }

    public BadgeSpan setTextMarginRight(int margin) {
        textMarginRight = margin;
        return this;
    }

    public void appendTo(SpannableStringBuilder line) {
        if (bgWidth <= 0 || bgHeight <= 0) {
            return;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // The badge widens to fit the text and its margins. Example: a 60 px background with text
        // 70 px wide and margins of 8 and 8 becomes 86 px wide. The height stays bgHeight.
        int width = Math.max(bgWidth, textMarginLeft + (int) paint.measureText(text) + textMarginRight);
        Bitmap badge = Bitmap.createBitmap(width, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(badge);
        if (background != null) {
            // A null source rectangle draws the whole background, scaled into the badge's full
            // rectangle.
            canvas.drawBitmap(background, null, new Rect(0, 0, width, bgHeight), null);
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Puts the middle of the font's top-to-bottom extent on the badge's vertical centre, so
        // the text sits centred whatever the font size.
        float baseline = bgHeight / 2f + ((metrics.bottom - metrics.top) / 2 - metrics.bottom);
        canvas.drawText(text, textMarginLeft, baseline, paint);
        BitmapDrawable drawable = new BitmapDrawable(null, badge);
        drawable.setBounds(0, 0, width, bgHeight);
        int start = line.length();
        line.append("\uFFFC");
        line.setSpan(new ImageSpan(drawable, gravity), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
