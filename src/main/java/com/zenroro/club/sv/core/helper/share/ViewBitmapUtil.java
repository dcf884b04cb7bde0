package com.zenroro.club.sv.core.helper.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

/** Draws a view into a new bitmap, as it shows on screen. */
public final class ViewBitmapUtil {

    private ViewBitmapUtil() {
    }

    /** The view at its laid-out size (at least 1x1), on a white background. */
    public static Bitmap capture(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
