/*
 * Paint subclass that clamps alpha to the range 0–255 and ignores text-locale changes. It also
 * adds constructors that install a PorterDuff transfer mode.
 */
package ui.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

public class ClampedPaint extends Paint {

    public ClampedPaint() {}

    public ClampedPaint(int flags) {
        super(flags);
    }

    public ClampedPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public ClampedPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int a) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            // Below API 30 the clamped alpha is written straight into the color
            int alpha = MathUtils.clamp(a, 0x00, 0xFF);
            int c = getColor();
            // Replaces only the top byte. For example, a=300 clamps to 255 and color 0x80112233
            // becomes 0xFF112233; a=-5 clamps to 0 and gives 0x00112233.
            c = ((alpha<<24)|(c&0xFFFFFF));
            setColor(c);
        } else {
            // On API 30 and up, the clamped value goes through Paint's own setAlpha.
            super.setAlpha(MathUtils.clamp(a, 0x00, 0xFF));
        }
    }

    @Override
    public void setTextLocales(@NonNull LocaleList localeList) {
        // Locale changes are ignored on purpose.
    }

}
