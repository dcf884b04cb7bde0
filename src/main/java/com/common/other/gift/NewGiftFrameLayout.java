/*
 * Shows one text line in a frame that starts hidden, then hides it again SHOW_MILLIS later. show
 * arms a delayed hide that runs the caller's free callback once. clear cancels that hide and drops
 * the callback without running it.
 */
package com.common.other.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/** One gift banner row ("sender sent name xN") that shows for a while, then frees itself. */
public class NewGiftFrameLayout extends FrameLayout {
    static final long SHOW_MILLIS = 3000;
    private final TextView text;
    private Runnable onFree;

    public NewGiftFrameLayout(Context context) {
        this(context, null);
    }

    public NewGiftFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
        setVisibility(View.GONE);
    }

    public boolean isShowing() {
        return getVisibility() == View.VISIBLE;
    }

    /** Shows line; onFree runs when the row hides again. */
    public void show(CharSequence line, Runnable onFree) {
        this.onFree = onFree;
        text.setText(line);
        setVisibility(View.VISIBLE);
        // Cancelling any pending hide first means a repeat show restarts the full 3000 ms rather
        // than hiding on the earlier timer.
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }

    private final Runnable hide = () -> {
        setVisibility(View.GONE);
        // onFree is cleared before it runs, so a callback that calls show again keeps its new
        // callback.
        Runnable free = onFree;
        onFree = null;
        if (free != null) {
            free.run();
        }
    };

    public void clear() {
        removeCallbacks(hide);
        onFree = null;
        setVisibility(View.GONE);
    }
}
