/*
 * Builds the game's floating window in code. A 56dp icon calls the listener's onOpen, and an 18dp
 * close mark in the top-end corner calls onClose. The listener is fixed when the view is
 * constructed.
 */
package com.maiz.luckygame.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentavan.melo.R;

import smallgame.SmallGameListener;

/**
 * The small floating window of the lucky-number game in a room: a tap on it opens the game, its
 * close mark closes the window.
 */
public class SmallGameView extends FrameLayout {

    private final SmallGameListener listener;

    public SmallGameView(Context context, SmallGameListener listener) {
        super(context);
        this.listener = listener;
        ImageView icon = new ImageView(context);
        icon.setId(R.id.small_game_icon);
        icon.setImageResource(R.drawable.ic_small_game);
        icon.setContentDescription(context.getString(R.string.small_game_open));
        icon.setOnClickListener(v -> {
            // With a null listener, both taps do nothing.
            if (this.listener != null) this.listener.onOpen();
        });
        // The icon takes the default top-start gravity; the close mark, added after it, is drawn
        // over its corner.
        addView(icon, new LayoutParams(dp(56), dp(56)));
        TextView close = new TextView(context);
        close.setId(R.id.small_game_close);
        close.setText("\u00d7");
        close.setGravity(Gravity.CENTER);
        close.setOnClickListener(v -> {
            if (this.listener != null) this.listener.onClose();
        });
        addView(close, new LayoutParams(dp(18), dp(18), Gravity.END | Gravity.TOP));
    }

    private int dp(int v) {
        // Converts dp to pixels by screen density, rounded: 56dp at density 2.75 gives 154 pixels.
        return Math.round(v * getResources().getDisplayMetrics().density);
    }
}
