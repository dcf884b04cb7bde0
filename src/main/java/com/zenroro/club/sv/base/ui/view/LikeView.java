package com.zenroro.club.sv.base.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import androidx.core.content.ContextCompat;

import com.rentavan.melo.R;

/**
 * The heart burst over a like button: checked shows the filled heart, and checking it by toggle plays
 * a short grow-and-fade burst.
 */
public class LikeView extends View implements Checkable {
    private boolean checked;
    private AnimatorSet burst;

    public LikeView(Context context) {
        super(context);
        init();
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.dynamic_item_love_click));
        setAlpha(0f);
    }

    /** Sets the state with no burst: the heart just shows (checked) or is hidden. */
    public void setCheckedWithoutAnimator(boolean checked) {
        this.checked = checked;
        animate().cancel();
        if (burst != null) {
            burst.cancel();
        }
        setScaleX(1f);
        setScaleY(1f);
        setAlpha(checked ? 1f : 0f);
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        if (checked) {
            playBurst();
        } else {
            setAlpha(0f);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    /** The heart grows to one and a half times its size while fading out, over 400ms. */
    private void playBurst() {
        setAlpha(1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.5f, 1.5f),
                ObjectAnimator.ofFloat(this, "alpha", 1f, 0f));
        set.setDuration(400);
        burst = set;
        set.start();
    }
}
