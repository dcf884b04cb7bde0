/*
 * Draws a rounded track across the whole view and, over it, a rounded bar from the left whose
 * width is progress times the view's width, shaded from startColor to endColor. setProgress clamps
 * the value and stops any running animation. It then either sets progress and redraws at once, or
 * runs a ValueAnimator from the current progress that updates progress and invalidates on each
 * frame. The animator is cancelled when the view is detached.
 */
package com.rentavan.melo.widget.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.rentavan.melo.R;

/**
 * A round-ended progress bar whose filled part is a gradient: the progress is a fraction from 0
 * to 1 (values outside are held to it), and may move there with an animation.
 */
public class GradientRoundProgressBar extends View {

    static final long ANIM_MILLIS = 300L;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final int startColor;
    private final int endColor;
    private float progress;
    private ValueAnimator animator;

    public GradientRoundProgressBar(Context context) {
        this(context, null);
    }

    public GradientRoundProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.views_progress_track));
        startColor = ContextCompat.getColor(context, R.color.views_progress_start);
        endColor = ContextCompat.getColor(context, R.color.views_progress_end);
    }

    public float getProgress() {
        return progress;
    }

    /** Sets the filled fraction; animate moves the bar there over ANIM_MILLIS. */
    public void setProgress(float value, boolean animate) {
        // For example, 1.4 becomes 1 and -0.2 becomes 0.
        final float target = Math.max(0f, Math.min(1f, value));
        if (animator != null) {
            // Cancelling first makes a new animation start from where the old one stopped, since
            // progress keeps its last animated value.
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            progress = target;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(progress, target);
        animator.setDuration(ANIM_MILLIS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // A corner radius of half the height makes both ends fully round.
        float radius = h / 2f;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        float filled = w * progress;
        if (filled <= 0) {
            return;
        }
        // The gradient spans only the filled part, so its whole colour range shows at any
        // progress; Math.max keeps its end x past its start.
        barPaint.setShader(new LinearGradient(0, 0, Math.max(filled, 1f), 0, startColor, endColor, Shader.TileMode.CLAMP));
        // The bar is at least h wide, so a small fraction still draws a round cap: with w 200, h
        // 20 and progress 0.05, 10 px is filled but a 20 px pill is drawn.
        rect.set(0, 0, Math.max(filled, h), h);
        canvas.drawRoundRect(rect, radius, radius, barPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
