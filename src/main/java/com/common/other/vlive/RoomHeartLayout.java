/*
 * Sends hearts up the layout on demand. Each addHeart call adds a new ImageView at the bottom
 * centre, showing one of the heart drawables picked at random. It then rises, drifts sideways and
 * fades to transparent, all together over FLOAT_MILLIS. The heart removes itself when its
 * animation ends, so the layout holds only hearts still in flight.
 */
package com.common.other.vlive;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.rentavan.melo.R;

import java.util.Random;

/**
 * The room's likes: each like sends one heart up from the bottom of the layout, drifting a little
 * sideways and fading out; the heart is removed when it has gone.
 */
public class RoomHeartLayout extends FrameLayout {

    static final long FLOAT_MILLIS = 2000L;
    private static final int[] HEARTS = {R.drawable.views_heart_red, R.drawable.views_heart_pink, R.drawable.views_heart_gold};

    private final Random random = new Random();

    public RoomHeartLayout(Context context) {
        this(context, null);
    }

    public RoomHeartLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends one heart up. */
    public void addHeart() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(HEARTS[random.nextInt(HEARTS.length)]);
        int size = getResources().getDimensionPixelSize(R.dimen.live_heart_size);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(heart, lp);
        // Rises the full height less one heart, but at least four hearts' worth, so a short or
        // unmeasured layout still shows motion: height 800 with size 40 rises 760, while height
        // 100 rises 160.
        float rise = Math.max(getHeight() - size, size * 4);
        // The offset lies in [-size, size): with size 40, a draw of 0.8 drifts 24 pixels right.
        float drift = (random.nextFloat() - 0.5f) * size * 2;
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -rise),
                ObjectAnimator.ofFloat(heart, "translationX", 0f, drift),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(FLOAT_MILLIS);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Without this removal, every faded heart would stay behind as an invisible child.
                removeView(heart);
            }
        });
        set.start();
    }
}
