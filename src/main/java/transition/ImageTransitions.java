package transition;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/** How an image appears once loaded. */
public class ImageTransitions {

    public static DrawableTransitionOptions defaultTransition() {
        return DrawableTransitionOptions.withCrossFade();
    }
}
