/*
 * Wraps a Typeface object in a TypefaceSpan; that constructor exists only from Android API 28.
 */
package com.rentavan.melo.component.noble;

import android.graphics.Typeface;
import android.text.style.TypefaceSpan;

public final class TypefaceSpanFactory {
    public static TypefaceSpan create(Typeface typeface) {
        return new TypefaceSpan(typeface);
    }
}
