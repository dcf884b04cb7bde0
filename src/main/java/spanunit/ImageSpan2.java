/*
 * Wraps a bitmap in a drawable scaled to width x height and insets it by the side margins. It then
 * appends it to a line as one object-replacement character whose ImageSpan uses the chosen
 * alignment. The setters must run before appendTo, which reads them once.
 */
package spanunit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * A picture in a line of rich text, drawn width x height with margins on its sides; gravity is the
 * picture's vertical alignment in the line (0 bottom, 1 baseline, 2 centre).
 */
public class ImageSpan2 {

    private final Context context;
    private final Bitmap bitmap;
    private final int width;
    private final int height;
    private int marginLeft;
    private int marginRight;
    private int gravity = ImageSpan.ALIGN_BOTTOM;

    public ImageSpan2(Context context, Bitmap bitmap, int width, int height) {
        this.context = context;
        this.bitmap = bitmap;
        this.width = width;
        this.height = height;
    }

    public ImageSpan2 setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
        return this;
    }

    public ImageSpan2 setMarginRight(int marginRight) {
        this.marginRight = marginRight;
        return this;
    }

    public ImageSpan2 setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void appendTo(SpannableStringBuilder line) {
        // A null bitmap adds nothing to the line, not even the placeholder character.
        if (bitmap == null) {
            return;
        }
        Drawable picture = new BitmapDrawable(context.getResources(), bitmap);
        picture.setBounds(0, 0, width, height);
        Drawable drawn = new InsetDrawable(picture, marginLeft, 0, marginRight, 0);
        // The inset drawable's bounds include the margins. Example: a 40 px picture with margins
        // of 4 and 6 takes 50 px of the line and is drawn from 4 to 44.
        drawn.setBounds(0, 0, marginLeft + width + marginRight, height);
        int start = line.length();
        line.append("\uFFFC");
        line.setSpan(new ImageSpan(drawn, gravity), start, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
