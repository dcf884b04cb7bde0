package resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/** A drawable resource, or null when it can't be loaded (missing or unreadable). */
public class DrawableResolver {

    public static Drawable getDrawable(Context context, int resId) {
        if (context == null || resId == 0) {
            return null;
        }
        try {
            return ContextCompat.getDrawable(context, resId);
        } catch (Resources.NotFoundException | OutOfMemoryError e) {
            return null;
        }
    }
}
