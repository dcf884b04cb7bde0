package giftanim;

import android.app.Activity;

import com.common.other.gift.GiftWinFrameLayout;

/** Plays gift wins in the area attached; release stops what is playing. */
public class GiftAnimator implements effect.EffectView {
    private final Activity activity;
    private GiftWinFrameLayout layout;

    public GiftAnimator(Activity activity) {
        this.activity = activity;
    }

    public void attach(GiftWinFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void release() {
        if (layout != null) {
            layout.removeAllViews();
            layout = null;
        }
    }
}
