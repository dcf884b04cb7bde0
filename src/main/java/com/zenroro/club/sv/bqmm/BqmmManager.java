package com.zenroro.club.sv.bqmm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;

/** The emoji keyboard's own emoji images, by Unicode code point. */
public class BqmmManager {

    private static Context context;

    public static void init(Context app) {
        context = app.getApplicationContext();
    }

    public static class EmojiDrawables {

        private static final SparseArray<Drawable> DRAWABLES = new SparseArray<>();

        /** The app's image for the code point, or null to let the system draw the emoji. */
        public static Drawable get(int codePoint) {
            return DRAWABLES.get(codePoint);
        }
    }
}
