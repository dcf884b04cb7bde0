// Stand-in for the Dongtu emoji store SDK (vendor AAR, network service, not served): only what this app calls.
package com.dongtu.store.visible.ui;

import android.graphics.drawable.Drawable;

/** Gives the drawable the store shows for a Unicode emoji code point. */
public interface DTStoreUnicodeEmojiDrawableProvider {
    Drawable getDrawableFromCodePoint(int codePoint);
}
