// Stand-in for SVGAPlayer (com.opensource.svgaplayer, not served): only what this app calls.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that plays the SVGA drawable it holds; the stand-in only marks it animating. */
public class SVGAImageView extends AppCompatImageView {

    private boolean animating;

    public SVGAImageView(Context context) {
        this(context, null);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }

    public boolean isAnimating() {
        return animating;
    }
}
