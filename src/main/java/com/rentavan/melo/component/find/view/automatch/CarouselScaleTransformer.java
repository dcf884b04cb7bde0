/*
 * Computes a shrink-and-shift transformation for each carousel item from its distance to the
 * centre. The scale falls linearly with that distance, and the item is moved along the scroll axis
 * by half the size it loses.
 */
package com.rentavan.melo.component.find.view.automatch;

import android.view.View;

import androidx.annotation.NonNull;

public class CarouselScaleTransformer extends CarouselLayoutManager.ChildTransformer {
    /**
     * Scale lost per unit of distance from the centre. The default is 0.18, and no range check is
     * applied.
     */
    private final float shrinkFactor;

    public CarouselScaleTransformer() {
        this(0.18f);
    }

    public CarouselScaleTransformer(float shrinkFactor) {
        this.shrinkFactor = shrinkFactor;
    }

    @Override
    public ChildTransformation transformChild(@NonNull View view, float itemPositionToCenterDiff, int orientation) {
        final float scale;
        // Example with the default factor: a distance of 1 or -1 gives a scale of 0.82 and a
        // distance of 2 gives 0.64. Nothing clamps the value, so a large enough distance gives
        // zero or a negative scale.
        float v = 1f - shrinkFactor * Math.abs(itemPositionToCenterDiff);

        final float shrink;
        final float shift;
        if (1 == orientation) {
            scale = v;
            // Example: a measured height of 200 at scale 0.82 gives a shrink of 200 × 0.18 / 2 =
            // 18. With a positive distance the shift is +18 on Y, and with a negative one it is
            // -18.
            shrink = view.getMeasuredHeight() * (1f - scale) / 2f;
            shift = Math.signum(itemPositionToCenterDiff) * shrink;
            return new ChildTransformation(scale, scale, 0f, shift);
        } else {
            scale = v;
            // Any orientation other than 1 uses the measured width and moves the item on the X
            // axis.
            shrink = view.getMeasuredWidth() * (1f - scale) / 2f;
            shift = Math.signum(itemPositionToCenterDiff) * shrink;
            return new ChildTransformation(scale, scale, shift, 0f);
        }
    }
}
